package com.sytario.model;

import com.sytario.controller.MainController;
import com.sytario.helper.JaxtrSession;
import com.sytario.helper.SystemInfo;
import com.sytario.helper.URLCoder;
import com.sytario.view.RegisterForm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.HttpsConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.pki.CertificateException;

public class HttpHelper {

	/**
	 * *************** Global Declaration*****************
	 */

	public static String SECURE_URL = "https://";
	/**
	 * Scheme prefixes that doSupportedReq puts before a host-plus-path string, so the host
	 * constants below hold no scheme.
	 */
	public static String URL = "http://";
	/**
	 * Goes between the host and the command key; its leading and trailing '/' make host + API_NAME
	 * + command a complete path.
	 */
	public static String API_NAME = "/sabsethinjaxtrsms/";

	/**
	 * Host for login, voice call, self verification and re-register requests.
	 */
	public static String REGISTER_URL = "register.smsservice.example";

	// Different Host For send SMS
	public static String SEND_TAF_URL = "taf.smsservice.example";
	public static String SEND_GREETINGS_URL = "sendgreeting.smsservice.example";
	/**
	 * Host for send SMS and tell-a-friend requests.
	 */
	public static String SEND_MESSAGE_URL = "sendmessage.smsservice.example";

	/**
	 * Host used by presenceRequest.
	 */
	public static String GET_MESSAGE_URL = "getmessage.smsservice.example";

	public static String API_URL = "api.smsservice.example";
	public static String CONTACTS_URL = "contacts.smsservice.example";

	/**
	 * Set only by the login case, and always with the plain http prefix whatever IsSecure holds;
	 * the request actually sent gets its prefix from doSupportedReq.
	 */
	public static String httpURL = "";
	/**
	 * Static, so every presenceRequest from any instance overwrites these with its own URL and
	 * response.
	 */
	public static String getPresenceURL = "";
	public static String resp = "";
	/**
	 * Sent as a plain query parameter in every request this class builds.
	 */
	private String API_KEY = "YOUR_API_KEY";
	/**
	 * Codes passed to doRequest and echoed to the callback. REQ_GET_PRESENCE is only produced by
	 * presenceRequest, and a code with no switch case in doRequest does nothing.
	 */
	public static final int REQ_LOGIN = 1;
	public static final int REQ_SENDSMS = 2;
	public static final int REQ_GET_PRESENCE = 3;
	public static final int REQ_VOICE_CALL = 5;
	public static final int REQ_SELF_VERIFICATION = 6;
	public static final int REQ_RE_REGISTER = 7;
	public static final int REQ_TELL_FRIEND = 8;
	/**
	 * Counts presenceRequest calls and is only printed; it is static, so it counts across all
	 * instances.
	 */
	public static int presenceCount = 0;

	/**
	 * Callback that receives every result except tell-a-friend; for doRequest it runs on the
	 * worker thread, not the caller's thread.
	 */
	NewMsgReceived newmsgReceived;

	/**
	 * Implementers receive the response text and a request code. The text can be a full body, a
	 * numeric status string or "", so a handler must check for these before parsing.
	 */
	public abstract static class NewMsgReceived {

		public abstract void retriveMessage(String msg, int requestType);

	}

	/**
	 * The callback is not checked here; a null one fails only later, inside the worker thread,
	 * once the response arrives.
	 */
	public HttpHelper(NewMsgReceived newmsgReceived) {
		this.newmsgReceived = newmsgReceived;
	}

