// Stand-in for the Baidu game SDK: no sign-in or billing is done. It answers with the codes below, which
// only a test's own call changes, keeps what it is given for a test to read, and logs each call under "BDGameSDK".
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

	public static int initCode = 0;
	public static int loginCode = 0;
	/** Unpaid (-31) unless a test sets another code. */
	public static int payCode = -31;

	public static PayOrderInfo order;
	public static IResponse<Void> changeAccountListener;
	public static IResponse<Void> sessionInvalidListener;

	private static String uid;
	private static String token;

	private static void log(String call) {
		Log.i("BDGameSDK", call);
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		log("init " + setting);
		response.onResponse(initCode, "", null);
	}

	public static void getAnnouncementInfo(Activity activity) {
		log("getAnnouncementInfo");
	}

	public static void login(IResponse<Void> response) {
		log("login");
		if (loginCode == 0) {
			uid = UUID.randomUUID().toString();
			token = UUID.randomUUID().toString();
		}
		response.onResponse(loginCode, "", null);
	}

	public static String getLoginUid() {
		return uid;
	}

	public static String getLoginAccessToken() {
		return token;
	}

	public static void showFloatView(Activity activity) {
		log("showFloatView");
	}

	public static void closeFloatView(Activity activity) {
		log("closeFloatView");
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void pay(PayOrderInfo orderInfo, String notifyUrl, IResponse<PayOrderInfo> response) {
		log("pay " + orderInfo);
		order = orderInfo;
		response.onResponse(payCode, payCode == -31 ? "unpaid: no billing service here" : "", orderInfo);
	}

	public static void logout() {
		log("logout");
		uid = null;
		token = null;
	}

	public static void destroy() {
		log("destroy");
	}
}
