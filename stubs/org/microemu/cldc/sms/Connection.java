/*
 * Stand-in for the phone's SMS radio (JSR 120, a device), plugged into MicroEmulator's "sms://"
 * protocol. The phone's own number is the system property "phone.number". A text sent to
 * "sms://+<own number>:<port>" is delivered to the connections opened on "sms://:<port>", whose
 * receive() returns it; a text to any other number is sent and nothing comes back.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

	/** Port to the texts waiting there. */
	private static final Map inboxes = new HashMap();

	/** Port to the connection whose listener is told of a text arriving there. */
	private static final Map listening = new Hashtable();

	private String port;
	private boolean closed;
	private MessageListener listener;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
			throws IOException {
		String address = name.substring("sms://".length());
		if (!address.startsWith(":")) {
			throw new IOException("Only server connections (sms://:port) are opened: " + name);
		}
		port = address.substring(1);
		return this;
	}

	private static Vector inbox(String port) {
		synchronized (inboxes) {
			Vector inbox = (Vector) inboxes.get(port);
			if (inbox == null) {
				inbox = new Vector();
				inboxes.put(port, inbox);
			}
			return inbox;
		}
	}

	private static String digits(String text) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			if (Character.isDigit(text.charAt(i))) {
				sb.append(text.charAt(i));
			}
		}
		return sb.toString();
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message msg) throws IOException {
		String address = msg.getAddress().substring("sms://".length());
		int colon = address.lastIndexOf(':');
		String number = digits(colon < 0 ? address : address.substring(0, colon));
		String own = digits(System.getProperty("phone.number", ""));
		System.out.println("SMS radio: text sent to +" + number);
		if (colon < 0 || number.length() == 0 || !number.equals(own)) {
			return;
		}
		Text text = new Text();
		text.address = "sms://+" + own;
		text.payload = ((TextMessage) msg).getPayloadText();
		Vector inbox = inbox(address.substring(colon + 1));
		synchronized (inbox) {
			inbox.addElement(text);
			inbox.notifyAll();
		}
		Connection receiver = (Connection) listening.get(address.substring(colon + 1));
		if (receiver != null && !receiver.closed) {
			receiver.listener.notifyIncomingMessage(receiver);
		}
	}

	public Message receive() throws IOException {
		Vector inbox = inbox(port);
		synchronized (inbox) {
			while (inbox.isEmpty()) {
				if (closed) {
					throw new InterruptedIOException("Connection closed");
				}
				try {
					inbox.wait(1000);
				} catch (InterruptedException e) {
					throw new InterruptedIOException(e.getMessage());
				}
			}
			Message msg = (Message) inbox.elementAt(0);
			inbox.removeElementAt(0);
			return msg;
		}
	}

	public void setMessageListener(MessageListener listener) {
		this.listener = listener;
		listening.put(port, this);
	}

	public void close() {
		closed = true;
	}

	private static class Text implements TextMessage {

		String address;
		String payload;

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getPayloadText() {
			return payload;
		}

		public void setPayloadText(String text) {
			this.payload = text;
		}
	}
}
