/*
 * Runs the channel steps as blocking HTTP GETs, each path made from GlobalParmer.PATHHEADER plus a
 * step constant and sent through ChannelNetUtil. connYoWiFiChannel chains openChannel and then
 * isLogin, while addTime and getRemoteServier are called on their own. Each step keeps its result
 * in a field as well as returning it. getRemoteServier also writes the server name and id into
 * GlobalParmer statics for later requests. isLogin can hold the calling thread for many seconds
 * while it polls.
 */
package com.beldetia.mobileNetState.bll;

import com.beldetia.mobileNetState.dal.ChannelNetUtil;
import com.beldetia.mobileNetState.dal.ChannelParser;
import com.beldetia.mobileNetState.util.GlobalParmer;
import com.beldetia.mobileNetState.util.Logger;

import java.util.HashMap;

public class ChannelNet {


    ChannelParser mChannelParser = new ChannelParser();
    String msg;
    /**
     * Time of the latest login request; isLogin measures the gap from it to space its polls.
     */
    long privious;

    boolean isLoginResult;
    boolean isOpenResult;
    boolean isAddTimeResult;
    boolean isShutDownIp;


    /**
     * True only when openChannel gets a response and isLogin then reports success; a failed open
     * skips the login check.
     */
    public boolean connYoWiFiChannel() {
        boolean flag = false;

        isOpenResult = openChannel();
        Logger.i("MainActivity", "isOpenResult -----------" + isOpenResult);
        if (isOpenResult) {
            boolean isLogin = isLogin();
            Logger.i("MainActivity", "isLogin\u7f01\u64b4\u7049 -----------" + isLogin);
            if (isLogin) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Any non-null response counts as success because the body is not inspected; a null result or
     * a thrown exception gives false.
     */
    public boolean openChannel() {
        isOpenResult = false;
        try {

            String path = GlobalParmer.PATHHEADER + GlobalParmer.OPENCHANNEL;
            String result = ChannelNetUtil.queryStringForGet(path);
            if (result == null) {
                isOpenResult = false;

            } else {
                isOpenResult = true;
                Logger.i("channel", isOpenResult + "");
            }
        } catch (Exception e) {
            Logger.i("channel", isOpenResult + "");
            isOpenResult = false;
        }
        return isOpenResult;
    }


    /**
     * Follows the same rule as openChannel: success only means the GET returned a non-null body.
     */
    public boolean addTime() {
        isAddTimeResult = false;
        try {

            String path = GlobalParmer.PATHHEADER + GlobalParmer.ADDWIFITIME;
            String result = ChannelNetUtil.queryStringForGet(path);

            if (result == null) {
                Logger.i("channel", "");
                isAddTimeResult = false;
            } else {
                isAddTimeResult = true;
                Logger.i("channel", isAddTimeResult + "");
            }
        } catch (Exception e) {
            Logger.i("channel", isAddTimeResult + "");
            isAddTimeResult = false;
        }
        return isAddTimeResult;
    }

    /**
     * 登陆验证
     */
    public boolean isLogin() {
        // Reset first so a flag or result from an earlier call cannot carry into this one.
        isLoginResult = false;
        msg = null;

        // 获取当前系统时间，如果时间超过40秒，则退出
        long firstTime = System.currentTimeMillis();
        // 获取当前系统时间，用于和当前的时间差进行比较
        privious = System.currentTimeMillis();

        Logger.i("channel", privious + "");
        try {

            String path = GlobalParmer.PATHHEADER + GlobalParmer.ISLOGIN;
            Logger.i("channel", path + "");

            String result = ChannelNetUtil.queryStringForGet(path);
            Logger.i("AAA", result + "");
            HashMap<String, String> isLoginMap = mChannelParser.isLoginResultParser(result);
            Logger.i("channel", result + "");
            // If the request or the parsing throws, msg stays null and the method returns false
            // without polling.
            msg = isLoginMap.get("flag");
        } catch (Exception e) {
        }
        // A flag of success or yes passes at once, and fail or an empty flag starts polling. Any
        // other value, or null, returns false.
        if (msg == null) {
        } else if (msg.equals("success") || msg.equals("yes")) {
            isLoginResult = true;
            Logger.i("channel", isLoginResult + "");
        } else if (msg != null && (msg.equals("fail") || msg.equals(""))) {
            // 去轮询登陆状态
            while (!isLoginResult) {

                // privious is reset after each request, so this gap counts from the last poll.
                // While it is under 500 ms, continue rereads the clock without pausing.
                long current = System.currentTimeMillis();
                Logger.i("channel", current + "");
                long spaceTime = current - privious;
                Logger.i("channel", spaceTime + "");
                if (spaceTime < 500) {
                    Logger.i("channel", "");
                    continue;
                }
                // 时间小于10秒时，每隔500毫秒轮询一次
                if (spaceTime > 500 && spaceTime < 10000) {
                    // Restarting the interval before the request means a poll started at 620 ms
                    // allows the next one from about 1120 ms. If the request itself takes longer
                    // than that, the next poll goes out at once.
                    privious = System.currentTimeMillis();
                    Logger.i("channel", "");
                    try {

                        String path = GlobalParmer.PATHHEADER + GlobalParmer.ISLOGIN;
                        Logger.i("channel", path + "");
                        String result = ChannelNetUtil.queryStringForGet(path);
                        HashMap<String, String> isLoginMap = mChannelParser.isLoginResultParser(result);
                        Logger.i("channel", result + "");
                        String polling = isLoginMap.get("");
                        msg = isLoginMap.get("flag");
                    } catch (Exception e) {
                        // An exception leaves msg holding the previous poll's flag, so the branch
                        // below acts on that earlier value.
                        isLoginResult = false;
                    }
                    if (msg == null) {

                    } else if (msg.equals("success") || msg.equals("yes")) {

                        isLoginResult = true;
                        break;

                    } else if (msg.equals("fail") || msg.equals("")) {
                        continue;
                    }

                }
                // 间隔超过100秒时退出
                else if (spaceTime > 100000) {
                    break;
                }

                // 轮询超过40秒就跳出循环
                long endtime = System.currentTimeMillis();
                // The overall limit counts from firstTime, taken before the first request. For
                // example, the first iteration to reach this check after 40 001 ms since entry
                // ends the loop.
                if (endtime - firstTime > 40000) {
                    Logger.i("channel", "");
                    break;
                }
                Logger.i("channel", isLoginResult + "");
            }

        }
        return isLoginResult;
    }

    /**
     * 获取服务器名和服务ID
     */
    public boolean getRemoteServier() {
        boolean isServiceName;
        try {

            String path = GlobalParmer.PATHHEADER + GlobalParmer.REMOTESERVIER;
            Logger.i("channel", "REMOTESERVIER路径：" + path);
            String result = ChannelNetUtil.queryStringForGet(path);
            HashMap<String, String> map;

            map = mChannelParser.remoteServierResultParser(result);

            // A null parse result means failure. Otherwise the id and name are stored globally,
            // where SubmitUserInfo reads them for every report, even when the map lacks either
            // key.
            if (map == null) {
                Logger.i("channel", "");
                isServiceName = false;
            } else {
                String serverName = map.get("serverName");
                String serverId = map.get("serverId");
                String version = map.get("version");
                GlobalParmer.ServiceId = serverId;
                GlobalParmer.ServiceName = serverName;
                Logger.i("", "GlobalParmer.ServiceId：" + GlobalParmer.ServiceId + ",GlobalParmer.ServiceName:" + GlobalParmer.ServiceName);
                isServiceName = true;
            }
        } catch (Exception e) {
            Logger.i("channel", "====REMOTESERVIER异常==");
            isServiceName = false;

        }
        return isServiceName;
    }


}
