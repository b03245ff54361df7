/*
 * Reacts to the commands on the licence screen: Cancel ends the MIDlet, Accept records acceptance
 * in a record store and moves to view 6, and the two document commands ask the platform to open a
 * web page. A page that cannot be opened is only logged, so the screen stays as it is.
 */
package com.sytario.controller;

import com.sytario.helper.RMSHelper;
import com.sytario.midlet.GlobalString;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.view.Eula;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/***************************************************************************
 * Class : This class handles EULA related commands and views
 **************************************************************************/
public class EulaController implements CommandListener {
	Eula eula;
	JaxtrPrototype midlet;
	RMSHelper rmshelper;

	public EulaController(JaxtrPrototype m, Eula e) {
		midlet = m;
		eula = e;
		eula.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {

		if (c == eula.CANCEL_COMMAND) {
			System.out.println("Cancel pressed");
			midlet.destroyApp(true);
		} else if (c == eula.ACCEPT_COMMAND) {
			System.out.println("Accept Command");

			// The helper is created on the first Accept and reused if Accept is pressed again.
			if (rmshelper == null)
				rmshelper = new RMSHelper();
			// The store is opened, the accept string written and the store closed again, all
			// before the view switch.
			rmshelper.openRecStore(GlobalString.eularms, true);
			rmshelper.writeRecord(GlobalString.accept);
			rmshelper.closeRecStore();
			midlet.switchView(6);
		} else if (c == eula.TOS_COMMAND) {
			System.out.println("Terms of Service");
			try {
				// platformRequest hands the page to the device; ConnectionNotFoundException means
				// the platform cannot handle the request, and it is only printed.
				midlet.platformRequest("http://www.textapp.example/terms.html");
			} catch (ConnectionNotFoundException ex) {
				System.out.println("ConnectionNotFoundException "
						+ ex.getMessage());
			}
		} else if (c == eula.PRIV_POLICY_COMMAND) {
			System.out.println("Privacy Policy");
			try {
				midlet.platformRequest("http://www.textapp.example/privacy.html");
			} catch (ConnectionNotFoundException ex) {
				System.out.println("ConnectionNotFoundException "
						+ ex.getMessage());
			}
		}
	}
}
