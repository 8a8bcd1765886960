// Stand-in for the ReYun analytics SDK, which no registry serves: where the SDK would send an event to
// its server, this logs the event's name and every field it was given.
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ReYunGame {

	private static final String TAG = "ReYunGame";

	public enum Gender { M, F }

	public enum QuestStatus { a, c, f }

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		Log.i(TAG, "init appKey=" + appKey + " channelId=" + channelId);
	}

	public static void exitSdk() {
		Log.i(TAG, "exitSdk");
	}

	public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender,
			String age, String serverId, String ext) {
		Log.i(TAG, "register accountId=" + accountId + " accountType=" + accountType + " gender=" + gender
				+ " age=" + age + " serverId=" + serverId + " ext=" + ext);
	}

	public static void setLoginWithAccountID(String accountId, int level, String serverId, String roleName,
			Gender gender, String age) {
		Log.i(TAG, "login accountId=" + accountId + " level=" + level + " serverId=" + serverId
				+ " roleName=" + roleName + " gender=" + gender + " age=" + age);
	}

	public static void setEconomy(String itemName, int itemAmount, float itemTotalPrice) {
		Log.i(TAG, "economy itemName=" + itemName + " itemAmount=" + itemAmount
				+ " itemTotalPrice=" + itemTotalPrice);
	}

	public static void setQuest(String questId, QuestStatus status, String questType) {
		Log.i(TAG, "quest questId=" + questId + " status=" + status + " questType=" + questType);
	}

	public static void setEvent(String eventName, Map map) {
		Log.i(TAG, "event eventName=" + eventName + " map=" + map);
	}

	public static void setPayment(String orderId, String paymentType, String currencyType, float currencyAmount,
			float virtualCoinAmount, String iapName, int iapAmount, int level) {
		Log.i(TAG, "payment orderId=" + orderId + " paymentType=" + paymentType + " currencyType=" + currencyType
				+ " currencyAmount=" + currencyAmount + " virtualCoinAmount=" + virtualCoinAmount
				+ " iapName=" + iapName + " iapAmount=" + iapAmount + " level=" + level);
	}
}
