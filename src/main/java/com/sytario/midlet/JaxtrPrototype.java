package com.sytario.midlet;

import com.sytario.controller.AddToContactController;
import com.sytario.controller.ContactListController;
import com.sytario.controller.ConversationController;
import com.sytario.controller.EnterVoiceCodeController;
import com.sytario.controller.EulaController;
import com.sytario.controller.MainController;
import com.sytario.controller.RegisterController;
import com.sytario.helper.JaxtrResponse;
import com.sytario.helper.JaxtrSession;
import com.sytario.helper.JsonParser;
import com.sytario.helper.RMSHelper;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrPoller;
import com.sytario.model.JaxtrRequest;
import com.sytario.view.AddToContact;
import com.sytario.view.ContactListView;
import com.sytario.view.Conversation;
import com.sytario.view.EnterVoiceCode;
import com.sytario.view.Eula;
import com.sytario.view.MainForm;
import com.sytario.view.RegisterForm;
import com.sytario.view.SearchConversation;
import com.sytario.view.Settings;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/***************************************************************************
 * Class : The MIDlet: starts the app, switches its screens and handles every answer of the
 * service (midletNewmsgReceived).
 **************************************************************************/
public class JaxtrPrototype extends MIDlet {

	public static Display display;
	public static int CONV_MAIN_VIEW = 0;
	public static int lastNumOfRecordStroreCount = 0;
	public static int afterNumOfRecordStoreCnt = 0;

	// Screen numbers of the terms and the voice code; the others are those the controllers use.
	public static final int EULA_VIEW = 0;
	public static final int VOICE_CODE_VIEW = 5;

	public HttpHelper.NewMsgReceived midletNewmsgReceived = new HttpHelper.NewMsgReceived() {
		public void retriveMessage(String msg, int requestType) {
			if (requestType == HttpHelper.REQ_LOGIN || requestType == HttpHelper.REQ_RE_REGISTER) {
				loginResponse(parser.parseResponse(HttpHelper.REQ_LOGIN, msg), requestType == HttpHelper.REQ_LOGIN);
			} else if (requestType == HttpHelper.REQ_SENDSMS) {
				sendResponse(parser.parseResponse(HttpHelper.REQ_SENDSMS, msg));
			} else if (requestType == HttpHelper.REQ_GET_PRESENCE) {
				messagesReceived(parser.parseResponse(HttpHelper.REQ_GET_PRESENCE, msg));
			} else if (requestType == HttpHelper.REQ_VOICE_CALL) {
				JaxtrResponse response = parser.parseResponse(HttpHelper.REQ_LOGIN, msg);
				if (response == null || !"0".equals(response.status)) {
					showAlert("The verification call could not be requested.", AlertType.ERROR);
				}
			}
		}
	};

	private final JsonParser parser = new JsonParser();
	private Displayable current;
	private MainForm mainForm;
	private Conversation conversation;
	private ConversationController conversationController;
	private JaxtrPoller poller;

	protected void startApp() {
		display = Display.getDisplay(this);
		JaxtrSession.EULAAcceptance = readRecords(GlobalString.eularms, 1)[0];
		String[] login = readRecords(GlobalString.loginrms, 14);
		if (!JaxtrSession.EULAAcceptance.equals(GlobalString.accept)) {
			switchView(EULA_VIEW);
		} else if (login[5].equals("")) {
			switchView(6);
		} else {
			JaxtrSession.jaxtrUserNumber = login[0];
			JaxtrSession.firstNameJaxtrUser = login[1];
			JaxtrSession.lastNameJaxtrUser = login[2];
			JaxtrSession.countryCode = login[3];
			JaxtrSession.registeredNumber = login[4];
			JaxtrSession.uuid = login[5];
			JaxtrSession.VERIFY = login[13];
			String[] info = readRecords(GlobalString.registrationinfo, 2);
			if (!info[1].equals("")) {
				JaxtrSession.lastMsgId = Long.parseLong(info[0]);
				JaxtrSession.BATTERY_SAVING_MODE = Integer.parseInt(info[1]);
			}
			switchView(1);
			new HttpHelper(midletNewmsgReceived).doRequest(HttpHelper.REQ_RE_REGISTER, new JaxtrRequest());
			startPolling();
		}
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		if (poller != null) {
			poller.stopPolling();
		}
		notifyDestroyed();
	}

