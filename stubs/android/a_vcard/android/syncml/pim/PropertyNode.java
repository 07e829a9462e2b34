/* Stand-in for the a_vcard library's PropertyNode: one property of a card, name and value. */
package a_vcard.android.syncml.pim;

public class PropertyNode {
	public String propName;
	public String propValue;
}
