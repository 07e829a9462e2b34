package com.vellevio.samattendance.attendence.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of getWorkLogCommentTips: one page of likes, comments and replies on my work logs.
 */
public class ReceiveWorklogCommentModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ReceiveWorkLogCommentTipsModel> dataList;

	public List<ReceiveWorkLogCommentTipsModel> getDataList() {
		return dataList;
	}
}