	public void switchView(int view) {
		switch (view) {
		case EULA_VIEW:
			Eula eula = new Eula("Terms");
			new EulaController(this, eula);
			setDisplay(eula);
			break;
		case 1:
			if (mainForm == null) {
				mainForm = new MainForm();
				new MainController(mainForm, this);
			}
			RMSHelper rms = new RMSHelper();
			afterNumOfRecordStoreCnt = rms.getNumOfRecStore();
			if (MainForm.update || afterNumOfRecordStoreCnt != lastNumOfRecordStroreCount) {
				MainForm.update = false;
				lastNumOfRecordStroreCount = afterNumOfRecordStoreCnt;
				showConversations(rms.getAllRecordStore());
			} else {
				setDisplay(MainForm.conversationList);
			}
			break;
		case 2:
			conversation = new Conversation();
			conversationController = new ConversationController(this, conversation);
			MainForm.update = true;
			setDisplay(conversation);
			break;
		case 3:
			setDisplay(new Settings(this).getFormDisplayable());
			break;
		case 4:
			setDisplay(new SearchConversation(this).getTextBoxDisplayable());
			break;
		case VOICE_CODE_VIEW:
			EnterVoiceCode voiceCode = new EnterVoiceCode();
			new EnterVoiceCodeController(voiceCode, this);
			setDisplay(voiceCode);
			break;
		case 6:
			RegisterForm regForm = new RegisterForm();
			new RegisterController(this, regForm);
			setDisplay(regForm);
			break;
		case 11:
			AddToContact addToContact = new AddToContact();
			new AddToContactController(addToContact, this);
			AddToContact.mobileNumber.setString(MainForm.activeUser[MainForm.conversationList.getSelectedIndex()]);
			MainForm.update = true;
			setDisplay(addToContact);
			break;
		case 14:
			ContactListView contactList = new ContactListView();
			new ContactListController(contactList, this);
			setDisplay(contactList);
			break;
		}
	}

	/** Fills the main list with the given conversation stores and shows it. */
	public synchronized void showConversations(String[] stores) {
		RMSHelper rms = new RMSHelper();
		String[] names = rms.getDispName(stores);
		String[] rows = new String[stores.length];
		MainForm.conversationList.deleteAll();
		for (int i = 0; i < stores.length; i++) {
			rms.openRecStore(stores[i], false);
			int unread = rms.getRead();
			rms.closeRecStore();
			rows[i] = unread > 0 ? names[i] + " (" + unread + ")" : names[i];
			MainForm.conversationList.append(rows[i], null);
		}
		MainForm.activeUser = stores;
		MainForm.displayActiveUser = rows;
		setDisplay(MainForm.conversationList);
	}

	public void setDisplay(Displayable d) {
		current = d;
		display.setCurrent(d);
	}

	public void showAlert(String msg, AlertType type) {
		showAlert(msg, "TextApp", type);
	}

	/** Shows the alert over the last screen set, which comes back after it. */
	public void showAlert(String msg, String title, AlertType type) {
		Alert alert = new Alert(title, msg, null, type);
		if (current == null) {
			display.setCurrent(alert);
		} else {
			display.setCurrent(alert, current);
		}
	}

	/** Keeps the registration in loginrms, records 1 to 14; record 14 is JaxtrSession.VERIFY. */
	public void saveSession() {
		writeRecords(GlobalString.loginrms, new String[] { JaxtrSession.jaxtrUserNumber,
				JaxtrSession.firstNameJaxtrUser, JaxtrSession.lastNameJaxtrUser, JaxtrSession.countryCode,
				JaxtrSession.registeredNumber, JaxtrSession.uuid, JaxtrSession.mnc, JaxtrSession.mcc,
				JaxtrSession.areaJaxtrUser, "" + JaxtrSession.SEND_MESSAGE_AS_SMS_FLAG,
				"" + JaxtrSession.isContactUploaded, "" + JaxtrSession.isContactCollected,
				JaxtrSession.EULAAcceptance, JaxtrSession.VERIFY });
	}

	/** Keeps the last message id received and the battery saving setting. */
	public void saveRegistrationInfo() {
		writeRecords(GlobalString.registrationinfo,
				new String[] { "" + JaxtrSession.lastMsgId, "" + JaxtrSession.BATTERY_SAVING_MODE });
	}

