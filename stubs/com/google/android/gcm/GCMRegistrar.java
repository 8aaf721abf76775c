// Stand-in for the GCM client library's GCMRegistrar: sends GCM's register and unregister requests.
// GCM's servers are not rebuilt; whoever plays GCM answers with the broadcasts named here.
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public final class GCMRegistrar
{
	public static final String GSF_PACKAGE = "com.google.android.gsf";
	public static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
	public static final String ACTION_UNREGISTER = "com.google.android.c2dm.intent.UNREGISTER";
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	public static void register(Context context, String... senderIds)
	{
		context.startService(request(context, ACTION_REGISTER).putExtra("sender", TextUtils.join(",", senderIds)));
	}

	public static void unregister(Context context)
	{
		context.startService(request(context, ACTION_UNREGISTER));
	}

	/**
	 * GCM tells the app apart by the PendingIntent in "app".
	 */
	private static Intent request(Context context, String action)
	{
		PendingIntent app = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
		return new Intent(action).setPackage(GSF_PACKAGE).putExtra("app", app);
	}
}
