// Stand-in for Titanium's KrollProxy: keeps the creation properties and hands each fired event to
// the listeners that the host added, where Titanium would hand it to JavaScript.
package org.appcelerator.kroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class KrollProxy
{
	protected final KrollDict properties = new KrollDict();
	private final Map<String, List<Consumer<Object>>> listeners = new HashMap<String, List<Consumer<Object>>>();

	public void handleCreationDict(KrollDict options)
	{
		properties.putAll(options);
	}

	public boolean hasProperty(String name)
	{
		return properties.containsKey(name);
	}

	public Object getProperty(String name)
	{
		return properties.get(name);
	}

	public void addEventListener(String event, Consumer<Object> listener)
	{
		listeners.computeIfAbsent(event, name -> new ArrayList<Consumer<Object>>()).add(listener);
	}

	/**
	 * Returns whether any listener got the event.
	 */
	public boolean fireEvent(String event, Object data)
	{
		List<Consumer<Object>> eventListeners = listeners.getOrDefault(event, new ArrayList<Consumer<Object>>());
		for (Consumer<Object> listener : eventListeners) {
			listener.accept(data);
		}
		return !eventListeners.isEmpty();
	}
}
