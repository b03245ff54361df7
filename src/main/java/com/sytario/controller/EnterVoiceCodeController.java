/*
 * Handles the voice-code screen: OK compares the typed code with the session's voice code, and on
 * a match shows a success alert, stores the verified flag in the login record store and sends a
 * self-verification request with the voice-call type. A mismatch only shows an error alert, and
 * Cancel switches to view 1.
 */
package com.sytario.controller;

import com.sytario.helper.JaxtrSession;
import com.sytario.helper.RMSHelper;
import com.sytario.midlet.GlobalString;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrConstants;
import com.sytario.model.JaxtrRequest;
import com.sytario.view.EnterVoiceCode;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public class EnterVoiceCodeController implements CommandListener {
	private EnterVoiceCode vvView;
	private HttpHelper httpHelper;
	private JaxtrPrototype midlet;
	private JaxtrRequest jaxtrRequest;
	private RMSHelper rmshelper = null;

	public EnterVoiceCodeController(EnterVoiceCode vvView,
			JaxtrPrototype midlet) {
		this.vvView = vvView;
		this.midlet = midlet;
		// Registering here routes the view's OK and Cancel commands to commandAction.
		this.vvView.setCommandListener(this);
		this.httpHelper = new HttpHelper(midlet.midletNewmsgReceived);
		this.jaxtrRequest = new JaxtrRequest();
	}

	public void commandAction(Command c, Displayable d) {
		if (c == vvView.OK_CMD) {
			// The second test rejects an empty session code, so an empty text field cannot count
			// as a match when no voice code has been set.
			if (JaxtrSession.voiceVerificationCode.equals(vvView.verifyCodeTF
					.getString())
					&& !JaxtrSession.voiceVerificationCode.equals("")) {

				midlet.showAlert("successfully verified", AlertType.INFO);
			
				JaxtrSession.VERIFY = "true";
				rmshelper = new RMSHelper();
				// Record 14 of the login store receives the same "true" string that the session
				// flag holds.
				rmshelper.updateRecord(GlobalString.loginrms, 14,
						JaxtrSession.VERIFY);
				jaxtrRequest.context = JaxtrSession.jaxtrUserNumber;
				// The sender context is the user number with '!' appended, e.g. "15551234" becomes
				// "15551234!".
				jaxtrRequest.contextSender = jaxtrRequest.context + '!';
				jaxtrRequest.simnumber = "";
			
				jaxtrRequest.verificationsms = "";
				// VerificationWaiter sends this same request with the self-SMS type instead of the
				// voice-call type.
				jaxtrRequest.sVtype = JaxtrConstants.VOICE_CALL;
				httpHelper.doRequest(HttpHelper.REQ_SELF_VERIFICATION,
						jaxtrRequest);
			} else {
				midlet
						.showAlert("Invalid Varification Code", "TextApp",
								AlertType.ERROR);
			}

		} else if (c == vvView.CANCEL) {
			midlet.switchView(1);
		}
	}
}
