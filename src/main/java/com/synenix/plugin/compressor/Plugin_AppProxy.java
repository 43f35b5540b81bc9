/*
 * Stores the Application from the onCreate hook in a static field, which stays null until that
 * hook runs.
 */
package com.synenix.plugin.compressor;

import android.app.Application;

import io.dcloud.weex.AppHookProxy;

/**
 * App里载入时触发
 */
public class Plugin_AppProxy implements AppHookProxy{
	
	public static Application mApplication = null;

	@Override
	public void onCreate(Application mApp) {
		mApplication = mApp;
	}
	
}
