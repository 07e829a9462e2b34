/* Stand-in for the Baidu map SDK's overlay options: what an overlay is built from. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
