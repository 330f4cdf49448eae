/*
 * Measures how long the app is used between start and end messages, keeps a running total in the
 * play_time preferences, and reports usage milestones to StatService. Each end message adds the
 * session to the total, picks one of ten brackets from 20 seconds up to over 15 days, reports that
 * bracket's event once, and back-fills any lower bracket never reported. It also counts 24-hour
 * gaps between uses and reports each new count. Per-bracket booleans in the preferences make each
 * event a once-only report that survives restarts.
 */
package com.syranix.YOWiFi_browser.bean;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.tencent.stat.StatService;
import com.syranix.YOWiFi_browser.util.GlobalConstants;
import com.syranix.YOWiFi_browser.util.Logger;

import java.util.Properties;

/**
 * 
 * 名称：MyHandlerUserPlayTime.java <br>
 * 描述：: <br>
 * 计算用户的时间，并且按照超过20s，1分钟，10分钟，1小时，1天，2天，5天，10天，15天，发送消息
 */
public class MyHandlerUserPlayTime extends Handler {

	protected Context context;
	protected NotificationManager notiManager;
	long startAPPTime;
	long endAPPTime;
	SharedPreferences sp_play_app_time;
	/**
	 * Event names sent to StatService; the preference keys that mark them as sent are the separate
	 * is_send_play_time strings.
	 */
	String playTime20s = "playTime20s4";
	String playTime60s = "playTime60s4";
	String playTime10m = "playTime10m4";
	String playTime1h = "playTime1h4";
	String playTime1d = "playTime1d2";
	String playTime2d = "playTime2d1";
	String playTime5d = "playTime5d1";
	String playTime10d = "playTime10d1";
	String playTime15d = "playTime15d1";
	String playTime16d = "playTime16d1";

