/*
 * Stand-in for JSR 75 PIM (the phone's contact book, a device): the list members the app calls.
 */
package javax.microedition.pim;

import java.util.Enumeration;

public interface ContactList {

	Contact createContact();

	Enumeration items() throws PIMException;

	int stringArraySize(int field);

	boolean isSupportedArrayElement(int field, int element);

	boolean isSupportedField(int field);

	void close() throws PIMException;
}
