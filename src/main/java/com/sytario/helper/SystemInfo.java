package com.sytario.helper;

/**
 * The phone's network codes, IMEI and locale, read from the system properties that phones set.
 * Each is "" where the phone has none.
 */
public class SystemInfo {

	public static String getMNC() {
		return getFirst(new String[] { "mnc", "phone.mnc", "com.sonyericsson.net.mnc", "com.nokia.mid.mnc" });
	}

	public static String getMCC() {
		return getFirst(new String[] { "mcc", "phone.mcc", "com.sonyericsson.net.mcc", "com.nokia.mid.mcc" });
	}

	public static String getIMEI() {
		return getFirst(new String[] { "com.nokia.IMEI", "com.nokia.mid.imei", "com.sonyericsson.imei",
				"phone.imei", "com.samsung.imei", "com.motorola.IMEI" });
	}

	public static String getLocale() {
		return getFirst(new String[] { "microedition.locale" });
	}

	private static String getFirst(String[] keys) {
		for (int i = 0; i < keys.length; i++) {
			String value = System.getProperty(keys[i]);
			if (value != null) {
				return value;
			}
		}
		return "";
	}
}
