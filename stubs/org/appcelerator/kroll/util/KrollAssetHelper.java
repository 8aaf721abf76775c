// Stand-in for Titanium's KrollAssetHelper: reads the app's packaged scripts through the AssetCrypt
// that the app hands in.
package org.appcelerator.kroll.util;

public class KrollAssetHelper
{
	public interface AssetCrypt
	{
		String readAsset(String path);
	}

	private static AssetCrypt assetCrypt;

	public static void setAssetCrypt(AssetCrypt crypt)
	{
		assetCrypt = crypt;
	}

	/**
	 * Returns null when no AssetCrypt was handed in or it does not know the path.
	 */
	public static String readAsset(String path)
	{
		// Titanium falls back to the APK's assets; this stub returns null.
		return assetCrypt == null ? null : assetCrypt.readAsset(path);
	}
}
