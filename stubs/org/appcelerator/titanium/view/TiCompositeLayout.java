// Stand-in for Titanium's TiCompositeLayout: a ViewGroup that keeps its arrangement. This project
// adds no children to it, so it lays none out.
package org.appcelerator.titanium.view;

import android.content.Context;
import android.view.ViewGroup;

public class TiCompositeLayout extends ViewGroup
{
	public enum LayoutArrangement { DEFAULT, VERTICAL, HORIZONTAL }

	private final LayoutArrangement arrangement;

	public TiCompositeLayout(Context context, LayoutArrangement arrangement)
	{
		super(context);
		this.arrangement = arrangement;
	}

	public LayoutArrangement getArrangement()
	{
		return arrangement;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
	}

	/**
	 * A view that auto-fills a dimension takes its parent's full size in it.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams
	{
		public boolean autoFillsWidth;
		public boolean autoFillsHeight;

		public LayoutParams()
		{
			super(WRAP_CONTENT, WRAP_CONTENT);
		}
	}
}
