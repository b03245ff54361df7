/*
 * Stand-in for JSR 75 PIM (the phone's contact book, a device): the item members the app calls.
 */
package javax.microedition.pim;

public interface PIMItem {

	int ATTR_NONE = 0;

	void addString(int field, int attributes, String value);

	void addStringArray(int field, int attributes, String[] value);

	String getString(int field, int index);

	String[] getStringArray(int field, int index);

	int countValues(int field);

	int getAttributes(int field, int index);

	void commit() throws PIMException;
}
