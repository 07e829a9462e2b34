package com.vellevio.samattendance.attendence.entity;

import java.io.Serializable;

/**
 * A shortcut tile on the home tab: its title and the name of its drawable.
 */
public class HomeWorkModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String image;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
