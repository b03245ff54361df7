/*
 * Stores SMS conversations in MIDP record stores, one store per conversation, alongside three
 * reserved stores (login, EULA and registration info) that listings and searches skip. Record 1 of
 * a conversation store is a header "displayName,date;readCount^draft". Later records hold messages
 * as "name,date;text". Most methods work on the one recordStore field set by openRecStore, so a
 * caller opens a store, calls them, then closes it. setRead, updateRecord(name, number, text),
 * getDispUser, searchResult and getDispName(String[]) open and close stores themselves and so
 * replace that field. The class also formats message times and maps a phone number to a contact
 * name through the PIM contact list, matching on the last 8 digits.
 */
package com.sytario.helper;

import com.sytario.midlet.GlobalString;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RMSHelper {
	
	/**
	 * Shared by nearly every method. Each openRecStore call replaces it, so interleaving work on
	 * two conversations through one helper is not possible.
	 */
	private RecordStore recordStore = null;
	private String RecordStoreId = null;
	private String record = "";
	private String Rec_Store[] = new String[0];
	/**
	 * limit is the exclusive lower record ID for getRecords. reservedStores is the number of
	 * non-conversation stores taken away from store counts.
	 */
	private int limit = 1,reservedStores=3;
	/**
	 * Reused by each getCurrentTime call, which resets it with setTime.
	 */
	Calendar calendar = Calendar.getInstance();

	String monthName[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
			"Aug", "Sep", "Oct", "Nov", "Dec" };

	
	/**
	 * Built up by getRecords and returned whole.
	 */
	private String convesation = "";

	/**
	 * With addFlag true a missing store is created. On failure the message is printed and the
	 * field keeps its earlier store, which is what gets returned.
	 */
	public synchronized RecordStore openRecStore(String recordStroreID, boolean addFlag) {
		try {

			RecordStoreId = recordStroreID;
			recordStore = RecordStore.openRecordStore(RecordStoreId, addFlag);
		} catch (Exception e) {
			System.out.println("Exception In Opening Record Store.........."
					+ e.getMessage());
		}

		return recordStore;
	}


	/**
	 * Any failure, including no store having been opened, is swallowed.
	 */
	public synchronized void closeRecStore() {
		try {

			recordStore.closeRecordStore();
			
		} catch (Exception e) {
		}

	}

	public synchronized void deleteRecStore(String recStoreName) {
		
		// listRecordStores returns null when the MIDlet has no stores at all, and in that case
		// nothing is attempted.
		if (RecordStore.listRecordStores() != null) 
		{
			try { 
				
				// Deleting a store that is still open throws. The fallback closes the current
				// recordStore and tries once more.
				RecordStore.deleteRecordStore(recStoreName);
				
			} catch (Exception e) {
				
				try {
					recordStore.closeRecordStore();
					RecordStore.deleteRecordStore(recStoreName);
				} catch (Exception f) {
					f.printStackTrace();
				}
				
				e.printStackTrace();
			}
		}

	}

	public synchronized void writeRecord(String text) {
		byte[] rec = text.getBytes();
		try {
			// The text is encoded with the platform default charset. The store gives it the next
			// record ID.
			recordStore.addRecord(rec, 0, rec.length);
		} catch (Exception e) {
			System.out.println("Exception In writing Record Store.........."
					+ e.getMessage());
		}

	}
	
	
	//Write the conversation header as the first record, then append the message
	public synchronized void writeRecord(String msg, String displayNumber, long date,int isRead, String drftMessage) {
		
		// For example, "Bob", 1000, 1, "hi" makes the header "Bob,1000;1^hi".
		String firstRecord = displayNumber + "," + date + ";" +isRead+"^"+ drftMessage;
		
		byte[] rec = msg.getBytes();
		byte disName[] = firstRecord.getBytes();
		
		try {
				// An existing store has record 1 overwritten, then the message appended. In a
				// fresh store record 1 does not exist, so InvalidRecordIDException sends control
				// to adding the header first, which takes ID 1, then the message, which takes ID
				// 2.
				recordStore.setRecord(1, disName, 0, disName.length);
				recordStore.addRecord(rec, 0, rec.length);
			
		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
		} catch(InvalidRecordIDException ex){
			
			try {
				recordStore.addRecord(disName, 0, disName.length);
				recordStore.addRecord(rec, 0, rec.length);
					
				
			} catch (RecordStoreNotOpenException ex1) {
				ex1.printStackTrace();
			}catch(InvalidRecordIDException ex1){
				ex1.printStackTrace();
			}
			catch (RecordStoreException ex1) {
				ex1.printStackTrace();
			}
			
		}
		
		catch (RecordStoreException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			 ex.printStackTrace();
		}

	}

	
	//Update Record for First Record execution
	public synchronized void updateRecord(String text) {

	
		try {
			byte[] textBytes = text.getBytes();
			// Replaces the whole header, so the text passed in must already be in header format.
			recordStore.setRecord(1, textBytes, 0, textBytes.length);

		} catch (Exception e) {
			e.printStackTrace();
		}

	
	}
	
	//Update Record for First Record execution
	public synchronized void updateDisplayName(String displayName) {

	
		try {
			String firstRecord = getFirstRecordOfConversation();
			// Everything from the first comma on is kept, so only the name changes: "Bob,1000;0^"
			// with "Ann" becomes "Ann,1000;0^". A header with no comma throws, and the header is
			// left as it was.
			String temp = firstRecord.substring(firstRecord.indexOf(","));
			displayName = displayName + temp;
			byte[] displayNameBytes = displayName.getBytes();
			recordStore.setRecord(1, displayNameBytes, 0, displayNameBytes.length);

		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	
	
	
	//Get from First Conversation Record to check the message unread or read
	public synchronized int getRead() {
		
		int readCount = 0;
		String read = "";
		try {
			
			read =  getFirstRecordOfConversation();
			
			if(!read.equals(""))
			{
			// The count sits between ';' and '^', so "Bob,1000;3^hi" gives 3. An empty header or
			// any parse failure returns 0.
			read = read.substring(read.indexOf(";")+1,read.indexOf("^") );
			
			readCount = Integer.parseInt(read);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		
		return readCount;
	}
	
	
	//Set 0 at unread field of conversation in first RecordStore
	//First Unread Record format = DisplayName,longValue;readcount
	public synchronized void setRead(String recStore) {

		 // Opens the store with creation allowed, and closes it on both paths below.
		 openRecStore(recStore ,true);
		 try{
			 String tempFirstRecord = getFirstRecordOfConversation();
			 
			 // The count between ';' and '^' becomes 0, so "Bob,123;2^hi" becomes "Bob,123;0^hi"
			 // and the draft is kept.
			 String draft = tempFirstRecord.substring(tempFirstRecord.indexOf("^") + 1);
			 tempFirstRecord = tempFirstRecord.substring(0, tempFirstRecord.indexOf(";"));
			 
			 tempFirstRecord = tempFirstRecord+";0"+"^"+draft;
			 
			 updateRecord(tempFirstRecord);
			 
			 closeRecStore();
			 
		 }
		 catch(Exception e){
			
			 e.printStackTrace();
			 
			 closeRecStore();
		 }
	}
	
	
	
	
	public synchronized void updateRecord(String Rec_StoreName,int number, String text) {

		try {
			
			// Opens the named store without creating it, writes one record by ID, and closes it
			// again even when the write fails.
			openRecStore(Rec_StoreName, false);
			
			byte[] textBytes = text.getBytes();
			recordStore.setRecord(number, textBytes, 0, textBytes.length);
			
			closeRecStore();

		} catch (Exception e) {
			e.printStackTrace();
			
			closeRecStore();
		}

	
	}
	
	
	
	public synchronized void updateRecord(int number, String text) {

		// Works on the store that is already open. Failures are only printed.
		try {
			byte[] textBytes = text.getBytes();
			recordStore.setRecord(number, textBytes, 0, textBytes.length);

		} catch (RecordStoreNotOpenException ex) {
			ex.printStackTrace();
		} catch (InvalidRecordIDException ex) {
			ex.printStackTrace();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}

	
	}

	public synchronized String getRecords() {
		

		try {

			String message = "";
			// Reset on every call because the loop below depends on it.
			limit = 1;
			// Each call returns this conversation's messages alone.
			convesation = "";

			// The buffer starts at 5 bytes, grows to the largest record seen and is reused. Each
			// read is bounded by the returned len, so no bytes left over from a longer record leak
			// into a shorter one.
			byte[] recData = new byte[5];
			
			int len, maxRecord = recordStore.getNumRecords();

			// Only the newest maxRecordInThread messages are shown. With 30 records and a cap of
			// 20, limit becomes 10 and records 30 down to 11 are read. At or under the cap limit
			// stays 1, so the header record is never read as a message.
			if (maxRecord > JaxtrSession.maxRecordInThread) 
			{
				limit = maxRecord - JaxtrSession.maxRecordInThread;
			}

			for (int i = maxRecord; i > limit; i--) 
			{
				if (recordStore.getRecordSize(i) > recData.length) {
					recData = new byte[recordStore.getRecordSize(i)];
				}

				 len = recordStore.getRecord(i, recData, 0);

				message = new String(recData,0 , len);

				// A record "Bob,1000;hello" becomes "Bob: hello", a newline, then the formatted
				// time of 1000.
				String dispName = message.substring(0, message.indexOf(","));
				
				dispName = dispName + ": "
							+ message.substring(message.indexOf(";") + 1, message.length()) + "\n";
				
				long date = Long.parseLong(message.substring(message.indexOf(",") + 1, message.indexOf(";")));
				dispName = dispName + getCurrentTime(date);

				// Records are read from the highest ID down, so the newest message comes first. An
				// exception stops the loop and returns what was built so far.
				convesation = convesation +"\n"+ dispName+"\n";
			}

		} catch (Exception e) {
			e.printStackTrace();
			
		}

		return convesation;
	}
	
	
	
	//Get the first record of the conversation (display name, date, unread count and draft)
	public synchronized String getFirstRecordOfConversation() {
		
		String convName = "";
		
		try {
			
			byte[] strData = new byte[5];
			if (recordStore.getRecordSize(1) > strData.length) {
				strData = new byte[recordStore.getRecordSize(1)];
			}

			int len = recordStore.getRecord(1, strData, 0);
			
			convName = new String(strData,0 , len);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return convName;
	}
	
	
	
	//Get the draft message stored after "^" in the first record
		public synchronized String getDraftOfConversation() {
			
			String textMsg = "";
			
			try {
				
				byte[]	strData = new byte[5];
				if (recordStore.getRecordSize(1) > strData.length) {
					strData = new byte[recordStore.getRecordSize(1)];
				}

				int len = recordStore.getRecord(1, strData, 0);
				
				textMsg = new String(strData,0 , len);
				
				// The text after the first '^'. A header with no '^' gives indexOf -1, so the
				// whole header comes back.
				textMsg = textMsg.substring(textMsg.indexOf("^")+1,textMsg.length());
				
			} catch (Exception e) {
				
				e.printStackTrace();
				
			}
			
			return textMsg;
		}
	
	
	public synchronized String getRecord(int recordNum) {
		int len;

		try {

			
			byte[] recData = new byte[5];
			
			// Cleared before the read so a failed read returns "" and not the previous record.
			record = "";
			if (recordStore.getRecordSize(recordNum) > recData.length) {
				recData = new byte[recordStore.getRecordSize(recordNum)];
			}

			len = recordStore.getRecord(recordNum, recData, 0);

			record = new String(recData,0 , len);

		} catch (Exception e) {
			e.printStackTrace();
			
		}

		return record;
	}
	
	
	public synchronized int getNumOfRecStore() {
		
		// Counts conversation stores by taking the three reserved stores away from the total.
		return RecordStore.listRecordStores().length-reservedStores;
	}
	
	
	
	public String[] getAllRecordStore() {

		int	inc = 0;

		
		Rec_Store = RecordStore.listRecordStores();
		String returnArray[] = new String[0];

		// The result is sized to the total minus three and filled with each name that is not one
		// of the reserved stores. With three or fewer stores an empty array is returned.
		if (Rec_Store.length -reservedStores > 0) 
		{
			

			returnArray = new String[Rec_Store.length-reservedStores];
			try {

				for (int i = 0; i < Rec_Store.length; i++) 
				{
					if (Rec_Store[i].compareTo(GlobalString.loginrms) != 0
							&& Rec_Store[i].compareTo(GlobalString.eularms) != 0
							&& Rec_Store[i].compareTo(GlobalString.registrationinfo) != 0
							
							) 
					{
						
						returnArray[inc++] = Rec_Store[i];
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
		return returnArray;
	}


	

	//Display Name of Contacts from thier respective RecordStore And
	//Latest Message Sender and latest Message 
	
	public String[] getDispUser(String[] allRecordStore) {

		// Each store is opened without creation and its header is returned unparsed, in the same
		// order as the input names.
		String dispArray[] = new String[allRecordStore.length];

		for (int count = 0; count < allRecordStore.length; count++) 
		{
			openRecStore(allRecordStore[count], false);

			dispArray[count] = getFirstRecordOfConversation();
			
			closeRecStore();
		}

		return dispArray;
	}

	
	
	
	/**
	 * Needs an open store. The header is kept up to '^' and the draft after it is replaced:
	 * "Bob,1000;2^old" with "new" gives "Bob,1000;2^new". An empty header leaves everything as it
	 * is.
	 */
	public void setDraftRMSRecord(String DraftMessage) {

		String firstRecord = getFirstRecordOfConversation();
		
		if(!firstRecord.equals(""))
		{
			
			firstRecord = firstRecord.substring(0, firstRecord.indexOf("^"));
			
			firstRecord = firstRecord+"^"+DraftMessage;
			
			byte [] draftMessageByte = firstRecord.getBytes();
			
			try {
				recordStore.setRecord(1, draftMessageByte, 0, draftMessageByte.length);
			} catch (RecordStoreNotOpenException ex) {
				ex.printStackTrace();
			} catch(InvalidRecordIDException ex){
				
				try {
					recordStore.addRecord(draftMessageByte, 0, draftMessageByte.length);
				} catch (RecordStoreNotOpenException ex1) {
					ex1.printStackTrace();
				} catch (RecordStoreException ex1) {
					ex1.printStackTrace();
				}
				
				ex.printStackTrace();
				
			}
			catch (RecordStoreException ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Returns the conversation stores whose display name, or any message text after ';', contains
	 * searchString, ignoring case. Each store is added at most once. The working array is as long
	 * as the list of all stores, and arraycopy trims it to the inc matches found.
	 */
	public synchronized String[] searchResult(String searchString) {

		

		int inc = 0;
		String All_Rec_Store[] = RecordStore.listRecordStores();
		String Search_Rec_Store[] = new String[All_Rec_Store.length];
		String final_SearchRes_Array[] = new String[0];
		

		byte[] recData = new byte[5];
		String tempString = "";
		String name  = "";
		for (int i = 0; i < All_Rec_Store.length; i++) {

			try {

				if (All_Rec_Store[i].equals(GlobalString.loginrms) || All_Rec_Store[i].equals(GlobalString.eularms) || All_Rec_Store[i].equals(GlobalString.registrationinfo))
				{
					continue;
				}

				openRecStore(All_Rec_Store[i], false);

				int length = recordStore.getNumRecords();
				
				//ContactName Search
				name = getFirstRecordOfConversation();
				
				name = name.substring(0, name.indexOf(","));

				if (name.toLowerCase().indexOf(searchString.toLowerCase()) != -1) 
				{
					Search_Rec_Store[inc++] = All_Rec_Store[i];
				} 
				else 
				{

					// Message records are scanned from ID 2, and the loop stops at the first
					// match.
					for (int j = 2; j <= length; j++) 
					{
						System.out.println("for loop length = " + length + "reached = " + j);

						if (recordStore.getRecordSize(j) > recData.length) {
							recData = new byte[recordStore.getRecordSize(j)];
						}

						// Only the len bytes of this record are searched, not what is left of a
						// longer one read before into the same buffer.
						int len = recordStore.getRecord(j, recData, 0);
						
						

						tempString = new String(recData, 0, len);
						
						System.out.println("TempString = " + tempString);
						tempString = tempString.substring(tempString.indexOf(";")+1);
						System.out.println("TempString = " + tempString);
						
						if (tempString.toLowerCase().indexOf(searchString.toLowerCase()) != -1) 
						{
							System.out.println("The string contains the substring  length and Break = " + j	+ "TempString = " + tempString);

							Search_Rec_Store[inc++] = All_Rec_Store[i];
							
							break;
						} else {
							System.out.println("Not break");
						}
					}
				}

				closeRecStore();
			} catch (RecordStoreNotOpenException ex) {
				ex.printStackTrace();
			} catch (InvalidRecordIDException ex) {
				ex.printStackTrace();
			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			}

		}

		System.out.println("INC Value =           " + inc);

		final_SearchRes_Array = new String[inc];
		System.arraycopy(Search_Rec_Store, 0, final_SearchRes_Array, 0, inc);

		
		
		return final_SearchRes_Array;

	}

	/**
	 * Formats a millisecond time as "Mon d hh:mmAM/PM" in the device's default time zone. For
	 * example 14:05 on 3 January gives HOUR 2, and so "Jan 3 02:05PM". HOUR 0, at midnight or
	 * noon, shows as "12".
	 */
	public String getCurrentTime(long longDate) {

		String timeString = null;
		Date date = new Date(longDate);
		String min = "";
		String hour = "";
		int minute;
		int hourInt;

		calendar.setTime(date);
		minute = calendar.get(Calendar.MINUTE);
		hourInt = calendar.get(Calendar.HOUR);

		if (minute < 10) {
			min = "0" + minute;
		} else {
			min = minute + "";
		}

		if (hourInt < 10) {
			if (hourInt == 0) {
				hour = "12";
			}

			else {
				hour = "0" + hourInt;
			}
		} else {
			hour = hourInt + "";
		}

		if (calendar.get(Calendar.AM_PM) == Calendar.AM) {

			timeString = monthName[calendar.get(Calendar.MONTH)] + " "
					+ calendar.get(Calendar.DATE) + " " + hour + ":" + min
					+ "AM";
		}

		else {

			timeString = monthName[calendar.get(Calendar.MONTH)] + " "
					+ calendar.get(Calendar.DATE) + " " + hour + ":" + min
					+ "PM";
		}

		return timeString;

	}






	/**
	 * Returns the first contact whose phone number matches on the last 8 digits and has a NAME
	 * value. Each phone number that does not match sets the result to the raw number. If no
	 * contact has any phone number, the result stays "", which getDispName(String) turns into the
	 * number.
	 */
	public String getContactNameFromNumber(String number) {

		PIM pim = PIM.getInstance();
		String name = "";
		
		String compName = getCompNumber(number);
		ContactList clist = null;
		try {
			
			clist = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
			
			
			Enumeration contacts = clist.items();
			
			String tempNumber = null;
			
			while (contacts.hasMoreElements()) 
			{

				Contact c = (Contact) contacts.nextElement();

				for (int i = 0; i < c.countValues(Contact.TEL); i++) 
				{
					tempNumber = getCompNumber(c.getString(Contact.TEL, i));
					
					if (tempNumber.equals(compName)) 
					{
						String fname = "", lname = "";
						if (c.countValues(Contact.NAME) > 0) 
						{
							String conName[] = c.getStringArray(Contact.NAME, 0);
							
							if (conName[Contact.NAME_FAMILY] == null && conName[Contact.NAME_GIVEN] == null) 
							{
								name = "Unnamed";
							}						
							else if (conName[Contact.NAME_FAMILY] == null && conName[Contact.NAME_GIVEN] != null) 
							{
								name = conName[Contact.NAME_GIVEN];
							} 
							else if (conName[Contact.NAME_FAMILY] != null && conName[Contact.NAME_GIVEN] == null) 
							{
								name = conName[Contact.NAME_FAMILY];
							} 
							else 
							{
								// Both name parts present are joined as the given name, a space,
								// then the family name.
								name = conName[Contact.NAME_GIVEN] + " " + conName[Contact.NAME_FAMILY];
							}
							
							
								// The attribute value is compared whole with ==, so a number whose
								// attributes combine mobile with another flag gets no suffix and
								// the name is returned bare.
								if (Contact.ATTR_MOBILE == c.getAttributes(Contact.TEL, i)) 
								{
									name = name + " (M)";
									return name;
								} 
								else if (Contact.ATTR_HOME == c.getAttributes(Contact.TEL, i)) 
								{
									name = name + " (H)";
									return name;
								} 
								else if (Contact.ATTR_WORK == c.getAttributes(Contact.TEL, i)) 
								{
									name = name + " (W)";
								}
								return name;

						}
						
					}
					else 
					{
						name = number;
					}
				}
			}	
	
		} catch (Exception e) {
			name = number;
			e.printStackTrace();
		} finally {
			// The list is closed on every path, the returns from inside the loop included.
			try {
				if (clist != null) {
					clist.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return name;
	}	
	
	
	// Numbers longer than 8 digits are reduced to their last 8 digits
	public static String getCompNumber(String number) {
		String returnNumber = number;
		
		if (number.length() <= 8) 
		{
			returnNumber = number;
		}

		else if (number.length() > 8) 
		{
			returnNumber = number.substring(number.length() - 8);
		}

		
		return returnNumber;
	}


	public String getDispName(String displayActiveUser) {
		
		String name = getContactNameFromNumber(displayActiveUser);
		
		// An empty lookup result falls back to the number that was passed in.
		if(name.equals(""))
		{
			name = displayActiveUser;
		}
		
		return name;
	}


	/**
	 * Each conversation store is opened in turn, and the header text before its first comma is
	 * taken as the display name.
	 */
	public String[] getDispName(String[] displayActiveUser) {
		String name[] = new String[displayActiveUser.length];
		
		for(int i = 0 ; i<displayActiveUser.length;i++)
		{
			openRecStore(displayActiveUser[i], false);
			
			String temp = getFirstRecordOfConversation();
			
			name[i] =  temp.substring(0, temp.indexOf(","));
			closeRecStore();
		}
		
		return name;
	}
	

}
