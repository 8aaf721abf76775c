// Stand-in for Titanium's KrollExternalModule: what the host calls once it has loaded a module's native library.
package org.appcelerator.kroll;

public interface KrollExternalModule
{
	void bootstrap();
}
