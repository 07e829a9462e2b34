/* Stand-in for the a_vcard library's VNode: one card and its properties in order. */
package a_vcard.android.syncml.pim;

import java.util.ArrayList;

public class VNode {
	public ArrayList<PropertyNode> propList = new ArrayList<PropertyNode>();
}
