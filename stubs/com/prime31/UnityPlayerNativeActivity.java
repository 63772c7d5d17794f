package com.prime31;

import android.app.Activity;

/**
 * Stand-in for the Unity player activity that a game supplies: it lets the plug-in activities build
 * and run without the engine. It adds nothing to Activity, and the jar leaves it out.
 */
public class UnityPlayerNativeActivity extends Activity
{
}
