// Stand-in for the Baidu game SDK's ad page: no ads are shown, each call is logged under "ActivityAdPage".
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {

	public interface Listener {
		void onClose();
	}

	/** Called when the user closes the ad; kept so a test can close it. */
	public final Listener listener;

	public ActivityAdPage(Activity activity, Listener listener) {
		this.listener = listener;
	}

	public void onResume() {
		Log.i("ActivityAdPage", "onResume");
	}

	public void onPause() {
		Log.i("ActivityAdPage", "onPause");
	}

	public void onStop() {
		Log.i("ActivityAdPage", "onStop");
	}

	public void onDestroy() {
		Log.i("ActivityAdPage", "onDestroy");
	}
}
