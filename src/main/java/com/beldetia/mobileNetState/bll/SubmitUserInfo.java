/*
 * Builds a usage report as JSON and sends it as a query string in a GET on a background thread.
 * The service name and id come from GlobalParmer, which ChannelNet.getRemoteServier fills. That
 * call therefore has to succeed first, or the report is not sent.
 */
package com.beldetia.mobileNetState.bll;

import android.os.Build;

import com.beldetia.mobileNetState.R;
import com.beldetia.mobileNetState.dal.SubmitUserInfoDal;
import com.beldetia.mobileNetState.util.GlobalParmer;
import com.beldetia.mobileNetState.util.Logger;

import java.net.URLEncoder;

import org.json.JSONObject;

public class SubmitUserInfo {

    /**
     *  提交用户使用信息到指定的服务器路径.
     */
    public void submitUserInfoLoadApp(String udid, String mac, String bssid, String os, String osVersion, String network, String networkip, String appName, String url, String currentTime, int typeCode) {

        String path = GlobalParmer.PATHHEADER + GlobalParmer.SUBMITINFO;
        // The type code is appended directly after the path, followed by "&jsonValue=" and the
        // JSON text.
        String typeCodePart = typeCode + "&jsonValue=";
        String serviceName = GlobalParmer.ServiceName;
        String serviceId = GlobalParmer.ServiceId;
        String appType = String.valueOf(typeCode);

        if (url != null) {
            int index = url.lastIndexOf("/");
            url = url.substring(index + 1, url.length());
        }
        try {
            // Only appName and serviceName are URL-encoded, and the JSON is appended unencoded.
            // URLEncoder throws on null, and the catch then drops the whole submission.
            appName = encode(appName);
            serviceName = encode(serviceName);
            // 请求体：使用类型　＋　&jsonValue＝　＋　json字符串
            JSONObject json = new JSONObject();
            json.put("udid", udid);
            json.put("mac", mac);
            json.put("bssid", bssid);
            json.put("", os);
            json.put("network", network);
            json.put("networkip", networkip);
            json.put("currentTime", currentTime);
            json.put("typeCode", typeCode); // 内容类型
            json.put("serviceName", serviceName);
            json.put("serviceId", serviceId);
            json.put("version", osVersion);
            json.put("actionName", "DownLoadUrl");
            json.put("sysVersion", android.os.Build.VERSION.RELEASE);

            JSONObject content = new JSONObject();
            // 具体的内容
            content.put("appName", appName);
            content.put("url", url);
            content.put("appType", appType); // 程序类型
            json.put("content", content);
            final String jsonValue = json.toString();
            Logger.i("", path + typeCodePart + jsonValue);

            // The result is only logged, so the method returns before the server answers, and
            // callers learn nothing of a failure.
            new Thread() {
                @Override
                public void run() {
                    String result = SubmitUserInfoDal.submitUserInfoGet(path + typeCodePart + jsonValue);
                    Logger.i("", result + "");
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String encode(String value) throws Exception {
        return URLEncoder.encode(value, "utf-8");
    }


}
