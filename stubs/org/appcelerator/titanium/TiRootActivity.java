// Stand-in for Titanium's TiRootActivity: the activity a Titanium app starts in.
package org.appcelerator.titanium;

import android.app.Activity;

public class TiRootActivity extends Activity
{
}
