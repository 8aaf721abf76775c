// Stand-in for the GCM client library's GCMBaseIntentService: turns GCM's intents into callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService
{
	public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds)
	{
		super("GCMIntentService");
		this.senderIds = senderIds;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/**
	 * Returning true registers again.
	 */
	protected boolean onRecoverableError(Context context, String errorId)
	{
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent)
	{
		if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		} else if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			String error = intent.getStringExtra("error");
			if (intent.hasExtra("registration_id")) {
				onRegistered(this, intent.getStringExtra("registration_id"));
			} else if (intent.hasExtra("unregistered")) {
				onUnregistered(this, intent.getStringExtra("unregistered"));
			} else if (!ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
				onError(this, error);
			} else if (onRecoverableError(this, error)) {
				// Registers again at once; the GCM library's own class instead schedules the retry
				// through AlarmManager after a backoff delay.
				GCMRegistrar.register(this, senderIds);
			}
		}
	}
}
