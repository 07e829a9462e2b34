/*
 * Declares an empty class with no fields or methods.
 */
package com.vellevio.samattendance.worklog.utils;

public class WorkMouthFlipper {
}
