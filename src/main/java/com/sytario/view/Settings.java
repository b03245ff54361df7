/*
 * Shows one exclusive On/Off choice for battery saving, preselected from
 * JaxtrSession.BATTERY_SAVING_MODE. Save copies the chosen index into that mode and has the MIDlet
 * save its registration info, and both commands then switch to view 1.
 */
package com.sytario.view;

import com.sytario.helper.JaxtrSession;
import com.sytario.midlet.JaxtrPrototype;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Battery saving on (JaxtrSession.BATTERY_SAVING_MODE 0: messages are fetched only while the app
 * is shown) or off (1), kept in the registration info store.
 */
public class Settings implements CommandListener {

	public Form settingsForm;
	public ChoiceGroup batterySaving;
	public Command SAVE_COMMAND;
	public Command BACK_COMMAND;
	JaxtrPrototype midlet;

	public Settings(JaxtrPrototype midlet) {
		this.midlet = midlet;

		settingsForm = new Form("Settings");
		batterySaving = new ChoiceGroup("Battery Saving", ChoiceGroup.EXCLUSIVE, new String[] { "On", "Off" }, null);
		// On is index 0 and mode 0, so any mode but 0 shows Off. Saving stores the index itself,
		// so the item order must keep matching modes 0 and 1.
		batterySaving.setSelectedIndex(JaxtrSession.BATTERY_SAVING_MODE == 0 ? 0 : 1, true);

		SAVE_COMMAND = new Command("Save", Command.OK, 1);
		BACK_COMMAND = new Command("Back", Command.BACK, 1);

		settingsForm.append(batterySaving);
		settingsForm.addCommand(SAVE_COMMAND);
		settingsForm.addCommand(BACK_COMMAND);
		settingsForm.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == SAVE_COMMAND) {
			JaxtrSession.BATTERY_SAVING_MODE = batterySaving.getSelectedIndex();
			midlet.saveRegistrationInfo();
		}
		// Back also reaches this line, having saved nothing.
		midlet.switchView(1);
	}

	public Form getFormDisplayable() {
		return this.settingsForm;
	}
}
