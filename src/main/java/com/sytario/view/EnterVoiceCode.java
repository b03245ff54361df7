/*
 * Shows one numeric field that takes at most 4 digits for a verification code, with Ok and Cancel
 * commands; the form sets no command listener itself.
 */
package com.sytario.view;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class EnterVoiceCode extends Form{
	public TextField verifyCodeTF = new TextField(
		"Enter Verification Code:", "", 4, TextField.NUMERIC);
	public Command OK_CMD;
	public Command CANCEL = new Command("Cancel", Command.CANCEL, 1);
	
	public EnterVoiceCode()
	{
		super("Verification");
		OK_CMD = new Command("Ok", Command.OK, 1);
		this.addCommand(OK_CMD);
		this.addCommand(CANCEL);
		this.append(this.verifyCodeTF);
	}
}
