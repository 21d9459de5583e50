/*
 * Inf wraps the game SDK for the activity. construct stores the activity and starts SDK init,
 * which shows announcements on success and finishes the activity on failure. login_custom reports
 * its result to native code through InfCall. On success it also installs the account-switch and
 * session-invalid listeners and shows the float view. An invalid session calls login_custom again.
 * pay builds an order with a fresh serial and shows a toast for the result. destroy and finish
 * release the SDK and close the float view for the activity's shutdown.
 */
package com.dranorex.app;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class Inf
{
	/**
	 * Set by construct and used by every callback for toasts; the other methods need construct to
	 * have run first.
	 */
	public static Activity mainActivity;
	
	static public void construct(Activity activity)
	{
		mainActivity = activity;
		
		BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
        bdGameSDKSetting.setAppID(0); // 设置APPID
        bdGameSDKSetting.setAppKey("YOUR_BAIDU_APP_KEY"); // 设置AppKey
        bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);     //Domain.RELEASE 表示正式环境。
        bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        
    	BDGameSDK.init(mainActivity, bdGameSDKSetting, new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				// Result 0 is success; any other code shows a failure toast and closes the
				// activity.
				switch (resultCode) {
				case 0:					
					BDGameSDK.getAnnouncementInfo(mainActivity); // 初始化成功后可以获取公告信息
					break;				
				default:
					Toast.makeText(mainActivity, "游戏启动失败", Toast.LENGTH_LONG).show();
					mainActivity.finish();
					break;
				}
			}
			
    	});
	}
	
	static public void destroy()
	{
		BDGameSDK.destroy();
	}
	
	static public void finish()
	{
		BDGameSDK.closeFloatView(mainActivity);
	}
	
	static public void login_custom() {

		BDGameSDK.login(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				// Failure and cancel both report empty strings to native code. Success reports the
				// uid, the access token and "baidu".
				case -21:
					InfCall.login_custom("", "", "", "");
					Toast.makeText(mainActivity, "登录失败", Toast.LENGTH_LONG).show();
					break;
				case -20:
					Toast.makeText(mainActivity, "登录取消", Toast.LENGTH_LONG).show();
					InfCall.login_custom("", "", "", "");
					break;
				case 0:
					Toast.makeText(mainActivity, "登录成功", Toast.LENGTH_LONG).show();
					
					InfCall.login_custom("succeed", BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken(), "baidu");
					
					// 登录成功后可以调用悬浮窗
					setOnSwitchAccount();
					setOnSessionInvalid();
					
					BDGameSDK.showFloatView(mainActivity);
					break;
				}
			}});	
    }
	
	static public void logout() {
		BDGameSDK.logout();
	}
	
	static public void pay(int value, String unitName, String url, String call_back_info) {
		Log.d("value    = ", "" + value);
		Log.d("unitName = ", unitName);
		Log.d("url      = ", url);
		Log.d("cb_info  = ", call_back_info);
		
		// Each order gets a new random UUID as the cooperator serial, so repeated payments never
		// share an id.
		String cooOrderSerial = UUID.randomUUID().toString();
		PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.setCooperatorOrderSerial(cooOrderSerial);
        orderInfo.setProductName(unitName);
        // value is in whole units and is sent in cents: 6 becomes 600.
        orderInfo.setTotalPriceCent(value * 100); // 以分为单位
        orderInfo.setExtInfo(call_back_info);
        BDGameSDK.pay(orderInfo, null, new IResponse<PayOrderInfo>(){
                    @Override
                    public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                            String mStrLogText = "";
                            // Codes not listed here leave the text empty and still show a toast.
                            switch (resultCode) {
                                    case 0:
                                            mStrLogText = "支付成功:" + resultDesc;
                                            break;
                                    case -31:
                                            mStrLogText = "支付失败： " + resultDesc;
                                            break;
                                    case -30:
                                            mStrLogText = "取消支付";
                                            break;
                                    case -32:
                                            mStrLogText = "订单已经提交，支付结果未知";
                                            break;
                            }
                            Toast.makeText(mainActivity, mStrLogText, Toast.LENGTH_LONG).show(); 
                    }});
	}
	
	
	/**
     * 处理“切换账号”
     */
    private static void setOnSwitchAccount() {
    	// On a successful account switch, native code is told through login_switch with the new
    	// uid and token; cancel and failure only show a toast.
    	BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				case 0:
					Toast.makeText(mainActivity, "切换账号成功", Toast.LENGTH_LONG).show();
					/**
					 * 此处处理切换账号逻辑
					 */
					InfCall.login_switch("succeed", BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken(), "baidu");
					break;
				case -20:
					Toast.makeText(mainActivity, "登录取消", Toast.LENGTH_LONG).show();
					break;
				case -21:
					Toast.makeText(mainActivity, "登录失败", Toast.LENGTH_LONG).show();
					break;
				}
				
			}
		});
    }
    
    
    /**
     * 监听Session失效
     */
    private static void setOnSessionInvalid() {
    	BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Only result 0 starts a new login; other codes are ignored.
				if (resultCode == 0) {
					Toast.makeText(mainActivity.getApplicationContext(), "会话失效，请重新登录", Toast.LENGTH_LONG).show();
					// session失效使用弹出登录框，是否需要登录
					login_custom();
				}				
			}});
    }
}
