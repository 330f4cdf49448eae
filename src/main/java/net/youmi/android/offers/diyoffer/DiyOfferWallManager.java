/*
 * Serves an offer wall: it fetches ad lists and app details from a server over HTTP, turns the
 * JSON into summary and detail objects, and opens or downloads the advertised apps. Static sparse
 * tables, keyed by ad id or by hashes of package keys and download URLs, hold the state shared by
 * the singleton and its callbacks: reward and error flags, names, encoded package names, install
 * and download states, and two task-status tables. requestAdList fills these tables, writes app
 * records, checks installed packages, trims the list by the server's remaining quota and then
 * zeroes points for status-3 ads. Download and install callbacks map a URL hash back to the ad id
 * that openOrDownloadApp stored, update the download state and notify the registered listeners.
 * getInstance must run first, because its constructor sets appContext and the thread pools that
 * everything else uses.
 */
package net.youmi.android.offers.diyoffer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.youmi.android.common.codec.PackageNameCodec;
import net.youmi.android.common.codec.ParamEncryptor;
import net.youmi.android.common.json.JsonUtils;
import net.youmi.android.common.listener.ListenerRegistry;
import net.youmi.android.common.log.DebugLogger;
import net.youmi.android.common.log.Logger;
import net.youmi.android.common.net.HttpHelper;
import net.youmi.android.common.net.WlControl;
import net.youmi.android.common.thread.MainThreadHandler;
import net.youmi.android.core.ad.model.AdRequest;
import net.youmi.android.core.ad.model.AppInfo;
import net.youmi.android.core.ad.model.FilterSettings;
import net.youmi.android.core.ad.model.VersionInfo;
import net.youmi.android.core.request.DownloadRequest;
import net.youmi.android.core.request.ServerRequest;
import net.youmi.android.event.download.ApkDownloadListener;
import net.youmi.android.event.download.DownloadTask;
import net.youmi.android.offers.diyoffer.error.ErrorMessages;
import net.youmi.android.offers.stats.app.session.AppSessionRecorder;
import net.youmi.android.service.app.ActionTypeStatusListener;
import net.youmi.android.service.app.ActionTypeStatusManager;
import net.youmi.android.service.app.AppRecord;
import net.youmi.android.service.app.AppRecordStore;
import net.youmi.android.service.app.ReportItem;
import net.youmi.android.service.app.ReportSender;
import net.youmi.android.service.download.DownloadManager;
import net.youmi.android.service.report.filter.FilterReporter;
import net.youmi.android.service.url.UrlBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that registers itself with the download manager and the action-type status manager
 * when it is built, so their callbacks land in the overrides below. Listeners held by
 * ListenerRegistry are cast to DiyAppNotify when notified, so every registered listener must be of
 * that type.
 */
public class DiyOfferWallManager extends ListenerRegistry implements ActionTypeStatusListener, ApkDownloadListener {

	/************
	 * 通用常量 *
	 *************/

	/**
	 * 不限广告类型
	 */
	public static final int REQUEST_ALL = 1;

	/**
	 * 只获取游戏广告
	 */
	public static final int REQUEST_GAME = 2;

	/**
	 * 只获取应用广告
	 */
	public static final int REQUEST_APP = 3;

	/**
	 * 特殊排序
	 */
	public static final int REQUEST_SPECIAL_SORT = 4;

	/*************
	 * 内部常量 *
	 **************/

	/**
	 * debug 模式值，用于调试时log的打印
	 */
	private static boolean debugEnabled = false;

	/** 请求广告的数量 */
	private static int requestCount = 20;

	/*************
	 * 内部变量 *
	 **************/

	/**
	 * appContext
	 */
	static Context appContext;

	/**
	 * 本类实例
	 */
	private static DiyOfferWallManager instance;

	/**
	 * 渠道记录态
	 */
	static ChannelState adListState = null;

	/** 下载地址hashcode和wadid 对照表 */
	private static SparseIntArray pendingAdIds = new SparseIntArray();

	/** 广告isr字段表 */
	private static SparseIntArray adRewardFlags = new SparseIntArray();

	/** 记录已经处于安装成功的广告的表 */
	private static SparseIntArray installedAds = new SparseIntArray();

	/** 广告下载状态表 */
	private static SparseIntArray downloadStates = new SparseIntArray();

	/** 行为类型3的状态表 key 为包名hash */
	private static SparseIntArray taskStatusByHash3 = new SparseIntArray();

	/** 行为类型13的状态表 key 为包名hash */
	private static SparseIntArray taskStatusByHash13 = new SparseIntArray();

	/** 广告名称字段表 key 为广告的id value 为String型广告的名称 **/
	private static SparseArray adNames = new SparseArray();

	/** 包名的字段表 key 为广告的id，value 为编码后的包名字符串 **/
	private static SparseArray adPackageNames = new SparseArray();

	/** 广告er字段表 **/
	private static SparseIntArray adErrorFlags = new SparseIntArray();

	/**
	 * 线程池
	 */
	private ExecutorService summaryExecutor;
	/**
	 * Fixed pool for app-detail loads, kept apart from summaryExecutor so detail tasks never wait
	 * in the list-loading queue.
	 */
	private ExecutorService detailExecutor;

	/*************
	 * 内部方法 *
	 **************/

	/**
	 * 广告状态计算器
	 */
	static int resolveAdStatus(int adid) {
		// The encoded package name was stored by requestAdList for this ad id, so this works only
		// for ads that appeared in a parsed list response.
		String packageKey = (String) adPackageNames.get(adid);
		// An unknown ad id has no entry and fails here with NullPointerException instead of
		// returning a status.
		if (packageKey == null)
			throw new NullPointerException("invalid wadid , app is null!");
		// Both status tables are keyed by String.hashCode of the package key, so a lookup matches
		// only when onActionType_StatusChange received this same encoded form.
		int hash = packageKey.hashCode();
		// SparseIntArray.get returns 0 for a missing key, so a package with no reported status
		// counts as status 0.
		int s3 = taskStatusByHash3.get(hash);
		int s13 = taskStatusByHash13.get(hash);

		// 可以被完成
		if (s3 == 1 && s13 == 1) {
			// Example: s3 = 1 and s13 = 1 gives 3; s3 = 1 and s13 = 0 (or never reported) falls
			// through to 1.
			return 3;
		}

		return 1;
	}

