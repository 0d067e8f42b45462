/*
 * Robolectric tests launch HelloCpp and drive it through the static entry points WebViewHelper,
 * MsgBox and ReStartGame and through its lifecycle and keys, then check the results through views,
 * shadows and log output. The stub SDK and Lua bridge log each call under their own tag, so logs()
 * turns a tag's entries into one string that the tests compare against an exact expected sequence.
 * Each test gets a fresh activity from the field initialisers. Effects that only appear once
 * posted main-looper work has run are checked after idle().
 */
package com.weltania.uc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HelloCppTest {

	/**
	 * setup() takes the activity through create, start and resume. JUnit builds a new instance for
	 * every test method, so no test sees another's activity.
	 */
	private final ActivityController<HelloCpp> controller = Robolectric.buildActivity(HelloCpp.class).setup();
	private final HelloCpp activity = controller.get();

	/**
	 * Each message is followed by '\n', so expected strings end with a newline and a tag with no
	 * entries gives "".
	 */
	private static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			text.append(item.msg).append('\n');
		return text.toString();
	}

	/**
	 * Runs every task queued on the main looper; without it, posted work such as closing the page
	 * or dismissing a dialog would not have happened yet.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchLaysEmptyCentredWebContainerOverGameView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The game view is child 0 and the web container is laid over it as child 1.
		assertEquals(2, content.getChildCount());
		assertSame(activity.m_webLayout, content.getChildAt(1));
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.m_webLayout.getLayoutParams();
		// Before any page opens, the container is 640x960, centred and empty.
		assertEquals(640, params.width);
		assertEquals(960, params.height);
		assertEquals(Gravity.CENTER, params.gravity);
		assertEquals(0, activity.m_webLayout.getChildCount());
		// Launch makes exactly one SDK call.
		assertEquals("setCurrentActivity HelloCpp\n", logs("UCGameSdk"));
	}

	@Test
	public void openLoadsUrlInContainerScaledToScreenAndIgnoresSecondOpen() {
		// The rectangle is given in the 640x960 design space: 64/640 and 320/640 give margins of a
		// tenth and a size of half the screen, so on a 480-wide screen the width is 240 and the
		// left margin is 48. The second open must change nothing while the first page is open.
		WebViewHelper.OpenWebView(64, 96, 320, 480, "http://localhost/a.html");
		WebViewHelper.OpenWebView(0, 0, 640, 960, "http://localhost/b.html");
		WebView webView = activity.m_webView;
		assertEquals("http://localhost/a.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// The WebView sits one level down, inside a ViewGroup that is the container's only child.
		assertSame(webView, ((ViewGroup) activity.m_webLayout.getChildAt(0)).getChildAt(0));
		Point screen = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screen);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.m_webLayout.getLayoutParams();
		assertEquals(screen.x / 2, params.width);
		assertEquals(screen.y / 2, params.height);
		assertEquals(screen.x / 10, params.leftMargin);
		assertEquals(screen.y / 10, params.topMargin);
	}

	@Test
	public void linksLoadInSameViewExceptTel() {
		WebViewHelper.OpenWebView(0, 0, 640, 960, "http://localhost/a.html");
		WebView webView = activity.m_webView;
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// A tel: link is claimed (true) but not loaded, so the last URL stays a.html; any other
		// link is claimed and loaded into the same view.
		assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));
		assertEquals("http://localhost/a.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://localhost/b.html"));
		assertEquals("http://localhost/b.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void closeRemovesPageAndFocusesGameAndLetsOpenAgain() {
		// Closing when nothing is open must not throw.
		WebViewHelper.CloseWebView();
		idle();
		WebViewHelper.OpenWebView(0, 0, 640, 960, "http://localhost/a.html");
		WebView webView = activity.m_webView;
		ViewGroup content = activity.findViewById(android.R.id.content);
		// A second focusable view takes focus, so the later hasFocus check proves that closing
		// hands focus back to the game view at index 0.
		View other = new View(activity);
		other.setFocusableInTouchMode(true);
		content.addView(other);
		other.requestFocus();
		WebViewHelper.CloseWebView();
		idle();
		assertEquals(0, activity.m_webLayout.getChildCount());
		assertTrue(shadowOf(webView).wasDestroyCalled());
		assertNull(activity.m_webView);
		assertTrue(content.getChildAt(0).hasFocus());
		WebViewHelper.OpenWebView(0, 0, 640, 960, "http://localhost/b.html");
		assertEquals("http://localhost/b.html", shadowOf(activity.m_webView).getLastLoadedUrl());
	}

	@Test
	public void messageBoxButtonsAnswerLuaAndEmptyTextLeavesButtonOut() {
		// Empty button text leaves that button GONE; 7 is the Lua callback id that the answer is
		// reported to.
		MsgBox.MessageBox("Quit", "Leave the game?", "OK", "", 7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit", shadowOf(dialog).getTitle());
		assertEquals("Leave the game?", shadowOf(dialog).getMessage());
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		MsgBox.MessageBox("Quit", "Leave the game?", "", "No", 8);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		MsgBox.MessageBox("Quit", "Leave the game?", "OK", "No", 9);
		// Back on the dialog answers CANCEL, like the negative button, and every callback is
		// released right after it is called.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		idle();
		assertEquals("Lua function 7 called with OK\nLua function 7 released\n"
				+ "Lua function 8 called with CANCEL\nLua function 8 released\n"
				+ "Lua function 9 called with CANCEL\nLua function 9 released\n", logs("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void restartSetsAlarmToRelaunchAndKillsProcess() {
		// The trigger time must fall 1000 ms after the call, within the span between before and
		// after ReStart.
		long before = System.currentTimeMillis();
		ReStartGame.ReStart();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertTrue(alarm.triggerAtTime >= before + 1000 && alarm.triggerAtTime <= System.currentTimeMillis() + 1000);
		assertTrue(shadowOf(alarm.operation).isActivityIntent());
		assertEquals(HelloCpp.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void backKeyIsSwallowedAndOtherKeysGoOn() {
		// Back is sent as both down and up, and the activity must still not be finishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		// A key other than back returns false, so it is passed on.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void quitClosesFloatButtonAndExitsSdk() {
		// Tearing the activity down must end the SDK log with destroyFloatButton followed by
		// exitSDK.
		controller.pause().stop().destroy();
		assertTrue(logs("UCGameSdk").endsWith("destroyFloatButton\nexitSDK\n"));
	}
}
