/*
 * Unchecked exception with an optional detail message; as a RuntimeException it needs no throws
 * clause or catch.
 */
package com.vellevio.samattendance.action.framework.exception;

public class MethodNameNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MethodNameNotFoundException(String detailMessage) {
		super(detailMessage);
	}

	public MethodNameNotFoundException() {

		super();
	}
}
