/*
 * Holds the fields of one server reply as public fields: one set for a single message and parallel
 * arrays for several. responseType starts at -1, which matches neither RESPONSE_ARRAY nor
 * RESPONSE_SINGLE until a value is assigned.
 */
package com.sytario.helper;

public class JaxtrResponse {

    public String text;
    public String status;
    public String errorcode;
    public String nickname;
    public String msgid;
    public String uuid;

    public String msgSingle = null;
    public String senderSingle;
    public String msgDateTimeSingle;
    public String servertimeSingle;
    public String[] message = null;
    public String[] sender;
    public String[] messagedatetime;
    public String[] messageid;
    public String[] servertime;
    /**
     * Defaults to 0, the same value as MSG_SENT_SUCCESSFUL, before anything is assigned.
     */
    public int msg_sent_status;
    public static int MSG_SENT_SUCCESSFUL = 0;
    public static int MSG_SENT_UNSUCCESSFUL = 1;

    public int responseType = -1;

    public static int RESPONSE_ARRAY = 0;
    public static int RESPONSE_SINGLE = 1;
}
