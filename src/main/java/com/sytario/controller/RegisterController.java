package com.sytario.controller;

import com.sytario.helper.JaxtrSession;
import com.sytario.midlet.GlobalString;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrRequest;
import com.sytario.model.SMSSender;
import com.sytario.view.RegisterForm;
import com.sytario.view.SearchCountry;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/***************************************************************************
 * Class : Registers the phone number: verifies it by a self-sent SMS, then VerificationWaiter
 * sends the registration request.
 **************************************************************************/
public class RegisterController implements CommandListener {

	HttpHelper httpHelper;
	JaxtrRequest jaxtrRequest;
	JaxtrPrototype midlet;
	RegisterForm regForm;

	public RegisterController(JaxtrPrototype midlet, RegisterForm regForm) {
		this.midlet = midlet;
		this.regForm = regForm;
		regForm.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == regForm.EXIT_COMMAND) {
			midlet.destroyApp(true);
		} else if (c == regForm.SEARCH_COUNTRY_COMMAND) {
			midlet.setDisplay(new SearchCountry(midlet, regForm).getTextBoxDisplayable());
		} else if (c == regForm.REGISTER_COMMAND) {
			String number = regForm.phoneNoTextField.getString().trim();
			if (number.equals("")) {
				midlet.showAlert("Please enter your mobile number.", "TextApp", AlertType.ERROR);
			} else if (regForm.firstNameTextField.getString().trim().equals("")) {
				midlet.showAlert("Please enter your first name.", "TextApp", AlertType.ERROR);
			} else {
				String code = GlobalString.countryCodelist[regForm.countrycode.getSelectedIndex()];
				JaxtrSession.countryCode = code;
				JaxtrSession.jaxtrUserNumber = code + number;
				JaxtrSession.registeredNumber = "+" + code + "-" + number;
				JaxtrSession.firstNameJaxtrUser = regForm.firstNameTextField.getString();
				JaxtrSession.lastNameJaxtrUser = regForm.lastNameTextField.getString();
				JaxtrSession.uuid = "";
				// The store must exist before the self SMS comes back: SMSSender only updates it.
				JaxtrSession.VERIFY = "false";
				midlet.saveSession();

				Form wait = new Form("TextApp");
				wait.append("Verifying your number, please wait...");
				JaxtrPrototype.display.setCurrent(wait);

				new SMSSender().send(code + number);
				new VerificationWaiter(this).start();
			}
		}
	}
}
