package com.bradanex.activity;

import android.os.Build;
import android.util.Log;
import android.view.View;

import com.prime31.UnityPlayerNativeActivity;

/**
 * Applies sticky immersive mode on Android API level 19 and above.
 *
 */
public class ImmersiveModeActivityProxy extends UnityPlayerNativeActivity
{
	@Override
	public void onResume() 
	{
		Log.d("ELine", "ImmersiveModeActivityProxy.onResume");
		
		// The sticky immersive flag exists from API 19. Older versions skip the flags and only
		// log.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{ 
			// Flags go on the content view before the base resume runs, and are reapplied on every
			// resume rather than once.
			findViewById(android.R.id.content).setSystemUiVisibility(     
					  View.SYSTEM_UI_FLAG_LAYOUT_STABLE                         
					  // Hide the nav bar and status bar                     
					  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
					  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
					  | View.SYSTEM_UI_FLAG_FULLSCREEN  
					  | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); 
		}
		
		super.onResume();
	}
}
