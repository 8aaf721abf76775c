// Stand-in for Titanium's KrollDict: the dictionary that proxies take and events carry.
package org.appcelerator.kroll;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class KrollDict extends HashMap<String, Object>
{
	public KrollDict()
	{
	}

	public KrollDict(JSONObject json)
	{
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			put(key, json.opt(key));
		}
	}
}
