/*
 * Builds a multiple-choice list of contact names taken from ContactInfo, with a separate Select
 * All choice and OK and Cancel commands. When there are more than SLOT_SIZE names, only the first
 * SLOT_SIZE are shown, the Select All label shows that range and the OK command reads Send & Next.
 * All items are static, so a new instance replaces them.
 */
package com.sytario.view;

import com.sytario.helper.ContactInfo;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public class ContactListView extends Form {

	public static ChoiceGroup contacts;
	public static ChoiceGroup selectAll;
	public static Command ok;
	public static Command cancel;
	public static String[] Name;
	public static String[] NameSlot;
	public static int SLOT_SIZE = 50;

	public ContactListView() {
		super("Tell A Friend");

		selectAll = new ChoiceGroup("", ChoiceGroup.MULTIPLE);

		Name = ContactInfo.getContactName();

		// Only the first SLOT_SIZE contacts are shown at once
		if (Name.length > SLOT_SIZE) {
			NameSlot = new String[SLOT_SIZE];
			System.arraycopy(Name, 0, NameSlot, 0, SLOT_SIZE);
			contacts = new ChoiceGroup("Contacts", ChoiceGroup.MULTIPLE,
					NameSlot, null);
			// With 120 contacts the label reads Select All (1-50/120).
			selectAll.append("Select All (1-" + SLOT_SIZE + "/" + Name.length + ")", null);
		} else {
			contacts = new ChoiceGroup("Contacts", ChoiceGroup.MULTIPLE, Name,
					null);
			selectAll.append("Select All", null);
		}

		if (Name.length > SLOT_SIZE) {
			ok = new Command("Send & Next", Command.SCREEN, 1);
		} else {
			ok = new Command("Send", Command.SCREEN, 1);
		}
		cancel = new Command("Cancel", Command.CANCEL, 2);
		addCommand(ok);
		addCommand(cancel);
		append(selectAll);
		append(contacts);
	}

}
