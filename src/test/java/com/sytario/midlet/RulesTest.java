/*
 * Checks the controllers, parser, record store helper and views directly, without walking the
 * screens, on the emulator Phone.start shares with JobsTest. Before each test, every store whose
 * name starts with "+" (the conversation stores) is deleted, while the other stores and the
 * contacts file stay. Tests that lower a static limit put it back afterwards.
 */
package com.sytario.midlet;

import static com.sytario.midlet.Phone.*;
import static org.junit.Assert.*;

import com.sytario.controller.AddToContactController;
import com.sytario.controller.ContactListController;
import com.sytario.controller.ConversationController;
import com.sytario.controller.MainController;
import com.sytario.helper.JaxtrResponse;
import com.sytario.helper.JaxtrSession;
import com.sytario.helper.JsonParser;
import com.sytario.helper.RMSHelper;
import com.sytario.model.HttpHelper;
import com.sytario.view.AddToContact;
import com.sytario.view.ContactListView;
import com.sytario.view.Conversation;
import com.sytario.view.MainForm;

import java.util.Arrays;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The rules the screens rest on: numbers, the service's answers, the record stores and the contacts. */
public class RulesTest {

	JaxtrPrototype midlet;

	@Before
	public void clearConversations() throws Exception {
		midlet = start();
		// listRecordStores gives null when no store exists, hence the empty array.
		for (String store : RecordStore.listRecordStores() == null ? new String[0] : RecordStore.listRecordStores()) {
			if (store.startsWith("+")) {
				RecordStore.deleteRecordStore(store);
			}
		}
	}

