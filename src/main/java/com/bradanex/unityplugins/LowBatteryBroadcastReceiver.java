/*
 * Once Startup registers it on the activity for the battery-low broadcast, this receiver logs each
 * broadcast and calls OnLowBattery; Shutdown unregisters it, so each Shutdown needs an earlier
 * Startup.
 */
package com.bradanex.unityplugins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class LowBatteryBroadcastReceiver extends BroadcastReceiver
{
	public interface Listener
	{
		public void OnLowBattery();
	}

	public LowBatteryBroadcastReceiver(Activity a_activity, Listener a_listener)
	{
		m_activity = a_activity;
		m_listener = a_listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.i("ELine", "LowBatteryBroadcastReceiver.onReceive : " + intent.getAction());
		// The listener is called for any action received, so Startup's filter is what limits calls
		// to battery-low.
		if (m_listener != null)
		{
			m_listener.OnLowBattery();
		}
    }
	
	public void Startup()
	{
		Log.i("ELine", "LowBatteryBroadcastReceiver.Startup");
		// A null activity makes both Startup and Shutdown do nothing.
		if (m_activity != null)
		{
			m_activity.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_LOW));
		}
	}
	
	public void Shutdown()
	{
		Log.i("ELine", "LowBatteryBroadcastReceiver.Shutdown");
		if (m_activity != null)
		{
			// Unregistering a receiver that was never registered throws IllegalArgumentException.
			m_activity.unregisterReceiver(this);
		}
	}
	
	//Activity that will register to receive broadcasts
	private Activity m_activity;
	private Listener m_listener;
}
