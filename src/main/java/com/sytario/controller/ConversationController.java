/*
 * Drives one SMS conversation screen: it loads the stored history and draft, validates and sends
 * new messages, and saves a draft when the user leaves. The constructor reads the record store
 * named by JaxtrSession.currConvPhoneNumber when curr_conv is OLD_CONV, so both must be set before
 * construction. On Send, commandAction swaps in a Sending command and locks the text box;
 * setSENDCommand gives both back, at once or after three seconds. numberCleaner and
 * getInternationFormat are static and also serve the contact list's invitation sends.
 */
package com.sytario.controller;

import com.sytario.helper.JaxtrSession;
import com.sytario.helper.RMSHelper;
import com.sytario.helper.URLCoder;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrRequest;
import com.sytario.view.Conversation;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

public class ConversationController implements CommandListener {

    Conversation convView;
    JaxtrPrototype midlet;
    public static int OLD_CONV = 1;
    public static int NEW_CONV = 0;
    /**
     * Static and read only by the constructor, so it chooses whether stored history is loaded.
     */
    public static int curr_conv = NEW_CONV;
    private HttpHelper httpHelper;
    private JaxtrRequest request;
    private String msgTextStr;
    private String phoneNumberStr;
    private RMSHelper rmshelper;
    /**
     * Holds the unencoded text of the latest send attempt, returned by getMessageText.
     */
    public static String storeMessage;
    /**
     * Filled by phNumberValidation or the empty-text check and shown in the error alert.
     */
    private String emsg = "";
    public String convTitle = "";
    
    public static int newUser = 0;
    
