/*
 * Connects a Cocos2d-x JavaScript game to the GMcenter login and payment SDK and to ReYunGame
 * analytics on Android. initPlatform stores the activity, starts ReYunGame and calls doLogin,
 * which creates the shared GMcenter on first use, registers its login, init and exit listeners,
 * and then forwards onCreate. Most game-facing methods post their SDK call to the UI thread with
 * runOnUiThread. SDK results go back to the game by evaluating cc.NativeCall* script on the GL
 * thread with runOnGLThread. Both static fields are shared by every call, so initPlatform must run
 * first, and the lifecycle forwarders skip the GMcenter call whenever mCenter is null, as it is
 * after exitGame clears it.
 */
package com.zenvirix.platform;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.reyun.sdk.ReYunGame;
import com.yyjia.sdk.center.GMcenter;
import com.yyjia.sdk.listener.ExitGameListener;
import com.yyjia.sdk.listener.InitListener;
import com.yyjia.sdk.listener.LoginListener;
import com.yyjia.sdk.listener.PayListener;
import com.yyjia.sdk.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ToastUtil;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class Platform7751 {

	private static final String TAG = "JNI_GameSdk";
	/**
	 * Set only by initPlatform and used by every thread hop, toast and SDK call, so any method
	 * called before initPlatform has no activity to work with.
	 */
	private static AppActivity _gameActivity;
	/**
	 * Built by doLogin and shared by all SDK calls; exitGame sets it back to null, and the next
	 * doLogin calls getInstance again and registers the listeners anew.
	 */
	private static GMcenter mCenter;

	public static AppActivity getGameActivity()
	{
		return _gameActivity;
	}

	public static void initPlatform(AppActivity activity)
	{
		_gameActivity = activity;

		//ReYun
		ReYunGame.initWithKeyAndChannelId(_gameActivity, PlatformConfig.reYunKey,
				PlatformConfig.reYunChannel);

		// Exceptions from doLogin are logged here rather than thrown, so initPlatform still
		// returns normally when SDK setup fails.
		try
		{
			doLogin();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

	//---------------------------------------------------------------------------------------------//
	//-------------------- exports --------------------------------------------------------------//
	//---------------------------------------------------------------------------------------------//


	//-------------------- 1.callbacks ----------------------------------------------------------//
	private static PayListener payListener = new PayListener() {

		// 支付回调
		@Override
		public void paySuccessed(String result, final String cporderid) {
			// Only the result "1" counts as success; any other value, null included, takes the
			// failure branch.
			System.out.println("paySuccessed code :" + result + ",orderId:"
					+ cporderid);
			if ("1".equals(result)) {
				ToastUtil.showShortToast(_gameActivity, "PAY SUCCESS");

				// 转义后再拼入JS字符串字面量
				final String safeOrderId = cporderid == null ? null
						: cporderid.replace("\\", "\\\\").replace("'", "\\'");
				// The escaping above doubles backslashes before it escapes single quotes, so the
				// backslashes it adds are not doubled again; for example, order id a'b becomes
				// a\'b inside the '...' script literal. The script is posted to the GL thread,
				// where the Cocos2d-x engine runs.
				_gameActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallPaySucc('"+safeOrderId+"')");
					}
				});
			} else {
				// A failed payment notifies the game without an order id.
				_gameActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallPayFail()");
					}
				});
				ToastUtil.showShortToast(_gameActivity, "PAY FAIL");
			}
		}

		@Override
		public void payGoBack() {
			// payGoBack goes to the game as its own callback, separate from NativeCallPayFail.
			_gameActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallPayGoBack()");
				}
			});
			ToastUtil.showShortToast(_gameActivity, "PAY BACK");
		}
	};

	//SDK登陆成功之后 通知游戏
	private static void loginSucc(){
		// Called only from loginSuccessed, after a "1" result and after the floating view has been
		// shown.
		_gameActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallLoginSucc()");
			}
		});
	}

	//-------------------- 2.lifecycle ----------------------------------------------------------//
	public static void doLogin() {
		// Listeners are registered only when a new mCenter is created; later calls go straight to
		// onCreate, so one instance never has its listeners set twice.
		if(mCenter==null){
			mCenter = GMcenter.getInstance(_gameActivity);
			//设置登录回调
			mCenter.setLoginListener(new LoginListener() {
				@Override
				public void loginSuccessed(String result) {
					// Only "1" shows the floating view and notifies the game; any other result
					// only shows a toast.
					if ("1".equals(result)) {
						ToastUtil.showShortToast(_gameActivity,
								"LOGIN SUCCESS");
						mCenter.showFloatingView(_gameActivity);
						loginSucc();
					} else {
						ToastUtil.showShortToast(_gameActivity,
								"LOGIN FAIL");
					}
				}

				@Override
				public void logoutSuccessed(String result) {
					System.out.println("logoutSuccessed ======== " + result);
					// A logout result of "1" reaches the game as NativeCallLogOutSucc; any other
					// result only shows a toast.
					if ("1".equals(result)) {
						ToastUtil.showShortToast(_gameActivity,
								"EXIT SUCCESS");
						_gameActivity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallLogOutSucc()");
							}
						});
					} else {
						ToastUtil.showShortToast(_gameActivity,
								"EXIT FAIL");
					}
				}

				@Override
				public void logcancelSuccessed(String result) {
					// A cancelled login only shows a toast for "1", and the game is not told in
					// either case.
					if ("1".equals(result)) {
						ToastUtil.showShortToast(_gameActivity,
								"CACEL LOGIN");
					}
				}
			});
			//设置SDK初始化回调 
			mCenter.setInitListener(new InitListener() {
				@Override
				public void onSuccess(int code) {
					System.out.println("on init succ ");
				}
	
				@Override
				public void onFailure(int code, String message) {
					// The SDK message is shown as a toast; neither init outcome is passed on to
					// the game.
					ToastUtil.showShortToast(_gameActivity, message);
				}
			});
	
			//设置退出游戏回调
			mCenter.setExitGameListener(new ExitGameListener() {
				@Override
				public void onSuccess() {
					// Only a successful exit notifies the game; failure and cancel only show
					// toasts.
					ToastUtil.showShortToast(_gameActivity,
							"Exit Game Success");
					_gameActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallExitGameSucc()");
						}
					});
				}
	
				@Override
				public void onFailure() {
					ToastUtil.showShortToast(_gameActivity,
							"Exit Game Failure");
				}
	
				@Override
				public void onCancel() {
					ToastUtil.showShortToast(_gameActivity,
							"Exit Game Cancel");
				}
			});
		}	
		
		Utils.E("onCreate");
		// onCreate is forwarded on every doLogin call, including calls where mCenter already
		// existed.
		mCenter.onCreate(_gameActivity);
	}

	//---------------------------------------------------------------------------------------------//
	//-------------------- exports(遵守接口定义，自定义请自己添加，请勿乱改) ------------------------
	//---------------------------------------------------------------------------------------------//


	//-------------------- 2.lifecycle ----------------------------------------------------------//

	//游戏退出
	public static void finish() {
		Utils.E("onFinish");
		// exitGame queues its SDK work on the UI thread and returns at once; System.exit(0) then
		// ends the process in this same call.
		exitGame();
		System.exit(0);
	}

	//游戏退到后台
	public static void onPause() {
		// The floating view is hidden on pause and on stop, and shown again in onResume.
		Utils.E("onPause");
		if (mCenter != null) {
			mCenter.onPause(_gameActivity);
			mCenter.hideFloatingView(_gameActivity);
		}
	}

	//游戏退到后台
	public static void onStop() {
		Utils.E("onStop");
		if (mCenter != null) {
			mCenter.hideFloatingView(_gameActivity);
			mCenter.onStop(_gameActivity);
		}
	}

	//游戏销毁
	public static void onDestroy() {
		if (mCenter != null) {
			mCenter.onDestroy(_gameActivity);
		}

		// ReYunGame.exitSdk runs even when mCenter is null, for example after exitGame has cleared
		// it.
		Utils.E("onDestroy");
		ReYunGame.exitSdk();
	}

	//游戏回到前台
	public static void onResume() {
		Utils.E("onResume");
		if (mCenter != null) {
			mCenter.onResume(_gameActivity);
			mCenter.showFloatingView(_gameActivity);
		}
	}

	/**
	 * Nothing is written to outState; the SDK state lives only in the static fields.
	 */
	public static void onSaveInstanceState(Bundle outState){

	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (mCenter != null) {
			// Passes the stored activity to the SDK, together with the result values it received.
			mCenter.onActivityResult(_gameActivity, requestCode, resultCode, data);
		}
	}

	public static void onStart() {
		Utils.E("onStart");
		if (mCenter != null) {
			mCenter.onStart(_gameActivity);
		}
	}

	public static void onRestart() {
		Utils.E("onRestart");
		if (mCenter != null) {
			mCenter.onRestart(_gameActivity);
		}
	}

	//---------------------------------------------------------------------------------------------//
	//-------------------- logics（遵守接口定义，自定义请自己添加，请勿乱改）-------------------------
	//---------------------------------------------------------------------------------------------//

	/**
	 * 登录，检查登录状态
	 */
	public static void login() {
		Log.e(TAG, "login calling...");
		// checkLogin runs on the UI thread; any exception there, including one thrown while
		// mCenter is still null, is logged and swallowed.
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "login run calling...");
					mCenter.checkLogin();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * 切换帐号，退出当前帐号
	 */
	public static void switchAccount() {
		Log.e(TAG, "switchAccount calling...");
		// Switching accounts is just a logout; the outcome reaches the game through
		// logoutSuccessed.
		logout();
	}

	/**
	 * 退出台账号
	 */
	public static void logout() {
		Log.e(TAG, "logout calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mCenter.logout();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}

			}
		});
	}

	/**
	 * 退出游戏
	 */
	public static void exitGame() {
		Log.e(TAG, "exitGame calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					mCenter.exitGame(_gameActivity);
					// mCenter is cleared only if exitGame returns without throwing; after that
					// getSid returns "", getUid returns 0, and the lifecycle forwarders skip the
					// SDK until doLogin runs again.
					mCenter = null;
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}

			}
		});
	}

	/**
	 * 确认退出游戏时，显示退出游戏提示界面
	 */
	public static void confirmExitGame() {
		Log.e(TAG, "confirmExitGame calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Unlike exitGame, this keeps mCenter.
					mCenter.exitDialog(_gameActivity);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}

			}
		});
	}

	/**
	 * 获取sid
	 */
	public static String getSid() {
		System.out.println("getSid =========== ");
		// Returns the empty string, not null, when there is no SDK instance.
		if (mCenter != null) {
			System.out.println("mCenter is not null ,getSId");
			return mCenter.getSid();
		}
		return "";
	}

	/**
	 * 获取uid
	 */
	public static Integer getUid() {
		// Returns 0 when there is no SDK instance; the int is autoboxed to Integer.
		if (mCenter != null) {
			return mCenter.getUid();
		}
		return 0;
	}

	/**
	 * 登录或创建角色时，提交更多信息接口
	 */
	public static void submitRoleInfo(final String serverId, final String serverName, final String roleId,
			final String roleName, final String roleLevel, final String roleCTime) {
		Log.e(TAG, "submitLoginInfo calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e(TAG, "submitLoginInfo run calling...");
					// The six strings are passed to the SDK unchanged and without validation.
					mCenter.submitRoleInfo(serverId, serverName, roleId, roleName, roleLevel, roleCTime);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * 支付接口
	 */
	public static void pay(final float money, final String productname,
			final String serverId, final String charId, final String cporderId,
			final String callbackInfo) {
		Log.e(TAG, "pay run calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The shared payListener receives the outcome and passes it on to the game
					// through the GL-thread callbacks.
					mCenter.pay(_gameActivity, money, productname, serverId, charId, cporderId, callbackInfo, payListener);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	//---------------------------------------------------------------------------------------------//
	//-------------------- ReYun(遵守接口定义，自定义请自己添加，请勿乱改）---------------------------
	//---------------------------------------------------------------------------------------------//

	/**
	 * 注册账户
     * **/
	public static void createRoleInfo(final String accountId, final String accountType, final String gender,
									  final String age, final String serverId, final String ext) {
		Log.e(TAG, "createRoleInfo calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A gender of "0" maps to Gender.M, and any other value, including "1", maps to
				// Gender.F.
				if(gender.equals("0")) {
					ReYunGame.setRegisterWithAccountID(accountId, accountType, ReYunGame.Gender.M, age, serverId, ext);
				}
				else{
					ReYunGame.setRegisterWithAccountID(accountId, accountType, ReYunGame.Gender.F, age, serverId, ext);
				}
			}
		});
	}

	/**
	 * 上报角色信息
     * **/
	public static void submitRoleInfoForReYun(final String serverId, final String serverName, final String roleId,
									   final String roleName, final String roleLevel, final String accountId, final String age) {
		Log.e(TAG, "submitRoleInfoForReYun calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// roleLevel must be a decimal integer string such as "12"; a NumberFormatException
				// here is not caught and is thrown on the UI thread.
				int level = Integer.parseInt(roleLevel);
				// Gender is chosen from serverName: "0" gives Gender.M and anything else gives
				// Gender.F; roleId is not passed on.
				if(serverName.equals("0")) {
					ReYunGame.setLoginWithAccountID(accountId, level, serverId, roleName, ReYunGame.Gender.M, age);
				}
				else{
					ReYunGame.setLoginWithAccountID(accountId, level, serverId, roleName, ReYunGame.Gender.F, age);
				}
			}
		});
	}

	/**
	 * 上报虚拟币消费
     * itemName: 消耗虚拟币的项目名称
     * itemAmount:  消耗虚拟币的项目数量，例如，10
     * itemId: 未使用
     * itemTotalPrice:  消耗虚拟币项目的总价
     * **/
	public static void virtualCost(final String itemName, final String itemAmount, final String itemId, final String itemTotalPrice) {
		Log.e(TAG, "virtualCost calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// itemAmount is parsed as an int and itemTotalPrice as a float, for example "10"
				// and "4.5" become 10 and 4.5f; itemId is not passed on, and parse errors are not
				// caught.
				int amount = Integer.parseInt(itemAmount);
				float totalPrice = Float.parseFloat(itemTotalPrice);
				ReYunGame.setEconomy(itemName, amount, totalPrice);
			}
		});
	}

	/**
	 * 任务轨迹
     * questId:  任务/事件Id
     * questStatus:  任务/事件状态 ("0", "1", 其它)
     * questType:  任务/事件类型
     * **/
	public static void setQuest(final String questId, final String questStatus, final String questType) {
		Log.e(TAG, "setQuest calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Status "0" maps to QuestStatus.a, "1" to QuestStatus.c, and any other value to
				// QuestStatus.f.
				if(questStatus.equals("0")) {
					ReYunGame.setQuest(questId, ReYunGame.QuestStatus.a, questType);
				}
				else if(questStatus.equals("1")){
					ReYunGame.setQuest(questId, ReYunGame.QuestStatus.c, questType);
				}
				else{
					ReYunGame.setQuest(questId, ReYunGame.QuestStatus.f, questType);
				}

			}
		});
	}

    /**
	 * 自定义事件
     * eventName:事件名称
     * eventJson: Json格式数据
     *
     * eg:{"level":1,"currency":100}
     * **/
	public static void diyEvent(final String eventName, final String eventJson) {
		Log.e(TAG, "diyEvent calling...");

		// The JSON is parsed on the calling thread before posting; if parsing fails, map is null
		// and null is passed to setEvent.
		final Map<String, Object> map = getMapForJson(eventJson);
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ReYunGame.setEvent(eventName, map);
			}
		});
	}
	
	//JSON字符串转MAP
	public static Map<String,Object> getMapForJson(String jsonStr){
		try {
			// Values are stored exactly as JSONObject.get returns them, so nested objects stay
			// JSONObject or JSONArray and numbers keep their parsed type; for example,
			// {"level":1,"currency":100} gives a two-entry map of number values.
			JSONObject jsonObject = new JSONObject(jsonStr);
			Iterator<String> keyIter= jsonObject.keys();
			Map<String,Object> valueMap = new HashMap<String, Object>();
			while( keyIter.hasNext()){
				String key = keyIter.next();
				valueMap.put(key, jsonObject.get(key));
			}
			return valueMap;
		} catch (Exception e) {
			// Any parse error is printed and null is returned, not an empty map.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 *支付成功 上报
	 orderId:支付订单Id
	 paymentType:支付类型
	 currencyType:货币类型  CNY/USD/EUR
	 currencyAmount:现金   1.00
	 virtualCoinAmount:虚拟货币数量
	 iapName:道具名称
	 level:玩家等级
	 iapAmount:道具购买数量
	 */
	public static void callPayInfo(final String orderId, final String paymentType, final String currencyType, final String currencyAmount,
								   final String virtualCoinAmount, final String iapName, final String level, final String iapAmount) {
		Log.e(TAG, "callPayInfo calling...");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// All four numeric strings are parsed before the call, for example currencyAmount
				// "1.00" becomes 1.0f. setPayment takes iapAmount before level, the reverse of
				// this method's parameter order.
				float currencyAmountF = Float.parseFloat(currencyAmount);
				float virtualCoinAmountF = Float.parseFloat(virtualCoinAmount);
				int iapAmountI = Integer.parseInt(iapAmount);
				int levelI = Integer.parseInt(level);
				ReYunGame.setPayment(orderId, paymentType, currencyType, currencyAmountF, virtualCoinAmountF, iapName, iapAmountI, levelI);

			}
		});
	}

}
