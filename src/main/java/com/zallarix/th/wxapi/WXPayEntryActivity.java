/*
 * Receives WeChat SDK payment callbacks. When the activity is created or gets a new intent, it
 * creates and registers IAPWechat's shared API object if that object is null and an app id exists.
 * It then hands the intent to that object. onResp reports type-5 responses to IAPWechat as 0
 * success, 2 cancel or 1 failure and then finishes. Requests and other response types are ignored.
 */
package com.zallarix.th.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.zallarix.plugin.IAPWechat;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler 
{
	private String appId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		IAPWechat.LogD("WXPayEntryActivity:onCreate");

		if (null == IAPWechat.mWxApi)
		{
			Log.e("WXPayEntryActivity", "Error:WXEntryActivity-->onCreate mwxapi is null");
			if (null == IAPWechat.APP_ID || IAPWechat.APP_ID.length() == 0)
			{
				Log.e("WXPayEntryActivity", "Error:WXEntryActivity-->onCreate APP_ID is null");
				// With no app id, the intent is never handled and the activity stays open.
				return;
			}
			appId = IAPWechat.APP_ID;
			IAPWechat.mWxApi = WXAPIFactory.createWXAPI(this, appId, false);
			IAPWechat.mWxApi.registerApp(appId);
		}
		
        IAPWechat.mWxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// setIntent keeps getIntent returning the latest intent.
		setIntent(intent);
		if (null == IAPWechat.mWxApi)
		{
			Log.e("WXPayEntryActivity", "Error:WXEntryActivity-->onNewIntent mwxapi is null");
			if (null == IAPWechat.APP_ID || IAPWechat.APP_ID.length() == 0)
			{
				Log.e("WXPayEntryActivity", "Error:WXEntryActivity-->onNewIntent APP_ID is null");
				return;
			}
			appId = IAPWechat.APP_ID;
			IAPWechat.mWxApi = WXAPIFactory.createWXAPI(this, appId, false);
			IAPWechat.mWxApi.registerApp(appId);
		}
        IAPWechat.mWxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) 
	{
		
	}

	@Override
	public void onResp(BaseResp resp) 
	{
		IAPWechat.LogD("IAPWeChat---onResp! type:" + resp.getType());
		final int TYPE_PAY = 5;//COMMAND_PAY_BY_WX
		if (resp.getType() == TYPE_PAY)
		{
			switch (resp.errCode) 
			{
			case BaseResp.ErrCode.ERR_OK:
				IAPWechat.payResult(0, "Success!");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				IAPWechat.payResult(2, "Cancel!");
				break;
			default:
				// For example, errCode -1 with errStr "x" gives "Failed:code:-1;msg:x".
				IAPWechat.payResult(1, "Failed:code:" + resp.errCode + ";" + "msg:" + resp.errStr);
				break;
			}
			// Only pay responses close the activity; other response types leave it open.
			finish();
		}
	}
}
