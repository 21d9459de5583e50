// Stand-in for the game's native library: answers AppActivity's native methods.
package com.dranorex.app;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {

	/** The game is a debug build only when a test says so. */
	public static boolean debug = false;

	@Implementation
	protected static boolean nativeIsLandScape() {
		return true;
	}

	@Implementation
	protected static boolean nativeIsDebug() {
		return debug;
	}
}