	public MyHandlerUserPlayTime(Context context) {
		this.context = context;
		sp_play_app_time = context.getSharedPreferences(
				"play_time", Context.MODE_PRIVATE);
		notiManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	/**
	 * HANDLE_STARTPLAY must arrive before HANDLE_ENDPLAY. If startAPPTime is still 0, the whole
	 * current epoch time is added as play time.
	 */
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		// 计算在线时间
		case GlobalConstants.HANDLE_ENDPLAY:
			// 累计玩儿时间
			userPlayTime();
			// 累计天数
			playTimeDayCount();
			break;
		case GlobalConstants.HANDLE_STARTPLAY:
			Logger.i("TimeTimeTime", "开始计算时间");
			startAPPTime = System.currentTimeMillis();
			break;
		}
	}

	/**
	 * 累计打开APP天数
	 */
	private void playTimeDayCount() {
		// The count defaults to 1 and is stored only once a day has passed, so the first increment
		// yields 2.
		long saveTimeDay = sp_play_app_time.getLong("play_time_day", 0l);// 记录的日期
		int saveDayCount = sp_play_app_time.getInt("play_time_day_count", 1);// 记录的天数
		endAPPTime = System.currentTimeMillis();
		if (saveTimeDay != 0) {// 有天数
			Logger.i("TimeTimeTime", "时间上大于1天了，天数增加了----1");
			// The stored timestamp moves only when more than 86,400,000 ms have passed, so this
			// counts 24-hour gaps from the last counted use, not calendar days; uses inside the
			// gap change nothing.
			if ((endAPPTime - saveTimeDay) > 1000 * 60 * 60 * 24) {// 长度超过1天
				Logger.i("TimeTimeTime", "时间上大于1天了，天数增加了----2---");
				saveDayCount += 1;
				Logger.i("TimeTimeTime", "时间上大于1天了，天数增加了----2---saveDayCount="
						+ saveDayCount);
				SharedPreferences.Editor editor = sp_play_app_time.edit();
				editor.putLong("play_time_day", endAPPTime);
				editor.putInt("play_time_day_count", saveDayCount);
				editor.commit();
				Logger.i("TimeTimeTime", "时间上大于1天了，天数增加了----3");
				// 上报的事件名：playTimeDay + 天数 + 1
				String sendName = "playTimeDay" + saveDayCount + "1";
				Properties prop = new Properties();
				prop.setProperty("name", sendName);
				StatService.trackCustomKVEvent(context, sendName, prop);
				Logger.i("TimeTimeTime", "时间上大于1天了，天数增加了----4");
			}
		} else {// 没有天数
			// The first use only records the time; no event is sent.
			SharedPreferences.Editor editor = sp_play_app_time.edit();
			editor.putLong("play_time_day", endAPPTime);
			editor.commit();
		}
	}

	/**
	 * 累计进入到游戏中玩儿的时间
	 */
	private void userPlayTime() {
		long saveTime = sp_play_app_time.getLong("play_time", 0l);
		// Past 15 days the session is not added: the total is re-saved unchanged and the top flag
		// set, reported as playTime16d if still unset. 1000*60*60*24*15 is 1,296,000,000 in int
		// arithmetic, within range; a 25-day constant would overflow int.
		if (saveTime > 1000 * 60 * 60 * 24 * 15) {// 大于15天
			Logger.i("TimeTimeTime", "时间差：------16");
			savePlayTime("is_send_play_time_16d_10", "playTime16d", saveTime);
			return;
		}
		endAPPTime = System.currentTimeMillis();
		long time = endAPPTime - startAPPTime;
		// Moving the start to now means a second end message without a new start counts only the
		// time since the previous end.
		startAPPTime = endAPPTime;
		Logger.i("TimeTimeTime", "时间差------------" + time);
		// Example: a stored 50,000 ms plus a 15,000 ms session gives 65,000 ms, which lands in the
		// 60-second to 10-minute bracket, number 3.
		saveTime += time;
		Logger.i("TimeTimeTime", "时间差：" + saveTime);
		// A total of 0 or less matches no bracket, so nothing is saved or reported.
		if (saveTime <= 20 * 1000 && saveTime > 0) {// 0--20秒
			Logger.i("TimeTimeTime", "时间差：------1");
			savePlayTime("is_send_play_time_20s_1", playTime20s, saveTime);
		} else if (saveTime > 20 * 1000 && saveTime <= 60 * 1000) {// 20秒--60秒
			Logger.i("TimeTimeTime", "时间差：------2");
			savePlayTime("is_send_play_time_60s_2", playTime60s, saveTime);
		} else if (saveTime > 60 * 1000 && saveTime <= 10 * 60 * 1000) {// 60秒--10分钟
			Logger.i("TimeTimeTime", "时间差：------3");
			savePlayTime("is_send_play_time_10m_3", playTime10m, saveTime);
		} else if (saveTime > 10 * 60 * 1000 && saveTime <= 1000 * 60 * 60) {// 10分钟--1小时
			Logger.i("TimeTimeTime", "时间差：------4");
			savePlayTime("is_send_play_time_1h_4", playTime1h, saveTime);
		} else if (saveTime > 1000 * 60 * 60 && saveTime <= 1000 * 60 * 60 * 24) {// 1小时--1天
			Logger.i("TimeTimeTime", "时间差：------5");
			savePlayTime("is_send_play_time_1d_5", playTime1d, saveTime);
		} else if (saveTime > 1000 * 60 * 60 * 24
				&& saveTime <= 1000 * 60 * 60 * 24 * 2) {// 1天--2天
			Logger.i("TimeTimeTime", "时间差：------6");
			savePlayTime("is_send_play_time_2d_6", playTime2d, saveTime);
		} else if (saveTime > 1000 * 60 * 60 * 24 * 2
				&& saveTime <= 1000 * 60 * 60 * 24 * 5) {// 2天--5天
			Logger.i("TimeTimeTime", "时间差：------7");
			savePlayTime("is_send_play_time_5d_7", playTime5d, saveTime);
		} else if (saveTime > 1000 * 60 * 60 * 24 * 5
				&& saveTime <= 1000 * 60 * 60 * 24 * 10) {// 5天--10天
			Logger.i("TimeTimeTime", "时间差：------8");
			savePlayTime("is_send_play_time_10d_8", playTime10d, saveTime);
		} else if (saveTime > 1000 * 60 * 60 * 24 * 10
				&& saveTime <= 1000 * 60 * 60 * 24 * 15) {// 10天--15天
			Logger.i("TimeTimeTime", "时间差：------9");
			savePlayTime("is_send_play_time_15d_9", playTime15d, saveTime);
		} else if (saveTime > 1000 * 60 * 60 * 24 * 15) {// 15天以上
			Logger.i("TimeTimeTime", "时间差：------10");
			savePlayTime("is_send_play_time_16d_10", playTime16d, saveTime);
		}

	}

	private void supplySendPlayTimeBranch(String sp_save_name, String send_name) {
		// Reports the event only if its flag is unset, then sets the flag either way.
		boolean isSendTo = sp_play_app_time.getBoolean(sp_save_name, false);
		Logger.i("TimeTimeTime", "补发中---" + sp_save_name + "是否发送----"
				+ isSendTo);
		if (!isSendTo) {
			Logger.i("TimeTimeTime", "补发中---发送----");
			// 记录
			Properties prop = new Properties();
			prop.setProperty("name", send_name);
			StatService.trackCustomKVEvent(context, send_name, prop);
		}
		SharedPreferences.Editor editor = sp_play_app_time.edit();
		editor.putBoolean(sp_save_name, true);
		editor.commit();
	}

	/**
	 * 补发低于当前级别且未发送过的记录
	 * 
	 * @param sp_save_name
	 *            以级别序号结尾的记录名
	 */
	private void supplySendPlayTime(String sp_save_name) {
		// The flag key must end in an underscore and the bracket number, or parseInt throws
		// NumberFormatException; is_send_play_time_10m_3 gives 3.
		int lastLength = sp_save_name.lastIndexOf("_") + 1;
		int index = Integer.parseInt(sp_save_name.substring(lastLength,
				sp_save_name.length()));// 提取最后一位，下标
		Logger.i("TimeTimeTime", "index----------" + index);
		// Only brackets below the current one are back-filled: bracket 3 back-fills 1 and 2, and
		// bracket 10 back-fills 1 to 9.
		for (int i = 1; i < index; i++) {
			switch (i) {
			case 1:
				Logger.i("TimeTimeTime", "index----------1" + index);
				supplySendPlayTimeBranch("is_send_play_time_20s_1", playTime20s);
				break;
			case 2:
				Logger.i("TimeTimeTime", "index----------2" + index);
				supplySendPlayTimeBranch("is_send_play_time_60s_2", playTime60s);
				break;
			case 3:
				supplySendPlayTimeBranch("is_send_play_time_10m_3", playTime10m);
				break;
			case 4:
				supplySendPlayTimeBranch("is_send_play_time_1h_4", playTime1h);
				break;
			case 5:
				supplySendPlayTimeBranch("is_send_play_time_1d_5", playTime1d);
				break;
			case 6:
				supplySendPlayTimeBranch("is_send_play_time_2d_6", playTime2d);
				break;
			case 7:
				supplySendPlayTimeBranch("is_send_play_time_5d_7", playTime5d);
				break;
			case 8:
				supplySendPlayTimeBranch("is_send_play_time_10d_8", playTime10d);
				break;
			case 9:
				supplySendPlayTimeBranch("is_send_play_time_15d_9", playTime15d);
				break;
			case 10:
				supplySendPlayTimeBranch("is_send_play_time_16d_10",
						playTime16d);
				break;
			}

		}
	}

	private void savePlayTime(String sp_save_name, String send_name,
			long save_time) {
		boolean isSendTo = sp_play_app_time.getBoolean(sp_save_name, false);
		Logger.i("TimeTimeTime", "isSendTo ---" + isSendTo);
		if (!isSendTo) {// 没有发送过
			Logger.i("TimeTimeTime", "没有发送过，发送一次");
			Properties prop = new Properties();
			prop.setProperty("name", send_name);
			StatService.trackCustomKVEvent(context, send_name, prop);

		}
		// 保存累计时长
		SharedPreferences.Editor editor = sp_play_app_time.edit();
		editor.putLong("play_time", save_time);
		editor.putBoolean(sp_save_name, true);
		editor.commit();
		Logger.i("TimeTimeTime",
				"是否改值成功："
						+ sp_play_app_time
								.getBoolean("save_time", true));
		// 如果用户之前在20s,1min。。。。级别没有发送，这里需要补发之前的
		supplySendPlayTime(sp_save_name);
	}
}
