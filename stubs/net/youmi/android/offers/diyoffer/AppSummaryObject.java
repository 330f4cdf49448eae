// Stand-in for the Youmi offer-wall SDK class AppSummaryObject.
package net.youmi.android.offers.diyoffer;

public class AppSummaryObject {

	private int adId;

	private int packageId;

	private String packageName;

	private int versionCode;

	private String adKey;

	private String appName;

	private String iconUrl;

	private String adSlogan;

	private String appSize;

	private int points;

	private String downloadUrl;

	private String md5;

	private String taskSteps;

	private String taskAlert;

	private String taskOpen;

	private int taskTime;

	private int actionType;

	private int rewardFlag;

	private int errorFlag;

	private int exp;

	private String recordState;

	private String extraState;

	private String pointsUnit;

	public int getAdTaskStatus() {
		return DiyOfferWallManager.resolveAdStatus(adId);
	}

	public int getAdId() {
		return adId;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getAdKey() {
		return adKey;
	}

	public void setAdKey(String adKey) {
		this.adKey = adKey;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getAdSlogan() {
		return adSlogan;
	}

	public void setAdSlogan(String adSlogan) {
		this.adSlogan = adSlogan;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getTaskSteps() {
		return taskSteps;
	}

	public void setTaskSteps(String taskSteps) {
		this.taskSteps = taskSteps;
	}

	public String getTaskAlert() {
		return taskAlert;
	}

	public void setTaskAlert(String taskAlert) {
		this.taskAlert = taskAlert;
	}

	public String getTaskOpen() {
		return taskOpen;
	}

	public void setTaskOpen(String taskOpen) {
		this.taskOpen = taskOpen;
	}

	public int getTaskTime() {
		return taskTime;
	}

	public void setTaskTime(int taskTime) {
		this.taskTime = taskTime;
	}

	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public int getRewardFlag() {
		return rewardFlag;
	}

	public void setRewardFlag(int rewardFlag) {
		this.rewardFlag = rewardFlag;
	}

	public int getErrorFlag() {
		return errorFlag;
	}

	public void setErrorFlag(int errorFlag) {
		this.errorFlag = errorFlag;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public String getRecordState() {
		return recordState;
	}

	public void setRecordState(String recordState) {
		this.recordState = recordState;
	}

	public String getExtraState() {
		return extraState;
	}

	public void setExtraState(String extraState) {
		this.extraState = extraState;
	}

	public String getPointsUnit() {
		return pointsUnit;
	}

	public void setPointsUnit(String pointsUnit) {
		this.pointsUnit = pointsUnit;
	}
}
