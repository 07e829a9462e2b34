package com.vellevio.samattendance.login.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to searchCrackedType: the result code, an error message and the check-in types.
 */
public class CrackedResultModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String result;
	private String errMsg;
	private List<CrackedType> crackedList;

	public String getResult() {
		return result;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public List<CrackedType> getCrackedList() {
		return crackedList;
	}
}
