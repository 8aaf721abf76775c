// Stand-in for Titanium's TiConfig: whether debug logging is on.
package org.appcelerator.titanium.util;

public class TiConfig
{
	public static boolean LOGD = true;
}
