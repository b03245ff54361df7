package com.sytario.helper;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * URL encoding as HTML forms do it: letters, digits and ".-*_" stay, a space becomes '+', every
 * other byte of the text in the given encoding becomes %XX.
 */
public class URLCoder {

	private static final String HEX = "0123456789ABCDEF";

	public static String encode(String text, String encoding) throws UnsupportedEncodingException {
		byte[] bytes = text.getBytes(encoding);
		StringBuffer sb = new StringBuffer(bytes.length * 3);
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '.' || b == '-' || b == '*' || b == '_') {
				sb.append((char) b);
			} else if (b == ' ') {
				sb.append('+');
			} else {
				sb.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0x0F));
			}
		}
		return sb.toString();
	}

	public static String encodeNonAndroid(String text) throws UnsupportedEncodingException {
		return encode(text, "UTF-8");
	}

	/**
	 * The reverse of encode for UTF-8 text: '+' becomes a space and %XX the byte XX.
	 */
	public static String URLDecoding(String text) throws UnsupportedEncodingException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '+') {
				out.write(' ');
			} else if (c == '%' && i + 2 < text.length()
					&& HEX.indexOf(Character.toUpperCase(text.charAt(i + 1))) >= 0
					&& HEX.indexOf(Character.toUpperCase(text.charAt(i + 2))) >= 0) {
				out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				byte[] bytes = String.valueOf(c).getBytes("UTF-8");
				out.write(bytes, 0, bytes.length);
			}
		}
		return new String(out.toByteArray(), "UTF-8");
	}
}