	/**
	 * 查询剩余下载次数
	 */
	private int fetchRemainingQuota(String cooperatorNo, String channel) {

		// 获取a_dw_lmt请求类
		ServerRequest request = new ServerRequest();
		// The record and extra state passed here come from the "rsd" and "e" fields of the list
		// response in requestAdList.
		request.setRecordState(cooperatorNo);
		request.setExtraState(channel);

		// 设置URL参数
		request.setUrl(DiyUrls.LIMIT_URL);

		// 编码URL
		String requestURL = UrlBuilder.build(appContext, request);

		// 设定公共的wl值控制模块
		WlControl wlo = new WlControl();
		// Module and action labels tag this call for the shared request-control object passed to
		// HttpHelper.
		wlo.setModule("wl");
		wlo.setAction("a_dw_lmt");

		// 向服务器请求数据
		String result = HttpHelper.request(
				appContext, requestURL, wlo);

		// A null or non-JSON response leaves jo null, and the method returns 0.
		JSONObject jo = JsonUtils.parse(result);
		int r = 0;
		if (jo != null) {
			try {
				// A missing "c" reads as -1 and takes the error branch, so only an explicit 0
				// yields a quota.
				int c = JsonUtils.getInt(jo, "c", -1);
				if (c != 0) {
					// 错误，不抛出异常
					String errorCodeMessage = ErrorMessages.getMessage(c);
					Logger.warn("YoumiDiyOfferWall",
							"DiyOfferWallManager request result code:%d, %s",
							new Object[] { c, errorCodeMessage });
				} else {
					// Remaining quota is il minus it, clamped at 0. Example: it = 3, il = 10 gives
					// 7; it = 12, il = 10 gives 0.
					JSONObject data = JsonUtils.getJSONObject(jo, "d",
							null);
					// 广告当天已添下载总量
					int it = JsonUtils.getInt(data,
							"it", 0);
					// 广告投放当天的总量上限
					int il = JsonUtils.getInt(data,
							"il", 0);
					// 剩余可下载数量
					r = it > il ? 0 : (il - it);
				}
			} catch (Exception e2) {

			}
		}
		// Returns 0 for every failure path (no JSON, error code, exception), and the caller then
		// treats 0 as no quota left.
		return r;
	}

