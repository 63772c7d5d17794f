package com.bradanex.unityplugins;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
