package com.ixsatix.imp;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixsatix.lve.ShellActivity;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class ISdkPlatform {

	protected ShellActivity mActivity;

	protected WebView mWebView;

	private static ISdkPlatform _instance;

	private Map<String, Method> methods;

	/**
	 * Created lazily on first call; the concrete type is always LvePlatform.
	 */
	public static ISdkPlatform getInstance() {
		if (_instance == null)
			_instance = new LvePlatform();
		return _instance;
	}

	/**
	 * Init must run first, because methods stays null until then. The "cmd" field of json picks
	 * the method by name; unknown commands return "".
	 */
	public String callNative(LdJson json) {
		return LdUtil.CallMethod(this, methods, json);
	}

	protected ISdkPlatform() {
	}

	/**
	 * Fields are set before InnerInit so subclasses can use mActivity and mWebView there. Calling
	 * Init again rebuilds the method map.
	 */
	public void Init(ShellActivity activity, WebView webView,
			Bundle savedInstanceState) {
		mActivity = activity;
		mWebView = webView;

		methods = new HashMap<String, Method>();
		// Only public methods of ISdkPlatform whose first parameter is LdJson are registered,
		// keyed by method name. They are invoked on this object, so subclass overrides run.
		// callNative itself also matches.
		LdUtil.registerMethods(methods, ISdkPlatform.class.getName());

		InnerInit(savedInstanceState);
	}

	protected abstract void InnerInit(Bundle savedInstanceState);

	protected abstract void onSdkOk();

	public abstract void onAppCreate(Application ctx);

	public abstract void onStart();

	public abstract void onDestroy();

	public abstract void onResume();

	public abstract void onStop();

	public abstract void onPause();

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onActivityResult(int requestCode, int resultCode,
			Intent data);

	/**
	 * The methods below take LdJson, so they are reachable by name through callNative.
	 */
	public abstract void setResponse(LdJson jb);

	/**
	 * 1.doLogin
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String login(LdJson jb);

	/**
	 * 1.doLogout
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String logout(LdJson jb);

	/**
	 * 1.doExit
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String exit(LdJson jb);

	/**
	 * 1.doBindAccount
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String doBindAccount(LdJson jb);

	/**
	 * 1.doOpenCenter
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String doOpenCenter(LdJson jb);

	/**
	 * 1.doFeedback
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String doFeed(LdJson jb);

	/**
	 * 1.onTutorialComplete
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String onTutorial(LdJson jb);

	/**
	 * 1.onRoleEnterGame
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String onEnterGame(LdJson jb);

	/**
	 * 1.onRoleCreate
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String onCreateRole(LdJson jb);

	/**
	 * 1.onRoleLevelUp
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String onRoleLvlUp(LdJson jb);

	/**
	 * 1.onCustomEvent
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String onCustomEvent(LdJson jb);

	/**
	 * 1.onIapRequest 充值请求
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String doPay(LdJson jb);

	/**
	 * 1.onIapRequest 第三方充值
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String doThirdPay(LdJson jb);

	/**
	 * 1.onRechargeSuccess
	 * 
	 * @param jb
	 * @return Json
	 */
	public abstract String onRechargeSuccess(LdJson jb);

}
