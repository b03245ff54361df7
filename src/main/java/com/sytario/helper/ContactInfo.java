package com.sytario.helper;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

/**
 * Reads the phone's contact book: one display name per phone number, with the numbers in
 * numberVector in the same order.
 */
public class ContactInfo {

	public static Vector numberVector = new Vector();

	public static boolean isPIMSupported() {
		try {
			Class.forName("javax.microedition.pim.PIM");
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	public static String[] getContactName() {
		Vector names = new Vector();
		numberVector = new Vector();
		try {
			ContactList list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
			Enumeration items = list.items();
			while (items.hasMoreElements()) {
				Contact c = (Contact) items.nextElement();
				String name = "";
				if (c.countValues(Contact.NAME) > 0) {
					String[] parts = c.getStringArray(Contact.NAME, 0);
					name = ((parts[Contact.NAME_GIVEN] == null ? "" : parts[Contact.NAME_GIVEN]) + " "
							+ (parts[Contact.NAME_FAMILY] == null ? "" : parts[Contact.NAME_FAMILY])).trim();
				}
				for (int i = 0; i < c.countValues(Contact.TEL); i++) {
					String number = c.getString(Contact.TEL, i);
					names.addElement(name.equals("") ? number : name);
					numberVector.addElement(number);
				}
			}
			list.close();
		} catch (Exception e) {
			System.out.println("Exception " + e.getMessage());
		}
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}
}
