package com.pelleria.revelationtoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Relies on the application's onCreate having set AssetCryptImpl; without it both reads give null.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetCryptImplTest
{
	@Test
	public void appReadsAssetsThroughAssetCrypt()
	{
		assertNull(KrollAssetHelper.readAsset("missing.js"));
		// the asset data is not in the source, so a known path decodes to nothing
		assertEquals("", KrollAssetHelper.readAsset("app.js"));
	}
}
