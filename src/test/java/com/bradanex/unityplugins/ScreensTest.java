/*
 * Checks that each activity a game's manifest can name either applies or leaves off the immersive
 * system-UI flags on its content view each time it resumes, and that it logs its onResume under
 * the ELine tag. The shared helper resumes twice with the flags cleared in between, so a match
 * proves the flags are reapplied on resume and not only at creation.
 */
package com.bradanex.unityplugins;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The three activities that a game's manifest can name.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
	/**
	 * Full-screen layout with hidden status and navigation bars that go back to hidden after a
	 * swipe.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	/** Resumes, then pauses, clears the flags and resumes again; checks the log and the flags after each resume. */
	private static void AssertFlagsOnEveryResume(ActivityController<? extends Activity> controller, String log, int flags)
	{
		View content = controller.setup().get().findViewById(android.R.id.content);
		assertEquals(flags, content.getSystemUiVisibility());
		controller.pause();
		// Clearing the flags while paused means the check below sees only what the second resume
		// sets.
		content.setSystemUiVisibility(0);
		controller.resume();
		// Index 1 is the second entry logged under the ELine tag, matched against the activity's
		// onResume message.
		assertEquals(log, ShadowLog.getLogsForTag("ELine").get(1).msg);
		assertEquals(flags, content.getSystemUiVisibility());
	}

	@Test
	public void LauncherActivityIsImmersiveOnEveryResume() throws Exception
	{
		// The launcher is read from the package's launch intent, so the test also checks that the
		// manifest points at the plug-in's activity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bradanex.unityplugins");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		assertEquals(ElineUnityPlayerNativeActivity.class, launcher);
		AssertFlagsOnEveryResume(Robolectric.buildActivity(launcher, launch), "ElineUnityPlayerNativeActivity.onResume", IMMERSIVE);
	}

	@Test
	public void ProxyActivityIsImmersiveOnEveryResume()
	{
		AssertFlagsOnEveryResume(Robolectric.buildActivity(com.bradanex.activity.ImmersiveModeActivityProxy.class),
				"ImmersiveModeActivityProxy.onResume", IMMERSIVE);
	}

	@Test
	public void LoggingActivitySetsNoFlags()
	{
		// The class with the same simple name in com.bradanex.activity is expected to leave the
		// flags at zero.
		AssertFlagsOnEveryResume(Robolectric.buildActivity(com.bradanex.activity.ElineUnityPlayerNativeActivity.class),
				"ElineUnityPlayerNativeActivity.onResume", 0);
	}
}
