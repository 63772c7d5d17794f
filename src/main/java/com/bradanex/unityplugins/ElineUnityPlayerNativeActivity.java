/*
 * Puts the activity's content view into sticky immersive full screen on each resume, hiding the
 * status and navigation bars, then runs the parent's resume.
 */
package com.bradanex.unityplugins;

import android.os.Build;
import android.util.Log;
import android.view.View;

import com.prime31.UnityPlayerNativeActivity;

public class ElineUnityPlayerNativeActivity extends UnityPlayerNativeActivity 
{
	@Override
	public void onResume()
	{
		Log.d("ELine", "ElineUnityPlayerNativeActivity.onResume");
		// The sticky immersive flag only exists from API 19 on, so older devices skip this step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
		
		super.onResume();
	}
}