	/**
	 * The URL is built on the caller's thread, so any encoding failure is caught and printed here,
	 * and then the callback is never called. Only the network call runs on the new thread, and the
	 * request object must be non-null for every handled code.
	 */
	public void doRequest(final int reqCode, final JaxtrRequest request) {

		switch (reqCode) {

		// Names, device data, time and locale go through URLCoder.encode, while context, format,
		// SIM number, verification SMS and sVtype are inserted exactly as given in the request.
		case REQ_LOGIN:
			try {
				final String reqURL = REGISTER_URL + API_NAME
						+ JaxtrConstants.REGISTER_COMMAND_KEY + "?"
						+ JaxtrConstants.API_KEY + "=" + API_KEY + "&"
						+ JaxtrConstants.CONTEXT_KEY + "=" + request.context + "&"
						+ JaxtrConstants.FORMAT_KEY + "=" + request.format + "&"
						+ JaxtrConstants.FIRST_NAME_KEY + "="
						+ URLCoder.encode(JaxtrSession.firstNameJaxtrUser, "UTF-8")
						+ "&" + JaxtrConstants.LAST_NAME_KEY + "="
						+ URLCoder.encode(JaxtrSession.lastNameJaxtrUser, "UTF-8")
						+ "&" + JaxtrConstants.COUNTRY_CODE_KEY + "="
						+ JaxtrSession.countryCode + "&" + JaxtrConstants.MNC_KEY
						+ "=" + SystemInfo.getMNC() + "&" + JaxtrConstants.MCC_KEY
						+ "=" + SystemInfo.getMCC() + "&"
						+ JaxtrConstants.DEVICEID_KEY + "="
						+ URLCoder.encode(SystemInfo.getIMEI(), "UTF-8") + "&"
						+ JaxtrConstants.DEVICE_FAMILY_KEY + "=" + "J2ME-Lite"
						+ "&" + JaxtrConstants.DEVICE_NAME_KEY + "="
						+ URLCoder.encode(this.getDeviceName(), "UTF-8") + "&"
						+ JaxtrConstants.FIRMWARE_KEY + "="
						+ URLCoder.encode(this.getfirmware(), "UTF-8") + "&"
						+ JaxtrConstants.CLIENT_VERSION_KEY + "="
						+ URLCoder.encode(MainController.VERSION,"UTF-8") + "&"
						+ JaxtrConstants.TIME_KEY + "="
						+ URLCoder.encode(getRequestTime(), "UTF-8") + "&"
						+ JaxtrConstants.TIMEZONE_KEY + "="
						+ URLCoder.encode(getTimeZone(), "UTF-8") + "&"
						+ JaxtrConstants.SCREEN_KEY + "="
						+ URLCoder.encode(RegisterForm.Resolution, "UTF-8") + "&"
						+ JaxtrConstants.LANGUAGE + "="
						+ URLCoder.encode(SystemInfo.getLocale(), "UTF-8") + "&"
						+ JaxtrConstants.SIM_NUMBER + "=" + request.simnumber + "&"
						+ JaxtrConstants.VERIFICATION_SMS + "="+ request.verificationsms+ "&"
						+ JaxtrConstants.SV_TYPE + "=" + request.sVtype;
				// Keeps a copy of the login URL; the thread below rebuilds its own prefixed URL
				// from reqURL.
				httpURL = URL + reqURL;

				// Because reqURL and reqCode are final, the thread captures them, and the callback
				// receives code 1 with whatever doSupportedReq returned, including "".
				Thread t = new Thread() {

					public void run() {
						String str = doSupportedReq(reqURL);
						System.out.println("Login Request Complete:" + str);
						newmsgReceived.retriveMessage(str, reqCode);
					}
				};
				t.start();

			} catch (UnsupportedEncodingException ex) {
				System.out.println("UnsupportedEncodingException "
						+ ex.getMessage());
			} catch (IOException ex) {
				System.out.println("IOException " + ex.getMessage());
			} catch (Exception e) {
				System.out.println("Exception " + e.getMessage());
			}
			break;
		// dest and smsText are appended without URLCoder, so spaces, '&' or '=' in them must
		// already be escaped by the caller or they break the query string.
		case REQ_SENDSMS:
			try {
				final String reqURL = SEND_MESSAGE_URL + API_NAME
						+ JaxtrConstants.SEND_SMS_COMMAND_KEY + "?"
						+ JaxtrConstants.API_KEY + "=" + API_KEY + "&"
						+ JaxtrConstants.DEST_KEY + "=" + request.dest + "&"
						+ JaxtrConstants.SHORT_MESSAGE_KEY + "=" + request.smsText
						+ "&" + JaxtrConstants.FORMAT_KEY + "=" + request.format
						+ "&" + JaxtrConstants.UUID_KEY + "="
						+ URLCoder.encode(JaxtrSession.uuid, "UTF-8");

				Thread reqSms = new Thread() {

					public void run() {
						String str = doSupportedReq(reqURL);
						newmsgReceived.retriveMessage(str, reqCode);
					}
				};
				// Highest thread priority, so a message send is scheduled ahead of other work such
				// as a tell-a-friend send.
				reqSms.setPriority(Thread.MAX_PRIORITY);
				reqSms.start();

			} catch (Exception e) {
				System.out.println("Exception " + e.getMessage());
			}

			break;
		// Uses the register command like login, but adds uuid, a fixed vtype of "voice" and the
		// stored voice verification code, and leaves out language, SIM number, verification SMS
		// and sVtype.
		case REQ_VOICE_CALL:
			try {
				final String reqURL = REGISTER_URL + API_NAME
						+ JaxtrConstants.REGISTER_COMMAND_KEY + "?"
						+ JaxtrConstants.API_KEY + "=" + API_KEY + "&"
						+ JaxtrConstants.CONTEXT_KEY + "=" + request.context + "&"
						+ JaxtrConstants.FORMAT_KEY + "=" + request.format + "&"
						+ JaxtrConstants.FIRST_NAME_KEY + "="
						+ URLCoder.encode(JaxtrSession.firstNameJaxtrUser, "UTF-8")
						+ "&" + JaxtrConstants.LAST_NAME_KEY + "="
						+ URLCoder.encode(JaxtrSession.lastNameJaxtrUser, "UTF-8")
						+ "&" + JaxtrConstants.COUNTRY_CODE_KEY + "="
						+ JaxtrSession.countryCode + "&" + JaxtrConstants.MNC_KEY
						+ "=" + SystemInfo.getMNC() + "&" + JaxtrConstants.MCC_KEY
						+ "=" + SystemInfo.getMCC() + "&"+ JaxtrConstants.DEVICEID_KEY
						+ "=" + URLCoder.encode(SystemInfo.getIMEI(), "UTF-8")
						+ "&" + JaxtrConstants.DEVICE_FAMILY_KEY + "="
						+ "J2ME-Lite" + "&" + JaxtrConstants.DEVICE_NAME_KEY + "="
						+ URLCoder.encode(this.getDeviceName(), "UTF-8") + "&"
						+ JaxtrConstants.FIRMWARE_KEY + "="
						+ URLCoder.encode(this.getfirmware(), "UTF-8") + "&"
						+ JaxtrConstants.CLIENT_VERSION_KEY + "="
						+ URLCoder.encode(MainController.VERSION,"UTF-8") + "&"
						+ JaxtrConstants.TIME_KEY + "="
						+ URLCoder.encode(getRequestTime(), "UTF-8") + "&"
						+ JaxtrConstants.TIMEZONE_KEY + "="
						+ URLCoder.encode(getTimeZone(), "UTF-8") + "&"
						+ JaxtrConstants.SCREEN_KEY + "="
						+ URLCoder.encode(RegisterForm.Resolution, "UTF-8") + "&"
						+ JaxtrConstants.UUID_KEY + "="
						+ URLCoder.encode(JaxtrSession.uuid, "UTF-8") + "&"
						+ JaxtrConstants.VTYPE + "="
						+ URLCoder.encode("voice", "UTF-8") + "&"
						+ JaxtrConstants.ACODE + "="
						+ URLCoder.encode(JaxtrSession.voiceVerificationCode,"UTF-8");
				// Reports with reqCode 5, so the callback can tell this result apart from a login.
				Thread VoiceThread = new Thread() {

					public void run() {
						String str = doSupportedReq(reqURL);
						newmsgReceived.retriveMessage(str, reqCode);
					}
				};
				VoiceThread.start();
			} catch (UnsupportedEncodingException ex) {
				System.out.println("UnsupportedEncodingException "
						+ ex.getMessage());
			} catch (IOException ex) {
				System.out.println("IOException " + ex.getMessage());
			} catch (Exception e) {
				System.out.println("Exception " + e.getMessage());
			}
			break;
		// Like login, but request.context is also sent as the self-verification code, encoded with
		// encodeNonAndroid instead of UTF-8 encode.
		case REQ_SELF_VERIFICATION:
			try {
				final String reqURL = REGISTER_URL + API_NAME
						+ JaxtrConstants.REGISTER_COMMAND_KEY + "?"
						+ JaxtrConstants.API_KEY + "=" + API_KEY + "&"
						+ JaxtrConstants.CONTEXT_KEY + "=" + request.context + "&"
						+ JaxtrConstants.FORMAT_KEY + "=" + request.format + "&"
						+ JaxtrConstants.FIRST_NAME_KEY + "="
						+ URLCoder.encode(JaxtrSession.firstNameJaxtrUser, "UTF-8")
						+ "&" + JaxtrConstants.LAST_NAME_KEY + "="
						+ URLCoder.encode(JaxtrSession.lastNameJaxtrUser, "UTF-8")
						+ "&" + JaxtrConstants.COUNTRY_CODE_KEY + "="
						+ JaxtrSession.countryCode + "&" + JaxtrConstants.MNC_KEY
						+ "=" + SystemInfo.getMNC() + "&" + JaxtrConstants.MCC_KEY
						+ "=" + SystemInfo.getMCC() + "&"
						+ JaxtrConstants.DEVICEID_KEY + "="
						+ URLCoder.encode(SystemInfo.getIMEI(), "UTF-8") + "&"
						+ JaxtrConstants.DEVICE_FAMILY_KEY + "=" + "J2ME-Lite"
						+ "&" + JaxtrConstants.DEVICE_NAME_KEY + "="
						+ URLCoder.encode(this.getDeviceName(), "UTF-8") + "&"
						+ JaxtrConstants.FIRMWARE_KEY + "="
						+ URLCoder.encode(this.getfirmware(), "UTF-8") + "&"
						+ JaxtrConstants.CLIENT_VERSION_KEY + "="
						+ URLCoder.encode(MainController.VERSION,"UTF-8") + "&"
						+ JaxtrConstants.TIME_KEY + "="
						+ URLCoder.encode(getRequestTime(), "UTF-8") + "&"
						+ JaxtrConstants.TIMEZONE_KEY + "="
						+ URLCoder.encode(getTimeZone(), "UTF-8") + "&"
						+ JaxtrConstants.SCREEN_KEY + "="
						+ URLCoder.encode(RegisterForm.Resolution, "UTF-8") + "&"
						+ JaxtrConstants.SELF_VERIFICATION_CODE + "="
						+ URLCoder.encodeNonAndroid(request.context) + "&"
						+ JaxtrConstants.LANGUAGE + "="
						+ URLCoder.encode(SystemInfo.getLocale(), "UTF-8") + "&"
						+ JaxtrConstants.SIM_NUMBER + "=" + request.simnumber
						+ "&" + JaxtrConstants.VERIFICATION_SMS + "="
						+ request.verificationsms+ "&" + JaxtrConstants.SV_TYPE + "="
						+ request.sVtype;

				// the response is handled like a login response
				Thread t = new Thread() {

					public void run() {
						String str = doSupportedReq(reqURL);
						System.out.println("Login Request Complete:" + str);
						// Because the code is REQ_LOGIN, the callback cannot tell this result from
						// an ordinary login by its code.
						newmsgReceived.retriveMessage(str, REQ_LOGIN);
					}
				};
				t.start();

			} catch (UnsupportedEncodingException ex) {
				System.out.println("UnsupportedEncodingException "
						+ ex.getMessage());
			} catch (IOException ex) {
				System.out.println("IOException " + ex.getMessage());
			} catch (Exception e) {
				System.out.println("Exception " + e.getMessage());
			}
			break;
		// Same parameters as login plus uuid, so the server can link the registration to the
		// stored session.
		case REQ_RE_REGISTER:
			try {
				final String reqURL = REGISTER_URL + API_NAME
						+ JaxtrConstants.REGISTER_COMMAND_KEY + "?"
						+ JaxtrConstants.API_KEY + "=" + API_KEY + "&"
						+ JaxtrConstants.CONTEXT_KEY + "=" + request.context + "&"
						+ JaxtrConstants.FORMAT_KEY + "=" + request.format + "&"
						+ JaxtrConstants.FIRST_NAME_KEY + "="
						+ URLCoder.encode(JaxtrSession.firstNameJaxtrUser, "UTF-8")
						+ "&" + JaxtrConstants.LAST_NAME_KEY + "="
						+ URLCoder.encode(JaxtrSession.lastNameJaxtrUser, "UTF-8")
						+ "&" + JaxtrConstants.COUNTRY_CODE_KEY + "="
						+ JaxtrSession.countryCode + "&" + JaxtrConstants.MNC_KEY
						+ "=" + SystemInfo.getMNC() + "&" + JaxtrConstants.MCC_KEY
						+ "=" + SystemInfo.getMCC() + "&"
						+ JaxtrConstants.DEVICEID_KEY + "="
						+ URLCoder.encode(SystemInfo.getIMEI(), "UTF-8") + "&"
						+ JaxtrConstants.DEVICE_FAMILY_KEY + "=" + "J2ME-Lite"
						+ "&" + JaxtrConstants.DEVICE_NAME_KEY + "="
						+ URLCoder.encode(this.getDeviceName(), "UTF-8") + "&"
						+ JaxtrConstants.FIRMWARE_KEY + "="
						+ URLCoder.encode(this.getfirmware(), "UTF-8") + "&"
						+ JaxtrConstants.CLIENT_VERSION_KEY + "="
						+ URLCoder.encode(MainController.VERSION,"UTF-8") + "&"
						+ JaxtrConstants.TIME_KEY + "="
						+ URLCoder.encode(getRequestTime(), "UTF-8") + "&"
						+ JaxtrConstants.TIMEZONE_KEY + "="
						+ URLCoder.encode(getTimeZone(), "UTF-8") + "&"
						+ JaxtrConstants.SCREEN_KEY + "="
						+ URLCoder.encode(RegisterForm.Resolution, "UTF-8") + "&"
						+ JaxtrConstants.UUID_KEY + "="
						+ URLCoder.encode(JaxtrSession.uuid, "UTF-8") + "&"
						+ JaxtrConstants.LANGUAGE + "="
						+ URLCoder.encode(SystemInfo.getLocale(), "UTF-8") + "&"
						+ JaxtrConstants.SIM_NUMBER + "=" + request.simnumber + "&"
						+ JaxtrConstants.VERIFICATION_SMS + "="
						+ request.verificationsms+ "&" + JaxtrConstants.SV_TYPE + "="
						+ request.sVtype;

				Thread reRegisterThread = new Thread() {

					public void run() {
						String str = doSupportedReq(reqURL);
						newmsgReceived.retriveMessage(str, reqCode);
					}
				};
				reRegisterThread.start();

			} catch (UnsupportedEncodingException ex) {
				System.out.println("UnsupportedEncodingException "
						+ ex.getMessage());
			} catch (IOException ex) {
				System.out.println("IOException " + ex.getMessage());
			} catch (Exception e) {
				System.out.println("Exception " + e.getMessage());
			}
			break;
		// Send SMS parameters plus a "type" value; it is the only send in this switch that encodes
		// request.type.
		case REQ_TELL_FRIEND:
			try {
				final String reqURL = SEND_MESSAGE_URL + API_NAME
						+ JaxtrConstants.SEND_SMS_COMMAND_KEY + "?"
						+ JaxtrConstants.API_KEY + "=" + API_KEY + "&"
						+ JaxtrConstants.DEST_KEY + "=" + request.dest + "&"
						+ JaxtrConstants.SHORT_MESSAGE_KEY + "=" + request.smsText
						+ "&" + JaxtrConstants.FORMAT_KEY + "=" + request.format
						+ "&" + JaxtrConstants.UUID_KEY + "="
						+ URLCoder.encode(JaxtrSession.uuid, "UTF-8") + "&"
						+ "type" + "=" + URLCoder.encode(request.type, "UTF-8");

				// the response is not reported back
				Thread tellAfriend = new Thread() {

					public void run() {
						doSupportedReq(reqURL);
					}
				};
				// Lowest priority, because nothing waits for this result.
				tellAfriend.setPriority(Thread.MIN_PRIORITY);
				tellAfriend.start();
			} catch (Exception e) {
				System.out.println("Exception " + e.getMessage());
			}
			break;
		}
	}

