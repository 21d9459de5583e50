/*
 * Looks up the TelephonyManager once in the constructor and answers the SIM operator code from it
 * on each call.
 */
package com.dranorex.app;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {

	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The SIM's operator code, MCC+MNC, for example "46000". */
	public String getProvidersName() {
		return telephonyManager.getSimOperator();
	}
}
