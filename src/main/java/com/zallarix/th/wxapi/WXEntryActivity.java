/*
 * Receives WeChat SDK callbacks for login and sharing. When the activity is created or gets a new
 * intent, it creates and registers the shared API object in ShareWechat if that object is still
 * null. It then hands the intent to the API object so that onReq or onResp is called. Login and
 * share responses become result codes 0 success, 1 failure and 2 cancel, are forwarded to
 * ShareWechat, and the activity then finishes.
 */
package com.zallarix.th.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zallarix.plugin.ShareWechat;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Hashtable;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler 
{
	private String appId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		if (null == ShareWechat.mWxApi)
		{
			Log.d("WXEntryActivity", "Error:WXEntryActivity-->onCreate mwxapi is null");
			// With no app id, the intent is never handled and the activity stays open without
			// reporting any result.
			if (null == ShareWechat.APP_ID || ShareWechat.APP_ID.length() == 0)
			{
				Log.e("WXEntryActivity", "Error:WXEntryActivity-->onCreate APP_ID is null");
				return;
			}
			appId = ShareWechat.APP_ID;
			ShareWechat.mWxApi = WXAPIFactory.createWXAPI(this, appId, false);
			// The new API object is kept in the shared static field, so later intents skip this
			// setup.
			ShareWechat.mWxApi.registerApp(appId);
		}
		
        ShareWechat.mWxApi.handleIntent(getIntent(), this);
        
        ShareWechat.LogD("WXEntryActivity:onCreate");
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the latest intent rather than the one that first
		// started the activity.
		setIntent(intent);
		if (null == ShareWechat.mWxApi)
		{
			Log.d("WXEntryActivity", "Error:WXEntryActivity-->onNewIntent mwxapi is null");
			if (null == ShareWechat.APP_ID || ShareWechat.APP_ID.length() == 0)
			{
				Log.e("WXEntryActivity", "Error:WXEntryActivity-->onNewIntent APP_ID is null");
				return;
			}
			appId = ShareWechat.APP_ID;
			ShareWechat.mWxApi = WXAPIFactory.createWXAPI(this, appId, false);
			ShareWechat.mWxApi.registerApp(appId);
		}
        ShareWechat.mWxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) 
	{
		ShareWechat.LogD("WeChat---onReq!");
	}

	@Override
	public void onResp(BaseResp resp) 
	{
		ShareWechat.LogD("WeChat---onResp! type:" + resp.getType());
		// Only types 1 and 2 are handled; any other response leaves the activity open.
		switch (resp.getType()) 
		{
		case 1://COMMAND_SENDAUTH
		{
			Hashtable<String, String> ht = new Hashtable<String, String>();
			switch (resp.errCode) 
			{
			case BaseResp.ErrCode.ERR_OK:
			{
				// On success the response is a SendAuth.Resp, and its auth code, state, lang and
				// country are passed on with the result.
				ht.put("code", ((SendAuth.Resp)resp).code);
				ht.put("state", ((SendAuth.Resp)resp).state);
				ht.put("lang", ((SendAuth.Resp)resp).lang);
				ht.put("country", ((SendAuth.Resp)resp).country);
				ht.put("errorMsg", "Success");
				ShareWechat.loginResult(0, ht);
				break;
			}
			case BaseResp.ErrCode.ERR_USER_CANCEL:
			{
				ht.put("errorMsg", "Cancel");
				ShareWechat.loginResult(2, ht);
				break;
			}
			default:
			{
				// Any error other than user cancel is reported as code 1, with the SDK's error
				// text appended.
				ht.put("errorMsg", "login failed:" + resp.errStr);
				ShareWechat.loginResult(1, ht);
				break;
			}
			}
			
			finish();
			break;
		}
		
		case 2://COMMAND_SENDMESSAGE_TO_WX
		{
			switch (resp.errCode) 
			{
			case BaseResp.ErrCode.ERR_OK:
				ShareWechat.shareResult(0, "share success");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ShareWechat.shareResult(2, "Cancel");
				break;
			default:
				ShareWechat.shareResult(1, "share failed:" + resp.errStr);
				break;
			}
			finish();
			break;
		}
		}
	}
}
