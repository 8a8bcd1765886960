/*
 * Runs the app under Robolectric from its manifest launch intent and checks Platform7751 through
 * what the stubs leave behind: logs under the ReYunGame and GMcenter tags, scripts logged by the
 * bridge stub, toasts, dialogs and the floating view. Work posted to the main looper, where the
 * activity stub sends runOnGLThread calls, runs only when idle() drains it, so checks on scripts
 * or toasts after an asynchronous call idle first. The GMcenter stub signs in at once and answers
 * payments unpaid, so login and payment outcomes are fixed.
 */
package com.zenvirix.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yyjia.sdk.listener.PayListener;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Drives Platform7751 as AppActivity starts it and as the engine's bridge calls it. */
@RunWith(RobolectricTestRunner.class)
public class Platform7751Test {

	private ActivityController<? extends Activity> controller;
	/**
	 * Collects everything printed to standard output while the activity is set up, for the init
	 * check.
	 */
	private final ByteArrayOutputStream stdout = new ByteArrayOutputStream();

	/** Launches the activity that the manifest's launch intent names, as Android would. */
	@Before
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Follows whichever activity the manifest marks as the launcher entry point instead of
		// naming one in the test.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// Standard output is swapped only around setup and always restored in finally, then the
		// captured text is echoed so it still shows in the test output.
		PrintStream out = System.out;
		System.setOut(new PrintStream(stdout, true));
		try {
			// setup() takes the activity through create, start, post-create, resume and visible,
			// so the onCreate, onStart and onResume forwards have all run before any test body.
			controller = Robolectric.buildActivity(activity, intent).setup();
		} finally {
			System.setOut(out);
			out.print(stdout);
		}
	}

	@Test
	public void startInitsReYunAndTheChannelCentre() {
		assertEquals("org.cocos2dx.javascript.AppActivity", controller.get().getClass().getName());
		assertTrue(logs("ReYunGame").contains("init appKey=YOUR_REYUN_APP_KEY channelId=7751"));
		assertTrue(logs("GMcenter").contains("onCreate"));
		// Read from captured stdout rather than a log, so it depends on the redirect in launch.
		assertTrue(stdout.toString().contains("on init succ"));
	}

	@Test
	public void loginTellsTheGameAndShowsTheFloatingView() {
		Platform7751.login();
		// Drains the main looper so posted work, such as runnables sent through runOnGLThread, has
		// run before the toast and scripts are read.
		idle();
		assertEquals("LOGIN SUCCESS", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, floatingView().getVisibility());
		assertTrue(scripts().contains("cc.NativeCallLoginSucc()"));
		// The stub's checkLogin sets a fresh UUID sid and the next counter value as uid, so both
		// are non-empty and above zero.
		assertTrue(Platform7751.getSid().length() > 0);
		assertTrue(Platform7751.getUid() > 0);
	}

	@Test
	public void switchAccountLogsOutAndASecondLogoutFails() {
		Platform7751.login();
		Platform7751.switchAccount();
		idle();
		assertEquals("EXIT SUCCESS", ShadowToast.getTextOfLatestToast());
		assertTrue(scripts().contains("cc.NativeCallLogOutSucc()"));
		// The account is already signed out, so the stub's logout sees uid 0 and reports result
		// "0"; the toast is read without idling, so it must be shown synchronously.
		Platform7751.logout();
		assertEquals("EXIT FAIL", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payIsUnpaidAndOnlyATestReachesThePaidBranch() throws Exception {
		Platform7751.login();
		// The billing stub always answers paySuccessed with result "0", which takes the fail
		// branch.
		Platform7751.pay(6f, "gems", "s1", "c1", "order1", "cb");
		idle();
		assertEquals("PAY FAIL", ShadowToast.getTextOfLatestToast());
		assertTrue(scripts().contains("cc.NativeCallPayFail()"));

		// The stub never reports a paid result, so the listener held in the private static
		// payListener field is fetched by reflection and called with result "1".
		Field field = Platform7751.class.getDeclaredField("payListener");
		field.setAccessible(true);
		((PayListener) field.get(null)).paySuccessed("1", "a'b\\c");
		idle();
		assertEquals("PAY SUCCESS", ShadowToast.getTextOfLatestToast());
		// The Java literal "a'b\\c" is the text a'b\c; the expected script has the quote and the
		// backslash each escaped with a backslash inside the single-quoted JS argument.
		assertTrue(scripts().contains("cc.NativeCallPaySucc('a\\'b\\\\c')"));
	}

	@Test
	public void exitGameTellsTheGameAndForgetsTheAccount() {
		Platform7751.login();
		Platform7751.exitGame();
		idle();
		assertExited();
		// No assertion follows: the lifecycle run after an exit passes as long as no callback
		// throws with the account signed out.
		controller.pause().stop().restart().start().resume();
	}

	@Test
	public void confirmExitGameExitsOnConfirmAndNotOnCancel() {
		Platform7751.login();
		// Exit goes through the stub's dialog, whose Exit button calls exitGame and whose Cancel
		// button calls the listener's onCancel.
		Platform7751.confirmExitGame();
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertExited();

		Platform7751.confirmExitGame();
		clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Exit Game Cancel", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void submitRoleInfoReachesTheChannel() {
		Platform7751.login();
		Platform7751.submitRoleInfo("s1", "Server 1", "r1", "Hero", "12", "1700000000");
		// The stub writes its current uid into this log line, so a match also shows the role was
		// submitted while signed in.
		assertTrue(logs("GMcenter").contains("submitRoleInfo uid=" + Platform7751.getUid()
				+ " serverId=s1 serverName=Server 1 roleId=r1 roleName=Hero roleLevel=12 roleCTime=1700000000"));
	}

	@Test
	public void lifecycleTogglesTheFloatingViewAndDestroyShutsReYunDown() {
		Platform7751.login();
		// hideFloatingView only sets GONE and leaves the view in the hierarchy, so findViewWithTag
		// still finds it and visibility is what changes.
		controller.pause();
		assertEquals(View.GONE, floatingView().getVisibility());
		controller.resume();
		assertEquals(View.VISIBLE, floatingView().getVisibility());
		controller.pause().stop();
		assertEquals(View.GONE, floatingView().getVisibility());
		controller.restart().start().resume().pause().stop().destroy();
		// The GMcenter stub's lifecycle methods log nothing, so these entries come from other code
		// logging under the GMcenter tag, as Utils.E does.
		assertTrue(logs("GMcenter").containsAll(Arrays.asList("onStart", "onRestart", "onDestroy")));
		assertTrue(logs("ReYunGame").contains("exitSdk"));
	}

	@Test
	public void reYunGetsTheMappedGenderAndQuestStatus() {
		// The expected lines pin the mappings: gender "0" gives M and "1" gives F; quest status
		// "0", "1" and "2" give a, c and f.
		Platform7751.createRoleInfo("acc", "guest", "0", "20", "s1", "x");
		Platform7751.createRoleInfo("acc", "guest", "1", "20", "s1", "x");
		Platform7751.setQuest("q", "0", "main");
		Platform7751.setQuest("q", "1", "main");
		Platform7751.setQuest("q", "2", "main");
		assertTrue(logs("ReYunGame").containsAll(Arrays.asList(
				"register accountId=acc accountType=guest gender=M age=20 serverId=s1 ext=x",
				"register accountId=acc accountType=guest gender=F age=20 serverId=s1 ext=x",
				"quest questId=q status=a questType=main",
				"quest questId=q status=c questType=main",
				"quest questId=q status=f questType=main")));
	}

	@Test
	public void reYunGetsTheParsedNumbers() {
		// Strings are parsed to ReYun types: gender "0" becomes M and level "12" the int 12;
		// virtualCost logs amount 10 and price 9.5 but not its third argument; in callPayInfo
		// "1.00" and "100" become floats 1.0 and 100.0, the seventh argument "12" is the level and
		// the eighth, "3", the iap amount.
		Platform7751.submitRoleInfoForReYun("s1", "0", "r1", "Hero", "12", "acc", "20");
		Platform7751.virtualCost("sword", "10", "id", "9.5");
		Platform7751.callPayInfo("o1", "alipay", "CNY", "1.00", "100", "gems", "12", "3");
		assertTrue(logs("ReYunGame").containsAll(Arrays.asList(
				"login accountId=acc level=12 serverId=s1 roleName=Hero gender=M age=20",
				"economy itemName=sword itemAmount=10 itemTotalPrice=9.5",
				"payment orderId=o1 paymentType=alipay currencyType=CNY currencyAmount=1.0"
						+ " virtualCoinAmount=100.0 iapName=gems iapAmount=3 level=12")));
	}

	@Test
	public void diyEventSendsTheJsonMapOrNullWhenMalformed() {
		Platform7751.diyEvent("levelUp", "{\"level\":1,\"currency\":100}");
		Platform7751.diyEvent("broken", "{level:");
		List<String> logs = logs("ReYunGame");
		// Either key order is accepted, so the test does not rely on the map's iteration order;
		// "{level:" cannot be parsed and must give a null map rather than an exception.
		assertTrue(logs.contains("event eventName=levelUp map={level=1, currency=100}")
				|| logs.contains("event eventName=levelUp map={currency=100, level=1}"));
		assertTrue(logs.contains("event eventName=broken map=null"));
	}

	/**
	 * After any exit the stub's signOut leaves sid empty and uid 0, which getSid and getUid must
	 * then report.
	 */
	private void assertExited() {
		assertEquals("Exit Game Success", ShadowToast.getTextOfLatestToast());
		assertTrue(scripts().contains("cc.NativeCallExitGameSucc()"));
		assertEquals("", Platform7751.getSid());
		assertEquals(0, (int) Platform7751.getUid());
	}

	/**
	 * Idles after the click so the button's listener, which the dialog delivers through the main
	 * looper, has run.
	 */
	private static void clickLatestDialog(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	private View floatingView() {
		// The GMcenter stub tags its floating view with this string; null means the view was never
		// added.
		return controller.get().getWindow().getDecorView().findViewWithTag("GMcenterFloatingView");
	}

	private static void idle() {
		// Robolectric's paused looper runs posted tasks only when asked; idle() runs everything
		// due now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> scripts() {
		// The bridge stub logs each script it is given under this tag, in order.
		return logs("Cocos2dxJavascriptJavaBridge");
	}

	private static List<String> logs(String tag) {
		// Keeps only the message text of every entry logged under the tag so far, dropping level
		// and tag.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}
}
