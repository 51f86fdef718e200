// Stand-in for the payment SDK's BaseHelper (no registry serves that SDK): parses the JSON text
// the SDK answers with.
package com.zenbevio.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {

	/** The text as a JSONObject; an empty one when it is not a JSON object. */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
