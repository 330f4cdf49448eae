/*
 * Registers and unregisters one receiver for a custom network-state broadcast action on the stored
 * Context, handing a NetWorkChangeOperate callback to that receiver.
 */
package com.beldetia.mobileNetState.bll;

import android.content.Context;
import android.content.IntentFilter;

import com.beldetia.mobileNetState.bll.face.NetWorkChangeOperate;
import com.beldetia.mobileNetState.bll.receiver.NetWorkStateChangeReceiver;

public class BroadcastReceiverUtil {

    private Context context;
    private IntentFilter filter = new IntentFilter();
    private NetWorkStateChangeReceiver mNetWorkStateChangeReceiver;

    public BroadcastReceiverUtil(Context context) {
        this.context = context;
    }


    /**
     * The receiver is built only on the first call after construction or after unregistering;
     * later calls reuse it, so a different callback passed then is ignored until unregister clears
     * the field.
     */
    public void registerConnYoWiFiResultReceive(NetWorkChangeOperate mNetWorkChangeOperate) {
        if (mNetWorkStateChangeReceiver == null) {
            mNetWorkStateChangeReceiver = new NetWorkStateChangeReceiver(mNetWorkChangeOperate);
        }
        filter.addAction("com.syranix.action.NET_WORK_STATE_CHANGE");
        context.registerReceiver(mNetWorkStateChangeReceiver, filter);
    }

    public void unRegisterConnYoWiFiResultReceive() {
        if (mNetWorkStateChangeReceiver != null) {
            context.unregisterReceiver(mNetWorkStateChangeReceiver);
            mNetWorkStateChangeReceiver = null;
        }
    }
}
