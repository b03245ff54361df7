package com.sytario.view;

import com.sytario.helper.RMSHelper;
import com.sytario.midlet.JaxtrPrototype;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Searches the conversations by name or message text and shows the matches in the main list.
 */
public class SearchConversation implements CommandListener {

	public TextBox searchTextBox;
	public Command BACK_COMMAND;
	public Command SEARCH_COMMAND;
	JaxtrPrototype midlet;

	public SearchConversation(JaxtrPrototype midlet) {
		this.midlet = midlet;

		searchTextBox = new TextBox("Search", null, 30, TextField.ANY);

		SEARCH_COMMAND = new Command("Search", Command.OK, 1);
		BACK_COMMAND = new Command("Back", Command.BACK, 1);

		searchTextBox.addCommand(SEARCH_COMMAND);
		searchTextBox.addCommand(BACK_COMMAND);
		searchTextBox.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == SEARCH_COMMAND) {
			midlet.showConversations(new RMSHelper().searchResult(searchTextBox.getString()));
		} else {
			midlet.switchView(1);
		}
	}

	public TextBox getTextBoxDisplayable() {
		return this.searchTextBox;
	}
}
