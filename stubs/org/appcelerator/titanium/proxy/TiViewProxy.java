// Stand-in for Titanium's TiViewProxy: a proxy that creates its view in the activity that it was
// created in.
package org.appcelerator.titanium.proxy;

import android.app.Activity;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.view.TiUIView;

public abstract class TiViewProxy extends KrollProxy
{
	private Activity activity;
	private TiUIView view;

	public abstract TiUIView createView(Activity activity);

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	public Activity getActivity()
	{
		return activity;
	}

	public TiUIView getOrCreateView()
	{
		if (view == null) {
			view = createView(activity);
			view.processProperties(properties);
		}
		return view;
	}
}
