/*
 * Sends a random numeric code by SMS to the given number on port 50001 from a background thread,
 * then waits up to 90 seconds for a text message on the same port. If the received text equals the
 * code, the session and the login record store are marked verified. send() sets the number, resets
 * the flag and creates the code before it starts the thread, so run() must not be called on its
 * own. The static send flag is shared by every instance and is cleared when any step throws.
 */
package com.sytario.model;

import com.sytario.helper.JaxtrSession;
import com.sytario.helper.RMSHelper;
import com.sytario.midlet.GlobalString;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public class SMSSender implements Runnable {

	private String message;
	private String phoneNumber;

	public static boolean send = true;

	public void run() {

		String address = "sms://+" + phoneNumber;
		MessageConnection smsconn = null;
		Timer timer = null;

		try {
			// Opening the port in server mode lets this one connection both send and receive; the
			// third argument asks for timeout exceptions.
			smsconn = (MessageConnection) Connector.open("sms://:50001", Connector.READ_WRITE, true);

			TextMessage txtmessage = (TextMessage) smsconn.newMessage(MessageConnection.TEXT_MESSAGE);
			txtmessage.setAddress(address + ":50001");
			txtmessage.setPayloadText(message);
			// Sending TextMessage
			smsconn.send(txtmessage);
			System.out.println("Result is =======" + send);

			if (send) {
				System.out
				.println("SMS Sent Successfully.");

				smsconn.setMessageListener(new MessageListener() {
					public void notifyIncomingMessage(MessageConnection conn) {
					}
				});

				Message msg = null;

				// Wait for the self-sent SMS to come back on the same port, for 90 seconds at most
				// (as VerificationWaiter): closing the connection then ends receive().
				final MessageConnection conn = smsconn;
				timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						try {
							conn.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
				}, 90000L);
				try {
					// Blocks until a message arrives or the timer closes the connection; in the
					// second case receive() throws, msg stays null and neither type check matches.
					msg = smsconn.receive();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				if (msg instanceof TextMessage) {
					TextMessage tmsg = (TextMessage) msg;

					if (tmsg.getPayloadText().equals(message)) {

						JaxtrSession.VERIFY = "true";
						RMSHelper rmsHelper = new RMSHelper();
						// Storing the result in record 14 of the login store keeps it after the
						// session ends.
						rmsHelper.updateRecord(GlobalString.loginrms, 14, "true");

					}
				} else if (msg instanceof BinaryMessage) {
				}
			}
		}

		catch (Exception e) {
			e.printStackTrace();
			send = false;

		} finally {
			// The port is released on every path.
			if (timer != null) {
				timer.cancel();
			}
			try {
				if (smsconn != null) {
					smsconn.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

	}

	public void send(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		// Each attempt starts as sent; run() sets false when this one fails.
		send = true;

		message = String.valueOf(generateCode());
		Thread t = new Thread(this);
		t.start();

	}

	public int generateCode() {

		Random rnd = new Random();

		// Math.abs turns a negative draw such as -123456 into 123456, so the code sent is its
		// decimal digits.
		return Math.abs(rnd.nextInt());

	}

}
