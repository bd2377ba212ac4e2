/*
 * Robolectric tests for MainActivity. Before each test, a fresh activity is taken through its full
 * launch lifecycle. Most checks read static getters or call static helpers on MainActivity, so
 * what they see is process-wide state set by the latest activity. Broadcast and click helpers idle
 * the main looper before asserting, so posted work and receivers have run. Payment handling is
 * checked through what it logs, not through a return value.
 */
package com.uc108.mobile.sdgj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.uc108.mobile.gamecenter.GameCenterActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp()
	{
		// setup() runs create, start, post-create, resume and makes the activity visible, so the
		// receivers tied to resume are active.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void launch()
	{
		assertSame(activity, MainActivity.s_this);
		assertSame(activity, GameCenterActivity.s_Instance);
		// Keep-screen-on must be set on the window flags while the activity is running.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The engine activity's onCreate sets its GL surface view as the content view, so it is
		// the first child of the content frame.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	/**
	 * Sends a full down/up pair, because the back press fires only after both key events. Returns
	 * the most recently shown dialog the shadow recorded.
	 */
	private AlertDialog pressBack()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void backAsksBeforeExit()
	{
		AlertDialog dialog = pressBack();
		assertEquals(activity.getString(R.string.exit_tip), shadowOf(dialog).getMessage());
		Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.exit_cancel), cancel.getText());
		cancel.performClick();
		// Runs the pending main-thread work, so the dismissal has taken effect before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// A second back press opens a new dialog. Its positive button calls finish(), which sets
		// isFinishing.
		Button ok = pressBack().getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.exit_ok), ok.getText());
		ok.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void vibration()
	{
		ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
		MainActivity.VibrateShort();
		// VibrateShort must last 200 ms; VibrateLong must last 500 ms.
		assertEquals(200, vibrator.getMilliseconds());
		MainActivity.VibrateLong();
		assertEquals(500, vibrator.getMilliseconds());
		MainActivity.VibratePattern(1);
		// The test expects VibratePattern's argument to be used as the repeat index into the fixed
		// pattern 50, 500, 50, 500.
		assertEquals(1, vibrator.getRepeat());
		assertArrayEquals(new long[] { 50, 500, 50, 500 }, vibrator.getPattern());
		MainActivity.CancelVibrate();
		assertTrue(vibrator.isCancelled());
	}

	private void sendBattery(int level, int status)
	{
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
			.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_STATUS, status));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void batteryFollowsBroadcastsUntilPause()
	{
		sendBattery(42, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals(42, MainActivity.getBatteryLevel());
		assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, MainActivity.getBatteryStatus());
		// After pause, the second broadcast (7, discharging) must leave 42 and charging in place.
		// This means the battery receiver must stop listening once the activity is paused.
		controller.pause();
		sendBattery(7, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(42, MainActivity.getBatteryLevel());
		assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, MainActivity.getBatteryStatus());
	}

	private void sendWifi(int state, String bssid, float percent)
	{
		WifiManager wifiManager = activity.getSystemService(WifiManager.class);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// BSSID and signal percent are put on the shadow WifiManager before the broadcast, because
		// the activity reads them while it handles the state change.
		shadowOf(info).setBSSID(bssid);
		shadowOf(wifiManager).setConnectionInfo(info);
		shadowOf(wifiManager).setSignalLevelInPercent(percent);
		activity.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wifiStateAndLevel()
	{
		sendWifi(WifiManager.WIFI_STATE_ENABLED, "00:11:22:33:44:55", 1f);
		assertEquals(WifiManager.WIFI_STATE_ENABLED, MainActivity.getWifiState());
		// A full signal (1f) must map to level 4.
		assertEquals(4, MainActivity.getWifiLevel());
		// Disabled, with no BSSID and 0 percent, must give level 0.
		sendWifi(WifiManager.WIFI_STATE_DISABLED, null, 0f);
		assertEquals(WifiManager.WIFI_STATE_DISABLED, MainActivity.getWifiState());
		assertEquals(0, MainActivity.getWifiLevel());
	}

	@Test
	public void toastOnCenter()
	{
		MainActivity.toastOnCenter("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
	}

	private String payResult(String result)
	{
		// Clears earlier log output, so only this call's message is read.
		ShadowLog.clear();
		// A null result sends a null Intent, not an Intent without the extra.
		activity.onActivityResult(0, 0, result == null ? null : new Intent().putExtra("pay_result", result));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IAPUppay");
		// Returns the first message logged under the IAPUppay tag, or null if nothing was logged.
		return logs.isEmpty() ? null : logs.get(0).msg;
	}

	@Test
	public void paymentResult()
	{
		// success, fail and cancel must map to codes 0, 1 and 2, each with its message compared as
		// an escaped literal.
		assertEquals("payResult 0 \u934f\u546d\ufffd\u517c\u579a\u9354\ufffd", payResult("success"));
		assertEquals("payResult 1 \u934f\u546d\ufffd\u714e\u3051\u7490\ufffd", payResult("fail"));
		assertEquals("payResult 2 \u9359\u6828\u79f7\u934f\u546d\ufffd\ufffd", payResult("cancel"));
		// A missing Intent must log nothing at all.
		assertNull(payResult(null));
	}

	@Test
	public void isAppInstalled()
	{
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.other";
		// Registers a package with the shadow package manager, so the lookup has one known name
		// and one unknown name to tell apart.
		shadowOf(activity.getPackageManager()).installPackage(info);
		assertTrue(MainActivity.isAppInstalled("com.example.other"));
		assertFalse(MainActivity.isAppInstalled("com.example.missing"));
	}
}
