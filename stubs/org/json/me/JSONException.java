/*
 * Stand-in for the Java ME JSON library (org.json.me), which no registry serves: a checked
 * exception, thrown by the members of JSONObject and JSONArray here.
 */
package org.json.me;

public class JSONException extends Exception {

	public JSONException(String message) {
		super(message);
	}
}
