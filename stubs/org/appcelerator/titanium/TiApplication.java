// Stand-in for Titanium's TiApplication: the Android Application of a Titanium app, which holds
// the app properties.
package org.appcelerator.titanium;

import android.app.Application;

public class TiApplication extends Application
{
	private static TiApplication instance = null;
	private TiProperties appProperties;

	public TiApplication()
	{
		instance = this;
	}

	public static TiApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		appProperties = new TiProperties(this, "titanium");
	}

	public TiProperties getAppProperties()
	{
		return appProperties;
	}

	/**
	 * The deploy type is the app property ti.deploytype.
	 */
	public ITiAppInfo getAppInfo()
	{
		return () -> appProperties.getString("ti.deploytype", "development");
	}
}
