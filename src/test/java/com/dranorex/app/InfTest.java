/*
 * Each test runs against a fresh AppActivity made in start() and calls Inf or AppActivity as the
 * game would. It then checks what reaches the game through ShadowInfCall.last, what toasts show,
 * and what BDGameSDK and WXAPIFactory kept. reset() puts BDGameSDK's login code back to 0 and its
 * pay code back to -31, the codes the other tests expect.
 */
package com.dranorex.app;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.gamesdk.BDGameSDK;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Baidu login, logout and pay through Inf, and the WeChat share, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class InfTest {

	private AppActivity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void reset() {
		BDGameSDK.loginCode = 0;
		BDGameSDK.payCode = -31;
	}

	private static String succeeded(String call) {
		// The expected success callback, e.g. "login_custom [succeed, <uid>, <token>, baidu]". It
		// reads the SDK's current uid and token, so it must be built after the login it describes.
		return call + " [succeed, " + BDGameSDK.getLoginUid() + ", " + BDGameSDK.getLoginAccessToken() + ", baidu]";
	}

	@Test
	public void loginHandsTheGameUidAndTokenAndShowsTheFloatView() {
		Inf.login_custom();
		assertNotNull(BDGameSDK.getLoginUid());
		assertEquals(succeeded("login_custom"), ShadowInfCall.last);
		List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("BDGameSDK");
		assertEquals("showFloatView", calls.get(calls.size() - 1).msg);
	}

	@Test
	public void failedOrCancelledLoginHandsTheGameEmptyStrings() {
		for (int code : new int[] { -20, -21 }) {
			// Cleared each time so a value left by the previous code cannot pass the check.
			ShadowInfCall.last = null;
			BDGameSDK.loginCode = code;
			Inf.login_custom();
			assertEquals("login_custom [, , , ]", ShadowInfCall.last);
		}
	}

	@Test
	public void switchOfAccountAndSessionExpiry() {
		Inf.login_custom();
		// Calls the listener registered with the SDK, as an account switch would; the game must
		// hear login_switch with success.
		BDGameSDK.changeAccountListener.onResponse(0, "", null);
		assertEquals(succeeded("login_switch"), ShadowInfCall.last);
		String uid = BDGameSDK.getLoginUid();
		// Session expiry must log in again: the uid changes and the game hears login_custom.
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		assertNotEquals(uid, BDGameSDK.getLoginUid());
		assertEquals(succeeded("login_custom"), ShadowInfCall.last);
	}

	@Test
	public void logoutEndsTheLogin() {
		Inf.login_custom();
		Inf.logout();
		assertNull(BDGameSDK.getLoginUid());
		assertNull(BDGameSDK.getLoginAccessToken());
	}

	@Test
	public void payOrdersCentsAndToastsTheAnswer() {
		Inf.pay(6, "gold", "https://example.com/notify", "order-info");
		// A price of 6 becomes 600 cents, and the order also carries the product name and extra
		// info.
		assertTrue(BDGameSDK.order.toString().endsWith(" gold 600 cents order-info"));
		// The default pay code -31 toasts a failure with the SDK's description.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败： unpaid"));
		BDGameSDK.payCode = 0;
		Inf.pay(6, "gold", "https://example.com/notify", "order-info");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付成功:"));
	}

	@Test
	public void shareToMomentsSendsTheWebpageWithAThumb() {
		AppActivity.sendWeixin("https://example.com/game", "come and play");
		SendMessageToWX.Req req = WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("https://example.com/game", req.message.mediaObject.webpageUrl);
		assertEquals("come and play", req.message.title);
		assertEquals("come and play", req.message.description);
		// The thumbnail, decoded back from its bytes, must be 120 by 120 pixels.
		Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
		assertEquals(120, thumb.getWidth());
		assertEquals(120, thumb.getHeight());
		// With no text, a fixed default title is used, and the description is the same.
		AppActivity.sendWeixin("https://example.com/game", null);
		assertTrue(WXAPIFactory.lastReq.message.title.startsWith("首款回合制MOBA手游"));
		assertEquals(WXAPIFactory.lastReq.message.title, WXAPIFactory.lastReq.message.description);
	}

	@Test
	public void haveWechatOnlyWhenItIsInstalled() {
		// No WeChat package is installed until the test adds one.
		assertFalse(AppActivity.haveWechat());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		assertTrue(AppActivity.haveWechat());
	}

	@Test
	public void closingTheAdPageResumesTheGame() {
		// Calls the close listener AppActivity gave its ad page.
		AppActivity.mActivityAdPage.listener.onClose();
		assertEquals("继续游戏", ShadowToast.getTextOfLatestToast());
	}
}
