/*
 * Stand-in for JSR 75 PIM (the phone's contact book, a device). The contact book is a plain text
 * file, named by the system property "pim.contacts" (default: contacts.txt in user.home), one
 * contact a line: "family;given;mobile=+15551234567;home=..." (attributes mobile, home, work,
 * other). A committed contact is appended to the file, so the next lookup finds it.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

public class PIM {

	public static final int CONTACT_LIST = 1;
	public static final int READ_ONLY = 1;
	public static final int WRITE_ONLY = 2;
	public static final int READ_WRITE = 3;

	private static final String[] ATTRIBUTE_NAMES = { "mobile", "home", "work", "other" };
	private static final int[] ATTRIBUTES = { Contact.ATTR_MOBILE, Contact.ATTR_HOME, Contact.ATTR_WORK,
			Contact.ATTR_OTHER };

	private static final PIM instance = new PIM();

	public static PIM getInstance() {
		return instance;
	}

	/**
	 * The mode is ignored, so a READ_ONLY list still commits, unlike JSR 75, which opens the list
	 * with that mode's access.
	 */
	public ContactList openPIMList(int type, int mode) throws PIMException {
		if (type != CONTACT_LIST) {
			throw new PIMException("Only the contact list is supported");
		}
		return new FileContactList();
	}

	static File file() {
		return new File(System.getProperty("pim.contacts",
				new File(System.getProperty("user.home"), "contacts.txt").getPath()));
	}

	private static class FileContactList implements ContactList {

		public Contact createContact() {
			return new FileContact();
		}

		public Enumeration items() throws PIMException {
			Vector contacts = new Vector();
			if (!file().exists()) {
				return contacts.elements();
			}
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file()), "UTF-8"));
				try {
					String line;
					while ((line = in.readLine()) != null) {
						if (line.trim().length() > 0) {
							contacts.addElement(FileContact.parse(line));
						}
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new PIMException(e.getMessage());
			}
			return contacts.elements();
		}

		/**
		 * Gives 2 for any field, unlike JSR 75, which gives the element count of the asked string
		 * array field.
		 */
		public int stringArraySize(int field) {
			return 2;
		}

		public boolean isSupportedArrayElement(int field, int element) {
			return field == Contact.NAME && (element == Contact.NAME_FAMILY || element == Contact.NAME_GIVEN);
		}

		public boolean isSupportedField(int field) {
			return field == Contact.NAME || field == Contact.TEL;
		}

		public void close() {
		}
	}

	private static class FileContact implements Contact {

		private String[] name;
		private final Vector numbers = new Vector();
		private final Vector attributes = new Vector();

		static FileContact parse(String line) {
			String[] parts = line.split(";", -1);
			FileContact c = new FileContact();
			c.name = new String[] { parts[0].length() == 0 ? null : parts[0],
					parts.length < 2 || parts[1].length() == 0 ? null : parts[1] };
			for (int i = 2; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				int attribute = ATTR_NONE;
				for (int a = 0; a < ATTRIBUTE_NAMES.length; a++) {
					if (ATTRIBUTE_NAMES[a].equals(parts[i].substring(0, Math.max(eq, 0)))) {
						attribute = ATTRIBUTES[a];
					}
				}
				c.addString(TEL, attribute, parts[i].substring(eq + 1));
			}
			return c;
		}

		public void addString(int field, int attrs, String value) {
			if (field == TEL) {
				numbers.addElement(value);
				attributes.addElement(new Integer(attrs));
			}
		}

		public void addStringArray(int field, int attrs, String[] value) {
			if (field == NAME) {
				name = value;
			}
		}

		public String getString(int field, int index) {
			return (String) numbers.elementAt(index);
		}

		public String[] getStringArray(int field, int index) {
			if (field != NAME || name == null || index != 0) {
				throw new IndexOutOfBoundsException();
			}
			return name;
		}

		public int countValues(int field) {
			if (field == NAME) {
				return name == null ? 0 : 1;
			}
			return field == TEL ? numbers.size() : 0;
		}

		public int getAttributes(int field, int index) {
			return ((Integer) attributes.elementAt(index)).intValue();
		}

		/**
		 * Each commit appends a new line, so committing one contact twice stores it twice, where
		 * JSR 75 updates the stored item.
		 */
		public void commit() throws PIMException {
			StringBuffer line = new StringBuffer();
			line.append(name == null || name[NAME_FAMILY] == null ? "" : name[NAME_FAMILY]).append(';');
			line.append(name == null || name[NAME_GIVEN] == null ? "" : name[NAME_GIVEN]);
			for (int i = 0; i < numbers.size(); i++) {
				String attribute = "";
				for (int a = 0; a < ATTRIBUTES.length; a++) {
					if (ATTRIBUTES[a] == getAttributes(TEL, i)) {
						attribute = ATTRIBUTE_NAMES[a];
					}
				}
				line.append(';').append(attribute).append('=').append(numbers.elementAt(i));
			}
			try {
				Writer out = new OutputStreamWriter(new FileOutputStream(file(), true), "UTF-8");
				out.write(line.append('\n').toString());
				out.close();
			} catch (IOException e) {
				throw new PIMException(e.getMessage());
			}
		}
	}
}
