// Stand-in for the Youmi offer-wall SDK class ActionTypeStatusListener.
package net.youmi.android.service.app;

public interface ActionTypeStatusListener {

	void onActionType_StatusChange(String packagename, int actionType, int status);
}
