package com.dranorex.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The start: runs the game's activity as Android would and prints what it shows. Run by name (README). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		Activity activity = controller.get();
		System.out.println("AppActivity resumed: " + activity.isResumed()
				+ ", content view: " + shadowOf(activity).getContentView().getClass().getName()
				+ ", requested orientation: " + activity.getRequestedOrientation() + " (sensor landscape is 6)");
		controller.pause().stop().destroy();
	}
}
