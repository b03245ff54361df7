/*
 * Shows an acceptance notice with the terms-of-service and privacy-policy addresses as hyperlink
 * items, and four commands labeled from GlobalString. Accept, terms and privacy share the OK type
 * and are ordered by priorities 1 to 3, while cancel uses EXIT. The form sets no listener, so the
 * code that displays it must handle the commands.
 */
package com.sytario.view;

import com.sytario.midlet.GlobalString;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class Eula extends Form {
	public Command ACCEPT_COMMAND;
	public Command CANCEL_COMMAND;
	public Command TOS_COMMAND;
	public Command PRIV_POLICY_COMMAND;

	public StringItem	eulaText;
	public StringItem	termOfServiceUrl;
	public StringItem	privacyPolicyUrl;

	public Eula(String formName) {
		super(formName);

		ACCEPT_COMMAND = new Command(GlobalString.acceptCommand, Command.OK, 1);
		TOS_COMMAND = new Command(GlobalString.tosCommand, Command.OK, 2);
		PRIV_POLICY_COMMAND = new Command(GlobalString.privacyPolicyCommand, Command.OK, 3);
		CANCEL_COMMAND = new Command(GlobalString.calcelCommand, Command.EXIT, 1);

		eulaText = new StringItem("", "By clicking 'ACCEPT' below,\n"
				+ "I hereby agree to TextApp's");
		// The HYPERLINK appearance only changes how the item is drawn; no item command is
		// attached, so selecting it does nothing by itself.
		termOfServiceUrl = new StringItem("Terms of Service:", "http://www.textapp.example/terms.html", StringItem.HYPERLINK);
		privacyPolicyUrl = new StringItem("Privacy Policy:", "http://www.textapp.example/privacy.html", StringItem.HYPERLINK);

		this.append(eulaText);
		this.append(termOfServiceUrl);
		this.append(privacyPolicyUrl);
		this.addCommand(ACCEPT_COMMAND);
		this.addCommand(TOS_COMMAND);
		this.addCommand(PRIV_POLICY_COMMAND);
		this.addCommand(CANCEL_COMMAND);
	}
}
