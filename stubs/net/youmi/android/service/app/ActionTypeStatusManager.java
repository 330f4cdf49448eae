// Stand-in for the Youmi offer-wall SDK class ActionTypeStatusManager.
package net.youmi.android.service.app;

import java.util.HashMap;
import java.util.Map;

import net.youmi.android.common.listener.ListenerRegistry;

/**
 * Statuses are kept in memory. A status that changes reaches the registered listeners at once,
 * on the calling thread.
 */
public class ActionTypeStatusManager extends ListenerRegistry {

	private static ActionTypeStatusManager instance;

	private final Map<String, Integer> statuses = new HashMap<String, Integer>();

	public static synchronized ActionTypeStatusManager getInstance() {
		if (instance == null) {
			instance = new ActionTypeStatusManager();
		}
		return instance;
	}

	public synchronized void setStatus(String packageKey, int actionType, int status) {
		Integer old = statuses.put(actionType + ":" + packageKey, status);
		if (old == null || old != status) {
			for (Object listener : getListeners()) {
				((ActionTypeStatusListener) listener).onActionType_StatusChange(packageKey,
						actionType, status);
			}
		}
	}
}
