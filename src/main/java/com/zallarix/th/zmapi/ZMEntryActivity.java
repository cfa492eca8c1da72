/*
 * Activity that receives intents for the ApiFactory-created API and passes the auth responses on
 * to ShareZhanMeng. On each intent it makes sure ShareZhanMeng.mZmApi exists, creating and
 * registering it from GAME_ID when it is null. It then calls handleIntent with itself as the
 * RespHandler. onResp closes the activity for type 2; for type 1 it reports a login result first
 * and then closes.
 */
package com.zallarix.th.zmapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zallarix.g.a.api.ApiFactory;
import com.zallarix.g.a.api.RespHandler;
import com.zallarix.g.a.auth.AuthMessages;
import com.zallarix.g.a.base.BaseResp2;
import com.zallarix.plugin.ShareZhanMeng;

import java.util.Hashtable;

public class ZMEntryActivity extends Activity implements RespHandler {

	/**
	 * Copy of GAME_ID taken when this activity creates the API; it stays -1 until then.
	 */
	private int gameId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ShareZhanMeng.LogD("ZMEntryActivity:onCreate");
		super.onCreate(savedInstanceState);
		if (ShareZhanMeng.mZmApi == null) {
			Log.d("ZMEntryActivity",
					"Error:ZMEntryActivity-->onCreate mZMapi is null");
			// With no API and GAME_ID still -1, the method returns without handling the intent,
			// and the activity is not finished.
			if (ShareZhanMeng.GAME_ID == -1) {
				Log.e("ZMEntryActivity",
						"Error:ZMEntryActivity-->onCreate GAME_ID is null");
				return;
			}
			gameId = ShareZhanMeng.GAME_ID;
			ShareZhanMeng.mZmApi = ApiFactory.create(this, gameId);
			ShareZhanMeng.mZmApi.registerGame(gameId);
		}

		ShareZhanMeng.mZmApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		ShareZhanMeng.LogD("ZMEntryActivity:onNewIntent");
		super.onNewIntent(intent);
		// Makes getIntent return the new intent from here on.
		setIntent(intent);
		if (ShareZhanMeng.mZmApi == null) {
			Log.d("WXEntryActivity",
					"Error:WXEntryActivity-->onNewIntent mwxapi is null");

			if (ShareZhanMeng.GAME_ID == -1) {
				Log.e("ZMEntryActivity",
						"Error:ZMEntryActivity-->onNewIntent APP_ID is null");
				return;
			}
			gameId = ShareZhanMeng.GAME_ID;
			ShareZhanMeng.mZmApi = ApiFactory.create(this, gameId);
			ShareZhanMeng.mZmApi.registerGame(gameId);
		}
		ShareZhanMeng.mZmApi.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp2 baseResp) {
		ShareZhanMeng.LogD("ShareZhanMeng---onResp! type:" + baseResp.getType());
		switch (baseResp.getType()) {
		case 2:
			finish();
			break;
		case 1:
			AuthMessages.AuthResp authResp = (AuthMessages.AuthResp) baseResp;
			Hashtable<String, String> hash = new Hashtable<String, String>();
			hash.put("resultStatus", "" + baseResp.errorCode);
			hash.put("errorDesc", authResp.errStr);
			String errorMsg = "";
			int resultCode = -1;
			// errorCode -1 maps to result 2 with "Cancel". Code 0 maps to result 0 with "Success"
			// and the account, password and id fields added. Any other code maps to result 1 with
			// the error text appended. Every branch carries resultStatus and errorDesc.
			switch (baseResp.errorCode) {
			case -1:
				errorMsg = "Cancel";
				resultCode = 2;
				hash.put("errorMsg", errorMsg);
				ShareZhanMeng.loginResult(resultCode, hash);
				break;
			case 0:
				hash.put("deviceAccout", authResp.account);
				hash.put("devicePassword", authResp.password);
				hash.put("deviceAccoutId", authResp.accountId);
				errorMsg = "Success";
				hash.put("errorMsg", errorMsg);
				resultCode = 0;
				ShareZhanMeng.loginResult(resultCode, hash);
				break;
			default:
				errorMsg = "login failed:" + authResp.errStr;
				hash.put("errorMsg", errorMsg);
				resultCode = 1;
				ShareZhanMeng.loginResult(resultCode, hash);
				break;
			}
			finish();
			break;
		default:
			break;
		}
	}

}
