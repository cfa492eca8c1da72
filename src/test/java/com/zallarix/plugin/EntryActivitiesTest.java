/*
 * Robolectric tests open the login, share and pay entry activities directly with intents whose
 * extras mimic SDK callbacks, and check what reaches the game engine. GameTestSupport.launch
 * starts the engine before each test. The static API handles are nulled first, so a test can see
 * whether opening an activity created one. Results are read back from engine log lines, whose JSON
 * payload follows "info=".
 */
package com.zallarix.plugin;

import static org.evtevel.lib.GameTestSupport.awaitEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zallarix.g.a.api.ApiFactory;
import com.zallarix.th.wxapi.WXEntryActivity;
import com.zallarix.th.wxapi.WXPayEntryActivity;
import com.zallarix.th.zmapi.ZMEntryActivity;

import org.evtevel.lib.GameTestSupport;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryActivitiesTest {

	@Before
	public void launchGame() {
		GameTestSupport.launch();
		// Cleared so tests can check whether opening an entry activity created the handle.
		ShareWechat.mWxApi = null;
		IAPWechat.mWxApi = null;
		ShareZhanMeng.mZmApi = null;
	}

	@After
	public void unpaid() {
		// The paid flag is static, so it is cleared after every test.
		WXAPIFactory.setPaidForTest(false);
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent wx(int type, int errCode) {
		return new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, type).putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
				.putExtra(WXAPIFactory.EXTRA_ERR_STR, "denied");
	}

	private static JSONObject info(String line) throws Exception {
		// Parses everything after the first "info="; the 5 skips the marker itself.
		return new JSONObject(line.substring(line.indexOf("info=") + 5));
	}

	private static String lineStarting(String prefix) {
		String found = null;
		// Later matches overwrite earlier ones, so the last matching line is returned, or null
		// when none matches.
		for (String line : GameTestSupport.engineLines()) {
			found = line.startsWith(prefix) ? line : found;
		}
		return found;
	}

	@Test
	public void wechatLoginAndShareResultsReachTheEngineAndClose() throws Exception {
		// With an empty APP_ID the activity neither creates the API nor finishes.
		ShareWechat.APP_ID = "";
		WXEntryActivity idle = open(WXEntryActivity.class, wx(1, 0));
		assertFalse(idle.isFinishing());
		assertNull(ShareWechat.mWxApi);

		ShareWechat.setAppId("wx0001");
		WXEntryActivity login = open(WXEntryActivity.class, wx(1, 0).putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "c0de")
				.putExtra(WXAPIFactory.EXTRA_AUTH_STATE, "st").putExtra(WXAPIFactory.EXTRA_AUTH_LANG, "zh_CN")
				.putExtra(WXAPIFactory.EXTRA_AUTH_COUNTRY, "CN"));
		assertTrue(login.isFinishing());
		assertNotNull(ShareWechat.mWxApi);
		// Runs the queued game-thread work so the login result line exists before it is read.
		GameTestSupport.drainGameThread();
		JSONObject success = info(lineStarting("ShareWechat.nativeLoginResult code=0"));
		assertEquals("c0de", success.getString("code"));
		assertEquals("st", success.getString("state"));
		assertEquals("Success", success.getString("errorMsg"));

		// Type 1 with -2 gives code=2 "Cancel"; with -1 it gives code=1 and "login failed:" plus
		// the extra's error string; type 2 is a share result.
		open(WXEntryActivity.class, wx(1, -2));
		open(WXEntryActivity.class, wx(1, -1));
		open(WXEntryActivity.class, wx(2, 0));
		awaitEngine("ShareWechat.nativeShareResult code=0 msg=share success");
		assertEquals("Cancel", info(lineStarting("ShareWechat.nativeLoginResult code=2")).getString("errorMsg"));
		assertEquals("login failed:denied", info(lineStarting("ShareWechat.nativeLoginResult code=1")).getString("errorMsg"));
	}

	@Test
	public void wechatPayAnswersUnpaidUnlessTheTestSetsItAndOtherTypesStayOpen() {
		IAPWechat.setAppId("wx0001");
		// Type 5 is a pay response; unless setPaidForTest(true) was called, the engine is told
		// code=1 with "unpaid".
		assertTrue(open(WXPayEntryActivity.class, wx(5, 0)).isFinishing());
		awaitEngine("IAPWechat.nativePayResult code=1 msg=Failed:code:-1;msg:unpaid");
		WXAPIFactory.setPaidForTest(true);
		open(WXPayEntryActivity.class, wx(5, 0));
		awaitEngine("IAPWechat.nativePayResult code=0 msg=Success!");
		// A non-pay type leaves the pay activity open.
		assertFalse(open(WXPayEntryActivity.class, wx(1, 0)).isFinishing());
	}

	private static Intent zm(int type, int errorCode) {
		return new Intent().putExtra(ApiFactory.EXTRA_TYPE, type).putExtra(ApiFactory.EXTRA_ERROR_CODE, errorCode)
				.putExtra(ApiFactory.EXTRA_ERR_STR, "bad password").putExtra(ApiFactory.EXTRA_ACCOUNT, "guest7")
				.putExtra(ApiFactory.EXTRA_PASSWORD, "pw").putExtra(ApiFactory.EXTRA_ACCOUNT_ID, "77");
	}

	@Test
	public void zhanMengLoginResultsReachTheEngine() throws Exception {
		// A GAME_ID of -1 keeps the activity open.
		ShareZhanMeng.GAME_ID = -1;
		assertFalse(open(ZMEntryActivity.class, zm(1, 0)).isFinishing());
		ShareZhanMeng.setGameId(12);
		assertTrue(open(ZMEntryActivity.class, zm(1, 0)).isFinishing());
		// Here -1 maps to code=2 "Cancel", while 5 maps to code=1 and is echoed as resultStatus
		// "5".
		open(ZMEntryActivity.class, zm(1, -1));
		open(ZMEntryActivity.class, zm(1, 5));
		assertTrue(open(ZMEntryActivity.class, zm(2, 0)).isFinishing());
		GameTestSupport.drainGameThread();
		JSONObject success = info(lineStarting("ShareZhanMeng.nativeLoginResult code=0"));
		assertEquals("guest7", success.getString("deviceAccout"));
		assertEquals("77", success.getString("deviceAccoutId"));
		assertEquals("Cancel", info(lineStarting("ShareZhanMeng.nativeLoginResult code=2")).getString("errorMsg"));
		JSONObject failed = info(lineStarting("ShareZhanMeng.nativeLoginResult code=1"));
		assertEquals("login failed:bad password", failed.getString("errorMsg"));
		assertEquals("5", failed.getString("resultStatus"));
		// The failure result carries no account fields.
		assertFalse(failed.has("deviceAccout"));
	}
}
