// Stand-in for the old WeChat SDK's API; WXAPIFactory makes it.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
