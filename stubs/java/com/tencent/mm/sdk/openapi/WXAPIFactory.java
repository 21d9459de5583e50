// Stand-in for the old WeChat SDK's factory: nothing is sent to WeChat; a request is logged under "WXAPI"
// and kept for a test to read.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class WXAPIFactory {

	public static SendMessageToWX.Req lastReq;

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i("WXAPI", "sendReq " + req.transaction + " " + req.message.title);
				lastReq = req;
				return true;
			}
		};
	}
}
