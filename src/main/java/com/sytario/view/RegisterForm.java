package com.sytario.view;

import com.sytario.midlet.GlobalString;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class RegisterForm extends Form {

	public static String Resolution = "";

	public ChoiceGroup countrycode;
	public TextField phoneNoTextField;
	public TextField firstNameTextField;
	public TextField lastNameTextField;
	public Command REGISTER_COMMAND;
	public Command SEARCH_COUNTRY_COMMAND;
	public Command EXIT_COMMAND;

	public RegisterForm() {
		super("Register");

		countrycode = new ChoiceGroup("Country:", ChoiceGroup.POPUP, GlobalString.countryNamelist, null);
		phoneNoTextField = new TextField("Mobile Number:", "", 15, TextField.PHONENUMBER);
		firstNameTextField = new TextField("First Name:", "", 20, TextField.ANY);
		lastNameTextField = new TextField("Last Name:", "", 20, TextField.ANY);

		REGISTER_COMMAND = new Command("Register", Command.OK, 1);
		SEARCH_COUNTRY_COMMAND = new Command("Search Country", Command.SCREEN, 2);
		EXIT_COMMAND = new Command("Exit", Command.EXIT, 1);

		Resolution = getWidth() + "x" + getHeight();

		append(countrycode);
		append(phoneNoTextField);
		append(firstNameTextField);
		append(lastNameTextField);
		addCommand(REGISTER_COMMAND);
		addCommand(SEARCH_COUNTRY_COMMAND);
		addCommand(EXIT_COMMAND);
	}
}
