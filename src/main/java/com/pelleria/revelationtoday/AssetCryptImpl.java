/*
 * Serves the app's packaged script and JSON assets to the Titanium runtime through
 * KrollAssetHelper.AssetCrypt. All assets share one byte array, and a fixed table maps each asset
 * path to an offset and a length inside it. The static initializer builds both when the class is
 * initialized, so they are ready before any readAsset call. readAsset first checks the deploy type
 * and whether a debugger is attached. It then looks up the path and hands the slice's coordinates
 * to a TiVerify method found by reflection, and turns the bytes that method returns into a String.
 */
package com.pelleria.revelationtoday;

import android.os.Debug;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

/**
 * Stateless apart from the two static tables, so one instance or many behave the same and
 * concurrent reads only ever read shared data.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * Holds every asset back to back; each Range in assets indexes into it, and the whole array is
	 * passed on every read, not a copy of one slice.
	 */
	private static final byte[] assetsBytes;
	/**
	 * Keys are relative asset paths that must match the requested path exactly, case included; the
	 * map is read-only after initialization.
	 */
	private static final Map<String, Range> assets;
	
	/**
	 * Start position and byte count of one asset inside assetsBytes.
	 */
	private static class Range
	{
		int offset;
		int length;

		public Range(int offset, int length)
		{
			this.offset = offset;
			this.length = length;
		}
	}

	static {
		// ISO-8859-1 turns each char from U+0000 to U+00FF into one byte of the same value, so
		// char index equals byte index and the offsets in the table line up with the string. Any
		// other charset could make some chars take more bytes and shift every later asset.
		assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();
		assets = initAssets();
	}

	/**
	 * The packaged assets' data is not part of this source, so the blob is empty.
	 */
	private static String initAssetsBytes()
	{
		return "";
	}

	/**
	 * The ranges are contiguous and in the order listed, not alphabetical: each offset equals the
	 * previous offset plus its length, e.g. alloy/CFG.js covers 0 to 288, so alloy/animation.js
	 * starts at 288, and the last entry ends at 944704 + 160 = 944864. Every length listed is a
	 * multiple of 16. Adding, removing or resizing an entry means shifting every later offset to
	 * match.
	 */
	private static Map<String, Range> initAssets()
	{
		Map<String, Range> assetMap = new HashMap<String, Range>();
		assetMap.put("alloy/CFG.js", new Range(0, 288));
		assetMap.put("alloy/animation.js", new Range(288, 1968));
		assetMap.put("alloy/moment/lang/en-ca.js", new Range(2256, 960));
		assetMap.put("alloy/moment/lang/en-gb.js", new Range(3216, 960));
		assetMap.put("alloy/moment.js", new Range(4176, 28656));
		assetMap.put("app.js", new Range(32832, 8464));
		assetMap.put("IconicFont.js", new Range(41296, 448));
		assetMap.put("NavigationController.js", new Range(41744, 1088));
		assetMap.put("UTF8.js", new Range(42832, 656));
		assetMap.put("WidgetTools.js", new Range(43488, 480));
		assetMap.put("WindowsAzure.js", new Range(43968, 7984));
		assetMap.put("alloy/backbone.js", new Range(51952, 16416));
		assetMap.put("alloy/constants.js", new Range(68368, 5664));
		assetMap.put("alloy/controllers/BaseController.js", new Range(74032, 2400));
		assetMap.put("alloy/controllers/aboutEvent.js", new Range(76432, 14736));
		assetMap.put("alloy/controllers/aboutUs.js", new Range(91168, 5552));
		assetMap.put("alloy/controllers/aboutrt.js", new Range(96720, 1584));
		assetMap.put("alloy/controllers/activityIndicatorView.js", new Range(98304, 1696));
		assetMap.put("alloy/controllers/bibleStudies.js", new Range(100000, 6432));
		assetMap.put("alloy/controllers/checkinoptions.js", new Range(106432, 11536));
		assetMap.put("alloy/controllers/checkinsuccessfully.js", new Range(117968, 3344));
		assetMap.put("alloy/controllers/countdown.js", new Range(121312, 5360));
		assetMap.put("alloy/controllers/customlogin.js", new Range(126672, 7920));
		assetMap.put("alloy/controllers/detailsPage.js", new Range(134592, 11584));
		assetMap.put("alloy/controllers/eventupdates.js", new Range(146176, 4736));
		assetMap.put("alloy/controllers/everyWordDevotional.js", new Range(150912, 8128));
		assetMap.put("alloy/controllers/home.js", new Range(159040, 4336));
		assetMap.put("alloy/controllers/index.js", new Range(163376, 57200));
		assetMap.put("alloy/controllers/interactive.js", new Range(220576, 7344));
		assetMap.put("alloy/controllers/loginoptions.js", new Range(227920, 10992));
		assetMap.put("alloy/controllers/loginregister.js", new Range(238912, 2656));
		assetMap.put("alloy/controllers/loginsuccessful.js", new Range(241568, 3408));
		assetMap.put("alloy/controllers/news.js", new Range(244976, 7872));
		assetMap.put("alloy/controllers/newsDetailWebview.js", new Range(252848, 5520));
		assetMap.put("alloy/controllers/notatvenue.js", new Range(258368, 4032));
		assetMap.put("alloy/controllers/pastpresentations.js", new Range(262400, 3696));
		assetMap.put("alloy/controllers/prayerrequests.js", new Range(266096, 6800));
		assetMap.put("alloy/controllers/registeredsuccessfully.js", new Range(272896, 3440));
		assetMap.put("alloy/controllers/registernow.js", new Range(276336, 19120));
		assetMap.put("alloy/controllers/registernow2.js", new Range(295456, 12400));
		assetMap.put("alloy/controllers/registernow3.js", new Range(307856, 10288));
		assetMap.put("alloy/controllers/registernow4.js", new Range(318144, 9120));
		assetMap.put("alloy/controllers/requestPrayer.js", new Range(327264, 2176));
		assetMap.put("alloy/controllers/search.js", new Range(329440, 11248));
		assetMap.put("alloy/controllers/settings.js", new Range(340688, 15520));
		assetMap.put("alloy/controllers/sharePopupView.js", new Range(356208, 9872));
		assetMap.put("alloy/controllers/shareView.js", new Range(366080, 1024));
		assetMap.put("alloy/controllers/splashView.js", new Range(367104, 1488));
		assetMap.put("alloy/controllers/subscribeUpdates.js", new Range(368592, 6656));
		assetMap.put("alloy/controllers/supportPelleRia.js", new Range(375248, 2144));
		assetMap.put("alloy/controllers/surveylist.js", new Range(377392, 3776));
		assetMap.put("alloy/controllers/videoresponse1.js", new Range(381168, 16240));
		assetMap.put("alloy/controllers/visitationrequest.js", new Range(397408, 6816));
		assetMap.put("alloy/controllers/watchpastpresentation.js", new Range(404224, 6768));
		assetMap.put("alloy/controllers/weeklyTVProgram.js", new Range(410992, 8048));
		assetMap.put("alloy/models/EveryWord.js", new Range(419040, 960));
		assetMap.put("alloy/models/News.js", new Range(420000, 864));
		assetMap.put("alloy/models/WeeklyProgram.js", new Range(420864, 976));
		assetMap.put("alloy/styles/aboutEvent.js", new Range(421840, 11440));
		assetMap.put("alloy/styles/aboutUs.js", new Range(433280, 5200));
		assetMap.put("alloy/styles/aboutrt.js", new Range(438480, 5520));
		assetMap.put("alloy/styles/activityIndicatorView.js", new Range(444000, 3984));
		assetMap.put("alloy/styles/bibleStudies.js", new Range(447984, 9696));
		assetMap.put("alloy/styles/checkinoptions.js", new Range(457680, 11360));
		assetMap.put("alloy/styles/checkinsuccessfully.js", new Range(469040, 10560));
		assetMap.put("alloy/styles/countdown.js", new Range(479600, 8736));
		assetMap.put("alloy/styles/customlogin.js", new Range(488336, 11152));
		assetMap.put("alloy/styles/detailsPage.js", new Range(499488, 7312));
		assetMap.put("alloy/styles/eventupdates.js", new Range(506800, 3632));
		assetMap.put("alloy/styles/everyWordDevotional.js", new Range(510432, 8000));
		assetMap.put("alloy/styles/home.js", new Range(518432, 9088));
		assetMap.put("alloy/styles/index.js", new Range(527520, 12560));
		assetMap.put("alloy/styles/interactive.js", new Range(540080, 8976));
		assetMap.put("alloy/styles/loginoptions.js", new Range(549056, 10240));
		assetMap.put("alloy/styles/loginregister.js", new Range(559296, 9072));
		assetMap.put("alloy/styles/loginsuccessful.js", new Range(568368, 10560));
		assetMap.put("alloy/styles/news.js", new Range(578928, 7184));
		assetMap.put("alloy/styles/newsDetailWebview.js", new Range(586112, 4000));
		assetMap.put("alloy/styles/notatvenue.js", new Range(590112, 10560));
		assetMap.put("alloy/styles/pastpresentations.js", new Range(600672, 3632));
		assetMap.put("alloy/styles/prayerrequests.js", new Range(604304, 6784));
		assetMap.put("alloy/styles/registeredsuccessfully.js", new Range(611088, 10560));
		assetMap.put("alloy/styles/registernow.js", new Range(621648, 9072));
		assetMap.put("alloy/styles/registernow2.js", new Range(630720, 9808));
		assetMap.put("alloy/styles/registernow3.js", new Range(640528, 11008));
		assetMap.put("alloy/styles/registernow4.js", new Range(651536, 10752));
		assetMap.put("alloy/styles/requestPrayer.js", new Range(662288, 3760));
		assetMap.put("alloy/styles/search.js", new Range(666048, 9408));
		assetMap.put("alloy/styles/settings.js", new Range(675456, 7920));
		assetMap.put("alloy/styles/sharePopupView.js", new Range(683376, 5600));
		assetMap.put("alloy/styles/shareView.js", new Range(688976, 3552));
		assetMap.put("alloy/styles/splashView.js", new Range(692528, 3920));
		assetMap.put("alloy/styles/subscribeUpdates.js", new Range(696448, 6576));
		assetMap.put("alloy/styles/supportPelleRia.js", new Range(703024, 3632));
		assetMap.put("alloy/styles/surveylist.js", new Range(706656, 3632));
		assetMap.put("alloy/styles/videoresponse1.js", new Range(710288, 10128));
		assetMap.put("alloy/styles/visitationrequest.js", new Range(720416, 6784));
		assetMap.put("alloy/styles/watchpastpresentation.js", new Range(727200, 11328));
		assetMap.put("alloy/styles/weeklyTVProgram.js", new Range(738528, 7936));
		assetMap.put("alloy/sync/localStorage.js", new Range(746464, 1104));
		assetMap.put("alloy/sync/properties.js", new Range(747568, 1136));
		assetMap.put("alloy/sync/sql.js", new Range(748704, 7312));
		assetMap.put("alloy/underscore.js", new Range(756016, 14432));
		assetMap.put("alloy/widget.js", new Range(770448, 800));
		assetMap.put("alloy/widgets/com.alcoapps.socialshare/controllers/widget.js",
				new Range(771248, 912));
		assetMap.put("alloy/widgets/com.alcoapps.socialshare/styles/widget.js",
				new Range(772160, 3808));
		assetMap.put("alloy/widgets/com.criteriastudio.RemoteImageView/controllers/widget.js",
				new Range(775968, 2208));
		assetMap.put("alloy/widgets/com.criteriastudio.RemoteImageView/controllers/zoomWin.js",
				new Range(778176, 1472));
		assetMap.put("alloy/widgets/com.criteriastudio.RemoteImageView/styles/widget.js",
				new Range(779648, 3856));
		assetMap.put("alloy/widgets/com.criteriastudio.RemoteImageView/styles/zoomWin.js",
				new Range(783504, 4064));
		assetMap.put("alloy/widgets/com.mattmcfarland.fontawesome/controllers/widget.js",
				new Range(787568, 2816));
		assetMap.put("alloy/widgets/com.mattmcfarland.fontawesome/styles/widget.js",
				new Range(790384, 3680));
		assetMap.put("alloy/widgets/ti.ux.iconbutton/controllers/widget.js",
				new Range(794064, 1360));
		assetMap.put("alloy/widgets/ti.ux.iconbutton/styles/widget.js",
				new Range(795424, 3792));
		assetMap.put("alloy/widgets/ti.ux.iconfont/controllers/widget.js",
				new Range(799216, 1392));
		assetMap.put("alloy/widgets/ti.ux.iconfont/styles/widget.js",
				new Range(800608, 3952));
		assetMap.put("alloy/widgets/ti.ux.iconlabel/controllers/widget.js",
				new Range(804560, 1504));
		assetMap.put("alloy/widgets/ti.ux.iconlabel/styles/widget.js",
				new Range(806064, 3952));
		assetMap.put("alloy/widgets/ti.ux.iconvalue/controllers/widget.js",
				new Range(810016, 1488));
		assetMap.put("alloy/widgets/ti.ux.iconvalue/styles/widget.js",
				new Range(811504, 3952));
		assetMap.put("alloy/widgets/ti.ux.image/controllers/widget.js",
				new Range(815456, 1680));
		assetMap.put("alloy/widgets/ti.ux.image/styles/widget.js",
				new Range(817136, 3904));
		assetMap.put("alloy/widgets/ti.ux.spacer/controllers/widget.js",
				new Range(821040, 1008));
		assetMap.put("alloy/widgets/ti.ux.spacer/styles/widget.js",
				new Range(822048, 3648));
		assetMap.put("alloy.js", new Range(825696, 6720));
		// The smallest entry, 16 bytes, sits between alloy.js ending at 832416 and base64.js
		// starting at 832432.
		assetMap.put("apiconfig.js", new Range(832416, 16));
		assetMap.put("base64.js", new Range(832432, 2256));
		assetMap.put("com.alcoapps.socialshare/com.alcoapps.socialshare.js",
				new Range(834688, 400));
		assetMap.put("com.criteriastudio.RemoteImageView/scope.js",
				new Range(835088, 1760));
		assetMap.put("com.mattmcfarland.fontawesome/icons.js",
				new Range(836848, 15408));
		assetMap.put("commonFunctions.js", new Range(852256, 3792));
		assetMap.put("date.js", new Range(856048, 4000));
		assetMap.put("dbHelper.js", new Range(860048, 5664));
		assetMap.put("mailChimp.js", new Range(865712, 496));
		assetMap.put("modules/ti.amazon.s3.js", new Range(866208, 5680));
		assetMap.put("rss.js", new Range(871888, 6112));
		assetMap.put("sha-aws.js", new Range(878000, 2384));
		assetMap.put("socialHelper.js", new Range(880384, 1344));
		assetMap.put("tablet.js", new Range(881728, 512));
		assetMap.put("ti.taffydb.js", new Range(882240, 16528));
		assetMap.put("ti.ux.iconbutton/FontAwesome.js", new Range(898768, 10512));
		assetMap.put("ti.ux.iconbutton/IconicFont.js", new Range(909280, 448));
		assetMap.put("ti.ux.iconfont/FontAwesome.js", new Range(909728, 11376));
		assetMap.put("ti.ux.iconfont/IconicFont.js", new Range(921104, 448));
		assetMap.put("validators.js", new Range(921552, 624));
		assetMap.put("webClient.js", new Range(922176, 800));
		assetMap.put("xhr.js", new Range(922976, 4416));
		assetMap.put("reste.js", new Range(927392, 17312));
		// The only non-script entry; it ends the table.
		assetMap.put("_app_props_.json", new Range(944704, 160));
		// Wrapping the map keeps the lookup table fixed for the life of the process; the
		// underlying HashMap is never exposed.
		return Collections.unmodifiableMap(assetMap);
	}

	/**
	 * Called by the runtime with a relative path such as app.js, which maps to Range(32832, 8464),
	 * so bytes 32832 to 41295 of the shared array are handed on for decoding. The decoded bytes
	 * become a String using the platform default charset.
	 */
	@Override
	public String readAsset(String path)
	{
		TiApplication app = TiApplication.getInstance();
		// With no TiApplication instance the build is treated as non-production, so the debugger
		// check below is skipped.
		boolean isProduction = (app != null) ? "production".equals(app.getAppInfo().getDeployType()) : false;
		// a production build refuses to run with a debugger attached
		if (isProduction && Debug.isDebuggerConnected()) {
			Log.e("AssetCryptImpl", "Illegal State. Exit.");
			// System.exit ends the whole process here; nothing after this line runs in that case,
			// and no value is returned.
			System.exit(1);
		}
		// A path that is not in the table gives null rather than an exception, leaving the caller
		// to decide how to treat a missing asset.
		Range r = assets.get(path);
		return r == null ? null : new String(filterDataInRange(assetsBytes, r.offset, r.length));
	}

	/**
	 * Gets its result only from the reflected TiVerify method. It sends the full array and the
	 * slice coordinates and returns whatever byte array that method produces.
	 */
	private static byte[] filterDataInRange(byte[] data, int start, int length)
	{
		byte[] result;
		try {
			// the decoding is done by TiVerify, looked up by reflection
			Class<?> c = Class.forName("org.appcelerator.titanium.TiVerify");
			Method method = c.getMethod("filterDataInRange", byte[].class, int.class, int.class);
			// The class object is passed as the call target, which Method.invoke ignores when the
			// method is static; a non-static method would make invoke throw, and that lands in the
			// catch below.
			result = (byte[]) method.invoke(c, data, start, length);
		} catch (Exception e) {
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
			// On failure the caller gets an empty array, so readAsset returns an empty String
			// rather than null; the log entry is then the only sign that the asset itself was not
			// empty.
			result = new byte[0];
		}
		return result;
	}
}
