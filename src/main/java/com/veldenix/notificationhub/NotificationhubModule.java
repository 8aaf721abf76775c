/*
 * Links the app to GCM in two directions: register and unregister send requests, with the sender
 * ID taken from the app properties, and the three send methods turn one value each into an event
 * map under a fixed key for the app's listeners. getInstance gives code outside the module the
 * most recently constructed module, and getLastData reads the saved message payload back as JSON.
 */
package com.veldenix.notificationhub;

import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the app with GCM and fires GCMIntentService's callbacks as events to the app.
 */
public class NotificationhubModule extends KrollModule {
	private static final String LCAT = "NotificationhubModule";
	public static final String SUCCESS_EVENT = "success";
	public static final String ERROR_EVENT = "error";
	public static final String MESSAGE_EVENT = "callback";
	public static final String REGISTRATION_ID = "registrationId";
	public static final String ERROR = "error";
	public static final String DATA = "data";

	/**
	 * Every constructor overwrites this, so it is null until a module exists and then points at
	 * the newest one.
	 */
	private static NotificationhubModule instance = null;

	public NotificationhubModule() {
		instance = this;
	}

	public static NotificationhubModule getInstance() {
		return instance;
	}

	public void register() {
		// A missing sender_id property gives an empty sender ID, which is still sent;
		// NotificationhubExample, playing GCM, answers that with INVALID_SENDER.
		String senderId = TiApplication.getInstance().getAppProperties().getString("com.veldenix.notificationhub.sender_id", "");
		Log.d(LCAT, "Registering with sender ID: " + senderId);
		GCMRegistrar.register(TiApplication.getInstance(), senderId);
	}

	public void unregister() {
		Log.d(LCAT, "Unregistering");
		GCMRegistrar.unregister(TiApplication.getInstance());
	}

	/**
	 * The payload that GCMIntentService saved from the last message; empty when none came.
	 */
	public KrollDict getLastData() {
		// The default "{}" gives an empty dictionary, not null, before any message; null comes
		// only from stored text that is not a JSON object.
		String lastData = TiApplication.getInstance().getAppProperties().getString("com.veldenix.notificationhub.last_data", "{}");
		try {
			return new KrollDict(new JSONObject(lastData));
		} catch (JSONException e) {
			Log.e(LCAT, "Unable to read last data", e);
			return null;
		}
	}

	public void sendSuccess(String registrationId) {
		KrollDict event = new KrollDict();
		event.put(REGISTRATION_ID, registrationId);
		fireEvent(SUCCESS_EVENT, event);
	}

	public void sendError(String error) {
		KrollDict event = new KrollDict();
		event.put(ERROR, error);
		fireEvent(ERROR_EVENT, event);
	}

	public void sendMessage(HashMap<String, Object> data) {
		KrollDict event = new KrollDict();
		// Listeners get a map whose single "data" entry is the whole payload.
		event.put(DATA, data);
		fireEvent(MESSAGE_EVENT, event);
	}
}
