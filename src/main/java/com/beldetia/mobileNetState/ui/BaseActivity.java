/*
 * Base screen that builds its view through subclass hooks, listens for network and login state
 * broadcasts while it exists, and forwards each state to four abstract child hooks. Every callback
 * first records the new state in the NetWorkStateManager singleton, which all screens share. On
 * pause the screen saves that shared state, and on resume it compares again, so a screen that was
 * in the background still reacts to a change another screen recorded. onCreate also starts
 * AdminService.
 */
package com.beldetia.mobileNetState.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldetia.mobileNetState.bll.BroadcastReceiverUtil;
import com.beldetia.mobileNetState.bll.face.NetWorkChangeOperate;
import com.beldetia.mobileNetState.bll.manager.NetWorkStateManager;
import com.beldetia.mobileNetState.bll.service.AdminService;
import com.beldetia.mobileNetState.util.Logger;

public abstract class BaseActivity extends Activity implements View.OnClickListener,
		NetWorkChangeOperate {
	/**
	 * Created in onCreate and unregistered in onDestroy, so it stays registered for the whole
	 * activity lifetime, paused periods included.
	 */
	protected BroadcastReceiverUtil mBroadcastReceiverUtil;
	/**
	 * Starts at -1 so the first onResume replays the current state, unless the manager also
	 * reports -1.
	 */
	private int preNetWorkState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.i("NetWorkStateManager", "BaseActivity.java---onCreate-- ");
		Logger.i("BaseActivity", "BaseActivity.java---onCreate-- ");

		mBroadcastReceiverUtil = new BroadcastReceiverUtil(this);
		init();
		// Registered after init, so a callback that arrives at once finds the subclass views
		// already looked up.
		mBroadcastReceiverUtil.registerConnYoWiFiResultReceive(this);
		startAdminService();

	}

	private void init() {
		// loadLayout must run before setupView, because the findViewById calls in setupView need
		// the content view.
		loadLayout();
		setupView();
		logic();
		setListenter();

	}

	protected void setListenter() {
	}

	protected void logic() {

	}

	public abstract void loadLayout();

	public abstract void setupView();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.i("BaseActivity", "BaseActivity.java---onDestroy-- ");
		mBroadcastReceiverUtil.unRegisterConnYoWiFiResultReceive();
		// Runs after the receiver is unregistered, so child cleanup gets no further state
		// callbacks.
		onDestroyChild();
	}

	protected void onDestroyChild() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.i("NetWorkStateManager", "BaseActivity.java---onStart-- ");

		onStartChild();
	}

	protected void onStartChild() {
	}

	@Override
	protected void onResume() {
		Logger.i("NetWorkStateManager", "BaseActivity.java---onResume-- ");
		Logger.i("BaseActivity", "BaseActivity.java---onResume-- ");
		super.onResume();
		// The parent replay runs before onResumeChild, so child resume code sees views already
		// updated for the current state.
		onResumeParent();
		onResumeChild();
	}

	private void onResumeParent() {
		Logger.i("NetWorkStateManager",
				"BaseActivity.java---onResumeParent-- preNetWorkState="
						+ preNetWorkState);
		Logger.i(
				"NetWorkStateManager",
				"BaseActivity.java---onResumeParent-- NetWorkState="
						+ NetWorkStateManager.getInstance().getNetWorkState());
		// Replays only a change that happened while this activity was paused, compared against the
		// state saved in onPauseParent. Child hooks should tolerate repeats, since a callback
		// received while paused runs its hook at once and again here.
		if (preNetWorkState != NetWorkStateManager.getInstance()
				.getNetWorkState()) {

			// Maps the stored code to a hook: for example, paused at 4241 and resumed at 4243
			// calls yowifiIsLoginSuccessClild. Any code outside 4240 to 4243 falls to the default
			// and is handled as no network.
			switch (NetWorkStateManager.getInstance().getNetWorkState()) {
			case 4240:
				Logger.i("NetWorkStateManager",
						"BaseActivity.java---onResumeParent-- netWorkNoEnable");

				netWorkNoEnableClild();
				break;
			case 4241:
				Logger.i("NetWorkStateManager",
						"BaseActivity.java---onResumeParent-- netWorkEnable");

				netWorkEnableClild();
				break;
			case 4242:
				Logger.i("NetWorkStateManager",
						"BaseActivity.java---onResumeParent-- yowifiIsLoginFail");

				yowifiIsLoginFailClild();
				break;
			case 4243:
				Logger.i("NetWorkStateManager",
						"BaseActivity.java---onResumeParent-- yowifiIsLoginSuccess");

				yowifiIsLoginSuccessClild();
				break;

			default:
				Logger.i("NetWorkStateManager",
						"BaseActivity.java---onResumeParent-- netWorkNoEnableClild");

				netWorkNoEnableClild();
				break;
			}

		}

	}

	protected void onResumeChild() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.i("NetWorkStateManager", "BaseActivity.java---onPause-- ");
		Logger.i("BaseActivity", "BaseActivity.java---onPause-- ");

		onPauseParent();
		onPauseChild();
	}

	private void onPauseParent() {
		// Saves the shared state so onResumeParent can detect changes made while this screen was
		// paused.
		preNetWorkState = NetWorkStateManager.getInstance().getNetWorkState();
	}

	protected void onPauseChild() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.i("NetWorkStateManager", "BaseActivity.java---onStop-- ");
		Logger.i("BaseActivity", "BaseActivity.java---onStop-- ");
		onStopChild();
	}

	protected void onStopChild() {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void yowifiIsLoginSuccess() {
		Logger.i("NetWorkStateManager",
				"BaseActivity.java---yowifiIsLoginSuccess-- ");
		// Writing the singleton before calling the hook is what lets other paused screens notice
		// this change when they resume.
		NetWorkStateManager.getInstance().setNetWorkState(
				NetWorkStateManager.getInstance().yowifiIsLoginSuccess);

		yowifiIsLoginSuccessClild();
	}

	@Override
	public void yowifiIsLoginFail() {
		Logger.i("NetWorkStateManager",
				"BaseActivity.java---yowifiIsLoginFail-- ");
		NetWorkStateManager.getInstance().setNetWorkState(
				NetWorkStateManager.getInstance().yowifiIsLoginFail);

		yowifiIsLoginFailClild();
	}

	@Override
	public void netWorkEnable() {
		Logger.i("NetWorkStateManager", "BaseActivity.java---netWorkEnable-- ");
		NetWorkStateManager.getInstance().setNetWorkState(
				NetWorkStateManager.getInstance().netWorkEnable);

		netWorkEnableClild();
	}

	@Override
	public void netWorkNoEnable() {
		Logger.i("NetWorkStateManager",
				"BaseActivity.java---netWorkNoEnable-- ");
		NetWorkStateManager.getInstance().setNetWorkState(
				NetWorkStateManager.getInstance().netWorkNoEnable);

		netWorkNoEnableClild();
	}

	public abstract void yowifiIsLoginSuccessClild();

	public abstract void yowifiIsLoginFailClild();

	public abstract void netWorkEnableClild();

	public abstract void netWorkNoEnableClild();

	/**
	 * 描述：开启AdminService服务
	 */
	private void startAdminService() {
		Intent intentAdmin = new Intent(this, AdminService.class);
		Logger.i("NetWorkStateManager", "BaseActivity.java---\u5bee\ufffd\u60ce-- ");
		// Runs on every onCreate; starting a service that is already running delivers a new start
		// request rather than creating a second instance.
		startService(intentAdmin);
	}

}
