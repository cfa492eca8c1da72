/*
 * Forwards data sent from the board's JavaScript to the native engine, tagging each value with a
 * type code.
 */
package com.evtevel.extend;

import android.util.Log;

import com.dywebsupport.misc.OnJsSendDataListener;

import org.evtevel.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONObject;

final class GameBoardJsDataListener implements OnJsSendDataListener {

	@Override
	public void onJsSendData(int key, Object content) {
		Log.d("DYGameBoard", "JsSendDataToPython!");
		// Codes are 0 for Integer, 1 for String and 2 for both JSONObject and JSONArray; any other
		// type, including null, is dropped silently.
		if (content instanceof Integer) {
			Cocos2dxHelper.nativeJsSendDataToPython(key, 0, content.toString());
		} else if (content instanceof String) {
			Cocos2dxHelper.nativeJsSendDataToPython(key, 1, content.toString());
		} else if (content instanceof JSONObject) {
			Cocos2dxHelper.nativeJsSendDataToPython(key, 2, content.toString());
		} else if (content instanceof JSONArray) {
			Cocos2dxHelper.nativeJsSendDataToPython(key, 2, content.toString());
		}
	}
}