	/**
	 * Sends the request over https if JaxtrSession.IsSecure == 1, otherwise
	 * over http.
	 */
	final String doSupportedReq(String reqURL) {
		// IsSecure is read on every call, so changing it affects the next request, not ones
		// already running.
		if (JaxtrSession.IsSecure == 1) {
			reqURL = SECURE_URL + reqURL;
			return doExecuteHttpsReq(reqURL);
		}
		else {
			reqURL = URL + reqURL;
			return doExecuteHttpReq(reqURL);
		}
	}

	/**
	 * *******************Http Communication*****************************
	 */

	private String doExecuteHttpsReq(String REQ_URL_HTTPS) {
		// Prints the full URL to the console, including the API key and user fields.
		System.out.println("REQ_URL  " + REQ_URL_HTTPS);
		StringBuffer sb = null;
		HttpsConnection httpsConn = null;
		InputStream is = null;
		OutputStream os = null;
		try {

			// The third argument asks MIDP to raise timeout exceptions, so a stalled connection
			// ends up in the IOException branch instead of blocking forever.
			httpsConn = (HttpsConnection) Connector.open(REQ_URL_HTTPS,
					Connector.READ_WRITE, true);

			httpsConn.setRequestMethod(HttpsConnection.GET);
			httpsConn.setRequestProperty("User-Agent",
					"Profile/MIDP-2.0 Confirguration/CLDC-1.0");
			httpsConn.setRequestProperty("Accept_Language", "en-US");
			httpsConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			// The request is sent at this point; the headers above must be set before it.
			int respCode = httpsConn.getResponseCode();

			// Status 200 gives the body, and 408 gives "408". Any other status leaves sb null, so
			// the method returns "".
			if (respCode == HttpConnection.HTTP_OK) {

				sb = new StringBuffer();

				is = httpsConn.openDataInputStream();
				sb.append(readAnswer(is));
			} else if (respCode == HttpConnection.HTTP_CLIENT_TIMEOUT) {
				sb = new StringBuffer("408");
			}

		} catch (CertificateException ce) {
			System.out
					.println("##############In CertificateException "
							+ ce.getMessage());
			sb = new StringBuffer("410");
		} catch (SecurityException se) {
			System.out.println("##############In SecurityException ");
			sb = new StringBuffer("407");

		} catch (IOException ex) {
			System.out.println("##############In IOException ");
			if (isHttpWorking()) {
				sb = new StringBuffer("409");
			}

		} catch (Exception e) {
		} finally {
			// The output stream is never opened, so os is always null here; closing the input
			// stream before the connection releases the stream first.
			try {
				if (is != null) {
					is.close();
					is = null;
				}
				if (os != null) {
					os.close();
					os = null;
				}
				if (httpsConn != null) {
					httpsConn.close();
					httpsConn = null;
				}
			} catch (Exception e) {
				System.out.println("Exception " + e.getMessage());
			}
		}

		if (sb != null) {
			return sb.toString();
		}
		return "";
	}

