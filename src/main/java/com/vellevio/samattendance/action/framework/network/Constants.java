package com.vellevio.samattendance.action.framework.network;

/**
 * Base address of the app service's web pages (/weix/*.shtml); the server setting points it at
 * the same server as MineAppliction.serviceUrl.
 */
public class Constants {
	public static String ip = "http://www.service.example";
}
