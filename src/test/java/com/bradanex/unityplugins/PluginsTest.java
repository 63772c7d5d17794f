/*
 * Drives the plug-in classes against a Robolectric-started activity and checks the callbacks each
 * one delivers to a script-style listener, recorded as an ordered list of strings. A fresh
 * activity is set up before each test. Broadcasts and fragment work run on the main looper, so
 * each step that posts work is followed by idling the looper before events are compared.
 * AssertEvents both checks and clears the shared event list, so each check covers only what
 * happened since the previous one. Permission requests are answered by replaying the shadow
 * activity's pending started-for-result intent with named results.
 */
package com.bradanex.unityplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The plug-ins that a game's scripts call on the started activity, with the listeners
 * that a script hands in.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest
{
	/** Records every callback, as a script's listener would see it. */
	private final class Script implements BatteryLevelMonitor.Listener, LowBatteryBroadcastReceiver.Listener,
			RuntimePermissionsRequest.Listener
	{
		/**
		 * Each callback appends a fixed string, so the order and arguments of all calls can be
		 * compared in one list assertion; a denial records its doNotAskAgain flag after the
		 * permission name.
		 */
		public void OnBatteryLow() { m_events.add("low"); }
		public void OnBatteryOkay() { m_events.add("okay"); }
		public void OnLowBattery() { m_events.add("low battery"); }
		public void OnRequestAccepted(String permission) { m_events.add("accepted " + permission); }
		public void OnRequestDenied(String permission, boolean doNotAskAgain) { m_events.add("denied " + permission + " " + doNotAskAgain); }
	}

	/**
	 * Shared by the Script callbacks and AssertEvents, and emptied after every assertion.
	 */
	private final List<String> m_events = new ArrayList<String>();
	private final Script m_script = new Script();
	private ActivityController<ElineUnityPlayerNativeActivity> m_controller;
	private Activity m_activity;

	@Before
	public void StartGame()
	{
		// setup() runs the activity through create, start and resume, so the plug-ins see a
		// resumed activity.
		m_controller = Robolectric.buildActivity(ElineUnityPlayerNativeActivity.class).setup();
		m_activity = m_controller.get();
	}

	private void Idle()
	{
		// Runs everything queued on the main looper, including broadcast deliveries and fragment
		// transactions; without it, callbacks would not arrive before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void Send(String... actions)
	{
		for (String action : actions)
		{
			m_activity.sendBroadcast(new Intent(action));
		}
		Idle();
	}

	private void AssertEvents(String... events)
	{
		assertEquals(Arrays.asList(events), m_events);
		// Clearing here makes the next AssertEvents cover only later callbacks.
		m_events.clear();
	}

	@Test
	public void SystemLanguageFollowsTheDefaultLocale()
	{
		Locale.setDefault(Locale.FRANCE);
		assertEquals("fr_FR", SystemLanguage.GetLocale());
		assertEquals("fr-FR", SystemLanguage.GetLanguageTag());

		// This tag has a script, a region and a variant, so every accessor is exercised;
		// Locale.toString puts the script last after "#", while the language tag keeps BCP 47
		// order.
		Locale.setDefault(Locale.forLanguageTag("en-Latn-GB-oxendict"));
		assertEquals("en_GB_oxendict_#Latn", SystemLanguage.GetLocale());
		assertEquals("Latin", SystemLanguage.GetScript());
		assertEquals("oxendict", SystemLanguage.GetVariant());
		assertEquals("eng", SystemLanguage.GetISO3Language());
		assertEquals("English", SystemLanguage.GetLanguage());
		assertEquals("English (Latin, United Kingdom, oxendict)", SystemLanguage.GetName());
		assertEquals("en-Latn-GB-oxendict", SystemLanguage.GetLanguageTag());
	}

	@Test
	public void BatteryLevelMonitorReportsWhileResumed()
	{
		BatteryLevelMonitor monitor = new BatteryLevelMonitor(m_activity, m_script);
		monitor.Start();
		// The second Start still yields only one callback per broadcast, as the single "low"
		// expected below shows.
		monitor.Start();
		Idle();
		// POWER_CONNECTED is reported through OnBatteryOkay, which gives the second "okay".
		Send(Intent.ACTION_BATTERY_LOW, Intent.ACTION_BATTERY_OKAY, Intent.ACTION_POWER_CONNECTED);
		AssertEvents("low", "okay", "okay");

		// Nothing is reported while paused; resuming restores delivery without a new Start.
		m_controller.pause();
		Send(Intent.ACTION_BATTERY_LOW);
		AssertEvents();
		m_controller.resume();
		Send(Intent.ACTION_BATTERY_LOW);
		AssertEvents("low");

		// After Stop, the same monitor can be started again.
		monitor.Stop();
		Idle();
		Send(Intent.ACTION_BATTERY_LOW, Intent.ACTION_BATTERY_OKAY);
		AssertEvents();
		monitor.Start();
		Idle();
		Send(Intent.ACTION_BATTERY_OKAY);
		AssertEvents("okay");
	}

	@Test
	public void BatteryLevelMonitorWithoutListenerIgnoresBroadcasts()
	{
		// A null listener is accepted, and broadcasts then produce no callbacks.
		new BatteryLevelMonitor(m_activity, null).Start();
		Idle();
		Send(Intent.ACTION_BATTERY_LOW, Intent.ACTION_BATTERY_OKAY);
		AssertEvents();
	}

	@Test
	public void LowBatteryReceiverReportsOnlyLowBatteryBetweenStartupAndShutdown()
	{
		LowBatteryBroadcastReceiver receiver = new LowBatteryBroadcastReceiver(m_activity, m_script);
		receiver.Startup();
		// Only ACTION_BATTERY_LOW reaches the listener; OKAY and POWER_CONNECTED do not.
		Send(Intent.ACTION_BATTERY_LOW, Intent.ACTION_BATTERY_OKAY, Intent.ACTION_POWER_CONNECTED);
		AssertEvents("low battery");
		receiver.Shutdown();
		Send(Intent.ACTION_BATTERY_LOW);
		AssertEvents();

		// With a null activity, Startup and Shutdown complete without throwing and nothing is
		// reported.
		LowBatteryBroadcastReceiver detached = new LowBatteryBroadcastReceiver(null, m_script);
		detached.Startup();
		Send(Intent.ACTION_BATTERY_LOW);
		detached.Shutdown();
		AssertEvents();
	}

	/** Answers the pending permission request as the system does, with the given names and results. */
	private void Answer(String[] permissions, int[] results)
	{
		ShadowActivity shadow = shadowOf(m_activity);
		// The permission request surfaces as the activity's next started-for-result intent;
		// replaying it with RESULT_OK and the names and results extras mimics the system's answer.
		Intent request = shadow.getNextStartedActivityForResult().intent;
		Intent data = new Intent();
		data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions);
		data.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
		shadow.receiveResult(request, Activity.RESULT_OK, data);
		Idle();
	}

	@Test
	public void PermissionsRequestReportsEachResultAndRemovesItself()
	{
		String[] permissions = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS };
		// Only READ_CONTACTS shows a rationale, so the expected doNotAskAgain is false for it and
		// true for RECORD_AUDIO, which has none.
		shadowOf(m_activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
		new RuntimePermissionsRequest(m_activity, permissions, m_script);
		Idle();
		Answer(permissions, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		AssertEvents("accepted " + Manifest.permission.CAMERA, "denied " + Manifest.permission.RECORD_AUDIO + " true",
				"denied " + Manifest.permission.READ_CONTACTS + " false");
		// Once answered, the request's fragment is gone and no further request is pending.
		assertTrue(m_activity.getFragmentManager().getFragments().isEmpty());
		assertEquals(null, shadowOf(m_activity).getNextStartedActivityForResult());
	}

	@Test
	public void PermissionsRequestIgnoresOtherCodesAndEmptyResults()
	{
		new RuntimePermissionsRequest(m_activity, Manifest.permission.CAMERA, m_script);
		Idle();
		// A result under request code 101 is not handled: no callback fires and the fragment
		// stays.
		m_activity.getFragmentManager().getFragments().get(0).onRequestPermissionsResult(101,
				new String[] { Manifest.permission.CAMERA }, new int[] { PackageManager.PERMISSION_GRANTED });
		Idle();
		AssertEvents();
		assertEquals(1, m_activity.getFragmentManager().getFragments().size());

		// An empty answer produces no callbacks but still removes the fragment.
		Answer(new String[0], new int[0]);
		AssertEvents();
		assertTrue(m_activity.getFragmentManager().getFragments().isEmpty());
	}

	@Test
	public void PluginFragmentsSurviveTheActivityBeingRecreated()
	{
		new BatteryLevelMonitor(m_activity, m_script).Start();
		new RuntimePermissionsRequest(m_activity, Manifest.permission.CAMERA, m_script);
		Idle();
		// After recreation, the monitor started on the old activity reports nothing, while one
		// fragment is still found on the new activity.
		m_controller.recreate();
		// The controller hands out a new activity instance, so the field must be refreshed before
		// broadcasting.
		m_activity = m_controller.get();
		Idle();
		Send(Intent.ACTION_BATTERY_LOW);
		AssertEvents();
		assertEquals(1, m_activity.getFragmentManager().getFragments().size());
	}
}
