package com.vellevio.samattendance.ui.utils;

import java.io.Serializable;

/**
 * One message group of the user's inbox: its type, name, latest content and date.
 */
public class NoticeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String msgType;
	private String msgTypeName;
	private String msgContent;
	private String msgDate;

	public String getMsgType() {
		return msgType;
	}

	public String getMsgTypeName() {
		return msgTypeName;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgDate() {
		return msgDate;
	}
}
