/*
 * Starts the app once per JVM in MicroEmulator's headless mode. The app's service URLs point at a
 * local SmsService on a free port, the PIM contacts at a temp file, and System.out is copied into
 * output. waitUntil polls a condition every 50 ms for up to 30 s, and waitFor, alerted and printed
 * build on it. press and select hand commands straight to the screen's listener, reached by
 * reflection.
 */
package com.sytario.midlet;

import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.sytario.helper.JaxtrSession;
import com.sytario.model.HttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import smsservice.SmsService;

/** The phone under test: the MIDlet in MicroEmulator's headless mode, beside the SMS service. */
final class Phone {

	static final String OWN_NUMBER = "15551234567";
	static File contacts;
	static String service;
	static JaxtrPrototype midlet;
	static final ByteArrayOutputStream output = new ByteArrayOutputStream();

	/**
	 * Synchronized and guarded by service, so JobsTest and RulesTest share one emulator, one
	 * service and one set of record stores.
	 */
	static synchronized JaxtrPrototype start() throws Exception {
		if (service == null) {
			// Port 0 lets the system choose a free port, read back to build host:port.
			HttpServer server = new SmsService().listen(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
			service = "127.0.0.1:" + server.getAddress().getPort();
			HttpHelper.REGISTER_URL = HttpHelper.SEND_MESSAGE_URL = HttpHelper.GET_MESSAGE_URL = service;
			JaxtrSession.IsSecure = 0;
			contacts = File.createTempFile("contacts", ".txt");
			contacts.deleteOnExit();
			// The PIM stub reads the contacts file's path from this property.
			System.setProperty("pim.contacts", contacts.getPath());
			System.setProperty("phone.number", OWN_NUMBER);
			final PrintStream console = System.out;
			// Each byte goes to both the console and output, from any thread, so printed sees what
			// the app's threads write. output is never cleared, so it also matches text printed by
			// earlier tests.
			System.setOut(new PrintStream(new java.io.OutputStream() {
				public synchronized void write(int b) {
					console.write(b);
					output.write(b);
				}
			}, true));
			// Record stores are kept in memory, and the app loads through the system class loader,
			// so test code sets the same static fields the app reads.
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
					"com.sytario.midlet.JaxtrPrototype", "--propertiesjad", "TextApp.jad" });
			// The MIDlet is fetched only once a screen is shown.
			waitUntil(() -> JaxtrPrototype.display != null && JaxtrPrototype.display.getCurrent() != null);
			midlet = (JaxtrPrototype) MIDletBridge.getCurrentMIDlet();
		}
		return midlet;
	}

	static Displayable current() {
		return JaxtrPrototype.display.getCurrent();
	}

	static void waitUntil(BooleanSupplier condition) {
		// On timeout the failure names the current screen and, for an alert, its text.
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end) {
				Displayable d = current();
				fail("timed out; the screen is " + d.getTitle() + (d instanceof Alert ? ": " + ((Alert) d).getString() : ""));
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for an alert with this text. */
	static Alert alerted(String text) {
		waitUntil(() -> current() instanceof Alert && ((Alert) current()).getString().equals(text));
		return (Alert) current();
	}

	static void printed(String text) {
		waitUntil(() -> output.toString().contains(text));
	}

	static <T> T waitFor(Class<T> screen) {
		waitUntil(() -> screen.isInstance(current()));
		return screen.cast(current());
	}

	/** Gives the screen's command with this label to the screen's CommandListener. */
	static void press(Displayable screen, String label) throws Exception {
		// commandAction runs on the test thread, so whatever the listener does synchronously is
		// done when press returns.
		Command c = command(screen, label);
		if (c == null) {
			fail("no command " + label + " on " + screen.getTitle());
		}
		((CommandListener) call(screen, "getCommandListener")).commandAction(c, screen);
	}

	/** The screen's command with this label, null when it has none. */
	private static Command command(Displayable screen, String label) throws Exception {
		for (Object c : (java.util.Vector<?>) call(screen, "getCommands")) {
			if (((Command) c).getLabel().equals(label)) {
				return (Command) c;
			}
		}
		return null;
	}

	/**
	 * Selects the row and sends List.SELECT_COMMAND, as an implicit list does on select.
	 */
	static void select(List list, int row) throws Exception {
		list.setSelectedIndex(row, true);
		((CommandListener) call(list, "getCommandListener")).commandAction(List.SELECT_COMMAND, list);
	}

	private static Object call(Displayable screen, String method) throws Exception {
		// Only a no-argument method declared on Displayable itself is found.
		Method m = Displayable.class.getDeclaredMethod(method);
		m.setAccessible(true);
		return m.invoke(screen);
	}

	/** Record id of the store, "" when there is none. */
	static String record(String store, int id) {
		try {
			RecordStore rs = RecordStore.openRecordStore(store, false);
			try {
				return new String(rs.getRecord(id));
			} finally {
				rs.closeRecordStore();
			}
		} catch (Exception e) {
			return "";
		}
	}

	/** A conversation store with these records: the header, then the messages. */
	static void store(String name, String... records) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(name, true);
		for (String r : records) {
			// The byte count is r.length(), so records must be ASCII for every byte to be written;
			// an existing store gets the records appended.
			rs.addRecord(r.getBytes(), 0, r.length());
		}
		rs.closeRecordStore();
	}

	static boolean has(Displayable screen, String label) {
		try {
			return command(screen, label) != null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The row with this text, -1 when there is none (or the list is being filled again). */
	static int row(javax.microedition.lcdui.Choice list, String text) {
		try {
			for (int i = 0; i < list.size(); i++) {
				if (list.getString(i).equals(text)) {
					return i;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			// the poller refilled the list meanwhile
		}
		return -1;
	}

	static String uuidOf(String answer) {
		return new org.json.JSONObject(answer).getJSONObject("response").getJSONObject("profile").getString("uuid");
	}

	/** A request to the SMS service, as another user's phone makes it; returns the answer. */
	static String serve(String pathAndQuery) throws Exception {
		// The answer is read as UTF-8.
		try (InputStream in = new URL("http://" + service + "/sabsethinjaxtrsms/" + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void addContact(String line) throws Exception {
		// Appends one line in the PIM stub's format to the file created in start.
		Files.write(contacts.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
				java.nio.file.StandardOpenOption.APPEND);
	}
}
