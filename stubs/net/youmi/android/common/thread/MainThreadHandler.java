// Stand-in for the Youmi offer-wall SDK class MainThreadHandler.
package net.youmi.android.common.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler {

	private static final MainThreadHandler INSTANCE = new MainThreadHandler();

	private MainThreadHandler() {
		super(Looper.getMainLooper());
	}

	public static MainThreadHandler getInstance() {
		return INSTANCE;
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
