// Stand-in for the Youmi offer-wall SDK class ListenerRegistry.
package net.youmi.android.common.listener;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {

	private final List<Object> listeners = new ArrayList<Object>();

	public void registerListener(Object listener) {
		listeners.add(listener);
	}

	protected List<Object> getListeners() {
		return listeners;
	}
}
