package com.vellevio.samattendance.contact.view;

import android.icu.text.Transliterator;

/**
 * Pinyin of names, through the platform's ICU Han-Latin transliterator, for sorting the colleague
 * list and for its letter side bar.
 */
public class PinyinUtils {
	private static Transliterator transliterator;

	/** The pinyin of the text, upper case, without tones or spaces: "张三" gives "ZHANGSAN". */
	public static String getPingYin(String text) {
		if (text == null) {
			return "";
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
		}
		return transliterator.transliterate(text).replace(" ", "");
	}

	/** The pinyin of a name, starting with "#" when it does not start with a letter A-Z. */
	public static String getAlpha(String name) {
		String py = getPingYin(name);
		if (py.length() == 0 || py.charAt(0) < 'A' || py.charAt(0) > 'Z') {
			return "#" + py;
		}
		return py;
	}
}
