/*
 * Kroll's bootstrap call is passed straight to the native bootstrap method.
 */
package com.veldenix.notificationhub;

import org.appcelerator.kroll.KrollExternalModule;

public class NotificationhubBootstrap implements KrollExternalModule
{
	@Override
	public void bootstrap() {
		nativeBootstrap();
	}
	private native void nativeBootstrap();
}
