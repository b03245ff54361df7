/*
 * Stand-in for the Java ME JSON library (org.json.me), which no registry serves: the members the
 * app calls, handing on to the served org.json library.
 */
package org.json.me;

public class JSONObject {

	private final org.json.JSONObject object;

	public JSONObject(String source) throws JSONException {
		try {
			object = new org.json.JSONObject(source);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONObject(org.json.JSONObject object) {
		this.object = object;
	}

	static Object wrap(Object value) {
		if (value instanceof org.json.JSONObject) {
			return new JSONObject((org.json.JSONObject) value);
		}
		if (value instanceof org.json.JSONArray) {
			return new JSONArray((org.json.JSONArray) value);
		}
		// A JSON null comes back as org.json's NULL, not org.json.me's JSONObject.NULL, which this
		// stub lacks; getString and isNull still behave alike.
		return value;
	}

	public Object get(String key) throws JSONException {
		try {
			return wrap(object.get(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	public String getString(String key) throws JSONException {
		return get(key).toString();
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		Object value = get(key);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		throw new JSONException("JSONObject[" + key + "] is not a JSONObject.");
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		Object value = get(key);
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		throw new JSONException("JSONObject[" + key + "] is not a JSONArray.");
	}

	public boolean isNull(String key) {
		return object.isNull(key);
	}

	public String toString() {
		return object.toString();
	}
}