	/**
	 * 同步请求广告
	 * 
	 * @param pageIndex
	 *            页码
	 * @param adNumPerPage
	 *            每页广告数量
	 * @param requestType
	 *            请求类型
	 * @param showOrNot
	 *            是否显示和怎么显示
	 * @return AppSummaryObjectList 一堆AppSummaryObject
	 */
	final synchronized AppSummaryObjectList requestAdList(int pageIndex,
			int adNumPerPage, int requestType, int showOrNot, int dtype) {

		// Each argument check logs and returns null before any request is built, so bad arguments
		// cost no network call.
		if (pageIndex < 1) {
			Logger.error("YoumiDiyOfferWall", "pageIndex should not less than 1!", new Object[] {});
			return null;
		} else if (adNumPerPage < 1) {
			Logger.error("YoumiDiyOfferWall", "adNumPerPage should not less than 1!", new Object[] {});
			return null;
		} else if (requestType != REQUEST_ALL && requestType != REQUEST_GAME
				&& requestType != REQUEST_APP
				&& requestType != REQUEST_SPECIAL_SORT) {

			Logger.error(
							"YoumiDiyOfferWall",
							"requestType should be one of the following values:\n* REQUEST_ALL \n* REQUEST_GAME \n* REQUEST_APP \n* REQUEST_SPECIAL_SORT",
							new Object[] {});
			return null;
		} else if (showOrNot != -1 && showOrNot != 0
				&& showOrNot != 1) {
			Logger
					.error(
							"YoumiDiyOfferWall",
							"showOrNot should be one of the following values:\n* IN_SHOW \n* NOT_SHOW",
							new Object[] {});
			return null;
		} else if (dtype != -1 && dtype != 1
				&& dtype != 2) {
			// For showOrNot and dtype, -1 is allowed and means the parameter is left out of the
			// query.
			Logger
					.error(
							"YoumiDiyOfferWall",
							"dtype should be one of the following values:\n* ADLIST_DEFAULT(default) \n* ADLIST_SPECIAL(special with url and md5)",
							new Object[] {});
			return null;
		}

		if (debugEnabled) {
		}

		// Example: getOfferWallAdList(REQUEST_ALL) with the default count builds
		// "p=1&n=20&rtype=1&nshw=0&dtype=1".
		StringBuffer buffer = new StringBuffer(512);
		buffer.append("p=").append(pageIndex);
		buffer.append("&n=").append(adNumPerPage);
		buffer.append("&rtype=").append(requestType);
		// A value of -1 omits the nshw pair; 0 and 1 are sent as given.
		if (showOrNot != -1) {
			buffer.append("&nshw=").append(showOrNot);
		}

		if (dtype != -1) {
			buffer.append("&dtype=").append(dtype);
		}

		// The plain query string is encrypted, and only the encrypted form goes into the signed
		// URL.
		String encString = ParamEncryptor
				.encrypt(buffer.toString());

		// 生成请求URL
		String urlString = UrlBuilder
				.buildSigned(appContext, DiyUrls.AD_LIST_URL,
						encString, 409);

		// 设定公共的wl值控制模块
		WlControl wlo = new WlControl();
		wlo.setModule("wl");
		wlo.setAction("a_dw_req");

		// 发送HTTP请求
		String result = HttpHelper.request(
				appContext, urlString, wlo);

		// 将字符串转化为json

		JSONObject dataJO = JsonUtils.parse(result);

		// 错误发生
		if (dataJO == null) {
			DebugLogger.error("YoumiDiyOfferWall",
					"Can't get the json data of AdList", new Object[] {});
			return null;
		}

		try {
			// A response is accepted only when "c" is exactly 0; a missing code reads as -1 and
			// returns null.
			int c = JsonUtils.getInt(dataJO, "c", -1);
			int ct = JsonUtils.getInt(dataJO, "ct",
					-1);
			if (c != 0) {
				// 错误，不抛出异常
				String errorCodeMessage = ErrorMessages.getMessage(c);
				Logger.error("YoumiDiyOfferWall",
						"请求广告列表数据失败 : %d, %s", new Object[] { c, errorCodeMessage });
				return null;
			} else {
				// 正确

				JSONObject data = JsonUtils.getJSONObject(dataJO, "d",
						null);

				// 渠道内存储的状态态
				String rsdString = JsonUtils.getString(data,
						"rsd", "");

				// 渠道内存的额外参数
				String extString = JsonUtils.getString(data,
						"e", "");

				// 写入状态态
				try {
					// The channel state is created on the first successful response and updated in
					// place afterwards. Failures here are swallowed so that list parsing still
					// continues.
					if (adListState == null) {
						adListState = new ChannelState(
								rsdString, extString);
					} else {
						// 写入额外态
						adListState.setExtraState(extString);
						// 写入记录态
						adListState.setRecordState(rsdString);
					}
				} catch (Exception e) {
					// 忽略
				}

				// When the response has no "u" field, this default unit string is attached to
				// every summary.
				String pointsUnit = JsonUtils.getString(data,
						"u", "积分");

				AppSummaryObjectList asol = new AppSummaryObjectList();
				JSONArray ads = JsonUtils.getJSONArray(data, "ad",
						null);

				// Each ad is parsed in its own try block, so one malformed entry is dropped while
				// the rest of the page is kept.
				for (int i = 0; i < ads.length(); i++) {
					try {
						JSONObject adInfo = ads.getJSONObject(i);
						int wadid = JsonUtils.getInt(adInfo,
								"wadid", 0);
						int pkid = JsonUtils
								.getInt(adInfo, "pkid", 0);
						String pn = JsonUtils.getString(adInfo, "pn",
								null);
						// An ad without "pn" is skipped before any static table is written, so it
						// never gets a package key or a flag entry.
						if (pn == null) {
							continue;
						}
						int pvc = JsonUtils.getInt(adInfo, "pvc",
								0);
						String adkey = JsonUtils.getString(adInfo,
								"adk", "");
						String adname = JsonUtils.getString(adInfo,
								"name", "");

						String siu = JsonUtils.getString(adInfo,
								"siu", ""); // 图标URL
						String adSlogan = JsonUtils.getString(adInfo,
								"adtxt", ""); // 广告语
						int points = JsonUtils.getInt(adInfo,
								"points", 0); // 广告积分
						String downloadUrl = JsonUtils.getString(
								adInfo, "url", "");
						String md5code = JsonUtils.getString(adInfo,
								"md5code", "");
						String size = JsonUtils.getString(adInfo,
								"size", "");
						String taskSteps = JsonUtils.getString(
								adInfo, "task_steps", "");
						String taskAlert = JsonUtils.getString(
								adInfo, "task_alert", "");
						String taskOpen = JsonUtils.getString(adInfo,
								"task_open", "");
						int etm = JsonUtils.getInt(adInfo, "etm",
								0);
						// A missing "at" defaults to 5.
						int at = JsonUtils.getInt(adInfo, "at", 5);
						int isr = JsonUtils.getInt(adInfo, "isr", 0);
						int er = JsonUtils.getInt(adInfo, "er", 0);
						int exp = JsonUtils.getInt(adInfo, "exp", 0);

						// at 只允许 3 或 5，其余按 5 处理
						if (at != 3 && at != 5) {
							// Any action type other than 3 or 5 is forced to 5. Example: at = 7
							// becomes 5.
							at = 5;
						}

						// 处理积分墙状态
						if (points <= 0) {
							// An ad worth no points gets both flags set to 1, so
							// registerAdPackages below marks both action statuses 1 for its
							// package.
							isr = 1;
							er = 1;
						}

						AppSummaryObject aso = new AppSummaryObject();
						aso.setAdId(wadid);
						aso.setPackageId(pkid);
						aso.setPackageName(pn);
						aso.setVersionCode(pvc);
						aso.setAdKey(adkey);
						aso.setAppName(adname);
						aso.setIconUrl(siu);
						aso.setAdSlogan(adSlogan);
						aso.setAppSize(size);
						aso.setPoints(points);
						aso.setDownloadUrl(downloadUrl);
						aso.setMd5(md5code);
						aso.setTaskSteps(taskSteps);
						aso.setTaskAlert(taskAlert);
						aso.setTaskOpen(taskOpen);
						// etm arrives in seconds and is stored in milliseconds. Example: etm = 30
						// becomes 30000.
						aso.setTaskTime(etm * 1000);
						aso.setActionType(at);
						aso.setRewardFlag(isr);
						aso.setErrorFlag(er);
						aso.setExp(exp);
						aso.setRecordState(rsdString);
						aso.setExtraState(extString);
						aso.setPointsUnit(pointsUnit);
						// These tables are keyed by wadid and never cleared, so a later response
						// with the same wadid overwrites the earlier values.
						adRewardFlags.put(wadid, isr);
						adNames.put(wadid, adname);
						// The package name is stored in encoded form, which is the form
						// resolveAdStatus hashes.
						adPackageNames.put(wadid, PackageNameCodec.encode(pn));
						adErrorFlags.put(wadid, er);
						asol.add(aso);
					} catch (Throwable e) {
					}
				}
				try {
					// Runs before processAdList, so the AppRecordStore lookups there find a record
					// for every package in this page.
					registerAdPackages(asol);
				} catch (Throwable e) {
				}

				// 请求状态处理
				try {
					// One AdRequest is built per parsed ad, with filtering enabled whenever the
					// reward flag is non-zero.
					List<AdRequest> requests = new ArrayList<AdRequest>();
					for (int i = 0; i < asol.size(); i++) {
						AppSummaryObject aso = asol.get(i);
						AdRequest diyAdRequest = new AdRequest(
								aso.getAdId(), 3);
						AppInfo appInfo = new AppInfo();
						appInfo.setAppName(aso.getAppName());
						appInfo.setPackageName(aso.getPackageName());
						diyAdRequest.setAppInfo(appInfo);
						VersionInfo versionInfo = new VersionInfo();
						versionInfo.setVersionCode(aso
								.getVersionCode());
						diyAdRequest.setVersionInfo(versionInfo);
						FilterSettings settings = new FilterSettings();
						settings
								.setFilterEnabled(aso.getRewardFlag() != 0);

						diyAdRequest.setSettings(settings);
						requests.add(diyAdRequest);
					}
					// Records which ads are installed and reports filtered packages. Errors are
					// swallowed so the list is still returned.
					processAdList(requests);
				} catch (Throwable e) {

				}

				// 超出剩余下载次数的积分墙广告从列表中移除
				try {
					// Quota trimming makes a second network call, which fetchRemainingQuota turns
					// into 0 on any failure.
					int size = asol.size();
					int left = fetchRemainingQuota(
							rsdString, extString);

					// Only status-1 ads count against the quota, in list order. Example: size =
					// 20, left = 5 keeps the first five status-1 ads and removes the sixth and
					// later ones, while ads with any other status stay.
					if (size > left) {
						ArrayList<AppSummaryObject> overQuota = new ArrayList<AppSummaryObject>();
						int started = 0;
						for (int i = 0; i < size; i++) {
							AppSummaryObject po = asol
									.get(i);
							if (po.getAdTaskStatus() == 1) {
								started++;
								if (started > left) {
									overQuota.add(po);
								}
							}

						}
						// Removal happens after the scan, so indices stay valid while iterating.
						if (overQuota.size() != 0) {
							asol.removeObjects(overQuota);
						}
					}
				} catch (Exception e) {

				}

				// 排除不能进入积分墙的
				int size = asol.size();
				// Ads whose task status is 3 stay in the list but show zero points.
				for (int i = 0; i < size; i++) {
					AppSummaryObject aso = asol.get(i);
					if (aso.getAdTaskStatus() == 3) {
						asol.get(i).setPoints(0);
					}
				}
				if (debugEnabled) {
				}

				return asol;
			}
		} catch (Throwable e) {
			Logger
					.logException("YoumiDiyOfferWall", e);
		}

		// Reached only when an exception escaped the parsing above.
		return null;
	}

	/**
	 * 异步请求广告数据
	 * 
	 * @param pageIndex
	 * @param adNumPerPage
	 * @param requestType
	 * @param showOrNot
	 * @param dtype
	 * @param listener
	 */
	private void requestAdListAsync(int pageIndex, int adNumPerPage,
			int requestType, int showOrNot, int dtype,
			AppSummaryDataInterface listener) {

		// A null listener is rejected before anything is queued, so no request is made.
		if (listener == null) {
			Logger
					.error(
							"YoumiDiyOfferWall",
							"*************\nAppSummaryDataInterface can't be null!\n*************",
							new Object[] {});
			return;
		}

		// The task carries this manager and every argument, and it runs on a summaryExecutor
		// thread, off the caller's thread.
		Runnable task = new AdListLoadTask(this,
				pageIndex, adNumPerPage, requestType, showOrNot, dtype,
				listener);
		summaryExecutor.submit(task);
	}

