// Stand-in for the Wanpu offer SDK's AppConnect: there is no ad server here, so the ad list stays empty and
// nothing is downloaded.
package cn.waps;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppConnect {
    private static final String TAG = "AppConnect";
    private static AppConnect instance;

    public static AppConnect getInstance(String appId, String channel, Context context) {
        Log.i(TAG, "init " + appId + " " + channel);
        return getInstance(context);
    }

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void initAdInfo() {
        Log.i(TAG, "initAdInfo: no ad server");
    }

    public List<AdInfo> getAdInfoList() {
        return new ArrayList<AdInfo>();
    }

    public void downloadAd(Context context, String adId) {
        Log.i(TAG, "downloadAd " + adId + ": no ad server");
    }

    public void close() {
        instance = null;
    }
}
