/*
 * Keeps app-wide session state in mutable static fields: the user's number, name and area, the
 * current conversation number, network codes and several mode flags. All code in the process reads
 * and writes the same values.
 */
package com.sytario.helper;

import com.sytario.midlet.GlobalString;

public class JaxtrSession {

    
    /**
     * JaxtrRequest copies this value only when a request is built, so a later change does not
     * reach requests that already exist.
     */
    public static String currConvPhoneNumber = "";
    
    
    public static String jaxtrUserNumber = "";
    public static String areaJaxtrUser="";
    public static String firstNameJaxtrUser = "";
    public static String lastNameJaxtrUser = "";
    public static String countryCode = "";
    public static String mnc = "";
    public static String mcc = "";
    public static String uuid="";
    public static String registeredNumber="";
    public static String voiceVerificationCode="";
    /**
     * Only the value 0 makes JaxtrPoller write polling exceptions to a file through
     * HttpHelper.writeFile.
     */
    public static int debugmode = 1;
    public static int maxRecordInThread=20;	
	 
    public static long lastMsgId=0;
    /**
     * JaxtrPoller sends presence requests while the screen is hidden only when this value is
     * non-zero.
     */
    public static int BATTERY_SAVING_MODE = 0;	// set it to 0 for saving battery
    public static int IsSecure = 1;		
	public static int SEND_MESSAGE_AS_SMS_FLAG=0;
	public static int isContactUploaded=0;
	public static int isContactCollected=0;  
    public static String EULAAcceptance = GlobalString.notaccept;
    public static boolean CONTACT_RESOLVED = true;
    public static String VERIFY="false";
    
}
