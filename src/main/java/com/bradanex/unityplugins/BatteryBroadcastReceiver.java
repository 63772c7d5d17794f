/*
 * Turns battery broadcasts into listener calls: a battery-low action calls OnBatteryLow, while
 * battery-okay or power-connected calls OnBatteryOkay, and other actions are ignored.
 */
package com.bradanex.unityplugins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryBroadcastReceiver extends BroadcastReceiver
{
	public BatteryBroadcastReceiver(BatteryLevelMonitor.Listener listener)
	{
		super();
		m_listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// With a null listener every broadcast is a no-op, as for the receiver
		// BatteryMonitorFragment builds for itself.
		if (m_listener != null)
		{
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_LOW.equals(action))
			{
				m_listener.OnBatteryLow();
			}
			else if (Intent.ACTION_BATTERY_OKAY.equals(action) || Intent.ACTION_POWER_CONNECTED.equals(action))
			{
				m_listener.OnBatteryOkay();
			}
		}
    }
	
	private BatteryLevelMonitor.Listener m_listener;
}
