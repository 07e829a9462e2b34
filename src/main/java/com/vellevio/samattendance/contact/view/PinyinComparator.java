/*
 * Orders PersonEntity objects by the strings PinyinUtils.getPingYin returns for their stored py
 * values, using String.compareTo.
 */
package com.vellevio.samattendance.contact.view;

import java.util.Comparator;

/**
 * 名字排序，按字母排放
 */
public class PinyinComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		String str1 = PinyinUtils.getPingYin(((PersonEntity)o1).getPy());
		String str2 = PinyinUtils.getPingYin(((PersonEntity)o2).getPy());
		return str1.compareTo(str2);
	}

}
