// Stand-in for the apperhand SDK (no registry serves it; ad services are not rebuilt): it only logs, no network.
package com.apperhand.device.android;

import android.app.Activity;
import android.util.Log;

public class AndroidSDKProvider {
	public static void initSDK(Activity activity) {
		Log.i("AndroidSDKProvider", "initSDK " + activity.getClass().getSimpleName());
	}
}
