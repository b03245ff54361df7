/*
 * Stand-in for JSR 120 WMA (the phone's SMS radio, a device): the members the app calls. The
 * radio itself is org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;

	Message receive() throws IOException;

	void setMessageListener(MessageListener listener) throws IOException;
}