	/**
	 * Same steps as the https path, but an IOException gives "408", while certificate and security
	 * failures give "".
	 */
	private String doExecuteHttpReq(String reqURL) {

		System.out.println("REQ_URL  " + reqURL);
		StringBuffer sb = null;
		HttpConnection httpConn = null;
		InputStream is = null;
		OutputStream os = null;
		try {

			httpConn = (HttpConnection) Connector.open(reqURL,
					Connector.READ_WRITE, true);
			httpConn.setRequestMethod(HttpConnection.GET);
			httpConn.setRequestProperty("User-Agent",
					"Profile/MIDP-2.0 Confirguration/CLDC-1.0");
			httpConn.setRequestProperty("Accept_Language", "en-US");
			httpConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			int respCode = httpConn.getResponseCode();
			// Status 200 gives the body and 408 gives "408"; any other status leaves sb null and
			// the method returns "".
			if (respCode == HttpConnection.HTTP_OK) {
				sb = new StringBuffer();
				is = httpConn.openDataInputStream();
				sb.append(readAnswer(is));
			} else if (respCode == HttpConnection.HTTP_CLIENT_TIMEOUT) {
				System.out.println("############## HTTP Connection Timeout ");
				sb = new StringBuffer("408");
			}

		} catch (CertificateException ce) {
			System.out.println("##############In CertificateException ");

		} catch (SecurityException se) {
			System.out.println("In Security Exception");
		} catch (IOException ex) {
			System.out.println("IOException " + ex.getMessage());
			sb = new StringBuffer("408");
		} catch (Exception e) {
			System.out.println("##############In Exception ");
			System.out.println("Exception " + e.getMessage());
		} finally {
			try {
				if (is != null) {
					is.close();
					is = null;
				}
				if (os != null) {
					os.close();
					os = null;
				}
				if (httpConn != null) {
					httpConn.close();
					httpConn = null;
				}
			} catch (Exception e) {
			}
		}

		if (sb != null) {
			return sb.toString();
		}
		return "";

	}

