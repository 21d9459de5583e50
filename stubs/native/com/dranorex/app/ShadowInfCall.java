// Stand-in for the game's native library: InfCall's callbacks are logged under "InfCall", the last one kept.
package com.dranorex.app;

import android.util.Log;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InfCall.class)
public class ShadowInfCall {

	/** The last call, such as "lua_log [speech2Text, hello]". */
	public static String last;

	private static void call(String name, String... args) {
		last = name + " " + Arrays.toString(args);
		Log.i("InfCall", last);
	}

	@Implementation
	protected static void lua_log(String id, String text) {
		call("lua_log", id, text);
	}

	@Implementation
	protected static void close(String ui) {
		call("close", ui);
	}

	@Implementation
	protected static void login_switch(String state, String uid, String token, String sdk) {
		call("login_switch", state, uid, token, sdk);
	}

	@Implementation
	protected static void login_custom(String state, String uid, String token, String sdk) {
		call("login_custom", state, uid, token, sdk);
	}
}
