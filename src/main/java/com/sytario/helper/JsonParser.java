/*
 * Turns a server's JSON reply into a JaxtrResponse, with the request code choosing which fields
 * are read. Null or empty input and JSON that fails to parse both give null. Input that lacks the
 * substring "response" gives a response whose errorcode is "-1". Login replies fill status,
 * nickname, text and uuid. Send-SMS replies fill status and text, plus a failure flag for statuses
 * 400 and 401. Presence replies fill either the single-message fields or the parallel message
 * arrays. Intermediate JSON objects and the response being built live in instance fields, so
 * parseResponse is synchronized.
 */
package com.sytario.helper;

import com.sytario.midlet.GlobalString;
import com.sytario.model.HttpHelper;

import java.io.UnsupportedEncodingException;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public final class JsonParser {

	JSONArray jsonArray;
	JSONObject jsonObject, jsonResponseObject, jsonResultObject,jsonErrorObject;
	JaxtrResponse response;
	String parsingsting = "{\"response\":{\"text\":\": Message Sent Successfully\",\"status\":\"0\"}}";

	final String tag = "jaxtr-jsonhelper";
	final String etag = "jaxtr-error";
	
	public JsonParser() {

	}

	/**
	 * Callers can get three kinds of result: null, a response with errorcode "-1", or a response
	 * filled as far as parsing reached. A JSON failure part way through leaves every field set
	 * before it in place.
	 */
	public synchronized JaxtrResponse parseResponse(int jaxtrCode, String json) {

		System.out.println("\n###Parsing response### :" + json);
	
		
		if(json==null || json .equals(""))
			return null;
		
		response = new JaxtrResponse();
		

		if (json == null) {
			response.errorcode = "-1";
			return response;
		}

		// This is a plain substring test over the raw text, so the word anywhere in the input,
		// even inside a value, lets parsing go ahead.
		if (json.indexOf("response") == -1) {
			response.errorcode = "-1";
			return response;
		}else
		{
			try {
				jsonObject = new JSONObject(json);
			} catch (Exception e) {
				e.printStackTrace();
				return	null;
			}
		}

		
		
		// Any request code other than the three handled falls to default and gets back the
		// response with nothing set but its defaults.
		switch (jaxtrCode) {
		case HttpHelper.REQ_LOGIN:

			try {
				Object ourObject = jsonObject
						.get(GlobalString.response);
			
				if (ourObject == null) {
					return response;
				}

				// A value under the response key that is not a JSONObject throws
				// ClassCastException here, which the outer catch(Exception) absorbs, so the
				// response goes back empty.
				jsonResponseObject = (JSONObject) ourObject;

				response.status = jsonResponseObject
						.getString(GlobalString.status);

				// Only status "0" reads the nested profile object. A missing uuid is tolerated and
				// leaves that field unset.
				if (response.status.equals("0")) {

					jsonResultObject = (JSONObject) jsonResponseObject
							.get(GlobalString.profile);

					response.nickname = jsonResultObject
							.getString(GlobalString.nickname);
					
					response.text = jsonResponseObject
							.getString(GlobalString.text);
					
					try{
					response.uuid = jsonResultObject.getString(GlobalString.uuid);
					}
					catch(Exception e){
						e.printStackTrace();
					}
					return response;
				}
				// For any other status only the reply's text is attempted, and a missing text is
				// ignored.
				try{
					response.text = jsonResponseObject.getString(GlobalString.text);
				}catch(Exception e){
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return response;
		case HttpHelper.REQ_SENDSMS:
			
			try {
				
				Object ourObject = jsonObject
						.get(GlobalString.response);
				

				if (ourObject == null) {
					return response;
				}

				jsonResponseObject = (JSONObject) ourObject;
				
				response.status = jsonResponseObject.getString(GlobalString.status);
				
				// Statuses "0" and "101" read the top-level text. Statuses "400" and "401" read
				// text from the nested error object and mark the message as not sent. Any other
				// status reads the top-level text.
				if(response.status.equals("0") || response.status.equals("101"))
				{
					response.text = jsonResponseObject.getString("text");
				}
				
				else
				{
					if(response.status.equals("400") || response.status.equals("401"))
					{
					jsonErrorObject = (JSONObject) jsonResponseObject.get(GlobalString.error);
					response.text = jsonErrorObject.getString(GlobalString.text);
					response.msg_sent_status = JaxtrResponse.MSG_SENT_UNSUCCESSFUL;
					}
					else			
					response.text = jsonResponseObject.getString("text");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
			break;
		case HttpHelper.REQ_GET_PRESENCE:
			
			

			try {

				
				Object ourObject = jsonObject
						.get(GlobalString.response);

				if (ourObject == null) {
					return response;
				}

				jsonResponseObject = (JSONObject) ourObject;

				response.status = jsonResponseObject
						.getString(GlobalString.status);

				// A status other than "0" or "101" returns at once, carrying at most the text.
				if (!response.status.equals("0")
						&& !response.status.equals("101")) {
					try {
						response.text = jsonResponseObject
								.getString(GlobalString.text);

					} catch (Exception e) {
						
						e.printStackTrace();
					}
					
					return response;
				}

				if (response.status.equals("0")
						|| response.status.equals("101")) {

					// isNull is true for a missing key as well as an explicit JSON null, so in
					// either case neither the single nor the array fields are set and responseType
					// keeps its default.
					if (!jsonResponseObject.isNull(GlobalString.text)) {
						
						
						// "text" holds either a single message object or an array of them
						try{
						// getJSONObject throws when text is an array, which moves control into the
						// catch that reads the array form. A missing sender or datetime in a
						// single object also lands there, and the array read then throws into the
						// outer JSONException handler, leaving the single fields partly set.
						JSONObject messageObject = jsonResponseObject
								.getJSONObject(GlobalString.text);
						
						response.msgSingle = URLCoder.URLDecoding(messageObject.getString
								(GlobalString.message));
						
						response.msgDateTimeSingle = messageObject
								.getString(GlobalString.messagedatetime);
						
						response.senderSingle = messageObject.getString(GlobalString.sender);
						try{
						// A missing message id falls back to "0" and a missing server time to "",
						// so these two fields are never left null on this path.
						response.msgid = messageObject.getString(GlobalString.messageid);
						}
						catch(Exception e){
							e.printStackTrace();
							response.msgid = "0";
						}
						try{
						response.servertimeSingle = messageObject.getString(GlobalString.servertime);
						}
						catch(Exception e)
						{
							response.servertimeSingle = "";
						}
						response.responseType = JaxtrResponse.RESPONSE_SINGLE;
						}
						catch(Exception e){
						
						jsonArray = jsonResponseObject
								.getJSONArray(GlobalString.text);

						int arrayLength = jsonArray.length();

						// Five arrays of equal length are indexed in parallel, so index i in each
						// one describes the same message.
						response.message = new String[arrayLength];
						response.sender = new String[arrayLength];
						response.messagedatetime = new String[arrayLength];
						response.servertime = new String[arrayLength];
						response.messageid = new String[arrayLength];
						response.responseType = JaxtrResponse.RESPONSE_ARRAY;

						for (int i = 0; i < arrayLength; i++) {
							JSONObject arrayObject = jsonArray
									.getJSONObject(i);
							// If decoding fails only message[i] stays null, and the other fields
							// of that entry are still read.
							try {
								response.message[i] = URLCoder.URLDecoding(arrayObject.getString(GlobalString.message));
							} catch (UnsupportedEncodingException ex) {
								ex.printStackTrace();
							}
							response.sender[i] = arrayObject
									.getString(GlobalString.sender);
							response.messagedatetime[i] = arrayObject
									.getString(GlobalString.messagedatetime);
							try{
								response.messageid[i] = arrayObject.getString(GlobalString.messageid);
								}
								catch(Exception exc){
									response.messageid[i] = "0";
									exc.printStackTrace();
								}
								
							
						

							try{
							response.servertime[i] = arrayObject.getString(GlobalString.servertime);
							}
							catch(Exception en)
							{
								response.servertime[i] = "";
							}
							
							System.out.println("Message = "+response.message[i]+"     Sender = "+response.sender[i]+"       messagedateandtiem = "+response.messagedatetime[i]+"       ServerDateAndTime = "+response.servertime[i] );
						}
					}
						
					}
				}

			} catch (JSONException ex) {
				ex.printStackTrace();
				
			}
			
			break;
			
			
		default:
			break;
		}
		return response;

	}

}
