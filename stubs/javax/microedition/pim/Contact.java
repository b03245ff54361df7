/*
 * Stand-in for JSR 75 PIM (the phone's contact book, a device): the contact fields, name
 * elements and phone attributes the app uses, with the JSR 75 values.
 */
package javax.microedition.pim;

public interface Contact extends PIMItem {

	int NAME = 106;
	int TEL = 115;
	int NAME_FAMILY = 0;
	int NAME_GIVEN = 1;
	int ATTR_HOME = 8;
	int ATTR_MOBILE = 16;
	int ATTR_OTHER = 32;
	int ATTR_WORK = 512;
}
