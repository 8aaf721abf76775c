/*
 * Checks that ExampleProxy builds a TiCompositeLayout whose arrangement follows the layout
 * property and whose view fills its parent. Each view is made as Titanium would make it: a proxy
 * tied to a started RevelationTodayActivity, given a creation dictionary, then asked for its view.
 */
package com.veldenix.notificationhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelleria.revelationtoday.RevelationTodayActivity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiCompositeLayout.LayoutArrangement;
import org.appcelerator.titanium.view.TiUIView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleProxyTest {
	private TiUIView createView(String layout) {
		ExampleProxy proxy = new ExampleProxy();
		// getOrCreateView builds the view in this activity, so the activity must be set first.
		proxy.setActivity(Robolectric.buildActivity(RevelationTodayActivity.class).setup().get());
		KrollDict options = new KrollDict();
		options.put("message", "Hello");
		if (layout != null) {
			options.put("layout", layout);
		}
		proxy.handleCreationDict(options);
		return proxy.getOrCreateView();
	}

	private LayoutArrangement arrangement(String layout) {
		return ((TiCompositeLayout) createView(layout).getNativeView()).getArrangement();
	}

	@Test
	public void layoutPropertyChoosesArrangement() {
		assertEquals(LayoutArrangement.HORIZONTAL, arrangement("horizontal"));
		assertEquals(LayoutArrangement.VERTICAL, arrangement("vertical"));
		// Matching is case-sensitive: "Vertical" falls back to DEFAULT, just as a missing property
		// does.
		assertEquals(LayoutArrangement.DEFAULT, arrangement("Vertical"));
		assertEquals(LayoutArrangement.DEFAULT, arrangement(null));
	}

	@Test
	public void viewFillsItsParent() {
		TiUIView view = createView("vertical");
		assertTrue(view.getLayoutParams().autoFillsWidth);
		assertTrue(view.getLayoutParams().autoFillsHeight);
		// The native view holds the very same params object, so changes to the TiUIView's params
		// reach the layout.
		assertSame(view.getLayoutParams(), view.getNativeView().getLayoutParams());
	}
}
