/*
 * Parses a JSON reply body into a numeric result code and an optional message. Negative codes mark
 * local failures: -3 for an empty body, and -2 for unparseable JSON or a missing "result".
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HotPatchResponse {

	public int result;
	public String msg;
	
	public HotPatchResponse(String content) {
		result = -1;
		msg = null;
		
		if (TextUtils.isEmpty(content)) {
			result = -3;
			return;
		}

		JSONObject root;
		try {
			root = new JSONObject(content);
			result = root.getInt("result");
			msg = root.optString("msg", null);
		} catch (JSONException e) {
			Log.e("DefaultResponse", "fail to parse msg.");
			result = -2;
		}
	}
	
	@Override
	public String toString() {
		return "[" + result + ", " + msg + "]";
	}
}
