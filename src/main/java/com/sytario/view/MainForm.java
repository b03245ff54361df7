package com.sytario.view;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

/***************************************************************************
 * Class : The conversation list and its commands. activeUser holds the store names (numbers),
 * displayActiveUser the rows: the name, and " (n)" for n unread messages.
 **************************************************************************/
public class MainForm {

	public static List conversationList;
	public static String[] activeUser = new String[0];
	public static String[] displayActiveUser = new String[0];
	public static boolean update = true;

	public static Command NEW_COMMAND = new Command("New", Command.SCREEN, 1);
	public static Command BACK_CMD = new Command("Exit", Command.EXIT, 1);
	public static Command DELETE_COMMAND = new Command("Delete", Command.SCREEN, 2);
	public static Command DELETE_ALL_COMMAND = new Command("Delete All", Command.SCREEN, 3);
	public static Command SEARCH_COMMAND = new Command("Search", Command.SCREEN, 4);
	public static Command CALL_COMMAND = new Command("Call", Command.SCREEN, 5);
	public static Command ADD_TO_CONTACT_CMD = new Command("Add to Contact", Command.SCREEN, 6);
	public static Command TELL_FRIEND = new Command("Tell a Friend", Command.SCREEN, 7);
	public static Command SETTINGS_COMMAND = new Command("Settings", Command.SCREEN, 8);
	public static Command FEEDBACK = new Command("Feedback", Command.SCREEN, 9);
	public static Command CMD_FACEBOOK = new Command("Facebook", Command.SCREEN, 10);
	public static Command CMD_TWITTER = new Command("Twitter", Command.SCREEN, 11);
	public static Command ALERT_ABOUT = new Command("About", Command.SCREEN, 12);

	public static Command ALERT_OK = new Command("Delete", Command.OK, 1);
	public static Command ALERT_ALL_OK = new Command("Delete All", Command.OK, 1);
	public static Command ALERT_CANCEL = new Command("Cancel", Command.CANCEL, 1);
	public static Command ALERT_ABOUT_OK = new Command("OK", Command.OK, 1);

	public Alert deleteAlert = new Alert("TextApp");

	public MainForm() {
		conversationList = new List("TextApp", List.IMPLICIT);
		conversationList.addCommand(NEW_COMMAND);
		conversationList.addCommand(BACK_CMD);
		conversationList.addCommand(DELETE_COMMAND);
		conversationList.addCommand(DELETE_ALL_COMMAND);
		conversationList.addCommand(SEARCH_COMMAND);
		conversationList.addCommand(CALL_COMMAND);
		conversationList.addCommand(ADD_TO_CONTACT_CMD);
		conversationList.addCommand(TELL_FRIEND);
		conversationList.addCommand(SETTINGS_COMMAND);
		conversationList.addCommand(FEEDBACK);
		conversationList.addCommand(CMD_FACEBOOK);
		conversationList.addCommand(CMD_TWITTER);
		conversationList.addCommand(ALERT_ABOUT);
	}
}
