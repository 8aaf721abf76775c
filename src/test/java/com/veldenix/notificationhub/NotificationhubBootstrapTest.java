/*
 * Checks that bootstrapping after loading the module's native library constructs a fresh
 * NotificationhubModule, seen as a change of the static instance.
 */
package com.veldenix.notificationhub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationhubBootstrapTest {
	@Test
	public void bootstrapCreatesTheModule() {
		NotificationhubModule before = NotificationhubModule.getInstance();
		System.loadLibrary("com.veldenix.notificationhub");
		new NotificationhubBootstrap().bootstrap();
		assertNotNull(NotificationhubModule.getInstance());
		// The earlier instance, or null, must have been replaced.
		assertNotSame(before, NotificationhubModule.getInstance());
	}
}