	private void sendSignIn(final int adId, final String appId,
			final String deviceId, final String token,
			final boolean isWallAd, final SignInInterface listener) {
		// Each sign-in gets a fresh thread rather than a pooled one.
		Thread thread = new Thread(new SignInTask(this,
				adId, appId, deviceId, token, isWallAd, listener));
		thread.start();
	}

	/**
	 * 检查已安装的广告应用并写入记录，最后上报去重列表
	 */
	private void processAdList(final List<AdRequest> diyAdRequests) {
		// Collects plain (not encoded) package names of installed apps whose stored record had
		// state 0. These are reported in the finally block.
		ArrayList<String> filteredList = null;
		try {
			// For null or empty input the finally block still runs, but filteredList is null and
			// nothing is reported.
			if (diyAdRequests == null)
				return;
			if (diyAdRequests.size() == 0)
				return;
			for (AdRequest adRequest : diyAdRequests) {
				// Requests without a package name are skipped and leave no installedAds entry.
				if (adRequest.getAppInfo() == null
						|| adRequest.getAppInfo().getPackageName() == null) {
					continue;
				}

				if (adRequest.getSettings() == null) {
					adRequest
							.setSettings(new FilterSettings());
				}
				// If checkPackage returns false, the ad is skipped and its installedAds entry is
				// left unchanged.
				if (!adRequest.getSettings().checkPackage(appContext,
						adRequest.getAppInfo().getPackageName())) {
					continue;
				}
				// isInstalled reflects the result of the checkPackage call just above, so the
				// order of these two calls matters.
				if (adRequest.getSettings().isInstalled()) {

					/**
					 * 标记记录存在
					 */
					installedAds.put(adRequest.getAdId(), 1);

					/*
					 * 标记去重的列表
					 */

					if (!adRequest.getSettings().isFilterEnabled()) {
						// This branch runs only for installed ads whose reward flag was 0, because
						// the flag drives isFilterEnabled.
						String packageName = PackageNameCodec.encode(adRequest.getAppInfo()
								.getPackageName());

						AppRecordStore manager = AppRecordStore
								.getInstance(appContext);
						AppRecord record = manager
								.find(packageName);
						// A stored record in state 0 is replaced by a new record that has both
						// action statuses set to 1, and the status manager is told the same.
						if (record.getState() == 0) {
							record = new AppRecord();
							record.setPackageKey(packageName);
							record.setActionStatus3(1);
							record.setActionStatus13(1);
							ActionTypeStatusManager.getInstance().setStatus(packageName,
									3, 1);
							ActionTypeStatusManager
									.getInstance()
									.setStatus(
											packageName,
											13, 1);
							// The code tries an update first and inserts only when no row was
							// updated.
							int count = manager.update(record);
							if (count == 0) {
								manager.insert(record);
							}

							if (filteredList == null) {
								filteredList = new ArrayList<String>();
							}
							if (debugEnabled) {
							}
							// The raw package name is reported, not the encoded key used for the
							// record.
							filteredList.add(adRequest.getAppInfo()
									.getPackageName());
						}
					}
				} else {

					/**
					 * 标记记录不存在
					 */
					installedAds.put(adRequest.getAdId(), 0);
				}
			}
		} catch (Throwable e) {
		} finally {
			// Being in finally, the report is sent with whatever was collected, even when the loop
			// threw partway through.
			try {
				if (filteredList != null && filteredList.size() > 0) {
					FilterReporter.report(
							appContext, filteredList);
				}
			} catch (Throwable ex) {
			}
		}
	}

