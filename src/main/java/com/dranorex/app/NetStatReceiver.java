/*
 * On each broadcast it receives, logs the name AppActivity.getNetInfo() gives, under the tag
 * NetStatReceiver.
 */
package com.dranorex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetStatReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("NetStatReceiver", AppActivity.getNetInfo());
	}
}
