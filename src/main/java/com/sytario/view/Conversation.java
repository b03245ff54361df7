package com.sytario.view;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/***************************************************************************
 * Class : One conversation: a number field when it is new ("new" currView), the text to send and
 * the messages, newest first.
 **************************************************************************/
public class Conversation extends Form {

	public static String currView = "";
	public static Command BACK_CMD = new Command("Back", Command.BACK, 1);
	public static Command SEND_CMD = new Command("Send", Command.OK, 1);
	public static Command SENDING_CMD = new Command("Sending...", Command.SCREEN, 1);

	public StringItem msgItem;
	public String convMessages = "";
	public TextField textBoxSmsText;
	public TextField textBoxNumber;
	public int textBoxNumberIndex;
	public String textNumberStr;

	public Conversation() {
		super("New Message");
		if (currView.equals("new")) {
			textBoxNumber = new TextField("To:", "", 20, TextField.PHONENUMBER);
			textBoxNumberIndex = append(textBoxNumber);
		}
		textBoxSmsText = new TextField("Message:", "", 160, TextField.ANY);
		append(textBoxSmsText);
		msgItem = new StringItem(null, "");
		append(msgItem);
		addCommand(SEND_CMD);
		addCommand(BACK_CMD);
	}

	public Form getConvView() {
		return this;
	}
}
