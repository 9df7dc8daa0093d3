/*
 * An Application subclass that logs its creation and otherwise defers to GameApplication.
 */
package com.syvimex.txzhg;

import android.util.Log;

import com.dravono.GameApplication;

public class IronCommander extends GameApplication {
	@Override
	public void onCreate() {
		Log.d(IronCommander.class.getSimpleName(), "onCreate");
		super.onCreate();
	}

}
