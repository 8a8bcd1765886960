// Stand-in for the channel SDK's centre: sign-in, billing, exit dialog and floating view are an outside
// service that is not rebuilt here. It signs an account in at once and answers every payment unpaid.
package com.yyjia.sdk.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.yyjia.sdk.listener.ExitGameListener;
import com.yyjia.sdk.listener.InitListener;
import com.yyjia.sdk.listener.LoginListener;
import com.yyjia.sdk.listener.PayListener;

import java.util.UUID;

public class GMcenter {

	private static final String TAG = "GMcenter";
	private static final String FLOATING_VIEW = "GMcenterFloatingView";
	private static GMcenter instance;
	private static int lastUid;

	private LoginListener loginListener;
	private InitListener initListener;
	private ExitGameListener exitGameListener;
	private String sid = "";
	private int uid;

	public static GMcenter getInstance(Context context) {
		if (instance == null) {
			instance = new GMcenter();
		}
		return instance;
	}

	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	public void setInitListener(InitListener listener) {
		initListener = listener;
	}

	public void setExitGameListener(ExitGameListener listener) {
		exitGameListener = listener;
	}

	public void onCreate(Activity activity) {
		initListener.onSuccess(0);
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public void showFloatingView(Activity activity) {
		View view = activity.getWindow().getDecorView().findViewWithTag(FLOATING_VIEW);
		if (view == null) {
			view = new View(activity);
			view.setTag(FLOATING_VIEW);
			view.setBackgroundColor(0xFF1E88E5);
			activity.addContentView(view, new ViewGroup.LayoutParams(96, 96));
		}
		view.setVisibility(View.VISIBLE);
	}

	public void hideFloatingView(Activity activity) {
		View view = activity.getWindow().getDecorView().findViewWithTag(FLOATING_VIEW);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public void checkLogin() {
		uid = ++lastUid;
		sid = UUID.randomUUID().toString();
		loginListener.loginSuccessed("1");
	}

	public String getSid() {
		return sid;
	}

	public int getUid() {
		return uid;
	}

	public void logout() {
		if (uid == 0) {
			loginListener.logoutSuccessed("0");
			return;
		}
		signOut();
		loginListener.logoutSuccessed("1");
	}

	public void exitGame(Activity activity) {
		signOut();
		exitGameListener.onSuccess();
	}

	public void exitDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", (dialog, which) -> exitGame(activity))
				.setNegativeButton("Cancel", (dialog, which) -> exitGameListener.onCancel())
				.show();
	}

	public void submitRoleInfo(String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String roleCTime) {
		Log.i(TAG, "submitRoleInfo uid=" + uid + " serverId=" + serverId + " serverName=" + serverName
				+ " roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
				+ " roleCTime=" + roleCTime);
	}

	/** A billing stand-in: every payment is answered unpaid. */
	public void pay(Activity activity, float money, String productname, String serverId, String charId,
			String cporderId, String callbackInfo, PayListener listener) {
		Log.i(TAG, "pay " + money + " for " + productname + ", order " + cporderId + ": unpaid");
		listener.paySuccessed("0", cporderId);
	}

	private void signOut() {
		uid = 0;
		sid = "";
	}
}
