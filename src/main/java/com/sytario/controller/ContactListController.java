/*
 * Lets the user pick contacts and sends each picked number a fixed invitation SMS through
 * HttpHelper. When there are more names than ContactListView.SLOT_SIZE, each OK stores the current
 * page's checked numbers in selectedNumber and fills the view with the next slot of names; once no
 * names remain, the view switches and doTAF sends everything collected, as Cancel also does. With
 * one page, OK sends straight from the checked rows. Rows map to ContactInfo.numberVector by
 * position, so ContactListView.Name and numberVector must be in the same order.
 */
package com.sytario.controller;

import com.sytario.helper.ContactInfo;
import com.sytario.helper.URLCoder;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.model.HttpHelper;
import com.sytario.model.JaxtrConstants;
import com.sytario.model.JaxtrRequest;
import com.sytario.view.ContactListView;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class ContactListController implements CommandListener, ItemStateListener {

    public ContactListView contactList;
    private JaxtrPrototype midlet;
    private HttpHelper httpHelper = null;
    private JaxtrRequest jaxtrRequest = null;
    private String number;
    /**
     * Index of the first name the next OK will show; the constructor sets it to SLOT_SIZE, so the
     * first OK shows the second slot.
     */
    private int startIndex = 0;
    private int endIndex = 0;
    private int SLOT_SIZE = 0;
    /**
     * Offset in numberVector of the page being read by addToselection; grows by SLOT_SIZE on each
     * paged OK.
     */
    private int index = 0;
    private boolean firsttime = true;
    /**
     * Numbers collected across pages and sent by doTAF.
     */
    private Vector selectedNumber;

    public ContactListController(ContactListView cl, JaxtrPrototype midlet) {
        contactList = cl;
        this.midlet = midlet;
        contactList.setCommandListener(this);
        contactList.setItemStateListener(this);
        SLOT_SIZE = ContactListView.SLOT_SIZE;
        startIndex = SLOT_SIZE;
        selectedNumber = new Vector();
    }

    public void commandAction(Command c, Displayable d) {
        if (c == ContactListView.ok) {
            // More names than one slot selects paged mode; otherwise the else branch sends from
            // the current rows.
            if (ContactListView.Name.length > SLOT_SIZE) {
                addToselection(index, ContactListView.contacts);
                index += SLOT_SIZE;
                // Example: 40 names, SLOT_SIZE 10, startIndex 10. 30 remain, above 10, so endIndex
                // is 20. With 15 names, 5 remain, not above 10, so endIndex is 15 and the page
                // shows the last 5 names.
                endIndex = ContactListView.Name.length - startIndex;
                if (endIndex > SLOT_SIZE) {
                    endIndex = startIndex + SLOT_SIZE;
                } else {
                    endIndex = startIndex + (ContactListView.Name.length - startIndex);
                }

                // Equal indexes mean every name was shown. With 20 names and SLOT_SIZE 10, the
                // first OK shows names 10 to 19 and sets startIndex to 20; the second OK computes
                // endIndex 20, so it switches view and sends.
                if (startIndex == endIndex) {
                    midlet.switchView(1);
                    doTAF();
                }
                ContactListView.selectAll.deleteAll();
                ContactListView.contacts.deleteAll();
                // The label is 1-based, so names 10 to 19 of 40 read "Select All (11-20/40)".
                ContactListView.selectAll.append("Select All (" + (startIndex + 1) + "-" + endIndex + "/" + ContactListView.Name.length + ")", null);

                for (int i = startIndex; i < endIndex; i++) {
                    ContactListView.contacts.append(ContactListView.Name[i], null);
                }
                startIndex = endIndex;
            } else {
                // Each checked row i takes number i from numberVector, which is cleaned, kept only
                // at 7 to 15 characters, put into international form and sent as its own request;
                // failures are printed and the loop continues.
                midlet.switchView(1);
                for (int i = 0; i < ContactListView.contacts.size(); i++) {
                    if (ContactListView.contacts.isSelected(i)) {
                        try {
                            number = (String) ContactInfo.numberVector.elementAt(i);
                            number = ConversationController.numberCleaner(number);
                            if (number.length() >= 7 && number.length() <= 15) {
                                number = ConversationController.getInternationFormat(number);
                                jaxtrRequest = new JaxtrRequest();
                                jaxtrRequest.dest = URLCoder.encode(number, "UTF-8");
                                // The destination gets a trailing "!" after encoding, as
                                // ConversationController does for sends.
                                jaxtrRequest.dest = jaxtrRequest.dest + "!";
                                jaxtrRequest.smsText = URLCoder.encode("I am using SytaRio and love it. From the app you can txt/SMS for free. Download it from the app store or at http://www.smsapp.example", "UTF-8");
                                jaxtrRequest.type = JaxtrConstants.TYPE;
                                // A new HttpHelper is built for every number, each given
                                // midlet.midletNewmsgReceived.
                                httpHelper = new HttpHelper(midlet.midletNewmsgReceived);
                                httpHelper.doRequest(HttpHelper.REQ_TELL_FRIEND, jaxtrRequest);
                            }
                        } catch (Exception e) {
                            System.out.println("Exception " + e.getMessage());
                        }
                    }
                }
            }
        } else if (c == ContactListView.cancel) {
            midlet.switchView(1);
            doTAF();
        }
    }

    /**
     * Checking Select All checks every row, and unchecking it clears every row, using two threads
     * split at size()/2; with 15 rows one thread covers 0 to 6, the other 7 to 14. Changing any
     * row unchecks Select All.
     */
    public void itemStateChanged(Item item) {
        if (item == ContactListView.selectAll) {
            if (ContactListView.selectAll.isSelected(0)) {
                Thread t = new Thread() {

                    public void run() {
                        for (int i = 0; i < ContactListView.contacts.size() / 2; i++) {
                            ContactListView.contacts.setSelectedIndex(i, true);
                        }
                    }
                };
                t.start();
                Thread t1 = new Thread() {

                    public void run() {
                        for (int i = ContactListView.contacts.size() / 2; i < ContactListView.contacts.size(); i++) {
                            ContactListView.contacts.setSelectedIndex(i, true);
                        }
                    }
                };
                t1.start();
            } else {
                Thread t = new Thread() {

                    public void run() {
                        for (int i = 0; i < ContactListView.contacts.size() / 2; i++) {
                            ContactListView.contacts.setSelectedIndex(i, false);
                        }
                    }
                };
                t.start();
                Thread t1 = new Thread() {

                    public void run() {
                        for (int i = ContactListView.contacts.size() / 2; i < ContactListView.contacts.size(); i++) {
                            ContactListView.contacts.setSelectedIndex(i, false);
                        }
                    }
                };
                t1.start();
            }
        } else if (item == ContactListView.contacts) {
            ContactListView.selectAll.setSelectedIndex(0, false);
        }
    }

    /**
     * The parameter index shadows the field and rises with each row, so row i maps to
     * numberVector[index + i]; a page starting at 10 with row 3 checked adds element 13.
     */
    public void addToselection(int index, ChoiceGroup ch) {
        for (int i = 0; i < ch.size(); i++) {
            if (ch.isSelected(i)) {
                selectedNumber.addElement(ContactInfo.numberVector.elementAt(index));
            }
            index++;
        }
    }

    /**
     * Sends the same invitation to each collected number, applying the cleaning, 7 to 15 length
     * filter and international formatting of the one-page path.
     */
    public void doTAF() {
        for (int i = 0; i < selectedNumber.size(); i++) {
            try {
                number = (String) selectedNumber.elementAt(i);
                number = ConversationController.numberCleaner(number);
                if (number.length() >= 7 && number.length() <= 15) {
                    number = ConversationController.getInternationFormat(number);
                    jaxtrRequest = new JaxtrRequest();
                    jaxtrRequest.dest = URLCoder.encode(number, "UTF-8");
                    jaxtrRequest.dest = jaxtrRequest.dest + "!";
                    jaxtrRequest.smsText = URLCoder.encode("I am using SytaRio and love it. From the app you can txt/SMS for free. Download it from the app store or at http://www.smsapp.example", "UTF-8");
                    jaxtrRequest.type = JaxtrConstants.TYPE;
                    httpHelper = new HttpHelper(midlet.midletNewmsgReceived);
                    httpHelper.doRequest(HttpHelper.REQ_TELL_FRIEND, jaxtrRequest);
                }
            } catch (Exception e) {
                System.out.println("Exception " + e.getMessage());
            }
        }
    }
}
