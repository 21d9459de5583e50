/*
 * AppActivity is the game's main Cocos2d-x activity. It starts the native game engine, the game
 * SDK, the WeChat API, the ad page and analytics, notifications, the clipboard and speech-to-text.
 * It collects device facts such as carrier, resolution, MAC address, IP and device code into
 * static fields. Static methods then hand those facts to the game and run actions for it. onCreate
 * fills that shared state. The lifecycle overrides forward to the ad and analytics objects.
 * onDestroy tears down only what the tracked instance set up. Most static methods assume a
 * non-relaunch onCreate has already run.
 */
package com.dranorex.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.dranorex.app.baidu.R;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {

	/**
	 * Shared recorder; onCreate attaches the speech engine to it so recordings and speech
	 * recognition use one object.
	 */
	static Mp3Recorder recorder = new Mp3Recorder();
	
	/**
	 * Keeps the all-zero placeholder until onCreate reads the Wi-Fi address; after that it is
	 * never refreshed.
	 */
	static String hostIPAdress = "0.0.0.0";
	
	static String Mccmnc = null;
	
	static String pixels = null;
	
	static String macadress = null;
	
	static Speech2Text speech2Text = null;
	
	static NetStatReceiver receiver = null;
	
	static ConnectivityManager connectMgr = null;
	
	static ClipboardManager clip = null;
	
	static String deviceCode = null;
	
	private static IWXAPI api = null;
	
	private static Window window = null;
	
	private static NotificationManager manager = null;
	
	private static PendingIntent pendingIntent =null;
	
	private static Notification notification = null;
	
	private static Resources resources = null;
	
	/**
	 * Set only by an onCreate that was not a brought-to-front relaunch; finish, onDestroy and
	 * androidOpenUrl compare against it or use it.
	 */
	private static AppActivity instance = null;
	
	static ActivityAdPage mActivityAdPage = null;  
	
	static ActivityAnalytics mActivityAnalytics = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An intent that brought an existing task forward finishes at once and sets no state, so
		// the first instance keeps ownership of every static.
		if((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){//防止多开
			finish();
		}
		else{
			instance = this;
			
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			receiver = new NetStatReceiver();
			// Registered here and unregistered in onDestroy, but only by the instance that owns
			// the statics.
			registerReceiver(receiver, filter);
			
			mActivityAnalytics = new ActivityAnalytics(this);

			// 实例化广告界面对象，第二个参数为用户关闭广告的回调
			mActivityAdPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {

				@Override
				public void onClose() {
					Toast.makeText(getApplicationContext(), "继续游戏", Toast.LENGTH_LONG).show();
				}
			});
			
	        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
			api.registerApp("YOUR_WECHAT_APP_ID");
			
			manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Intent intent = new Intent(this,AppActivity.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent that reopens this
			// activity when the notification is tapped.
			pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
			notification = new Notification.Builder(this).setContentTitle("内容提示：")
					.setContentText("我就是一个测试文件").setContentIntent(pendingIntent).build();
			
			clip = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);  //get copy service
			
			// Game SDK init must run before any login or pay call; its callback can finish this
			// activity if init fails.
			Inf.construct(this);
			
			window = getWindow();
			// The screen stays on by default; setAuto and setForbid later toggle this flag through
			// the saved window.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			SIMCardInfo siminfo = new SIMCardInfo(this);
			connectMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			Mccmnc = siminfo.getProvidersName();
			
			DisplayMetrics metric = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metric);
			// Stored as width*height, for example "1080*1920"; getResolution returns this string.
			pixels = metric.widthPixels+"*"+metric.heightPixels;
			WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);  
			WifiInfo wifiinfo = wifiManager.getConnectionInfo();	
			macadress = wifiinfo.getMacAddress();
			
			resources = getResources();
			
			// The native side decides orientation, so the engine library must already be loaded
			// when onCreate reaches this point.
			if(nativeIsLandScape())
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	
			if(nativeIsDebug())
			{
				// In a debug build with no Wi-Fi, a non-cancelable dialog appears. Its only button
				// opens Wi-Fi settings and then ends the process.
				if(!isWifiConnected())
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Warning");
					builder.setMessage("Open Wifi for debuging...");
					builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
							finish();
							System.exit(0);
						}
					});
					builder.setCancelable(false);
					builder.show();
				}
			}
			// Read once here; getLocalIpAddress and getIp return this cached value afterwards.
			hostIPAdress = getHostIpAddress();
			speech2Text = new Speech2Text(this);
	        recorder.speechEngine = speech2Text;
	        deviceCode = Installation.id(this);
		}

	}
	
	@Override
    protected void onResume() {
        super.onResume();
        mActivityAdPage.onResume();
        mActivityAnalytics.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivityAdPage.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityAdPage.onPause();
        mActivityAnalytics.onPause();
    }
    
    @Override
    public void finish()
    {
    	super.finish();
    	// Only the owning instance closes the SDK float view, so a relaunch that finished itself
    	// does not hide it.
    	if(instance == this)
    		Inf.finish();
    }
	
	@Override
	protected void onDestroy() {
		// A relaunch that finished in onCreate set nothing up, so it leaves the first instance's
		// SDK, speech engine, receiver and ad page alone.
		if(instance != this){
			super.onDestroy();
			return;
		}
		// SDK and speech engine are released before super.onDestroy; speech2Text is nulled so the
		// speech methods cannot reach a destroyed engine.
		Inf.destroy();
		if(speech2Text != null)
		{
			speech2Text.onDestroy();
			speech2Text = null;
		}
		super.onDestroy();
		
		unregisterReceiver(receiver);
		
		// 销毁广告界面
        mActivityAdPage.onDestroy();
	}

	private boolean isWifiConnected() {

		// Depends on getNetInfo, which needs connectMgr from onCreate; before that it reports
		// "none".
		String strNetInfo = getNetInfo();

		if (strNetInfo == "wifi") 
			return true;

		else
			return false;
	}
    
	public String getHostIpAddress() {

		int address = 0;
		
		try{
			WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			address = wifiInfo.getIpAddress();
		}
		catch(Exception e){
		}		

		// the address is little-endian, lowest byte first
		int mask = 0xff;
		int a = address;
		a &= mask;
		int b = address>>>8;
		b &= mask;
		int c = address>>>16;
		c &= mask;
		int d = address>>>24;
		d &= mask;
		return ""+a+"."+b+"."+c+"."+d;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
	public static String getLocalIpAddress(){
		return hostIPAdress;
    }
	
	public static String getSDCardPath()
	{
		// Returns null when external storage is not mounted, so callers must check for null.
		return  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)?Environment.getExternalStorageDirectory().getPath():null;
	}
	
	public static void setForbid()
	{
		// The catch covers calls made before onCreate, when window is still null.
		try {
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			
		}
						
	}
	
	public static void setAuto()
	{
		try {
			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			
		}
					
	} 
	
	public static void record_start()
	{
		try {
			// Errors are only printed; the caller is not told that recording failed.
			recorder.startRecording();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void record_stop()
	{
		try {
			recorder.stopRecording();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void record_speechStart()
	{		
		// speech2Text is null before onCreate and after onDestroy, so this and the next two calls
		// need a live activity.
		speech2Text.start();
	}
	
	public static void record_speechStop()
	{
		speech2Text.stop();
	}
	
	public static void record_speechCancel()
	{		
		speech2Text.cancel();
	}
	
	public static String getOperators()
    {
		// Returns null when the SIM lookup found no carrier name.
		if(Mccmnc!=null)
			return Mccmnc;
		            
		Log.i("info",""+Mccmnc);
        return null;
    }
        
    public static String getOS()
    {
    	// Maps SDK levels 10 to 17 to release names and reports any other level as "Android". If
    	// SDK cannot be parsed, version stays 0 and null is returned.
    	int version = 0;
    	String strID = null;
    	try {  
    	    version = Integer.valueOf(Build.VERSION.SDK); 
    	    
    	} catch (NumberFormatException e) {  
    	}  	
    	
    	if(version!=0)
        {
        	if(version == 10)
        		strID =  "Android 2.3.3";
        	else if(version == 11)
        		strID =  "Android 3.0";
        	else if(version == 12)
        		strID = "Android 3.1";
        	else if(version == 13)
        		strID = "Android 3.2";
        	else if(version == 14)
        		strID = "Android 4.0";
        	else if(version == 15)
        		strID = "Android 4.0.3";
        	else if(version == 16)
        		strID = "Android 4.1";
        	else if(version == 17)
        		strID =  "Android 4.2";
        	else 
        		strID = "Android";
        }
    	
        Log.i("info",""+strID);
        return strID;
    }
    
	public static String getNetInfo(){

		// -1000 matches no case below, so no active network, or a lookup that throws, yields
		// "none".
		int nettype = -1000;
		int type = -1000;
		NetworkInfo activeNetInfo = null;
		
		try{
			activeNetInfo = connectMgr.getActiveNetworkInfo();
		}
		catch(Exception e){
		}
		
		if(activeNetInfo != null)
		{
			type = activeNetInfo.getType();
			nettype = activeNetInfo.getSubtype();
		}
		
		String strNetInfo = "none";
		
		switch(type){
		
		case ConnectivityManager.TYPE_MOBILE:

			// Any mobile subtype not listed, including unknown ones, is reported as "2g".
			switch(nettype){
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				
				strNetInfo = "3g";
				break;
				
			case TelephonyManager.NETWORK_TYPE_LTE:
				
				strNetInfo = "4g";
				break;
				
			case TelephonyManager.NETWORK_TYPE_NR:
				
				strNetInfo = "5g";
				break;
				
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			default:
				
				strNetInfo = "2g";
				break;
				
			}
			
			break;
			
		case ConnectivityManager.TYPE_WIFI:
			
			strNetInfo = "wifi";
			break;
		}
		
		return strNetInfo;
	}
	
	public static String getName()
	{
		// Falls back to an empty string when the model is null.
		String szDeviceName = Build.MODEL;
		if(szDeviceName!=null)
			return szDeviceName;
            
        Log.i("info",""+szDeviceName);
        return "";
	}
	
	public static String getResolution()
	{
		if(pixels!=null)
			return pixels;
            
        Log.i("info",""+pixels);
        return "";
	}
	
	public static String getMac()
	{
		if(macadress!=null)
			return macadress;
            
        Log.i("info",""+macadress);
        return "";
	}
	
	public static String getIp()
	{
		return getLocalIpAddress();
	}
	
	public static String getAid()
	{
		return "";
	}
	
	public static String getIDFV()
	{
		return "";
	}
	
	public static String getDeviceCode()
	{
		return deviceCode;
	}
	
	public static void sendWeixin(String url,String description)
	{        
		// Default share text; a non-null description replaces it and becomes both title and
		// description.
		api.registerApp("YOUR_WECHAT_APP_ID");
        
       String text = "首款回合制MOBA手游《我来自部落》火爆来袭！独创图腾对战玩法，逆天翻盘秒杀敌方！来玩就送软萌黑女王，脚男们不容错过哦！";
       
       if(description!=null)
    	   text = description;
             
       WXWebpageObject webpage = new WXWebpageObject();
       webpage.webpageUrl = url;  
       
       WXMediaMessage msg = new WXMediaMessage(webpage);
       
       int WX_THUMB_SIZE = 120;
       // The drawable is scaled to a 120x120 thumbnail and the full-size bitmap is recycled, since
       // only the scaled copy is sent.
       Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.wechat_coin);   
       Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WX_THUMB_SIZE, WX_THUMB_SIZE, true);  
       bmp.recycle();                                                                                
       msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
           
       msg.title = text;
       msg.description = text;
       
       SendMessageToWX.Req req = new SendMessageToWX.Req();  
       // Gives each request a distinct transaction id, "webpage" followed by the current
       // milliseconds.
       req.transaction = buildTransaction("webpage");                 
       req.message = msg;
       req.scene = SendMessageToWX.Req.WXSceneTimeline;       //朋友圈，微信为SendMessageToWX.Req.WXSceneSession;
       
       api.sendReq(req);            
	}

	public static void addNotificaction()
	{		
		
		 // Each call mutates the one shared Notification built in onCreate. Fixed id 1 makes a new
		 // post replace the previous one.
		 notification.icon = R.drawable.icon;
		 notification.tickerText = "注意了，我被扔到状态栏了";		
		 notification.flags = Notification.FLAG_AUTO_CANCEL;
		 notification.defaults = Notification.DEFAULT_SOUND;
		 notification.audioStreamType = Notification.STREAM_DEFAULT;
		 manager.notify(1, notification);
	}
	
	@SuppressLint("NewApi")
	public static String getCopy()
	{    
		String str = "";
		
		try {
			// A null clipboard or an empty clip throws and is caught, so the result falls back to
			// an empty string.
			str = clip.getText().toString();
		} catch (Exception e) {
			
		}		
		  	
		return str;
	}
	
	
	private static String buildTransaction(final String type) {  
	    // A null type gives only the millisecond count; otherwise the type is prefixed.
	    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();  
	}  
	
	public static boolean haveWechat()
	{
		// Asks the WeChat API whether the installed app supports this API; api is null before
		// onCreate.
		return api.isWXAppSupportAPI();
	}
	
	public static void androidOpenUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// Starts the view intent from the tracked instance, which must exist.
		instance.startActivity(it);
	}
	
	private native static boolean nativeIsLandScape();
	private native static boolean nativeIsDebug();
}