	/**
	 * 把广告应用写入本地记录表，已存在则更新
	 * 
	 * @param list
	 */
	private void registerAdPackages(AppSummaryObjectList list) {
		// Each summary's package is written to the record store under its encoded name, which is
		// the same key used by resolveAdStatus and processAdList.
		AppRecordStore manager = AppRecordStore.getInstance(appContext);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			AppRecord record = new AppRecord();
			String packageName = PackageNameCodec
					.encode(list.get(i).getPackageName());
			record.setAppName(list.get(i).getAppName());
			record.setPackageKey(packageName);
			// Only a flag value of exactly 1 sets a status; any other value leaves the new
			// record's status unset.
			if (list.get(i).getRewardFlag() == 1) {
				record.setActionStatus3(1);
				ActionTypeStatusManager.getInstance().setStatus(packageName,
						3, 1);
			}
			if (list.get(i).getErrorFlag() == 1) {
				record.setActionStatus13(1);
				ActionTypeStatusManager.getInstance().setStatus(packageName,
						13, 1);
			}
			record.setActionType(list.get(i).getActionType());
			record.setAdId(list.get(i).getAdId());
			// A record is inserted when none exists for the encoded package and updated otherwise.
			if (manager.find(packageName) == null) {
				manager.insert(record);
			} else {
				// 已经存在了就更新
				manager.update(record);
			}

		}
	}

	/**
	 * Returns 0 for unknown ads. The callbacks below set 1 on a finished download, 2 while
	 * downloading and 0 on failure.
	 */
	static int getDownloadState(int wadid) {
		return downloadStates.get(wadid);
	}

	/**
	 * 获取DiyOfferWallManager单例对象
	 * 
	 * @param context
	 *            上下文
	 */
	public synchronized static DiyOfferWallManager getInstance(
			Context context) {
		// A null context is rejected even after the singleton exists; only the first call builds
		// the instance.
		if (context == null) {
			throw new NullPointerException("Context must not be null");
		}
		if (instance == null) {
			instance = new DiyOfferWallManager(context);
		}
		return instance;
	}

	/**
	 * 构造方法，初始化 DiyOfferWallManager
	 * 
	 * @param context
	 */
	private DiyOfferWallManager(Context context) {
		// Each of the two pools gets twice the core count. Example: 4 cores gives two 8-thread
		// pools.
		int poolSize = Runtime.getRuntime()
				.availableProcessors() * 2;
		summaryExecutor = Executors.newFixedThreadPool(poolSize);
		detailExecutor = Executors.newFixedThreadPool(poolSize);
		// 提取Application级别的上下文环境
		DiyOfferWallManager.appContext = context.getApplicationContext();
		// Registration makes the download and action-status callbacks below reach this single
		// instance.
		DownloadManager.getInstance(
				appContext).registerListener(this);
		ActionTypeStatusManager.getInstance().registerListener(this);
	}

	/**
	 * 请求具体应用
	 */
	public AppDetailObject getAppDetailData(AppSummaryObject aso) {

		// Example: packageId 123 produces APP_DETAIL_URL followed by "/123.js".
		StringBuffer url = new StringBuffer(512);
		url.append(DiyUrls.APP_DETAIL_URL).append("/")
				.append(aso.getPackageId()).append(".js"); // 生成应用详情的URL地址

		// 设定公共的wl值控制模块
		WlControl wlo = new WlControl();
		wlo.setModule("wl");
		wlo.setAction("a_dw_dt");

		// 获得服务器端数据
		String contentStr = HttpHelper.request(
				appContext, url.toString(), wlo);

		// 转化为json
		JSONObject dataJo = JsonUtils.parse(contentStr);
		try {
			// Missing JSON or a missing "d" object yields null rather than a partly filled detail.
			if (dataJo == null) {
				return null;
			}
			JSONObject d = JsonUtils.getJSONObject(dataJo, "d",
					null);
			if (d == null) {
				return null;
			}
			String name = JsonUtils.getString(d, "name", "");
			String pn = JsonUtils.getString(d, "pn", "");
			String du = JsonUtils.getString(d, "url", "");
			String pvn = JsonUtils.getString(d, "pvn", "");
			String siu = JsonUtils.getString(d, "siu", "");
			// The screenshot URLs from "liu" are copied into a plain String array in their
			// original order.
			JSONArray liuJA = JsonUtils.getJSONArray(d, "liu",
					null);
			String[] liu = new String[liuJA.length()];
			for (int i = 0; i < liuJA.length(); i++) {
				liu[i] = liuJA.getString(i);
			}
			String desc = JsonUtils.getString(d, "desc", "");
			String size = JsonUtils.getString(d, "size", "");
			String cat = JsonUtils.getString(d, "cat", "");
			String author = JsonUtils.getString(d, "author", "");
			String md5code = JsonUtils.getString(d, "md5code", "");
			String lastEdit = JsonUtils.getString(d, "last_edit", "");

			AppDetailObject ado = new AppDetailObject();
			ado.setAppName(name);
			ado.setPackageName(pn);
			ado.setDownloadUrl(du);
			ado.setVersionName(pvn);
			ado.setIconUrl(siu);
			ado.setScreenshotUrls(liu);
			ado.setDescription(desc);
			ado.setAppSize(size);
			ado.setCategory(cat);
			ado.setAuthor(author);
			ado.setMd5(md5code);
			ado.setLastEdit(lastEdit);

			// The remaining fields are copied from the summary, since the detail response does not
			// carry them.
			ado.setAdId(aso.getAdId());
			ado.setPoints(aso.getPoints());
			ado.setPointsUnit(aso.getPointsUnit());
			ado.setVersionCode(aso.getVersionCode());

			ado.setRecordState(aso.getRecordState());
			ado.setExtraState(aso.getExtraState());
			ado.setAdKey(aso.getAdKey());
			ado.setTaskSteps(aso.getTaskSteps());

			ado.setTaskAlert(aso.getTaskAlert());
			ado.setTaskOpen(aso.getTaskOpen());
			ado.setTaskTime(aso.getTaskTime());

			ado.setAdSlogan(aso.getAdSlogan());
			ado.setActionType(aso.getActionType());
			ado.setRewardFlag(aso.getRewardFlag());
			ado.setErrorFlag(aso.getErrorFlag());

			try {
				int wadid = aso.getAdId();
				// Absent entries default to installed = 1 and reward = 1. The file check therefore
				// runs only for ads that processAdList marked as not installed, that have reward
				// flag 0 and that have no recorded download state.
				int isinstalled = installedAds
						.get(wadid, 1);
				int isreward = adRewardFlags
						.get(wadid, 1);
				int isdowning = downloadStates.get(wadid);
				if (isreward == 0
						&& isinstalled == 0
						&& isdowning == 0) {

					File apk = DownloadManager
							.getInstance(appContext).findDownloadedFile(du, md5code);
					// A matching file already on disk marks the ad as downloaded (1) without any
					// download callback.
					if (apk != null && apk.exists()) {
						/**
						 * 标记当前状态为已下载
						 */
						downloadStates.put(aso.getAdId(), 1);
					}
				}
			} catch (Throwable e) {

			}

			return ado;
		} catch (Throwable e) {
			// Any parsing exception turns into a null result.
			return null;
		}

	}

	/**
	 * 获取积分墙列表
	 * 
	 * <pre>
	 * 本方法会阻塞线程，推荐加装载部件
	 * </pre>
	 * 
	 * @param requestType
	 *            请求类型
	 * 
	 * @return 广告对象列表
	 */
	public AppSummaryObjectList getOfferWallAdList(int requestType) {
		// Page 1 with the current shared count, nshw 0 and dtype 1.
		return requestAdList(1, requestCount, requestType,
				0, 1);
	}

	/**
	 * 获取积分墙列表
	 * 
	 * 本方法会阻塞线程，推荐加装载部件
	 * 
	 * @param pageIndex
	 *            页码
	 * @param adNumPerPage
	 *            每页数量
	 * @param requestType
	 *            请求类型
	 * 
	 * @return 广告对象列表
	 */
	@Deprecated
	public AppSummaryObjectList getOfferWallAdList(int pageIndex,
			int adNumPerPage, int requestType) {
		// setRequestCount changes the shared static count, so later calls that omit a count also
		// use this value.
		setRequestCount(adNumPerPage);
		return requestAdList(pageIndex, requestCount, requestType,
				0, 2);
	}

	/**
	 * 获取积分墙列表
	 * 
	 * <pre>
	 * 本方法会阻塞线程，推荐加装载部件
	 * </pre>
	 * 
	 * @param pageIndex
	 *            页码
	 * @param requestType
	 *            请求类型
	 * 
	 * @param dtype
	 *            一般传入false，特殊获取url
	 * 
	 * @return 广告对象列表
	 */
	@Deprecated
	public AppSummaryObjectList getOfferWallAdList(int pageIndex,
			int requestType, boolean dtype) {
		// true maps to dtype 2 and false to dtype 1.
		return requestAdList(pageIndex, requestCount, requestType,
				0,
				dtype ? 2 : 1);
	}

	/**
	 * 获取积分墙列表
	 * 
	 * <pre>
	 * 本方法会阻塞线程，推荐加装载部件
	 * </pre>
	 * 
	 * @param requestType
	 *            请求类型
	 * @param dtype
	 *            一般传入false，特殊获取url
	 * 
	 * @return 广告对象列表
	 */
	public AppSummaryObjectList getOfferWallAdList(int requestType,
			boolean dtype) {
		return requestAdList(1, requestCount, requestType,
				0,
				dtype ? 2 : 1);
	}

	/**
	 * 每日签到列表
	 * 
	 * <pre>
	 * 本方法会阻塞线程，推荐加装载部件
	 * </pre>
	 */
	public AppSummaryObjectList getSignInAdList() {
		// Fetches up to 80 ads of every type and keeps only those with task status 3. A failed
		// request gives an empty list, not null.
		AppSummaryObjectList list = requestAdList(1, 80,
				REQUEST_ALL, 0, 1);
		AppSummaryObjectList signInList = new AppSummaryObjectList();
		int s = list == null ? 0 : list.size();
		for (int i = 0; i < s; i++) {
			AppSummaryObject aso = list.get(i);
			if (aso.getAdTaskStatus() == 3)
				signInList.add(aso);
		}
		return signInList;
	}

	/**
	 * 异步加载获取应用详情
	 * 
	 * @param aso
	 *            应用简略对象
	 * @param listener
	 *            详情回调接口
	 */
	public void loadAppDetailData(final AppSummaryObject aso,
			final AppDetailDataInterface listener) {
		// The null check runs while holding the singleton's lock; the task itself is submitted
		// outside it.
		synchronized (instance) {
			if (listener == null) {
				Logger
						.error("YoumiDiyOfferWall",
								"AppDetailDataInterface can't be null!",
								new Object[] {});
				return;
			}
		}

		// Detail loads run on the detail pool, separate from list loads.
		detailExecutor.submit(new AppDetailLoadTask(
				this, aso, listener));
	}

	/**
	 * 异步获取深度积分墙广告列表
	 * 
	 * @param pageIndex
	 *            广告页码
	 * @param adNumPerPage
	 *            每页数量
	 * @param requestType
	 *            请求广告的种类，游戏，应用，或者全部
	 * @param listener
	 *            回调接口
	 */
	@Deprecated
	public void loadOfferWallAdList(int pageIndex, int adNumPerPage,
			int requestType, final AppSummaryDataInterface listener) {
		// The page size is written into the shared count before the request is queued.
		setRequestCount(adNumPerPage);
		requestAdListAsync(pageIndex, requestCount, requestType,
				0, 2, listener);
	}

	/**
	 * 异步获取积分墙广告列表
	 * 
	 * @param pageIndex
	 *            广告页码
	 * @param requestType
	 *            请求广告的种类，游戏，应用，或者全部
	 * @param listener
	 *            回调接口
	 */
	@Deprecated
	public void loadOfferWallAdList(int pageIndex, int requestType,
			final AppSummaryDataInterface listener) {
		requestAdListAsync(pageIndex, requestCount, requestType,
				0, 1, listener);
	}

	/**
	 * 异步获取深度积分墙广告列表
	 * 
	 * @param pageIndex
	 *            广告页码
	 * @param requestType
	 *            请求广告的种类，游戏，应用，或者全部
	 * @param dtype
	 *            调用此接口，直接传入true 特殊获取url
	 * @param listener
	 *            回调接口
	 */
	@Deprecated
	public void loadOfferWallAdList(int pageIndex, int requestType,
			boolean dtype, final AppSummaryDataInterface listener) {
		requestAdListAsync(pageIndex, requestCount, requestType,
				0,
				dtype ? 2 : 1, listener);
	}

	/**
	 * 异步获取积分墙广告列表
	 * 
	 * @param requestType
	 *            请求广告的种类，游戏，应用，或者全部
	 * @param listener
	 *            回调接口
	 */
	public void loadOfferWallAdList(int requestType,
			final AppSummaryDataInterface listener) {
		requestAdListAsync(1, requestCount, requestType,
				0, 1, listener);
	}

	/**
	 * 异步获取深度积分墙广告列表
	 * 
	 * @param requestType
	 *            请求广告的种类，游戏，应用，或者全部
	 * @param dtype
	 *            调用此接口，直接传入true 特殊获取url
	 * @param listener
	 *            回调接口
	 */
	public void loadOfferWallAdList(int requestType, boolean dtype,
			final AppSummaryDataInterface listener) {
		requestAdListAsync(1, requestCount, requestType,
				0,
				dtype ? 2 : 1, listener);
	}

	@Override
	public void onActionType_StatusChange(String packagename,
			int actionType, int status) {
		// Only action types 3 and 13 are stored; any other type is ignored. Keys are the hash of
		// the package key as received.
		switch (actionType) {
		case 3:
		{
			taskStatusByHash3.put(packagename.hashCode(), status);
		}
			break;
		case 13:
		{
			taskStatusByHash13.put(packagename.hashCode(), status);
		}
			break;
		}
	}

	@Override
	public void onApkDownloadFailed(DownloadTask task) {
		try {
			// If no listener is registered, the method returns without touching downloadStates, so
			// download state is tracked only while someone is listening.
			List callBackList = getListeners();
			if (task != null && callBackList != null
					&& callBackList.size() > 0) {

				String downloadURL = task.getUrl();
				// The URL hash must match the key openOrDownloadApp stored. An unknown URL reads
				// as 0 and is ignored, so an ad id of 0 can never be tracked.
				int downloadKey = downloadURL.hashCode();
				int wadid = pendingAdIds.get(downloadKey);
				if (wadid == 0) {
					return;
				}

				// 去掉下载标记
				downloadStates.put(wadid, 0);

				int size = callBackList.size();
				for (int i = 0; i < size; i++) {
					// Each listener is cast to DiyAppNotify, and any exception ends the loop
					// silently.
					DiyAppNotify apn = (DiyAppNotify) callBackList.get(i);
					if (apn != null) {
						apn.onDownloadFailed(wadid);
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onApkDownloadProgressUpdate(DownloadTask task,
			long downLoadSize, long totalSize, int percent,
			long intervalNetFlow) {
		try {
			List callBackList = getListeners();
			if (task != null && callBackList != null
					&& callBackList.size() > 0) {

				String downloadUrl = task.getUrl();
				int key = downloadUrl.hashCode();
				// A progress update marks the ad as downloading (2) before listeners are told.
				int wadid = pendingAdIds.get(key);
				if (wadid == 0) {
					return;
				}
				// 标记下载中
				downloadStates.put(wadid, 2);
				DiyAppNotify apn;
				int size = callBackList.size();
				for (int i = 0; i < size; i++) {
					apn = (DiyAppNotify) callBackList.get(i);
					if (apn != null) {
						apn.onDownloadProgressUpdate(wadid, downLoadSize,
								totalSize, percent, intervalNetFlow);
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onApkDownloadStart(DownloadTask task) {
	}

	@Override
	public void onApkDownloadSuccess(DownloadTask task,
			File file) {
		try {
			List callBackList = getListeners();
			if (task != null && callBackList != null
					&& callBackList.size() > 0) {
				String downloadURL = task.getUrl();
				int key = downloadURL.hashCode();
				// A finished download marks the ad as downloaded (1), which getAppDetailData and
				// getDownloadState then see.
				int wadid = pendingAdIds.get(key);
				if (wadid == 0) {
					return;
				}
				// 标记已下载
				downloadStates.put(wadid, 1);
				DiyAppNotify apn;
				int size = callBackList.size();
				for (int i = 0; i < size; i++) {
					apn = (DiyAppNotify) callBackList.get(i);
					if (apn != null) {
						apn.onDownloadSuccess(wadid);
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onApkInstallSuccess(int appNameHashCode) {
		try {
			List callBackList = getListeners();
			if (callBackList != null && callBackList.size() > 0) {
				// The given hash is looked up in the same table as the download URL hashes, and a
				// miss reads as 0 and is ignored.
				int wadid = pendingAdIds.get(appNameHashCode);
				if (wadid == 0) {
					return;
				}
				installedAds.put(wadid, 1);
				if (debugEnabled) {
				}
				DiyAppNotify installListener;
				int size = callBackList.size();
				for (int i = 0; i < size; i++) {
					installListener = (DiyAppNotify) callBackList.get(i);
					if (installListener != null) {
						// Listeners are called directly on the main thread; from any other thread
						// each call is posted to the main thread as its own task.
						if (MainThreadHandler.isMainThread()) {
							installListener.onInstallSuccess(wadid);
						} else {
							// 切换到主线程回调
							MainThreadHandler.getInstance()
									.post(
											new InstallNotifyTask(
													this, installListener, wadid));
						}
					}
				}
			}
		} catch (Throwable e) {
		}
	}

	/***
	 * 应用退出
	 */
	public void onAppExit() {
		try {
			// Errors from session recording are swallowed so that exit handling never throws to
			// the caller.
			AppSessionRecorder.recordExit(appContext);
		} catch (Throwable e) {
		}
	}

	/***
	 * 应用启动
	 */
	public void onAppLaunch() {
		try {
			AppSessionRecorder.recordLaunch(appContext);
		} catch (Throwable e) {
		}
	}

	/**
	 * 打开应用或者进行下载
	 * 
	 * @param appDetail
	 *            应用详情
	 */
	public void openOrDownloadApp(AppDetailObject appDetail) {
		if (appDetail == null) {
			Logger
					.error("YoumiDiyOfferWall",
							"AppDetailObject is null ! Please make sure the value is not null!",
							new Object[] {});
			return;
		}
		// 判断广告应用是否已安装，若已安装则打开该应用，若未安装则下载
		PackageInfo info = null;
		try {
			// NameNotFoundException leaves info null, which sends control to the download branch.
			info = appContext.getPackageManager().getPackageInfo(
					appDetail.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (info != null) {
			/**
			 * 已安装的情况下
			 */
			// 上报已安装应用的记录
			if (appDetail.getAdTaskStatus() == 1
					&& appDetail.getTaskTime() != 0) {
				// Only an installed app with task status 1 and a non-zero task time produces a
				// report, and it is sent before the app is launched.
				ReportItem record = new ReportItem();
				record.setPackageKey(PackageNameCodec.encode(appDetail.getPackageName()));
				record.setAppName(appDetail.getAppName());
				record.setTaskTime(appDetail.getTaskTime());
				ReportSender.send(appContext, record);
			}
			Intent it = appContext.getPackageManager()
					.getLaunchIntentForPackage(appDetail.getPackageName());
			// A package with no launcher activity has no intent to start.
			if (it != null) {
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(it);
			}
		} else {

			/**
			 * 未安装
			 */

			if (appDetail.getDownloadUrl() == null) {
				Logger
						.error("YoumiDiyOfferWall",
								"广告id："
										+ appDetail.getAdId()
										+ "  "
										+ appDetail.getAppName()
										+ " DownloadUrl is null ! Download Fail!"
										+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true",
								new Object[] {});
				// A download needs a non-empty URL and a non-empty MD5; each failing check logs
				// and returns before any state changes.
				return;
			} else if (appDetail.getDownloadUrl().equals("")) {
				Logger
						.error("YoumiDiyOfferWall",
								"广告id："
										+ appDetail.getAdId()
										+ "  "
										+ appDetail.getAppName()
										+ " DownloadUrl is null ! Download Fail!"
										+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true",
								new Object[] {});
				return;
			} else if (appDetail.getMd5() == null) {
				Logger
						.error("YoumiDiyOfferWall",
								"广告id："
										+ appDetail.getAdId()
										+ "  "
										+ appDetail.getAppName()
										+ " Download Fail!"
										+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true",
								new Object[] {});
				return;
			} else if (appDetail.getMd5().equals("")) {
				Logger
						.error("YoumiDiyOfferWall",
								"广告id："
										+ appDetail.getAdId()
										+ "  "
										+ appDetail.getAppName()
										+ " Download Fail!"
										+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true",
								new Object[] {});
				return;
			}

			AdRequest adRequest = new AdRequest(
					appDetail.getAdId(), 3);
			// 构造APP信息对象
			AppInfo appInfo = new AppInfo();
			appInfo.setAppName(appDetail.getAppName());
			appInfo.setPackageName(appDetail.getPackageName());
			// 装载应用信息
			adRequest.setAppInfo(appInfo);

			VersionInfo versionInfo = new VersionInfo();
			versionInfo.setVersionCode(appDetail.getVersionCode());
			versionInfo.setDownloadUrl(appDetail.getDownloadUrl());
			versionInfo.setMd5(appDetail.getMd5());
			adRequest.setVersionInfo(versionInfo);

			FilterSettings settings = new FilterSettings();
			// The reward flag enables filtering and the error flag enables error filtering, both
			// on any non-zero value.
			settings.setFilterEnabled(appDetail.getRewardFlag() != 0);
			settings.setErrorFilterEnabled(appDetail.getErrorFlag() != 0);

			adRequest.setSettings(settings);

			ServerRequest downloadRequest = new ServerRequest();
			downloadRequest.setRecordState(appDetail.getRecordState());
			downloadRequest.setUrl(DiyUrls.DOWNLOAD_URL);
			downloadRequest.setExtraState(appDetail.getExtraState());
			StringBuffer postArgus = new StringBuffer(512);
			// Example plain body: "wadid=42&adk=k1&entc=512&pos=game&hsd=0", which is encrypted
			// before it is attached.
			postArgus.append("wadid=").append(appDetail.getAdId())
					.append("&adk=").append(appDetail.getAdKey())
					.append("&entc=").append(512)
					.append("&pos=").append("game")
					.append("&hsd=").append(0);

			downloadRequest.setPostData(ParamEncryptor
					.encrypt(postArgus.toString()));

			DownloadRequest task = new DownloadRequest();
			task.setAdRequest(adRequest);
			task.setAlertText(appDetail.getTaskAlert());
			task.setOpenText(appDetail.getTaskOpen());
			task.setAutoInstall(true);
			task.setShowNotification(true);
			task.setServerRequest(downloadRequest);
			task.setTaskTime(appDetail.getTaskTime());

			// The URL hash is mapped to the ad id before startDownload, so the first callback can
			// already resolve it. If two ads share a URL, the last one stored wins.
			int key = appDetail.getDownloadUrl().hashCode();
			pendingAdIds.put(key, appDetail.getAdId());

			DownloadManager manager = DownloadManager
					.getInstance(appContext);

			manager.startDownload(task, null);
		}
	}

	/**
	 * 打开应用或者进行下载
	 * 
	 * @param appDetail
	 *            应用简详情
	 */
	public void openOrDownloadApp(AppSummaryObject appDetail) {
		// Same flow as the AppDetailObject overload, using the summary's fields.
		if (appDetail == null) {
			Logger
					.error("YoumiDiyOfferWall",
							"AppSummaryObject is null ! Please make sure the value is not null!",
							new Object[] {});
			return;
		}
		// 判断广告应用是否已安装，若已安装则打开该应用，若未安装则下载
		PackageInfo info = null;
		try {
			info = appContext.getPackageManager().getPackageInfo(
					appDetail.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (info != null) {
			// Reports only installed apps with task status 1 and a non-zero task time.
			if (appDetail.getAdTaskStatus() == 1
					&& appDetail.getTaskTime() != 0) {
				ReportItem record = new ReportItem();
				record.setPackageKey(PackageNameCodec.encode(appDetail.getPackageName()));
				record.setAppName(appDetail.getAppName());
				record.setTaskTime(appDetail.getTaskTime());
				ReportSender.send(appContext, record);
			}
			/**
			 * 已安装的情况下
			 */
			Intent it = appContext.getPackageManager()
					.getLaunchIntentForPackage(appDetail.getPackageName());
			if (it != null) {
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(it);
			}
		} else {
			/**
			 * 未安装
			 */
			if (appDetail.getDownloadUrl() == null) {
				Logger
						.error("YoumiDiyOfferWall",
								"广告id："
										+ appDetail.getAdId()
										+ "  "
										+ appDetail.getAppName()
										+ " DownloadUrl is null ! Download Fail!"
										+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true",
								new Object[] {});
				return;
			} else if (appDetail.getDownloadUrl().equals("")) {
				Logger
						.error("YoumiDiyOfferWall",
								"广告id："
										+ appDetail.getAdId()
										+ "  "
										+ appDetail.getAppName()
										+ " DownloadUrl is null ! Download Fail!"
										+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true",
								new Object[] {});
				return;
			} else if (appDetail.getMd5() == null) {
				Logger
						.error("YoumiDiyOfferWall",
								"广告id："
										+ appDetail.getAdId()
										+ "  "
										+ appDetail.getAppName()
										+ " Download Fail!"
										+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true",
								new Object[] {});
				return;
			} else if (appDetail.getMd5().equals("")) {
				Logger
						.error("YoumiDiyOfferWall",
								"广告id："
										+ appDetail.getAdId()
										+ "  "
										+ appDetail.getAppName()
										+ " Download Fail!"
										+ "\n请确保获取的广告列表方法中，附带获取url的参数的值为 true",
								new Object[] {});
				return;
			}

			AdRequest adRequest = new AdRequest(
					appDetail.getAdId(), 3);
			// 构造APP信息对象
			AppInfo appInfo = new AppInfo();
			appInfo.setAppName(appDetail.getAppName());
			appInfo.setPackageName(appDetail.getPackageName());
			// 装载应用信息
			adRequest.setAppInfo(appInfo);

			VersionInfo versionInfo = new VersionInfo();
			versionInfo.setVersionCode(appDetail.getVersionCode());
			versionInfo.setDownloadUrl(appDetail.getDownloadUrl());
			versionInfo.setMd5(appDetail.getMd5());
			adRequest.setVersionInfo(versionInfo);

			FilterSettings settings = new FilterSettings();
			settings.setFilterEnabled(appDetail.getRewardFlag() != 0);
			settings.setErrorFilterEnabled(appDetail.getErrorFlag() != 0);

			adRequest.setSettings(settings);

			ServerRequest downloadRequest = new ServerRequest();
			downloadRequest.setRecordState(appDetail.getRecordState());
			downloadRequest.setUrl(DiyUrls.DOWNLOAD_URL);
			downloadRequest.setExtraState(appDetail.getExtraState());
			StringBuffer postArgus = new StringBuffer(512);
			postArgus.append("wadid=").append(appDetail.getAdId())
					.append("&adk=").append(appDetail.getAdKey())
					.append("&entc=").append(512)
					.append("&pos=").append("game")
					.append("&hsd=").append(0);

			downloadRequest.setPostData(ParamEncryptor
					.encrypt(postArgus.toString()));

			DownloadRequest task = new DownloadRequest();
			task.setAdRequest(adRequest);
			task.setAlertText(appDetail.getTaskAlert());
			task.setOpenText(appDetail.getTaskOpen());
			task.setAutoInstall(true);
			task.setShowNotification(true);
			task.setServerRequest(downloadRequest);
			task.setTaskTime(appDetail.getTaskTime());

			// The mapping is stored before the download starts so that the download callbacks can
			// find this ad id.
			int key = appDetail.getDownloadUrl().hashCode();
			pendingAdIds.put(key, appDetail.getAdId());

			DownloadManager manager = DownloadManager
					.getInstance(appContext);

			manager.startDownload(task, null);
		}
	}

	/**
	 * 签到
	 * 
	 * @param appactiontype_e
	 */
	public void sendSignInActionType(int appactiontype_e) {
		sendSignInActionType(appactiontype_e, null);
	}

	/**
	 * 签到，在新线程中提交
	 * 
	 * @param appactiontype_e
	 * @param onDiyWallSignIn
	 *            签到回调
	 */
	public void sendSignInActionType(final int appactiontype_e,
			final SignInInterface onDiyWallSignIn) {

		// Each call starts a new thread; the listener may be null.
		Thread thread = new Thread(new SignInActionTask(this,
				onDiyWallSignIn, appactiontype_e));

		thread.start();
	}

	/**
	 * 发送签到，在新线程中提交
	 * 
	 * @param appDetail
	 */
	public void sendSignInActionType(AppDetailObject appDetail) {
		sendSignInActionType(appDetail, null);
	}

	/**
	 * 发送签到，在新线程中提交
	 * 
	 * @param appDetail
	 *            详情页面传来的
	 */
	public void sendSignInActionType(AppDetailObject appDetail,
			SignInInterface onDiyWallSignIn) {
		// Record state, extra state and ad key fill the second through fourth parameters in that
		// order, and the wall flag is true only for task status 3.
		sendSignIn(appDetail.getAdId(), appDetail.getRecordState(), appDetail.getExtraState(),
				appDetail.getAdKey(), appDetail.getAdTaskStatus() == 3,
				onDiyWallSignIn);
	}

	/**
	 * 发送签到，在新线程中提交
	 * 
	 * @param aso
	 */
	public void sendSignInActionType(AppSummaryObject aso) {
		sendSignInActionType(aso, null);
	}

	/**
	 * 发送签到，在新线程中提交
	 * 
	 * @param aso
	 *            简要信息
	 */
	public void sendSignInActionType(AppSummaryObject aso,
			SignInInterface onDiyWallSignIn) {
		sendSignIn(aso.getAdId(), aso.getRecordState(), aso.getExtraState(), aso.getAdKey(),
				aso.getAdTaskStatus() == 3, onDiyWallSignIn);
	}

	/**
	 * 设置请求获取积分墙广告的数量
	 */
	public synchronized void setRequestCount(int count) {
		// The count is static, so a change affects every later request from any caller.
		if (count != requestCount) {
			if (debugEnabled) {
			}
			requestCount = count;
		}
	}

}
