// Stand-in for Titanium's KrollModule: the proxy that a module exposes to the app.
package org.appcelerator.kroll;

public class KrollModule extends KrollProxy
{
}
