/*
 * Runs after a registration attempt on its own thread, polling every three seconds until the
 * session's verified flag becomes "true", 90 seconds pass, or SMSSender.send is false. It then
 * copies the registration form's country code, number and names into the session and a new
 * request. It sends a login request if verification did not happen, or a self-verification request
 * if it did. It reads and replaces fields of the RegisterController it was given, and any
 * exception shows an alert and destroys the MIDlet.
 */
package com.sytario.controller;

import com.sytario.helper.JaxtrSession;
import com.sytario.midlet.GlobalString;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrConstants;
import com.sytario.model.JaxtrRequest;
import com.sytario.model.SMSSender;

import java.util.Date;

import javax.microedition.lcdui.AlertType;

 class VerificationWaiter extends Thread {

	private final RegisterController controller;

	VerificationWaiter(RegisterController controller) {

		this.controller = controller;
	}

	public void run() {

		Date d = new Date();
		// waitStart stays fixed, while now is refreshed on each pass of the loop.
		long waitStart = d.getTime();
		long now = d.getTime();

		/*
		 * Wait until the number is verified, 90 seconds have passed or
		 * the self SMS could not be sent.
		 */
		while (!JaxtrSession.VERIFY.equals("true")) {
			now = new Date().getTime();
			// 90000 ms is the 90-second limit; with 3000 ms sleeps this allows about thirty polls.
			if ((now - waitStart) > 90000L) {
				break;
			}
			// A false send flag ends the wait at once, without sleeping.
			if (SMSSender.send) {
				/*
				 * Sleep while waiting for other processes to complete
				 */
				System.out.println("DateDiff ===="+(now-waitStart));
				try {

					System.out.println("Sleeping.......");
					sleep(3000L);
				}
				catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}else{
				break;
			}
		}
		
		try {
			controller.httpHelper = new HttpHelper(controller.midlet.midletNewmsgReceived);
			controller.jaxtrRequest = new JaxtrRequest();
			// The context is the selected country code followed by the typed number, e.g. "1" and
			// "5551234" give "15551234", and registeredNumber becomes "+1-5551234".
			controller.jaxtrRequest.context = GlobalString.countryCodelist[controller.regForm.countrycode.getSelectedIndex()]
					+ controller.regForm.phoneNoTextField.getString();
			controller.jaxtrRequest.contextSender = controller.jaxtrRequest.context + '!';
			JaxtrSession.firstNameJaxtrUser = controller.regForm.firstNameTextField.getString();
			JaxtrSession.lastNameJaxtrUser = controller.regForm.lastNameTextField.getString();
			JaxtrSession.jaxtrUserNumber = controller.jaxtrRequest.context;
			JaxtrSession.countryCode = GlobalString.countryCodelist[controller.regForm.countrycode.getSelectedIndex()];
			JaxtrSession.registeredNumber = "+"
					+ JaxtrSession.countryCode
					+ "-"
					+ controller.regForm.phoneNoTextField.getString();
			if(!JaxtrSession.VERIFY.equals("true")) {

				/*
				 * not verified after waiting: send the registration request
				 */
				
				controller.jaxtrRequest.simnumber = "";
				// verificationsms records as "true" or "false" whether the self SMS was sent.
				controller.jaxtrRequest.verificationsms = String.valueOf(SMSSender.send);
				
				// The empty sVtype goes with the login request, while the verified branch uses the
				// self-SMS type.
				controller.jaxtrRequest.sVtype = "";
				controller.httpHelper.doRequest(HttpHelper.REQ_LOGIN,
						controller.jaxtrRequest);
			}else {
				/*
				 * verified by self SMS while waiting: send the update request
				 */
				
				controller.jaxtrRequest.simnumber = "";
				controller.jaxtrRequest.verificationsms = String.valueOf(SMSSender.send);
				controller.jaxtrRequest.sVtype = JaxtrConstants.SELF_SMS;
				controller.httpHelper.doRequest(HttpHelper.REQ_SELF_VERIFICATION,
						controller.jaxtrRequest);
			}

		}catch(Exception e)
		{
			e.printStackTrace();
			controller.midlet.showAlert("Unable To Connnect Server.Close Application.", "TextApp",AlertType.INFO);
			controller.midlet.destroyApp(true);
		}
				
	}
}
