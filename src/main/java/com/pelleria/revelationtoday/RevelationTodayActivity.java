/*
 * Titanium's root activity for this app, adding no behaviour of its own.
 */
package com.pelleria.revelationtoday;

import org.appcelerator.titanium.TiRootActivity;

public class RevelationTodayActivity extends TiRootActivity
{
}
