/*
 * Dispatches commands from the conversation list and from one shared alert. List commands open a
 * new or existing conversation, call the selected number, add a contact, open settings, search or
 * web pages, or show the shared alert for deleting one or all conversations or for the about text.
 * When the alert is the displayable, its OK commands delete record stores named by conversation,
 * zero the MIDlet's two record-store counters and set MainForm.update before returning to view 1.
 * The alert methods set CONV_MAIN_VIEW to 9 or 10 depending on which alert is shown.
 */
package com.sytario.controller;

import com.sytario.helper.JaxtrSession;
import com.sytario.helper.RMSHelper;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.view.Conversation;
import com.sytario.view.MainForm;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/***************************************************************************
 * Class : This class represents the main view of the application which lists all the conversations.
 **************************************************************************/
public class MainController implements CommandListener  {
	
	MainForm mainForm;
	JaxtrPrototype midlet;
	/**
	 * Starts as an empty array and is filled only by the delete-all branch.
	 */
	String allrecordStore[] = new String[0];
	public  static String VERSION = "2.00.07";
	public  static String BUILD_DATE = "13-Dec-2011";
	RMSHelper rMSHelper ;
	char copyRight = (char)169;
	
	public MainController(MainForm mf, JaxtrPrototype m)
	{
		midlet=m;
		mainForm = mf;
		mf.deleteAlert.setCommandListener(this);
		// The list is static on MainForm, so this controller receives its commands as well as the
		// alert's.
		MainForm.conversationList.setCommandListener(this);
		rMSHelper = new RMSHelper();
		
	}

	
	public void commandAction(Command cmd, Displayable dis)
	{
		
		// The alert test comes first: alert commands are handled only when the alert is the
		// displayable, and other commands fall through to the list branches.
		if(dis==mainForm.deleteAlert)
		{
			if(cmd==MainForm.ALERT_OK)
			{
				// getSelectedIndex returns -1 when no row is selected, and the delete is then
				// skipped.
				if(MainForm.conversationList.getSelectedIndex()>=0)
				{	String name = MainForm.activeUser[MainForm.conversationList.getSelectedIndex()];
					System.out.println("Deleted Record Name = "+ name);
					rMSHelper.deleteRecStore(name);
					// The update flag and both counters are set together under this controller's
					// lock.
					synchronized(this) {
						MainForm.update = true;
						JaxtrPrototype.lastNumOfRecordStroreCount = 0;
						JaxtrPrototype.afterNumOfRecordStoreCnt = 0;	
					}
					midlet.switchView(1);
				}	
			}
			else if(cmd==MainForm.ALERT_ALL_OK)
			{
				allrecordStore = rMSHelper.getAllRecordStore(); // get list of all record store
				// Each name returned is deleted in turn; an empty array deletes nothing but still
				// resets the counters.
				for(int i = 0; i< allrecordStore.length; i++)
				{
					rMSHelper.deleteRecStore(allrecordStore[i]);
				}
				synchronized(this) {
					MainForm.update = true;
					JaxtrPrototype.lastNumOfRecordStroreCount = 0;
					JaxtrPrototype.afterNumOfRecordStoreCnt = 0;	
				}
				midlet.switchView(1);
			}
			else if(cmd==MainForm.ALERT_CANCEL)
				midlet.switchView(1);
			else if(cmd==MainForm.ALERT_ABOUT_OK)
				midlet.switchView(1);
		
		}
		else if(cmd==MainForm.NEW_COMMAND)
		{
			// A new conversation is marked by NEW_CONV and the view name "new"; the SELECT branch
			// sets OLD_CONV and the phone number instead, and both switch to view 2.
			ConversationController.curr_conv = ConversationController.NEW_CONV;
			Conversation.currView="new";
			midlet.switchView(2);
		}
		else if(cmd ==  MainForm.BACK_CMD) {
			midlet.destroyApp(true);
		}
		else if(cmd == List.SELECT_COMMAND)
		{
			// The selected row's number becomes the session's current conversation number.
			JaxtrSession.currConvPhoneNumber=MainForm.activeUser[MainForm.conversationList.getSelectedIndex()];
			rMSHelper = new RMSHelper();
			ConversationController.curr_conv = ConversationController.OLD_CONV;
			Conversation.currView=JaxtrSession.currConvPhoneNumber;
			midlet.switchView(2);
		}
		
		else if(cmd==MainForm.DELETE_COMMAND)
		{
			ShowDeleteAlert("The entire Conversation will be deleted",MainForm.ALERT_OK,MainForm.ALERT_CANCEL);
		}
		else if(cmd==MainForm.DELETE_ALL_COMMAND)
		{
			ShowDeleteAlert("All Conversations will be deleted",MainForm.ALERT_ALL_OK,MainForm.ALERT_CANCEL);
		}
		
		else if(cmd==MainForm.TELL_FRIEND) {
		
			// The switch to view 14 runs on its own thread, so commandAction returns without
			// waiting for it.
			Thread cList = new Thread()
			{
				public void run()
			    {
					midlet.switchView(14);			
			     }
			};
			cList.start();	
		}
		//Take to feedback page
		else if(cmd==MainForm.FEEDBACK) {
			try {
				midlet.platformRequest("https://docs.google.com/spreadsheet/viewform?formkey=YOUR_FORM_KEY");
			} catch (ConnectionNotFoundException ex) {
				System.out.println("ConnectionNotFoundException "
						+ ex.getMessage());
			}
		} 
		
		else if(cmd==MainForm.CMD_FACEBOOK)
		{
			try {
				midlet.platformRequest("http://m.facebook.com/");
				
				
			} catch (ConnectionNotFoundException ex) {
				System.out.println("ConnectionNotFoundException "
						+ ex.getMessage());
			}
		
		}
		else if(cmd==MainForm.CMD_TWITTER)
		{
			try {
				midlet.platformRequest("https://mobile.twitter.com/session/new/");
				
			} catch (ConnectionNotFoundException ex) {
				System.out.println("ConnectionNotFoundException "
						+ ex.getMessage());
			}
		}
		else if(cmd==MainForm.ALERT_ABOUT)
		{
			// The version in the about text is read from the MIDlet-Version attribute each time
			// the about alert is requested.
			VERSION = midlet.getAppProperty("MIDlet-Version");
			ShowDeleteAlert("TextApp(Beta)\nBy Sample Inc. \nsupport@textapp.example \nCopyright "+copyRight+" Sample Inc. 2011" +" \nVersion: "+VERSION+" \nBuilt date: "+BUILD_DATE,MainForm.ALERT_ABOUT_OK);
		}
		else if(cmd==MainForm.SETTINGS_COMMAND) {
			
			midlet.switchView(3);
			
		} else if(cmd==MainForm.SEARCH_COMMAND) {
			
			midlet.switchView(4);
			
		} else if(cmd == MainForm.CALL_COMMAND) {
			
			try {
				// Dials the selected conversation's number through the tel: scheme.
				midlet.platformRequest("tel:"+MainForm.activeUser[MainForm.conversationList.getSelectedIndex()]);
			} catch (ConnectionNotFoundException ex) {
				System.out.println("ConnectionNotFoundException "
						+ ex.getMessage());
			}
		} else if(cmd== MainForm.ADD_TO_CONTACT_CMD) {
			// A displayed name that is not a bare number counts as an existing contact, and the
			// add-contact view is skipped.
			if(isExist())
			{
				midlet.showAlert("Contact already exist.", "TextApp",AlertType.INFO);
			}
			else{
				midlet.switchView(11);
			}
		}
	}
	