	@Test
	public void numbersAreCleanedValidatedAndPutInInternationalForm() {
		// Spaces, brackets, dashes and any '+' after the first character are dropped: "+1 (555)
		// 12-3+4" gives "+15551234", and " +1" gives "1" because its plus is not first.
		assertEquals("+15551234", ConversationController.numberCleaner("+1 (555) 12-3+4"));
		assertEquals("1", ConversationController.numberCleaner(" +1"));
		ConversationController.curr_conv = ConversationController.NEW_CONV;
		ConversationController controller = new ConversationController(midlet, new Conversation());
		// Valid numbers have 7 to 15 digits: 6 and 16 fail, 7 and 15 pass.
		assertFalse(controller.phNumberValidation("123456"));
		assertTrue(controller.phNumberValidation("1234567"));
		assertTrue(controller.phNumberValidation("123456789012345"));
		assertFalse(controller.phNumberValidation("1234567890123456"));

		JaxtrSession.countryCode = "1";
		JaxtrSession.jaxtrUserNumber = "14155551234";
		JaxtrSession.registeredNumber = "+1-4155551234";
		// With country code 1 and own number 14155551234: a leading + stays, 00 and 011 become +,
		// and a single leading 0 becomes +1. A seven-digit number gets +1 and area code 415, as
		// the own number has. A number starting with 1 only gets +, and 441234567890 gets +1 in
		// front.
		String[][] cases = { { "+447700900123", "+447700900123" }, { "00447700900123", "+447700900123" },
				{ "011447700900123", "+447700900123" }, { "04155550000", "+14155550000" },
				{ "5550000", "+14155550000" }, { "14155550000", "+14155550000" }, { "441234567890", "+1441234567890" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], ConversationController.getInternationFormat(c[0]));
		}
		JaxtrSession.countryCode = "91";
		JaxtrSession.jaxtrUserNumber = "919876543210";
		// With country code 91, a leading 0, a bare ten-digit number and one already starting with
		// 91 all give +919812345678.
		assertEquals("+919812345678", ConversationController.getInternationFormat("09812345678"));
		assertEquals("+919812345678", ConversationController.getInternationFormat("9812345678"));
		assertEquals("+919812345678", ConversationController.getInternationFormat("919812345678"));
	}

	@Test
	public void registrationAnswersAreParsed() {
		JsonParser parser = new JsonParser();
		// Null, empty and cut-off answers give null, while an answer that is not a JSON object,
		// such as 409, gives errorcode "-1".
		assertNull(parser.parseResponse(HttpHelper.REQ_LOGIN, null));
		assertNull(parser.parseResponse(HttpHelper.REQ_LOGIN, ""));
		assertEquals("-1", parser.parseResponse(HttpHelper.REQ_LOGIN, "409").errorcode);
		assertNull(parser.parseResponse(HttpHelper.REQ_LOGIN, "{\"response\":"));
		JaxtrResponse r = parser.parseResponse(HttpHelper.REQ_LOGIN,
				"{\"response\":{\"status\":\"0\",\"text\":\"ok\",\"profile\":{\"nickname\":\"Sam\",\"uuid\":\"u-1\"}}}");
		assertEquals(Arrays.asList("0", "ok", "Sam", "u-1"), Arrays.asList(r.status, r.text, r.nickname, r.uuid));
		// A profile without uuid leaves uuid null rather than failing.
		r = parser.parseResponse(HttpHelper.REQ_LOGIN, "{\"response\":{\"status\":\"0\",\"text\":\"ok\",\"profile\":{\"nickname\":\"Sam\"}}}");
		assertEquals("Sam", r.nickname);
		assertNull(r.uuid);
		r = parser.parseResponse(HttpHelper.REQ_LOGIN, "{\"response\":{\"status\":\"1\",\"text\":\"no number\"}}");
		assertEquals(Arrays.asList("1", "no number"), Arrays.asList(r.status, r.text));
	}

	@Test
	public void sendAnswersMarkErrorObjectsAsNotSent() {
		JsonParser parser = new JsonParser();
		// Only an error object marks a send as not sent, with its text copied up. Status 5 with
		// plain text still counts as sent, and an answer lacking response gives errorcode "-1".
		JaxtrResponse r = parser.parseResponse(HttpHelper.REQ_SENDSMS, "{\"response\":{\"status\":\"0\",\"text\":\"sent\"}}");
		assertEquals(JaxtrResponse.MSG_SENT_SUCCESSFUL, r.msg_sent_status);
		r = parser.parseResponse(HttpHelper.REQ_SENDSMS, "{\"response\":{\"status\":\"401\",\"error\":{\"text\":\"Unknown user.\"}}}");
		assertEquals("Unknown user.", r.text);
		assertEquals(JaxtrResponse.MSG_SENT_UNSUCCESSFUL, r.msg_sent_status);
		r = parser.parseResponse(HttpHelper.REQ_SENDSMS, "{\"response\":{\"status\":\"5\",\"text\":\"later\"}}");
		assertEquals(Arrays.asList("later", JaxtrResponse.MSG_SENT_SUCCESSFUL), Arrays.asList(r.text, r.msg_sent_status));
		assertEquals("-1", parser.parseResponse(HttpHelper.REQ_SENDSMS, "{\"answer\":{}}").errorcode);
	}

	@Test
	public void messageAnswersAreNoneOneOrAnArray() {
		JsonParser parser = new JsonParser();
		// A null text means no messages: responseType -1.
		assertEquals(-1, parser.parseResponse(HttpHelper.REQ_GET_PRESENCE, "{\"response\":{\"status\":\"0\",\"text\":null}}").responseType);
		// A single object is URL-decoded, %2B to + and + to space, so "a%2Bb+c" gives "a+b c". A
		// missing messageid becomes "0" and a missing servertime "".
		JaxtrResponse r = parser.parseResponse(HttpHelper.REQ_GET_PRESENCE, "{\"response\":{\"status\":\"0\",\"text\":{\"message\":\"a%2Bb+c\","
				+ "\"sender\":\"+15550001111\",\"messagedatetime\":\"1000\"}}}");
		assertEquals(JaxtrResponse.RESPONSE_SINGLE, r.responseType);
		assertEquals(Arrays.asList("a+b c", "+15550001111", "1000", "0", ""),
				Arrays.asList(r.msgSingle, r.senderSingle, r.msgDateTimeSingle, r.msgid, r.servertimeSingle));
		// Arrays give one entry per message with the same defaults, "0" and "" for the second
		// here.
		r = parser.parseResponse(HttpHelper.REQ_GET_PRESENCE, "{\"response\":{\"status\":\"0\",\"text\":[{\"message\":\"one\",\"sender\":\"+1\","
				+ "\"messagedatetime\":\"1\",\"messageid\":\"7\",\"servertime\":\"9\"},"
				+ "{\"message\":\"two\",\"sender\":\"+2\",\"messagedatetime\":\"2\"}]}}");
		assertEquals(JaxtrResponse.RESPONSE_ARRAY, r.responseType);
		assertArrayEquals(new String[] { "one", "two" }, r.message);
		assertArrayEquals(new String[] { "7", "0" }, r.messageid);
		assertArrayEquals(new String[] { "9", "" }, r.servertime);
		// A status other than 0 with a text string keeps that text and fills neither message
		// field.
		r = parser.parseResponse(HttpHelper.REQ_GET_PRESENCE, "{\"response\":{\"status\":\"401\",\"text\":\"Unknown user.\"}}");
		assertEquals("Unknown user.", r.text);
		assertNull(r.message);
		assertNull(r.msgSingle);
	}

	@Test
	public void conversationHeadersKeepNameDateUnreadAndDraft() throws Exception {
		// Header "Bob,123;2^hi": name Bob, date 123, 2 unread and draft "hi", then five messages.
		store("+15550001111", "Bob,123;2^hi", "Bob,1;m1", "Bob,2;m2", "Bob,3;m3", "Bob,4;m4", "Bob,5;m5");
		RMSHelper rms = new RMSHelper();
		rms.openRecStore("+15550001111", false);
		assertEquals(2, rms.getRead());
		rms.setDraftRMSRecord("new");
		int limit = JaxtrSession.maxRecordInThread;
		// A limit of 3 shows only m3 to m5, later first. Reading twice must give the same text.
		JaxtrSession.maxRecordInThread = 3;
		String shown = rms.getRecords();
		assertEquals(shown, rms.getRecords());
		JaxtrSession.maxRecordInThread = limit;
		assertTrue(shown, shown.indexOf("Bob: m5") < shown.indexOf("Bob: m3") && !shown.contains("m2"));
		// Renaming and the draft change only their own parts of the header. setRead, given the
		// store name after the store is closed, zeroes only the unread count.
		rms.updateDisplayName("Ann");
		rms.closeRecStore();
		assertEquals("Ann,123;2^new", record("+15550001111", 1));
		rms.setRead("+15550001111");
		assertEquals("Ann,123;0^new", record("+15550001111", 1));
		// An unread part that is not a number reads as 0.
		store("+15550002222", "Cy,1;x^");
		rms.openRecStore("+15550002222", false);
		assertEquals(0, rms.getRead());
		rms.closeRecStore();
	}

	@Test
	public void searchAndListingSkipTheReservedStores() throws Exception {
		// The three reserved stores exist, so listing and search must skip them.
		for (String reserved : new String[] { GlobalString.loginrms, GlobalString.eularms, GlobalString.registrationinfo }) {
			RecordStore.openRecordStore(reserved, true).closeRecordStore();
		}
		store("+15550001111", "Dan Fox,1;0^secret", "Dan Fox,1;lunch");
		store("+15550002222", "Eve,1;0^", "Eve,1;the fox ran", "Eve,1;ok");
		RMSHelper rms = new RMSHelper();
		String[] all = rms.getAllRecordStore();
		Arrays.sort(all);
		assertArrayEquals(new String[] { "+15550001111", "+15550002222" }, all);
		assertEquals(2, rms.getNumOfRecStore());
		// Search ignores case and matches names and message text. The header's draft is not
		// searched, and a reserved store's name finds nothing.
		String[] found = rms.searchResult("FOX");
		Arrays.sort(found);
		assertArrayEquals(all, found);
		assertEquals(0, rms.searchResult("secret").length);
		assertEquals(0, rms.searchResult("oke").length); // "ok" read over the end of "the fox ran"
		assertEquals(0, rms.searchResult(GlobalString.loginrms).length);
	}

	@Test
	public void addToContactNeedsAFirstNameAndANumber() {
		new AddToContact();
		// With blank names, check 1 refuses the first name, check 2 accepts and trims an empty
		// last name, check 3 refuses the fresh form's number, and check 4 passes.
		AddToContact.firstName.setString("  ");
		AddToContact.lastName.setString("  ");
		assertEquals("First Name Can't be empty.", AddToContactController.validateInputs(1));
		assertEquals("", AddToContactController.validateInputs(2));
		assertEquals("", AddToContact.lastName.getString());
		assertEquals("Enter Valid Mobile Number", AddToContactController.validateInputs(3));
		assertEquals("", AddToContactController.validateInputs(4));
	}

	@Test
	public void onlyANameThatIsANumberMayBeAddedToTheContacts() {
		new MainForm();
		// isExist is false only for rows that read as numbers, a count suffix such as " (2)"
		// allowed. Names and "1+555", with a plus inside, count as existing.
		String[] rows = { "+15551234567 (2)", "5551234", "Ann (M)", "1+555", "Bob" };
		boolean[] exists = { false, false, true, true, true };
		MainForm.displayActiveUser = rows;
		for (int i = 0; i < rows.length; i++) {
			MainForm.conversationList.append(rows[i], null);
			MainForm.conversationList.setSelectedIndex(i, true);
			assertEquals(rows[i], exists[i], MainController.isExist());
		}
	}

	@Test
	public void tellAFriendPagesThroughTheContactsAndInvitesTheTicked() throws Exception {
		// A uuid from the service lets the invites be sent.
		JaxtrSession.uuid = uuidOf(serve("register?context=" + OWN_NUMBER));
		// Contact i is family Pal plus a letter, given Page, number +155501000 followed by 10+i:
		// PalC is +15550100012, PalD +15550100013 and PalX +15550100033.
		for (int i = 0; i < 25; i++) {
			addContact("Pal" + (char) ('A' + i) + ";Page;mobile=+155501000" + (10 + i));
		}
		int slot = ContactListView.SLOT_SIZE;
		ContactListView.SLOT_SIZE = 10;
		try {
			ContactListView view = new ContactListView();
			new ContactListController(view, midlet);
			// The contacts file keeps earlier tests' contacts, so rows are found by name and the
			// total is Name.length. With 10 a page, the second page reads 11-20.
			int first = Arrays.asList(ContactListView.Name).indexOf("Page PalC");
			assertEquals(10, ContactListView.contacts.size());
			ContactListView.contacts.setSelectedIndex(first, true);
			press(view, "Send & Next");
			assertEquals(10, ContactListView.contacts.size());
			assertEquals("Select All (11-20/" + ContactListView.Name.length + ")", ContactListView.selectAll.getString(0));
			// The second page is passed with nothing ticked and the third ticks PalX, so invites
			// go to PalC and PalX only.
			press(view, "Send & Next");
			ContactListView.contacts.setSelectedIndex(row(ContactListView.contacts, "Page PalX"), true);
			press(view, "Send & Next");
			printed("Invite SMS to +15550100012");
			printed("Invite SMS to +15550100033");
			assertFalse(output.toString().contains("Invite SMS to +15550100013"));
		} finally {
			ContactListView.SLOT_SIZE = slot;
		}
	}
}
