/*
 * Runs the whole flow once and prints each step. It loads the module and listens to four events,
 * then registers twice: first with no sender ID, which ends in an error, then with one, which ends
 * in success. Next it delivers two messages and prints notification 11 and the saved payload after
 * each. It then taps the notification, unregisters, builds an ExampleProxy view and reads two
 * assets. gcmAnswers is shared with NotificationhubModuleTest.
 */
package com.veldenix.notificationhub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.pelleria.revelationtoday.RevelationTodayActivity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start: plays Titanium's part (loading the module, listening to its events) and
 * GCM's (answering its requests with the broadcasts that GCM would send), and prints each result.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationhubExample {
	/** Plays GCM: broadcasts its answer and runs the service that the module's receiver starts. */
	static void gcmAnswers(Application app, Intent answer) throws ClassNotFoundException {
		// The app's package goes in as category, the way GCM addresses a broadcast to one app.
		app.sendBroadcast(answer.addCategory(app.getPackageName()));
		// Robolectric queues broadcasts on the main looper; idling it delivers this one, so the
		// receiver's startService has run before the next line.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// Robolectric only records started services, so the service class is taken from the name
		// the receiver set and built to handle that intent.
		Class<? extends IntentService> service = Class.forName(started.getComponent().getClassName()).asSubclass(IntentService.class);
		Robolectric.buildIntentService(service, started).create().handleIntent();
	}

	/** Plays GCM's servers for a register request: a sender ID gets a registration ID. */
	private static void gcmRegisters(Application app) throws ClassNotFoundException {
		// Reads and consumes the REGISTER request that module.register just started, so each
		// register call needs exactly one gcmRegisters.
		String sender = shadowOf(app).getNextStartedService().getStringExtra("sender");
		System.out.println("GCM got a register request from sender ID '" + sender + "'");
		Intent answer = new Intent(GCMRegistrar.ACTION_REGISTRATION);
		// An empty sender gets INVALID_SENDER; otherwise the ID is the sender with a fixed prefix,
		// e.g. 4815162342 gives APA91-4815162342.
		gcmAnswers(app, sender.isEmpty() ? answer.putExtra("error", "INVALID_SENDER") : answer.putExtra("registration_id", "APA91-" + sender));
	}

	private static Notification showNotification(Application app) {
		// Both messages are read back from ID 11, so the second notification replaces the first
		// there.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
		System.out.println("notification 11: title=" + n.extras.getString(Notification.EXTRA_TITLE) + " text="
				+ n.extras.getString(Notification.EXTRA_TEXT) + " large icon=" + (n.getLargeIcon() != null));
		System.out.println("last data: " + NotificationhubModule.getInstance().getLastData());
		return n;
	}

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the module's own log lines show among the results
		ShadowLog.stream = System.out;
		System.loadLibrary("com.veldenix.notificationhub");
		new NotificationhubBootstrap().bootstrap();
		NotificationhubModule module = NotificationhubModule.getInstance();
		System.out.println("module loaded: " + module);
		for (String event : new String[] { NotificationhubModule.SUCCESS_EVENT, NotificationhubModule.ERROR_EVENT,
				NotificationhubModule.MESSAGE_EVENT, "unregister" }) {
			// Each lambda captures its own loop value, so every listener prints its own event
			// name.
			module.addEventListener(event, data -> System.out.println("event " + event + ": " + data));
		}

		// No sender_id is set yet, so this register sends an empty ID and ends in the error event.
		module.register();
		gcmRegisters(app);
		TiApplication.getInstance().getAppProperties().setString("com.veldenix.notificationhub.sender_id", "4815162342");
		// The property was just written, so this register sends 4815162342 and ends in the success
		// event.
		module.register();
		gcmRegisters(app);

		// As the module test shows, the saved payload drops the "data." prefix, keeping title,
		// message and chapter.
		gcmAnswers(app, new Intent(GCMRegistrar.ACTION_RECEIVE).putExtra("data.title", "Revelation Today")
				.putExtra("message", "Today's reading is ready").putExtra("data.chapter", "1"));
		showNotification(app);
		// A message without a title still posts a notification, whose title is null.
		gcmAnswers(app, new Intent(GCMRegistrar.ACTION_RECEIVE).putExtra("message", "A message without a title"));
		Notification n = showNotification(app);

		// Sending the content intent starts the activity it wraps, which is read back to show
		// where a tap leads.
		n.contentIntent.send();
		System.out.println("tapping it opens: " + shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		module.unregister();
		// The UNREGISTER request is consumed here, before GCM's answer names the package in
		// "unregistered".
		System.out.println("GCM got an " + shadowOf(app).getNextStartedService().getAction() + " request");
		gcmAnswers(app, new Intent(GCMRegistrar.ACTION_REGISTRATION).putExtra("unregistered", app.getPackageName()));

		ExampleProxy proxy = new ExampleProxy();
		proxy.setActivity(Robolectric.buildActivity(RevelationTodayActivity.class).setup().get());
		KrollDict options = new KrollDict();
		options.put("message", "Hello from the example");
		options.put("layout", "vertical");
		// Same order as ExampleProxyTest: activity, then creation dictionary, then view.
		proxy.handleCreationDict(options);
		TiUIView view = proxy.getOrCreateView();
		System.out.println("example view: arrangement=" + ((TiCompositeLayout) view.getNativeView()).getArrangement()
				+ " fills parent=" + view.getLayoutParams().autoFillsWidth + "/" + view.getLayoutParams().autoFillsHeight);
		proxy.printMessage("printed through the proxy");
		System.out.println("example message: " + proxy.getMessage());

		// Prints what AssetCryptImplTest asserts: empty text for app.js and null for missing.js.
		System.out.println("asset app.js: '" + KrollAssetHelper.readAsset("app.js") + "', asset missing.js: " + KrollAssetHelper.readAsset("missing.js"));
	}
}
