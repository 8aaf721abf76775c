// Stand-in for Titanium's ITiAppInfo: what the app says of its build.
package org.appcelerator.titanium;

public interface ITiAppInfo
{
	String getDeployType();
}
