/*
 * Lets the user type the start of a country name and moves the register form's country choice to
 * the first match. This object is the box's own command listener: Search scans
 * GlobalString.countryNamelist ignoring case and selects the same index in regForm.countrycode, so
 * both lists must share one order. Both commands then return to the register form.
 */
package com.sytario.view;

import com.sytario.midlet.GlobalString;
import com.sytario.midlet.JaxtrPrototype;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class SearchCountry implements CommandListener{

	public TextBox searchTextBox;
	public Command BACK_COMMAND;
	public Command SEARCH_COMMAND;
	JaxtrPrototype midlet;
	/**
	 * Static, so the last search text can still be read from other classes after the box closes.
	 */
	public static  String searchText;
	RegisterForm regForm;


	public SearchCountry(JaxtrPrototype midlet, RegisterForm regForm) {
		this.midlet = midlet;
		this.regForm = regForm;

		// A null initial text leaves the box empty; input is capped at 20 characters.
		searchTextBox = new TextBox("Search Country", null, 20, TextField.ANY);

		SEARCH_COMMAND = new Command("Search", Command.OK, 1);
		BACK_COMMAND = new Command("Back", Command.BACK, 1);

		searchTextBox.addCommand(SEARCH_COMMAND);
		searchTextBox.addCommand(BACK_COMMAND);

		searchTextBox.setCommandListener(this);

	}

	public void commandAction(Command c, Displayable d) {

		if (c == BACK_COMMAND) {
			System.out.println("Back Command Pressed");
			midlet.setDisplay(regForm);

		} else if (c == SEARCH_COMMAND){
			searchText = searchTextBox.getString();
			System.out.println("Entered Text = " + searchText);

			// Select the first country whose name starts with the entered text
			for (int i = 0; i < GlobalString.countryNamelist.length; i++) {

				if (GlobalString.countryNamelist[i].toLowerCase().startsWith(
						searchText.toLowerCase())) {

					regForm.countrycode.setSelectedIndex(i, true);
					break;
				}
			}
			midlet.setDisplay(regForm);

		}
	}

	public TextBox getTextBoxDisplayable() {
		return this.searchTextBox;
	}
}
