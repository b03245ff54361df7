/*
 * Saves a new entry in the device contact list from the add-contact form and, when that works,
 * renames the matching stored conversation. The constructor registers this object as the form's
 * command listener and locks the mobile-number field. commandAction runs validateInputs for checks
 * 1 to 3, then runs createContact and the record-store update on a separate thread. Form fields
 * and commands are static members of AddToContact, read directly by every method here.
 */
package com.sytario.controller;

import com.sytario.helper.RMSHelper;
import com.sytario.midlet.JaxtrPrototype;
import com.sytario.view.AddToContact;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItem;

public class AddToContactController implements CommandListener {

    JaxtrPrototype midlet;
    private AddToContact addContact;
    RMSHelper rmsHelper;

    public AddToContactController(AddToContact ac, JaxtrPrototype midlet) {
        addContact = ac;
        this.midlet = midlet;
        addContact.setCommandListener(this);
        // The number cannot be edited here because it also names the record store that is renamed
        // after saving.
        AddToContact.mobileNumber.setConstraints(TextField.UNEDITABLE);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == AddToContact.cancel) {
            midlet.switchView(1);
        } else if (c == AddToContact.save) {
            String msg = "";
            boolean valid = true;
            // Checks run in order and stop at the first non-empty message, so at most one alert
            // shows; check 2 never returns a message.
            for (int i = 1; i <= 3; i++) {
                msg = validateInputs(i);
                if (!msg.equals("")) {
                    midlet.showAlert(msg, "SytaRio", AlertType.INFO);
                    valid = false;
                    break;
                }
            }
            if (valid) {
                // Contact and record-store work runs on its own thread, so commandAction returns
                // without waiting for the PIM calls.
                Thread t = new Thread() {
                    public void run() {
                        boolean status = createContact();
                        if (status) {
                            try {
                                rmsHelper = new RMSHelper();
                                // A failure here, after createContact succeeded, is only printed,
                                // so the contact stays saved but no alert appears.
                                rmsHelper.openRecStore(AddToContact.mobileNumber.getString(), false);
                                // For first name Ann and last name Lee the stored name is "Ann
                                // Lee(M)"; a blank last name gives "Ann (M)".
                                rmsHelper.updateDisplayName(AddToContact.firstName.getString() + " " + AddToContact.lastName.getString() + "(M)");
                                rmsHelper.closeRecStore();
                                midlet.showAlert("Contact Saved.", AlertType.INFO);
                            } catch (Exception e) {
                                System.out.println("Exception " + e.getMessage());
                            }
                        } else {
                            midlet.showAlert("Save Failed", AlertType.ERROR);
                        }
                    }
                };
                t.setPriority(Thread.MAX_PRIORITY);
                t.start();
            }
        }

    }

    /**
     * Opens the contact list read-write, creates a contact and sets only the name parts and mobile
     * number the list supports before committing. Returns true, or false after any PIMException,
     * in which case the list is closed if it was opened.
     */
    public boolean createContact() {
        ContactList contacts = null;
        try {
            contacts = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);
            Contact contact = contacts.createContact();

            // Sized by the list's NAME array size; parts the list does not support stay null.
            String[] name = new String[contacts.stringArraySize(Contact.NAME)];
            if (contacts.isSupportedArrayElement(Contact.NAME, Contact.NAME_FAMILY)) {
                name[Contact.NAME_FAMILY] = AddToContact.lastName.getString();
            }
            if (contacts.isSupportedArrayElement(Contact.NAME, Contact.NAME_GIVEN)) {
                name[Contact.NAME_GIVEN] = AddToContact.firstName.getString();
            }
            contact.addStringArray(Contact.NAME, PIMItem.ATTR_NONE, name);
            if (contacts.isSupportedField(Contact.TEL)) {
                contact.addString(Contact.TEL, Contact.ATTR_MOBILE, AddToContact.mobileNumber.getString());
            }
            contact.commit();
            contacts.close();
            return true;

        } catch (PIMException e) {
            System.out.println("Exception " + e.getMessage());
            try {
                if (contacts != null) {
                    contacts.close();
                }
            } catch (PIMException ex) {
                System.out.println("Exception " + ex.getMessage());
            }
            return false;
        }
    }

    /**
     * Returns the message for check i, or an empty string when the check passes or i is not 1 to
     * 3. Check 2 only normalises: a whitespace-only last name is cleared rather than rejected.
     * Check 3 tests for empty without trimming.
     */
    public static String validateInputs(int i) {
        String msg = "";
        switch (i) {
            case 1:
                if (AddToContact.firstName.getString().trim().equals("")) {
                    msg = "First Name Can't be empty.";
                }
                break;
            case 2:
                if (AddToContact.lastName.getString().trim().equals("")) {
                    AddToContact.lastName.setString("");
                }
                break;
            case 3:
                if (AddToContact.mobileNumber.getString().equals("")) {
                    msg = "Enter Valid Mobile Number";
                }
                break;
        }
        return msg;
    }
}
