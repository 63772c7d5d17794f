package com.bradanex.unityplugins;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Battery broadcasts are tied to the activity lifecycle through a fragment with no view:
 * registered on resume, unregistered on pause.
 */
public class BatteryLevelMonitor 
{
	public interface Listener
	{
		public void OnBatteryLow();
		public void OnBatteryOkay();
	}

	public BatteryLevelMonitor(final Activity a_activity, Listener a_listener)
	{
		m_activity = a_activity;
		m_receiver = new BatteryBroadcastReceiver(a_listener);
	}
	
	public void Start()
	{
		// A second Start while a fragment exists does nothing.
		if (m_monitorFragment == null)
		{
			m_monitorFragment = new BatteryMonitorFragment();
			m_monitorFragment.m_receiver = m_receiver;
			
			FragmentManager fm = m_activity.getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Container id 0 adds the fragment without any view.
			ft.add(0, m_monitorFragment);
			ft.commit();
		}
	}
	
	public void Stop()
	{
		if (m_monitorFragment != null)
		{
			FragmentManager fm = m_activity.getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(m_monitorFragment);
			ft.commit();
			// Clearing lets a later Start add a fresh fragment. All fragments share the one
			// receiver.
			m_monitorFragment = null;
		}
	}
	
	// Public and static so that the framework can build it again when the activity is recreated.
	public static class BatteryMonitorFragment extends Fragment
	{
		// A fragment built again by the framework has lost the monitor's listener and reports nothing.
		private BatteryBroadcastReceiver m_receiver = new BatteryBroadcastReceiver(null);

		/*
		 * Setup Android BroadcastReceiver filters
		 */
		@Override
		public void onResume()
		{
			super.onResume();

	        // Setup Broadcast filter
	        IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
	        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
	        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);

	        // Register received callback
	        Activity activity = getActivity();
	        // Paired with the unregister in onPause, so every resume registers the same receiver
	        // again.
	        activity.registerReceiver(m_receiver, intentFilter); 
		}
		
		/*
		 * Shutdown Android BroadcastReceiver
		 */
		@Override
		public void onPause()
		{
			super.onPause();
			
			Activity activity = getActivity();
			activity.unregisterReceiver(m_receiver);
		}
	}

	private Activity					m_activity;
	private BatteryBroadcastReceiver	m_receiver;
	private BatteryMonitorFragment		m_monitorFragment;
}
