/*
 * Logs a debug line under the ELine tag each time the activity resumes, then resumes normally.
 */
package com.bradanex.activity;

import android.util.Log;

import com.prime31.UnityPlayerNativeActivity;

public class ElineUnityPlayerNativeActivity extends UnityPlayerNativeActivity 
{
	@Override
	public void onResume()
	{
		Log.d("ELine", "ElineUnityPlayerNativeActivity.onResume");
		super.onResume();
	}
}
