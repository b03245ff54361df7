/*
 * Stand-in for JSR 75 PIM (the phone's contact book, a device): the exception of the PIM API.
 */
package javax.microedition.pim;

public class PIMException extends Exception {

	public PIMException(String message) {
		super(message);
	}
}
