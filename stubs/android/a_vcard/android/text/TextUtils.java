/* Stand-in for the a_vcard library's TextUtils (a copy of Android's): isEmpty only. */
package a_vcard.android.text;

public class TextUtils {
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
