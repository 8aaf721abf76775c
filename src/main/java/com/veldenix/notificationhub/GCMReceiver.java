package com.veldenix.notificationhub;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * Routes GCM's intents to GCMIntentService, which is not in the app's own package.
 */
public class GCMReceiver extends GCMBroadcastReceiver {
	/**
	 * The default, the package name plus ".GCMIntentService", would not find the service.
	 */
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return CommonUtilities.CLASS_INTENT_SERVICE;
	}
}
