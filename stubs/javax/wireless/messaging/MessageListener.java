/*
 * Stand-in for JSR 120 WMA (the phone's SMS radio, a device): the members the app calls. The
 * radio itself is org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

public interface MessageListener {

	void notifyIncomingMessage(MessageConnection conn);
}
