// Stand-in for Titanium's older Log, which does what org.appcelerator.kroll.common.Log does.
package org.appcelerator.titanium.util;

public class Log extends org.appcelerator.kroll.common.Log
{
}
