package com.pelleria.revelationtoday;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

public class RevelationTodayApplication extends TiApplication
{
	/**
	 * Android runs this once per process, before any activity, service or receiver is created.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		// The packaged scripts are read through AssetCryptImpl from the start.
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
	}
}