	/**
	 * Takes the selected row's display text, keeps the part before " (" when present, and returns
	 * true if any character is not a digit, with only a leading '+' allowed. For example,
	 * "+15551234" gives false, while "Ann (+15551234)" finds '(' at 4, keeps the first three
	 * characters "Ann", and gives true.
	 */
	public static boolean isExist()
	{
		String name = MainForm.displayActiveUser[MainForm.conversationList.getSelectedIndex()];
		try{
			// With no '(' the end index is -2, so substring throws; the exception is caught and
			// the whole text is checked.
			name = name.substring(0,name.indexOf("(")-1);
		}
		catch(Exception e)
		{
			System.out.println("Exception "+e.getMessage());
		}
		// a name that is not just a phone number means the contact is already saved
		boolean flag = false;
		int len = name.length();
		// The loop does not stop at the first non-digit; the flag simply stays true.
		for(int i=0; i<len; i++) {
			
			int c = name.charAt(i);
			if(c<'0' || c >'9') {
				
				if(c=='+'&& i==0)
					continue;
				 flag  = true;
			}
			
		}
		return flag;
	}
	
	
	
	
	// The alert is shared: the commands of the one shown before must not stay on it.
	private void removeAlertCommands()
	{
		mainForm.deleteAlert.removeCommand(MainForm.ALERT_OK);
		mainForm.deleteAlert.removeCommand(MainForm.ALERT_ALL_OK);
		mainForm.deleteAlert.removeCommand(MainForm.ALERT_CANCEL);
		mainForm.deleteAlert.removeCommand(MainForm.ALERT_ABOUT_OK);
	}

	/**
	 * Two-command form for the delete prompts: earlier commands are cleared, confirm and cancel
	 * are added, the alert stays up until a command is chosen, and it is shown with CONV_MAIN_VIEW
	 * set to 9.
	 */
	public void ShowDeleteAlert(String msg, Command cmd,Command ActionCmd)
	{
		removeAlertCommands();
		mainForm.deleteAlert.addCommand(cmd);
		mainForm.deleteAlert.addCommand(ActionCmd);
		mainForm.deleteAlert.setTimeout(Alert.FOREVER);
		mainForm.deleteAlert.setTitle("TextApp");
		mainForm.deleteAlert.setString(msg);
		mainForm.deleteAlert.setType(AlertType.INFO);
		JaxtrPrototype.CONV_MAIN_VIEW = 9;//constant for showing alert box on main view
		JaxtrPrototype.display.setCurrent(mainForm.deleteAlert);
	}
	/**
	 * One-command form for the about text: the same steps with title "About", a single OK command
	 * and CONV_MAIN_VIEW set to 10.
	 */
	public void ShowDeleteAlert(String msg,Command ActionCmd)
	{
		removeAlertCommands();
		mainForm.deleteAlert.setTitle("About");
		mainForm.deleteAlert.addCommand(ActionCmd);
		mainForm.deleteAlert.setTimeout(Alert.FOREVER);
		mainForm.deleteAlert.setString(msg);
		mainForm.deleteAlert.setType(AlertType.INFO);
		JaxtrPrototype.CONV_MAIN_VIEW = 10;//constant for "about" alert box on main view
		JaxtrPrototype.display.setCurrent(mainForm.deleteAlert);
	}
	
}
