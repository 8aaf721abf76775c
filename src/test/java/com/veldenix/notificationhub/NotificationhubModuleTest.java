/*
 * Drives NotificationhubModule through the whole GCM exchange. Requests are read from
 * Robolectric's started services, and answers are delivered with
 * NotificationhubExample.gcmAnswers. Results are checked in three places: the recorded events, the
 * payload that getLastData reads back, and the posted notification. A new module is built before
 * each test, replacing the one getInstance returns. Its listeners keep only the latest data of
 * each of four events.
 */
package com.veldenix.notificationhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gcm.GCMRegistrar;
import com.pelleria.revelationtoday.RevelationTodayActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.titanium.TiApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationhubModuleTest {
	private Application app;
	private NotificationhubModule module;
	/**
	 * Keyed by event name; a later event of the same name overwrites the earlier data.
	 */
	private final Map<String, Object> events = new HashMap<String, Object>();

	@Before
	public void createModule() {
		app = RuntimeEnvironment.getApplication();
		// Constructing it replaces the static instance that getInstance returns, so each test has
		// a fresh one.
		module = new NotificationhubModule();
		for (String event : new String[] { NotificationhubModule.SUCCESS_EVENT, NotificationhubModule.ERROR_EVENT,
				NotificationhubModule.MESSAGE_EVENT, "unregister" }) {
			module.addEventListener(event, data -> events.put(event, data));
		}
	}

	@Test
	public void registerSendsSenderIdAndFiresSuccess() throws Exception {
		// register reads this property, so it must be set before the call.
		TiApplication.getInstance().getAppProperties().setString("com.veldenix.notificationhub.sender_id", "4815162342");
		module.register();
		Intent request = shadowOf(app).getNextStartedService();
		assertEquals(GCMRegistrar.ACTION_REGISTER, request.getAction());
		assertEquals("4815162342", request.getStringExtra("sender"));

		NotificationhubExample.gcmAnswers(app, new Intent(GCMRegistrar.ACTION_REGISTRATION).putExtra("registration_id", "APA91-id"));
		// The success event carries the registration ID from GCM's answer unchanged.
		assertEquals("APA91-id", ((Map<?, ?>) events.get(NotificationhubModule.SUCCESS_EVENT)).get(NotificationhubModule.REGISTRATION_ID));
	}

	@Test
	public void unregisterFiresEmptyEvent() throws Exception {
		module.unregister();
		assertEquals(GCMRegistrar.ACTION_UNREGISTER, shadowOf(app).getNextStartedService().getAction());

		NotificationhubExample.gcmAnswers(app, new Intent(GCMRegistrar.ACTION_REGISTRATION).putExtra("unregistered", app.getPackageName()));
		// Unregistering fires "unregister" with an empty map.
		assertTrue(((Map<?, ?>) events.get("unregister")).isEmpty());
	}

	@Test
	public void errorsFireErrorEvent() throws Exception {
		// An error other than SERVICE_NOT_AVAILABLE goes straight to onError, which fires the
		// error event with the error ID.
		NotificationhubExample.gcmAnswers(app, new Intent(GCMRegistrar.ACTION_REGISTRATION).putExtra("error", "INVALID_SENDER"));
		assertEquals("INVALID_SENDER", ((Map<?, ?>) events.get(NotificationhubModule.ERROR_EVENT)).get(NotificationhubModule.ERROR));

		GCMIntentService service = Robolectric.buildIntentService(GCMIntentService.class).create().get();
		// SERVICE_NOT_AVAILABLE takes the recoverable path instead; returning true makes the base
		// service register again, and the error event still fires.
		assertTrue(service.onRecoverableError(app, "SERVICE_NOT_AVAILABLE"));
		assertEquals("SERVICE_NOT_AVAILABLE", ((Map<?, ?>) events.get(NotificationhubModule.ERROR_EVENT)).get(NotificationhubModule.ERROR));
	}

	@Test
	public void messageIsSavedFiredAndNotified() throws Exception {
		// Each "data." extra loses its prefix while "message" keeps its name, giving {title=Today,
		// message=Read it, verse=1:3}.
		NotificationhubExample.gcmAnswers(app, new Intent(GCMRegistrar.ACTION_RECEIVE).putExtra("data.title", "Today")
				.putExtra("message", "Read it").putExtra("data.verse", "1:3"));
		Map<String, Object> expected = new HashMap<String, Object>();
		expected.put("title", "Today");
		expected.put("message", "Read it");
		expected.put("verse", "1:3");
		assertEquals(expected, module.getLastData());
		// The same map is both saved for getLastData and sent as the callback event's data.
		assertEquals(expected, ((Map<?, ?>) events.get(NotificationhubModule.MESSAGE_EVENT)).get(NotificationhubModule.DATA));

		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
		assertEquals("Today", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Read it", n.extras.getString(Notification.EXTRA_TEXT));
		// The notification gets a large icon although the intent carries no image.
		assertNotNull(n.getLargeIcon());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		// Resolving the saved intent checks that a tap opens RevelationTodayActivity, however the
		// intent addresses it.
		assertEquals(RevelationTodayActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
	}

	@Test
	public void messageWithoutTitleIsStillSavedAndNotified() throws Exception {
		NotificationhubExample.gcmAnswers(app, new Intent(GCMRegistrar.ACTION_RECEIVE).putExtra("message", "Read it"));
		assertEquals("Read it", module.getLastData().get("message"));
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
		// Without data.title the notification has no title extra.
		assertNull(n.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void imageHelpersRoundTrip() throws Exception {
		// WARNING is private, so reflection reads the image text that decodeBase64 is then given.
		Field warning = GCMIntentService.class.getDeclaredField("WARNING");
		warning.setAccessible(true);
		// Decode, encode and decode again: the image must survive the round trip at 96 by 96
		// pixels.
		Bitmap image = GCMIntentService.decodeBase64(GCMIntentService.encodeTobase64(GCMIntentService.decodeBase64((String) warning.get(null))));
		assertEquals(96, image.getWidth());
		assertEquals(96, image.getHeight());
		// Input that is not image data gives null rather than an exception.
		assertNull(GCMIntentService.decodeBase64("bm90IGFuIGltYWdl"));
	}
}
