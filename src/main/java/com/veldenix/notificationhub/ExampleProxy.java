/*
 * Supplies a Titanium view proxy whose native view is a composite layout. createView builds the
 * inner ExampleView, which reads the proxy's "layout" property once when it is constructed to
 * choose the arrangement, and marks the view to fill both width and height. The message method and
 * the property accessors keep no state; they only log or return fixed text.
 */
package com.veldenix.notificationhub;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.Log;
import org.appcelerator.titanium.util.TiConfig;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;

public class ExampleProxy extends TiViewProxy {
	private static final String LCAT = "ExampleProxy";
	private static final boolean DBG = TiConfig.LOGD;

	@Override
	public TiUIView createView(Activity activity)
	{
		TiUIView view = new ExampleView(this);
		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		return view;
	}
	
	@Override
	public void handleCreationDict(KrollDict options) {
		super.handleCreationDict(options);
		
		if (options.containsKey("message")) {
			Log.d(LCAT, "example created with message: " + options.get("message"));
		}
	}
	
	// Methods
	public void printMessage(String message) {
		Log.d(LCAT, "printing message: " + message);
	}
	
	// Properties
	public String getMessage() {
		return "Hello World from my module";
	}
	
	/**
	 * Setting the property only writes a log line, so getMessage keeps returning its fixed text.
	 */
	public void setMessage(String message) {
		Log.d(LCAT, "Tried setting module message to: " + message);
	}
	
	private class ExampleView extends TiUIView {
		public ExampleView(TiViewProxy proxy) {
			super(proxy);
			
			TiCompositeLayout.LayoutArrangement arrangement = TiCompositeLayout.LayoutArrangement.DEFAULT;
			// Only the exact lowercase strings "horizontal" and "vertical" change the arrangement,
			// because equals is case-sensitive. Any other value, such as "Horizontal", or no
			// property at all, keeps DEFAULT.
			if (proxy.hasProperty("layout")) {
				String layoutProperty = TiConvert.toString(proxy.getProperty("layout"));
				if (layoutProperty.equals("horizontal")) {
					arrangement = TiCompositeLayout.LayoutArrangement.HORIZONTAL;
				} else if (layoutProperty.equals("vertical")) {
					arrangement = TiCompositeLayout.LayoutArrangement.VERTICAL;
				}
			}
			setNativeView(new TiCompositeLayout(proxy.getActivity(), arrangement));
		}
		
		@Override
		public void processProperties(KrollDict props) {
			super.processProperties(props);
		}
		
	}

}