	private void writeRecords(String store, String[] values) {
		RMSHelper rms = new RMSHelper();
		try {
			RecordStore recordStore = rms.openRecStore(store, true);
			for (int i = 0; i < values.length; i++) {
				if (i < recordStore.getNumRecords()) {
					rms.updateRecord(i + 1, values[i]);
				} else {
					rms.writeRecord(values[i]);
				}
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		rms.closeRecStore();
	}

	/** Records 1 to count of the store, "" for each that is missing. */
	private String[] readRecords(String store, int count) {
		String[] values = new String[count];
		RMSHelper rms = new RMSHelper();
		boolean exists = rms.openRecStore(store, false) != null;
		for (int i = 0; i < count; i++) {
			values[i] = exists ? rms.getRecord(i + 1) : "";
		}
		rms.closeRecStore();
		return values;
	}

	private void startPolling() {
		if (poller == null) {
			poller = new JaxtrPoller(new HttpHelper(midletNewmsgReceived), new JaxtrRequest());
		}
		if (!poller.isPollingActive()) {
			poller.startPolling();
		}
	}

	/**
	 * A verified registration goes to the list and polls; a re-registration at a later start
	 * found the list already shown, so it stays where the user is.
	 */
	private void loginResponse(JaxtrResponse response, boolean registering) {
		if (response == null || response.status == null) {
			showAlert("Unable to reach the TextApp service. Please try again later.", AlertType.ERROR);
		} else if (!response.status.equals("0")) {
			showAlert(response.text == null ? "Registration failed." : response.text, AlertType.ERROR);
		} else {
			if (response.uuid != null) {
				JaxtrSession.uuid = response.uuid;
			}
			saveSession();
			saveRegistrationInfo();
			if (JaxtrSession.VERIFY.equals("true")) {
				if (registering) {
					switchView(1);
				}
				startPolling();
			} else {
				JaxtrSession.voiceVerificationCode = String.valueOf(1000 + new Random().nextInt(9000));
				new HttpHelper(midletNewmsgReceived).doRequest(HttpHelper.REQ_VOICE_CALL, new JaxtrRequest());
				switchView(VOICE_CODE_VIEW);
			}
		}
	}

	private void sendResponse(JaxtrResponse response) {
		if (response == null || response.status == null
				|| response.msg_sent_status == JaxtrResponse.MSG_SENT_UNSUCCESSFUL) {
			showAlert(response == null || response.text == null ? "Sending failed." : response.text, AlertType.ERROR);
		} else {
			conversationController.UpdateUI(storeMessage(conversationController.getPhoneNumber(),
					conversationController.getMessageText(), System.currentTimeMillis(), true, true));
			conversation.textBoxSmsText.setString("");
		}
		conversationController.setSENDCommand();
	}

	private synchronized void messagesReceived(JaxtrResponse response) {
		if (response == null || response.responseType == -1) {
			return;
		}
		boolean single = response.responseType == JaxtrResponse.RESPONSE_SINGLE;
		int count = single ? 1 : response.message.length;
		for (int i = 0; i < count; i++) {
			String sender = single ? response.senderSingle : response.sender[i];
			String text = single ? response.msgSingle : response.message[i];
			long time = Long.parseLong(single ? response.msgDateTimeSingle : response.messagedatetime[i]);
			boolean open = display.getCurrent() == conversation && sender.equals(JaxtrSession.currConvPhoneNumber);
			String line = storeMessage(sender, text, time, false, open);
			if (open) {
				conversationController.UpdateUI(line);
			}
			long id = Long.parseLong(single ? response.msgid : response.messageid[i]);
			if (id > JaxtrSession.lastMsgId) {
				JaxtrSession.lastMsgId = id;
			}
		}
		saveRegistrationInfo();
		MainForm.update = true;
		if (display.getCurrent() == MainForm.conversationList) {
			switchView(1);
		}
	}

	/**
	 * Adds a message to the conversation's store and returns it as the conversation shows it. The
	 * header keeps its name, else takes the contact's; a sent message or one shown at once leaves
	 * nothing unread, another adds one; a sent message clears the draft, a received one keeps it.
	 */
	private String storeMessage(String number, String text, long time, boolean sent, boolean open) {
		RMSHelper rms = new RMSHelper();
		rms.openRecStore(number, true);
		String header = rms.getFirstRecordOfConversation();
		String name = header.equals("") ? rms.getDispName(number) : header.substring(0, header.indexOf(","));
		String from = sent ? "Me" : name;
		int unread = sent || open ? 0 : rms.getRead() + 1;
		String draft = sent || header.equals("") ? "" : rms.getDraftOfConversation();
		rms.writeRecord(from + "," + time + ";" + text, name, time, unread, draft);
		rms.closeRecStore();
		return from + ": " + text + "\n" + rms.getCurrentTime(time) + "\n";
	}
}
