/*
 * Robolectric tests that start AppActivity and check what it shows, its lifecycle calls and the
 * static methods the game calls on it. They read results from Robolectric shadows, toasts,
 * dialogs, files and logs written under fixed tags. BDGameSDK.initCode and ShadowAppActivity.debug
 * are static, so a change one test makes would reach the next; reset() puts them back after each
 * test. Each test calls start() before using the static AppActivity methods.
 */
package com.dranorex.app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.gamesdk.BDGameSDK;
import com.dranorex.app.baidu.R;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/**
	 * The application context, from which the tests read registered receivers and system services.
	 */
	private final Application context = RuntimeEnvironment.getApplication();

	@After
	public void reset() {
		// 0 lets init answer with success, and false makes the game a release build for the next
		// test.
		BDGameSDK.initCode = 0;
		ShadowAppActivity.debug = false;
	}

	private static AppActivity start() {
		// setup() runs create, start, postCreate, resume and visible, so the activity is on screen
		// when it is returned.
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	private static String logs(String tag) {
		// Messages are joined with ';' so tests can compare their order, e.g. "onResume;onPause;".
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			calls.append(item.msg).append(';');
		return calls.toString();
	}

	private boolean netStatReceiverRegistered() {
		// True when any receiver registered on the application context is a NetStatReceiver.
		return shadowOf(context).getRegisteredReceivers().stream()
				.anyMatch(wrapper -> wrapper.broadcastReceiver instanceof NetStatReceiver);
	}

	@Test
	public void startShowsTheGameLandscapeWithTheAnnouncement() {
		AppActivity activity = start();
		assertTrue(shadowOf(activity).getContentView() instanceof Cocos2dxGLSurfaceView);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue(logs("BDGameSDK").contains("getAnnouncementInfo"));
		assertFalse(activity.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void failedSdkInitToastsAndFinishes() {
		// A non-zero init code; start should then toast the failure and finish the activity.
		BDGameSDK.initCode = -10;
		AppActivity activity = start();
		assertEquals("游戏启动失败", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void relaunchBroughtToFrontFinishesAndLeavesTheGameRunning() {
		start();
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		// A second launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT must finish at once. Destroying
		// it must leave the first instance's receiver, recognizer, ad page and SDK alone, which
		// the asserts below check.
		Intent intent = new Intent(context, AppActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		ActivityController<AppActivity> relaunch = Robolectric.buildActivity(AppActivity.class, intent).create();
		assertTrue(relaunch.get().isFinishing());
		relaunch.destroy();
		assertTrue(netStatReceiverRegistered());
		assertFalse(shadowOf(recognizer).isDestroyed());
		assertFalse(logs("ActivityAdPage").contains("onDestroy"));
		assertFalse(logs("BDGameSDK").contains("closeFloatView;"));
		assertFalse(logs("BDGameSDK").contains("destroy;"));
	}

	@Test
	public void debugBuildWithoutWifiAsksForWifi() {
		// Debug on, with no Wi-Fi set up by this test, makes start ask for Wi-Fi in a dialog.
		ShadowAppActivity.debug = true;
		start();
		assertEquals("Open Wifi for debuging...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void lifecycleReachesAdPageAnalyticsAndSdk() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		assertTrue(netStatReceiverRegistered());
		// finish() comes first, then pause, stop and destroy. Analytics hears only resume and
		// pause, the ad page hears all four, and the SDK's last two calls are closeFloatView then
		// destroy.
		controller.get().finish();
		controller.pause().stop().destroy();
		assertEquals("onResume;onPause;onStop;onDestroy;", logs("ActivityAdPage"));
		assertEquals("onResume;onPause;", logs("ActivityAnalytics"));
		assertTrue(logs("BDGameSDK").endsWith("closeFloatView;destroy;"));
		assertTrue(shadowOf(recognizer).isDestroyed());
		assertFalse(netStatReceiverRegistered());
	}

	@Test
	public void networkTypeAndWifiAddresses() throws Exception {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		// Address and MAC are put on the Wi-Fi connection info before start(), and the getters
		// must report them.
		shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.1.2.3"));
		shadowOf(wifiInfo).setMacAddress("02:00:00:12:34:56");
		shadowOf(wifi).setConnectionInfo(wifiInfo);
		start();
		assertEquals("127.1.2.3", AppActivity.getIp());
		assertEquals("02:00:00:12:34:56", AppActivity.getMac());
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each row is a connectivity type and a mobile subtype, paired by index with the expected
		// name; e.g. TYPE_MOBILE with NETWORK_TYPE_LTE must read "4g".
		int[][] networks = { { ConnectivityManager.TYPE_WIFI, 0 },
				{ ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA },
				{ ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA },
				{ ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE },
				{ ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR },
				{ ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE } };
		String[] names = { "wifi", "3g", "3g", "4g", "5g", "2g" };
		for (int i = 0; i < networks.length; i++) {
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					networks[i][0], networks[i][1], true, NetworkInfo.State.CONNECTED));
			assertEquals(names[i], AppActivity.getNetInfo());
		}
		// With no active network the name is "none".
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("none", AppActivity.getNetInfo());
	}

	@Test
	public void deviceFacts() {
		// The SIM operator code and mounted storage are set before start(), so getOperators() and
		// getSDCardPath() have values to return.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppActivity activity = start();
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		assertEquals("46000", AppActivity.getOperators());
		assertEquals("Android", AppActivity.getOS());
		assertEquals(android.os.Build.MODEL, AppActivity.getName());
		// Width, '*', height in pixels, so a 480 by 800 display reads "480*800".
		assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, AppActivity.getResolution());
		assertEquals(Environment.getExternalStorageDirectory().getPath(), AppActivity.getSDCardPath());
		String id = AppActivity.getDeviceCode();
		// 36 characters is the length of a UUID in its usual string form: 32 hex digits and four
		// hyphens.
		assertEquals(36, id.length());
		// A second activity must get the same id, so the id outlives the activity that made it.
		start();
		assertEquals(id, AppActivity.getDeviceCode());
		// With storage removed there is no SD card path, only null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(AppActivity.getSDCardPath());
	}

	@Test
	public void keepScreenOnAndLetItSleep() {
		AppActivity activity = start();
		// setAuto() clears FLAG_KEEP_SCREEN_ON so the screen may sleep; setForbid() sets it again.
		AppActivity.setAuto();
		assertFalse(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
		AppActivity.setForbid();
		assertTrue(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
	}

	@Test
	public void recordingWritesAnMp3OfTheMicrophone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// An array so the anonymous source can count, across reads, the samples it has produced;
		// the test thread polls this count.
		final int[] sample = { 0 };
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				// Fills the buffer with 16-bit little-endian samples of a 440 Hz sine of amplitude
				// 8000 at 16000 samples a second. For example, sample 10 is 8000 * sin(2π * 440 *
				// 10 / 16000) ≈ 7901, written low byte first. The i + 1 bound stops before a lone
				// last byte.
				for (int i = offsetInBytes; i + 1 < offsetInBytes + sizeInBytes; i += 2) {
					short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample[0]++ / 16000));
					audioData[i] = (byte) value;
					audioData[i + 1] = (byte) (value >> 8);
				}
				return sizeInBytes;
			}
		});
		start();
		AppActivity.record_start();
		// Waits until 16000 samples, one second of sound, have been produced before stopping.
		while (sample[0] < 16000)
			Thread.sleep(10);
		AppActivity.record_stop();
		byte[] mp3 = Files.readAllBytes(new File(AppActivity.getSDCardPath(), "record.mp3").toPath());
		// One second at 32 kbit/s is 4000 bytes, so 3000 leaves some slack.
		assertTrue(mp3.length > 3000); // a second or more at 32 kbit/s
		// The file must begin with an MPEG audio frame sync of eleven set bits: 0xFF, then the top
		// three bits of the next byte. Nothing such as an ID3 tag may come first.
		assertEquals((byte) 0xFF, mp3[0]);
		assertEquals(0xE0, mp3[1] & 0xE0);
	}

	@Test
	public void recordingWithoutSdCardLeavesNoFile() {
		// With no SD card, starting and stopping a recording must create no file and throw
		// nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		start();
		AppActivity.record_start();
		AppActivity.record_stop();
		assertFalse(new File(Environment.getExternalStorageDirectory(), "record.mp3").exists());
	}

	@Test
	public void speechTextReachesTheGame() {
		start();
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		AppActivity.record_speechStart();
		// Runs any work waiting on the main looper before results are triggered.
		shadowOf(Looper.getMainLooper()).idle();
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("你好", "你")));
		shadowOf(recognizer).triggerOnResults(results);
		assertEquals("lua_log [speech2Text, 你好]", ShadowInfCall.last);
		shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertEquals("lua_log [speech2Text, ]", ShadowInfCall.last);
		// The recognizer queues MSG_STOP (2) and MSG_CANCEL (3) for its service.
		Handler handler = ReflectionHelpers.getField(ReflectionHelpers.getField(recognizer, "mDelegate"), "mHandler");
		// record_speechStop() and record_speechCancel() are checked by the messages they leave on
		// the recognizer's private handler.
		AppActivity.record_speechStop();
		assertTrue(handler.hasMessages(2));
		AppActivity.record_speechCancel();
		assertTrue(handler.hasMessages(3));
	}

	@Test
	public void notificationWithIcon() {
		start();
		AppActivity.addNotificaction();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification posted under id 1 must carry the app's icon.
		assertEquals(R.drawable.icon, shadowOf(manager).getNotification(1).icon);
	}

	@Test
	public void clipboardText() {
		start();
		// An empty clipboard gives "", not null.
		assertEquals("", AppActivity.getCopy());
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "copied"));
		assertEquals("copied", AppActivity.getCopy());
	}

	@Test
	public void openUrlStartsAView() {
		Activity activity = start();
		AppActivity.androidOpenUrl("https://example.com/page");
		// The URL opens through a started ACTION_VIEW intent that carries it as data.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/page", intent.getDataString());
	}
}
