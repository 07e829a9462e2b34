/*
 * Wraps a list of SendSmsModel entries; the list is null until setList runs.
 */
package com.vellevio.samattendance.client.entity;

import java.util.List;

public class RequestSmsModel {
	private List<SendSmsModel> list;

	public List<SendSmsModel> getList() {
		return list;
	}

	public void setList(List<SendSmsModel> list) {
		this.list = list;
	}
	
}
