package com.vellevio.samattendce.action.dynamic;

import java.io.Serializable;

/**
 * A department of the feed filter (held as a type only).
 */
public class DepartmentModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
