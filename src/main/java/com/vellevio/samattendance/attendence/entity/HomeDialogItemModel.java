package com.vellevio.samattendance.attendence.entity;

import java.io.Serializable;

/**
 * One line of a home ring's detail dialog: title, drawable name of its mark (flag), count and unit.
 */
public class HomeDialogItemModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String flag;
	private String count;
	private String unit;
	private int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getFlag() {
		return flag;
	}

	public String getCount() {
		return count;
	}

	public String getUnit() {
		return unit;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