	/**
	 * The answer is UTF-8: its bytes are decoded together, so a character of several bytes stays
	 * one character.
	 */
	private static String readAnswer(InputStream is) throws IOException {
		// Reads one byte per call until end of stream and keeps the whole body in memory, so a
		// large answer costs both time and memory.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int chr;
		while ((chr = is.read()) != -1) {
			bytes.write(chr);
		}
		return new String(bytes.toByteArray(), "UTF-8");
	}

	/**
	 * Returns true only when the fixed probe URL answers with 404. Any other status, or an
	 * IOException, returns false.
	 */
	private boolean isHttpWorking() {
		boolean status = false;
		System.out.println("##############Checking HTTP Connection....");
		HttpConnection httpConn = null;
		int respCode = 0;
		try {

			httpConn = (HttpConnection) Connector.open("http://www.smsservice.example/api",
					Connector.READ_WRITE, true);
			httpConn.setRequestMethod(HttpConnection.GET);
			respCode = httpConn.getResponseCode();
			// A 404 from this address counts as proof that the server answered at all.
			if (respCode == HttpConnection.HTTP_NOT_FOUND) {
				status = true;
			} else if (respCode == HttpConnection.HTTP_CLIENT_TIMEOUT) {
				status = false;
			}

		} catch (IOException ex) {
			status = false;
		} finally {
			try {
				if (httpConn != null)
					httpConn.close();
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		}

		return status;
	}

	/**
	 * Runs on the caller's thread and blocks until the response arrives, unlike doRequest. The
	 * uuid is part of the path, and lastMsgId tells the server which messages are already known.
	 */
	public void presenceRequest(JaxtrRequest request) {

		try {
			// Post-increment prints the count from before this call, so the first call prints 0.
			System.out.println("????????Callcounter = " + presenceCount++);
			getPresenceURL = GET_MESSAGE_URL + API_NAME
					+ JaxtrConstants.GET_PRESENCE_COMMAND_KEY + "/"
					+ URLCoder.encode(JaxtrSession.uuid, "UTF-8") + "?"
					+ JaxtrConstants.API_KEY + "=" + API_KEY + "&"
					+ JaxtrConstants.FORMAT_KEY + "=" + request.format + "&"
					+ JaxtrConstants.MESSAGEID_KEY + "="
					+ JaxtrSession.lastMsgId;
			resp = doSupportedReq(getPresenceURL);

			// When building the URL throws, the stack trace is printed and the callback is not
			// called for this poll.
			newmsgReceived.retriveMessage(resp, REQ_GET_PRESENCE);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Appends the text as a line to the debug log file on the phone's file system.
	 */
	public void writeFile(String text) {
		// The stream and connection are closed only on success; an exception after opening leaves
		// them open.
		try {
			FileConnection fc = (FileConnection) Connector.open("file:///c/textapp.log", Connector.READ_WRITE);
			if (!fc.exists()) {
				fc.create();
			}
			// Opening at an offset equal to the current file size makes each write append after
			// the existing content.
			OutputStream out = fc.openOutputStream(fc.fileSize());
			out.write((text + "\n").getBytes());
			out.close();
			fc.close();
		} catch (Exception e) {
			System.out.println("Exception " + e.getMessage());
		}
	}

	/**
	 * *************************Time******************************
	 */
	Date date;
	/**
	 * Shared by calls to getRequestTime, which resets its time on each call.
	 */
	Calendar calendar = Calendar.getInstance();

	/**
	 * Only the month is zero-padded. For example, month index 2, day 5, hour 9, minute 7 and
	 * second 3 give "-03-5 9:7:3" after the year.
	 */
	private String getRequestTime() {
		String returnTime = null;
		String month;
		date = new Date();
		calendar.setTime(date);
		// Calendar.MONTH counts from 0, so 1 is added before padding.
		if ((calendar.get(Calendar.MONTH)) + 1 < 10) {
			month = "0" + ((calendar.get(Calendar.MONTH)) + 1);
		} else {
			month = "" + ((calendar.get(Calendar.MONTH)) + 1);
		}

		returnTime = calendar.get(Calendar.YEAR) + "-" + month + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH) + " "
				+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar.get(Calendar.MINUTE) + ":"
				+ calendar.get(Calendar.SECOND);
		return returnTime;
	}

	/**
	 * Returns the device's default zone ID, which doRequest URL-encodes.
	 */
	private String getTimeZone() {
		return TimeZone.getDefault().getID();

	}

	/**
	 * Returns the text before the first '/' of microedition.platform. With no '/', indexOf gives
	 * -1 and substring throws; a null property throws too, and both cases return "".
	 */
	private String getDeviceName() {
		try {
			String platform = System.getProperty("microedition.platform");
			int i = platform.indexOf("/");
			return platform.substring(0, i);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Returns the text after the first '/'; with no '/', i + 1 is 0 and the whole string is kept.
	 * A null property throws and returns "".
	 */
	private String getfirmware() {
		try {
			String platform = System.getProperty("microedition.platform");
			int i = platform.indexOf("/");
			platform = platform.substring(i + 1);
			// Strings longer than 50 characters are cut to their first 49, so a 60-character value
			// becomes 49, while one of exactly 50 is kept whole.
			if(platform.length()>50){
				platform =  platform.substring(0, 49);
			}
			return platform;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
