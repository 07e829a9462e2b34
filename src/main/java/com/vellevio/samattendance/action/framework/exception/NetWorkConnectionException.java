/*
 * Unchecked exception, message optional; callers may throw it without declaring it in a throws
 * clause.
 */
package com.vellevio.samattendance.action.framework.exception;

public class NetWorkConnectionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NetWorkConnectionException(String detailMessage) {
		super(detailMessage);
	}

	public NetWorkConnectionException() {
		super();
	}

}
