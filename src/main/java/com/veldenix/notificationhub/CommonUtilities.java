package com.veldenix.notificationhub;

/**
 * Holds the intent service's fully qualified class name as a string.
 */
public final class CommonUtilities {

	/**
	 * Class that need to catch C2DM events
	 */
	public static final String CLASS_INTENT_SERVICE = "com.veldenix.notificationhub.GCMIntentService";
}
