/*
 * Walks one running MIDlet through a user's jobs with Phone's helpers: each test presses commands,
 * fills fields, feeds the SMS service as other phones would, then checks the screens, the printed
 * output and the record stores. JUnit's NAME_ASCENDING sort makes the two-digit job numbers the
 * run order. Shared state lives in the record stores, the contacts file, the service's users and
 * the static fields of JaxtrSession, MainForm and JaxtrPoller, so jobs that swap a value such as
 * the uuid or the phone number put it back.
 */
package com.sytario.midlet;

import static com.sytario.midlet.Phone.*;
import static org.junit.Assert.*;

import com.sytario.helper.JaxtrSession;
import com.sytario.model.JaxtrPoller;
import com.sytario.model.SMSSender;
import com.sytario.view.AddToContact;
import com.sytario.view.ContactListView;
import com.sytario.view.Conversation;
import com.sytario.view.EnterVoiceCode;
import com.sytario.view.Eula;
import com.sytario.view.MainForm;
import com.sytario.view.RegisterForm;

import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** What a user does with the app, in the order a user meets it: each test goes on from the state the one before left. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

	/**
	 * Set once by startPhone; Phone.start hands the same MIDlet to every caller, RulesTest
	 * included.
	 */
	static JaxtrPrototype midlet;

	@BeforeClass
	public static void startPhone() throws Exception {
		midlet = start();
	}

	/**
	 * Switches to view 1 with MainForm.update set and waits until a List is current; jobs call it
	 * anew after writing stores directly, rather than keep an old List.
	 */
	static List list() {
		MainForm.update = true;
		midlet.switchView(1);
		return waitFor(List.class);
	}

	/**
	 * Picks United States by its index in GlobalString.countryNamelist and presses Register
	 * without waiting, since the outcome differs between job02 and job03.
	 */
	static void registerAs(String number) throws Exception {
		RegisterForm form = waitFor(RegisterForm.class);
		form.countrycode.setSelectedIndex(Arrays.asList(GlobalString.countryNamelist).indexOf("United States"), true);
		form.phoneNoTextField.setString(number);
		form.firstNameTextField.setString("Sam");
		press(form, "Register");
	}

	@Test
	public void job01AcceptingTheTermsOpensTheRegistration() throws Exception {
		Eula eula = waitFor(Eula.class);
		// Privacy must print its link, and Accept must end on the register form with record 1 of
		// the EULA store holding GlobalString.accept.
		press(eula, "Terms");
		press(eula, "Privacy");
		printed("http://www.textapp.example/privacy.html");
		press(eula, "Accept");
		waitFor(RegisterForm.class);
		assertEquals(GlobalString.accept, record(GlobalString.eularms, 1));
	}

	@Test
	public void job02RegistrationIsVerifiedByTheSelfSentSms() throws Exception {
		RegisterForm form = waitFor(RegisterForm.class);
		// An empty number is refused first; then the partial, lower case search "united s" must
		// select United States in the form.
		press(form, "Register");
		alerted("Please enter your mobile number.");
		press(form, "Search Country");
		TextBox search = waitFor(TextBox.class);
		search.setString("united s");
		press(search, "Search");
		assertEquals("United States", form.countrycode.getString(form.countrycode.getSelectedIndex()));
		registerAs("5551234567");
		waitFor(List.class);
		// Record 14 of the login store reads "true" once the number is verified and "false" while
		// it is not, as job03 shows; record 6 keeps the uuid.
		assertEquals("true", record(GlobalString.loginrms, 14));
		assertEquals(JaxtrSession.uuid, record(GlobalString.loginrms, 6));
		waitUntil(() -> JaxtrPoller.isPollingActive); // started just after the list is shown
	}

	@Test
	public void job03WithoutTheSmsTheVoiceCodeVerifies() throws Exception {
		// View 6 reopens registration; phone.number is "0" for this attempt only, and the finally
		// block restores the own number even when the wait fails.
		midlet.switchView(6);
		System.setProperty("phone.number", "0");
		try {
			registerAs("5551234567");
			SMSSender.send = false; // as when this attempt's self SMS fails
			waitFor(EnterVoiceCode.class);
		} finally {
			System.setProperty("phone.number", OWN_NUMBER);
		}
		EnterVoiceCode screen = (EnterVoiceCode) current();
		String code = JaxtrSession.voiceVerificationCode;
		assertEquals("false", record(GlobalString.loginrms, 14));
		printed("Voice call to +" + OWN_NUMBER + ": your TextApp code is " + code);
		// Enters a code sure to be wrong: 1001 if the real code is 1000, else 1000. The real code
		// follows.
		screen.verifyCodeTF.setString(code.equals("1000") ? "1001" : "1000");
		press(screen, "Ok");
		alerted("Invalid Varification Code");
		screen.verifyCodeTF.setString(code);
		press(screen, "Ok");
		waitFor(List.class);
		assertEquals("true", record(GlobalString.loginrms, 14));
	}

	@Test
	public void job04ALaterStartGoesStraightToTheList() throws Exception {
		String uuid = JaxtrSession.uuid;
		// Both ids are blanked, so only startApp reading the stores can bring them back; the
		// printed request shows the uuid in use.
		JaxtrSession.uuid = JaxtrSession.jaxtrUserNumber = "";
		midlet.switchView(6);
		midlet.startApp();
		waitFor(List.class);
		assertEquals(uuid, JaxtrSession.uuid);
		assertEquals(OWN_NUMBER, JaxtrSession.jaxtrUserNumber);
		printed("&uuid=" + uuid + "&lng=");
	}

	@Test
	public void job05TheListShowsEachConversationAndOpensIt() throws Exception {
		// Header record: name, date, then unread count 2 before '^' and an empty draft. The list
		// shows the count as the " (2)" suffix, and opening the conversation sets it to 0.
		store("+15550001111", "Ann Lee (M),1000;2^", "Ann Lee (M),1000;hello Sam", "Ann Lee (M),2000;are you there");
		List list = list();
		select(list, row(list, "Ann Lee (M) (2)"));
		Conversation conv = waitFor(Conversation.class);
		assertEquals("Ann Lee (M)", conv.getTitle());
		String shown = conv.msgItem.getText();
		// The later record is shown first.
		assertTrue(shown, shown.indexOf("are you there") < shown.indexOf("hello Sam"));
		assertEquals("Ann Lee (M),1000;0^", record("+15550001111", 1));
	}

	@Test
	public void job06SendCleansTheNumberAndKeepsTheText() throws Exception {
		press(list(), "New");
		Conversation conv = waitFor(Conversation.class);
		// Three digits fail the 7-to-15-digit rule. Waiting for Send after each refusal matters
		// because press fails on a screen that lacks the command.
		conv.textBoxNumber.setString("123");
		conv.textBoxSmsText.setString("hi");
		press(conv, "Send");
		alerted("Please enter valid phone number.");
		waitUntil(() -> has(conv, "Send"));
		conv.textBoxNumber.setString("555-000-2222");
		conv.textBoxSmsText.setString(" ");
		press(conv, "Send");
		alerted("Message should not empty");
		waitUntil(() -> has(conv, "Send"));
		String uuid = JaxtrSession.uuid;
		// A uuid the service does not know brings its "Unknown user." answer; the real uuid is put
		// back before the send that must succeed.
		JaxtrSession.uuid = "unknown";
		conv.textBoxSmsText.setString("50% off & more");
		press(conv, "Send");
		alerted("Unknown user.");
		JaxtrSession.uuid = uuid;
		waitUntil(() -> has(conv, "Send"));
		press(conv, "Send");
		waitUntil(() -> conv.msgItem.getText().contains("Me: 50% off & more"));
		assertEquals("", conv.textBoxSmsText.getString());
		// "555-000-2222" is stored as "+15550002222": dashes dropped and country code 1 added. The
		// text box is emptied after a send.
		assertTrue(record("+15550002222", 2).endsWith(";50% off & more"));
		waitUntil(() -> has(conv, "Send"));
		conv.textBoxSmsText.setString("and again");
		press(conv, "Send");
		waitUntil(() -> conv.msgItem.getText().contains("Me: and again"));
		// After the second send the SMS text box is still the form's first item.
		assertSame(conv.textBoxSmsText, conv.get(0));
		// Bob's inbox on the service holds the text URL-encoded, % as %25 and & as %26, so both
		// marks arrived unchanged.
		String bob = uuidOf(serve("register?context=15550002222"));
		assertTrue(serve("getmessage/" + bob + "?lastmsgid=0").contains("\"50%25+off+%26+more\""));
	}

	@Test
	public void job07ReceivedMessagesAreStoredUnderTheirSender() throws Exception {
		String carol = uuidOf(serve("register?context=15550003333"));
		List list = list();
		// Carol sends to the own number through the service; the poller must store the message
		// under her number and list it with one unread.
		serve("sendshorttextmessage?uuid=" + carol + "&dest=%2B15551234567!&shortmessage=see%2Byou%2Bsoon");
		waitUntil(() -> row(list, "+15550003333 (1)") >= 0);
		assertTrue(record("+15550003333", 2).endsWith(";see you soon"));
		select(list, row(list, "+15550003333 (1)"));
		Conversation conv = waitFor(Conversation.class);
		// A message arriving while her conversation is open is shown at once, the UTF-8 é
		// included, and leaves the unread count at 0.
		serve("sendshorttextmessage?uuid=" + carol + "&dest=%2B15551234567!&shortmessage=on%2Bmy%2Bway%2Bto%2Bthe%2Bcaf%C3%A9");
		waitUntil(() -> conv.msgItem.getText().contains("+15550003333: on my way to the café"));
		assertTrue(record("+15550003333", 1).contains(";0^"));
		waitUntil(() -> record(GlobalString.registrationinfo, 1).equals("" + JaxtrSession.lastMsgId)); // kept after the text is shown
	}

	@Test
	public void job08BackKeepsTheDraftForTheNextOpening() throws Exception {
		List list = list();
		select(list, row(list, "+15550003333"));
		Conversation conv = waitFor(Conversation.class);
		conv.textBoxSmsText.setString("half a thought");
		press(conv, "Back");
		select(waitFor(List.class), row(list, "+15550003333"));
		Conversation reopened = waitFor(Conversation.class);
		assertEquals("half a thought", reopened.textBoxSmsText.getString());
		press(reopened, "Back");
		press(waitFor(List.class), "New");
		Conversation fresh = waitFor(Conversation.class);
		// "+1-555-000-33-33" cleans to "+15550003333", the same store, so this draft replaces
		// "half a thought" in that header.
		fresh.textBoxNumber.setString("+1-555-000-33-33");
		fresh.textBoxSmsText.setString("second thought");
		press(fresh, "Back");
		assertTrue(record("+15550003333", 1).endsWith("^second thought"));
	}

	@Test
	public void job09DeleteOneOrAllAfterConfirming() throws Exception {
		List list = list();
		list.setSelectedIndex(row(list, "+15550003333"), true);
		press(list, "Delete");
		// Deleting is confirmed through the alert's own Delete command; record gives "" for the
		// removed store.
		press(waitFor(Alert.class), "Delete");
		waitUntil(() -> row(list(), "+15550003333") < 0);
		assertEquals("", record("+15550003333", 1));
		press(list, "Delete All");
		press(waitFor(Alert.class), "Delete All");
		waitUntil(() -> list().size() == 0);
		// Once the list is empty, three record stores remain.
		assertEquals(3, RecordStore.listRecordStores().length);
	}

	@Test
	public void job10SearchFindsConversationsByNameOrText() throws Exception {
		// Job09 emptied the list, so these two stores are the only conversations. "fox" matches
		// Dan's name and "GAME" matches Eve's message, both ignoring case.
		store("+15550004444", "Dan Fox,1;0^", "Dan Fox,1;lunch at noon");
		store("+15550005555", "Eve Ray,1;0^", "Eve Ray,1;see the game");
		for (String[] search : new String[][] { { "fox", "+15550004444" }, { "GAME", "+15550005555" } }) {
			midlet.switchView(4);
			TextBox box = waitFor(TextBox.class);
			box.setString(search[0]);
			press(box, "Search");
			waitFor(List.class);
			assertArrayEquals(new String[] { search[1] }, MainForm.activeUser);
		}
	}

	@Test
	public void job11BatterySavingIsKeptAcrossAStart() throws Exception {
		// View 3 is the Settings form; index 1 is Off.
		midlet.switchView(3);
		Form settings = waitFor(Form.class);
		((ChoiceGroup) settings.get(0)).setSelectedIndex(1, true);
		press(settings, "Save");
		waitFor(List.class);
		assertEquals("1", record(GlobalString.registrationinfo, 2));
		// The mode is reset in memory, so only startApp reading record 2 of the registration info
		// store can bring back 1.
		JaxtrSession.BATTERY_SAVING_MODE = 0;
		midlet.startApp();
		assertEquals(1, JaxtrSession.BATTERY_SAVING_MODE);
	}

	@Test
	public void job12ANumberIsSavedToTheContactsOnce() throws Exception {
		// The header name is the number itself, the kind of name Add to Contact accepts.
		store("+15550006666", "+15550006666,1;0^", "+15550006666,1;hi");
		List list = list();
		list.setSelectedIndex(row(list, "+15550006666"), true);
		press(list, "Add to Contact");
		AddToContact form = waitFor(AddToContact.class);
		assertEquals("+15550006666", AddToContact.mobileNumber.getString());
		press(form, "Save");
		alerted("First Name Can't be empty.");
		AddToContact.firstName.setString("Fay");
		AddToContact.lastName.setString("Orr");
		// Saving renames the header to "Fay Orr(M)" and writes family;given;mobile= to the
		// contacts file, so adding the renamed row again is refused.
		press(form, "Save");
		waitUntil(() -> record("+15550006666", 1).startsWith("Fay Orr(M),"));
		assertTrue(new String(Files.readAllBytes(contacts.toPath())).contains("Orr;Fay;mobile=+15550006666"));
		list = list();
		list.setSelectedIndex(row(list, "Fay Orr(M)"), true);
		press(list, "Add to Contact");
		alerted("Contact already exist.");
	}

	@Test
	public void job13TellAFriendInvitesTheTickedContacts() throws Exception {
		// The contact view shows Hal Gil given name first. Only the ticked contact gets an invite,
		// not Fay from job12.
		addContact("Gil;Hal;mobile=+15550007777");
		press(list(), "Tell a Friend");
		ContactListView view = waitFor(ContactListView.class);
		ContactListView.contacts.setSelectedIndex(row(ContactListView.contacts, "Hal Gil"), true);
		press(view, "Send");
		printed("Invite SMS to +15550007777");
		assertFalse(output.toString().contains("Invite SMS to +15550006666"));
	}

	@Test
	public void job14AboutCallLinksAndExit() throws Exception {
		List list = list();
		// Row 0 is Fay's conversation here, so Call prints her tel: link.
		list.setSelectedIndex(0, true);
		press(list, "About");
		Alert about = waitFor(Alert.class);
		assertTrue(about.getString().contains("Version: 2.0.7"));
		// The About alert must not carry the delete confirmations' commands.
		assertFalse(has(about, "Delete") || has(about, "Delete All"));
		press(about, "OK");
		for (String command : new String[] { "Call", "Feedback", "Facebook", "Twitter" }) {
			press(waitFor(List.class), command);
		}
		printed("tel:+15550006666");
		printed("https://mobile.twitter.com/session/new/");
		// Exactly one polling thread runs before Exit, and Exit must stop it.
		Thread[] polling = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getName().endsWith("JaxtrPoller$PollingThread")).toArray(Thread[]::new);
		assertEquals(1, polling.length);
		press(list, "Exit");
		assertFalse(JaxtrPoller.isPollingActive);
		assertFalse(polling[0].isAlive());
	}
}