    /**
     * Replaces the view text with the full stored history, dropping anything UpdateUI prepended.
     */
    public void dispMessage(){
        
      convView.msgItem.setText(convView.convMessages);
      
     }

   
    public ConversationController(JaxtrPrototype imidlet, Conversation iconv) {
        convView = iconv;
        midlet = imidlet;
        try {
            convView.setCommandListener(this);
            if (curr_conv == OLD_CONV) {
                getRMSData(JaxtrSession.currConvPhoneNumber);
                convView.setTitle(convTitle);
            }
            httpHelper = new HttpHelper(midlet.midletNewmsgReceived);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the newest message on top, preceded by a newline.
     */
    public void UpdateUI(String message) {
        convView.msgItem.setText("\n"+ message + convView.msgItem.getText());
    }

    /**
     * Title is the first record's text before the first comma, draft the text after the first '^':
     * "Ann,x^hi" gives "Ann" and "hi", and with no '^' the whole record becomes the draft. The
     * draft record is then cleared, so a draft loads once; the store is closed in finally even
     * when reading fails.
     */
    private void getRMSData(String rec_store_name) {
        if (rmshelper == null) {
            rmshelper = new RMSHelper();
        }
        try {
            rmshelper.openRecStore(rec_store_name, true);
            String tempFirstRecord = rmshelper.getFirstRecordOfConversation();
            convTitle = tempFirstRecord.substring(0, tempFirstRecord.indexOf(","));
            String tempMessage = tempFirstRecord.substring(tempFirstRecord.indexOf("^") + 1, tempFirstRecord.length());
            convView.convMessages = rmshelper.getRecords();
            rmshelper.setDraftRMSRecord("");
            convView.textBoxSmsText.setString(tempMessage);

            int read = rmshelper.getRead();
            if (read > 0) {
                rmshelper.setRead(rec_store_name);
            }
            convView.msgItem.setText(convView.convMessages);
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            rmshelper.closeRecStore();
        }

    }

    public void commandAction(Command c, Displayable d) {
        if (c == Conversation.BACK_CMD) {
            Conversation.currView = "";
            // The draft is saved before switching views, while the text box still holds the user's
            // text.
            DraftSaving();
            midlet.switchView(1);
        }
        if (c == Conversation.SEND_CMD) {
            // Swapping Send for Sending stops a second send from starting until setSENDCommand
            // adds Send back.
            d.removeCommand(c);
            convView.addCommand(Conversation.SENDING_CMD);
            convView.textBoxSmsText.setConstraints(TextField.UNEDITABLE);

            try {
                boolean isValid = true;
                
                // A number field exists only before a new conversation's first send; otherwise
                // isValid stays true and the session number is used.
                if (convView.textBoxNumber != null) {
                    phoneNumberStr = convView.textBoxNumber.getString();
                    phoneNumberStr = numberCleaner(phoneNumberStr);
                    isValid = phNumberValidation(phoneNumberStr);
                    if (isValid) {
                        phoneNumberStr = getInternationFormat(phoneNumberStr);
                    }
                }
                if (!isValid) {
                    midlet.showAlert(emsg, "Invalid Input", AlertType.ERROR);
                    // Invalid numbers leave the typed text in place and re-enable Send after the
                    // delay.
                    setSENDCommand();
                } else {

                    request = new JaxtrRequest();
                    msgTextStr = convView.textBoxSmsText.getString();
                    storeMessage = msgTextStr;
                    // Blank text is rejected here, though storeMessage has already taken it.
                    if (msgTextStr.trim().length() == 0) {
                        emsg = "Message should not empty";
                        midlet.showAlert(emsg, "Invalid Input", AlertType.ERROR);
                        setSENDCommand();
                    } else {
                        if (convView.textBoxNumber != null) {
                            request.dest = phoneNumberStr;
                            convView.textNumberStr = request.dest;
                            //new number
                            JaxtrSession.currConvPhoneNumber = convView.textNumberStr;
                            phoneNumberStr = convView.textNumberStr;
                        } else {
                            //old number
                            phoneNumberStr = JaxtrSession.currConvPhoneNumber;
                        }


                        // The text is encoded twice, while the destination below is encoded once.
                        msgTextStr = URLCoder.encode(msgTextStr, "UTF-8");
                        msgTextStr = URLCoder.encode(msgTextStr, "UTF-8");
                        request.smsText = msgTextStr;
                        request.dest = URLCoder.encode(phoneNumberStr, "UTF-8");
                        request.dest = request.dest + "!";
                        // After the first send of a new conversation, the number field is removed
                        // and the view becomes the number's, so later sends take the old-number
                        // path above and use currConvPhoneNumber.
                        // newUser is 0 for a new conversation and 1 otherwise.
                        if (convView.currView.equals("new")) {
                            newUser=0;
                            convView.getConvView().setTitle(phoneNumberStr);
                            // Removes the number field at textBoxNumberIndex so later sends skip
                            // number validation.
                            convView.getConvView().delete(convView.textBoxNumberIndex);
                            convView.textBoxNumber = null;
                            Conversation.currView = phoneNumberStr;
                        }
                        else{
                            newUser=1;
                        }
                        // On success the Sending command stays; nothing here restores Send.
                        httpHelper.doRequest(HttpHelper.REQ_SENDSMS, request);

                    }
                }
            } catch (Exception e) {
                midlet.showAlert("Sending failed.", "SytaRio", AlertType.ERROR);
                setSENDCommand();
                e.printStackTrace();
            }
        }
    }

    public String getPhoneNumber() {
        return phoneNumberStr;
    }

    public String getMessageText() {
        return storeMessage;

    }

    /**
     * The argument is not read; unlike the no-argument version, this restores Send and editing at
     * once.
     */
    public void setSENDCommand(int value) {
        convView.removeCommand(convView.SENDING_CMD);
        convView.addCommand(Conversation.SEND_CMD);
        int constraints = convView.textBoxSmsText.getConstraints();
        // The mask keeps the input type and clears modifier flags such as UNEDITABLE, so the box is
        // editable again.
        constraints = constraints & TextField.CONSTRAINT_MASK;
        convView.textBoxSmsText.setConstraints(constraints);


    }

    /**
     * Restores Send and editing after 3000 ms on a new thread; an interrupt only ends the wait
     * early.
     */
    public void setSENDCommand() {
        Thread t = new Thread() {

            public void run() {
                try {
                    this.sleep(3000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                convView.removeCommand(convView.SENDING_CMD);
                convView.addCommand(Conversation.SEND_CMD);
                int constraints = convView.textBoxSmsText.getConstraints();

                constraints = constraints & TextField.CONSTRAINT_MASK;

                convView.textBoxSmsText.setConstraints(constraints);
            }
        };
        t.start();

    }

    /**
     * Keeps digits and a '+' only at index 0: "+1 (555) 123-4567" gives "+15551234567" and
     * "555+12" gives "55512"; an empty string returns empty. Every character is printed as it is
     * checked.
     */
    public static String numberCleaner(String number) {
        String retNumber = "";
        for (int i = 0; i < number.length(); i++) {
            int numChar = number.charAt(i);
            if ((numChar >= '0' && numChar <= '9') || (numChar == '+')) {
                if (numChar == '+') {
                    if (i != 0) {
                        System.out.print("\nInvalid Char:>>" + (char) numChar);
                    } else {
                        System.out.print("\nvalid Char:" + (char) numChar);
                        retNumber = retNumber + (char) numChar;
                    }
                } else {
                    System.out.print("\nvalid Char:" + (char) numChar);
                    retNumber = retNumber + (char) numChar;
                }

            } else {
                System.out.print("\nInvalid Char:" + (char) numChar);
            }

        }
        System.out.print("\nFINAL NUM:" + retNumber);
        return retNumber;
    }

    /**
     * Accepts 7 to 15 characters inclusive, a leading '+' counted; emsg is set only on failure.
     */
    public boolean phNumberValidation(String phNumber) {
        if ((phNumber.length()) < 7) {
            emsg = "Please enter valid phone number.";
            return false;
        } else if (phNumber.length() > 15) {
            emsg = "Please enter valid phone number";
            return false;
        } else {
            return true;
        }
    }

    /**
     * The number is cleaned before validation, as for sending. If validation fails, number keeps
     * the cleaned text and the draft is stored under it. A null session number in an old
     * conversation saves nothing.
     */
    private void DraftSaving() {
        String number;
        if (convView.textBoxNumber != null) {
            number = numberCleaner(convView.textBoxNumber.getString());
            if (phNumberValidation(number)) {
                number = getInternationFormat(number);
                //new number
                JaxtrSession.currConvPhoneNumber = number;
            }
        } else {
            //old number
            number = JaxtrSession.currConvPhoneNumber;
        }

        msgTextStr = convView.textBoxSmsText.getString().trim();
        // Blank text saves nothing, so the draft cleared when history was loaded stays empty.
        if (number != null && msgTextStr != null && !msgTextStr.equals("")) {
            if (rmshelper == null) {
                rmshelper = new RMSHelper();
            }
            rmshelper.openRecStore(number, false);
            rmshelper.setDraftRMSRecord(msgTextStr);
            rmshelper.closeRecStore();
        }
    }

    /**
     * Rules apply in order and need a non-empty number, since charAt(0) throws on empty; callers
     * here check length 7 to 15 first. A leading '+' is returned unchanged.
     */
    public static String getInternationFormat(String phoneNumber) {

        StringBuffer sb = new StringBuffer(phoneNumber);
        String preNumber = "";

        if (sb.toString().startsWith("+")) {
            return sb.toString();
        } else if (sb.toString().startsWith("00")) {
            // "00" becomes "+": "0044207" loses one zero, then the other turns into '+', giving
            // "+44207".
            sb = sb.deleteCharAt(0);
            sb.setCharAt(0, '+');
            return sb.toString();
        } else if (sb.charAt(0) == '0') {
            //In US if reciever number starts with 011 then we don't append countrycode with this.
            if (JaxtrSession.countryCode.equals("1") && sb.toString().startsWith("011")) {
                sb.deleteCharAt(0);
                sb.deleteCharAt(0);
                sb.deleteCharAt(0);
                return "+" + sb;
            } else {
                // One leading zero is swapped for the country code: "0207" with code 44 gives
                // "+44207".
                sb.deleteCharAt(0);
                return "+" + JaxtrSession.countryCode + sb;
            }
        } else if (JaxtrSession.countryCode.equals("1") && sb.toString().length() < JaxtrSession.jaxtrUserNumber.length()) {
            //In US a number shorter than the user's own gets its missing leading digits from the registered number.
            String regNumberWithoutCC = JaxtrSession.registeredNumber.substring(JaxtrSession.registeredNumber.indexOf("-") + 1);
            // With registered number "1-2125551234" and input "5551234", 10 minus 7 gives 3, so
            // "212" is prefixed and the result is "+12125551234".
            int preNumberDiffCount = regNumberWithoutCC.length() - (sb.toString().length());
            for (int i = 0; i < preNumberDiffCount; i++) {
                char c = regNumberWithoutCC.charAt(i);
                preNumber = preNumber + c;
            }
            sb = new StringBuffer("+" + JaxtrSession.countryCode + preNumber + sb.toString());
            return sb.toString();
        } else if (sb.length() == JaxtrSession.jaxtrUserNumber.length() && sb.toString().startsWith(JaxtrSession.countryCode)) {
            return "+" + sb.toString();
        } else {
            // Any other number gets '+' and the country code, so "5551234" with code 44 gives
            // "+445551234".
            return "+" + JaxtrSession.countryCode + sb.toString();
        }
    }
}
