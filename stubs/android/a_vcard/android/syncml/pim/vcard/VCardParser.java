/*
 * Stand-in for the a_vcard library's VCardParser: reads vCard text (BEGIN:VCARD ... END:VCARD,
 * folded lines joined) into the builder's nodes; a property's name drops its group and
 * parameters ("item1.TEL;TYPE=CELL" -> "TEL"), its value is the text after the first colon.
 */
package a_vcard.android.syncml.pim.vcard;

import java.io.IOException;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;

public class VCardParser {
	public boolean parse(String data, String charset, VDataBuilder builder) throws VCardException, IOException {
		if (data == null) throw new VCardException("no vCard data");
		VNode card = null;
		for (String line : data.replaceAll("\r?\n[ \t]", "").split("\r?\n")) {
			if (line.trim().isEmpty()) continue;
			int colon = line.indexOf(':');
			if (colon < 0) throw new VCardException("not a vCard line: " + line);
			String name = line.substring(0, colon).split(";")[0];
			name = name.substring(name.lastIndexOf('.') + 1).trim().toUpperCase();
			String value = line.substring(colon + 1);
			if (name.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
				card = new VNode();
			} else if (card == null) {
				throw new VCardException("property outside BEGIN:VCARD: " + line);
			} else if (name.equals("END")) {
				builder.vNodeList.add(card);
				card = null;
			} else {
				PropertyNode prop = new PropertyNode();
				prop.propName = name;
				prop.propValue = value;
				card.propList.add(prop);
			}
		}
		if (card != null) throw new VCardException("no END:VCARD");
		return true;
	}
}
