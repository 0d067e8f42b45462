/*
 * Prints HelloCpp's state after launch, then replays a calls file one line at a time, each line
 * being '|'-separated fields that are either a UI action (press, link, back, quit) or a static
 * Class.method call with its arguments. After every line it drains the main looper and prints the
 * open page, any showing dialog with its buttons, new SDK and Lua log entries, a scheduled alarm,
 * a process kill and whether the activity is finishing. A failing line is reported and the run
 * goes on with the next line. logsShown carries across lines so that each log entry is printed
 * only once.
 */
package com.weltania.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The start: launches HelloCpp as Android does, then plays the engine's part from the calls file
 * that -Dcalls names (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	private final ActivityController<HelloCpp> controller = Robolectric.buildActivity(HelloCpp.class).setup();
	private final HelloCpp activity = controller.get();
	/**
	 * Index of the first ShadowLog entry that show() has not yet looked at.
	 */
	private int logsShown = 0;

	@Test
	public void run() throws Exception {
		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println("launched " + activity.getTitle() + ": game view " + content.getChildAt(0).getClass().getSimpleName()
				+ ", web container " + place(activity.m_webLayout));
		show();
		// Without -Dcalls, only the launch state is printed.
		if (System.getProperty("calls") == null)
			return;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			System.out.println("> " + line);
			try {
				// The -1 limit keeps trailing empty fields, so "MsgBox.MessageBox|Quit|Hi|OK||7"
				// still gives five arguments, the fourth being "".
				play(line.split("\\|", -1));
			} catch (InvocationTargetException e) {
				System.out.println("  failed: " + e.getCause());
			} catch (IllegalArgumentException e) {
				System.out.println("  can't: " + e.getMessage());
			} catch (Exception e) {
				System.out.println("  can't: " + e);
			}
			// Lets posted work finish before show() reports the state.
			shadowOf(Looper.getMainLooper()).idle();
			show();
		}
	}

	private void play(String[] fields) throws Exception {
		switch (fields[0]) {
		case "press":
			// The text must match a button of the latest showing dialog exactly.
			for (Button button : buttons())
				if (button.getText().toString().equals(fields[1])) {
					button.performClick();
					return;
				}
			throw new IllegalArgumentException("no button " + fields[1]);
		case "link":
			// Feeds the URL to the page's client as if it were clicked; with no page open this
			// throws, and the line is reported as "can't".
			shadowOf(activity.m_webView).getWebViewClient().shouldOverrideUrlLoading(activity.m_webView, fields[1]);
			return;
		case "back":
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return;
		case "quit":
			// finish() comes first so that show() reports the activity as finished after teardown.
			activity.finish();
			controller.pause().stop().destroy();
			return;
		}
		// For "ReStartGame.ReStart", dot is 11, giving class ReStartGame and method ReStart. With
		// no dot, Math.max gives 0, so the class name is just the package and the lookup throws.
		int dot = fields[0].indexOf('.');
		Class<?> type = Class.forName("com.weltania.uc." + fields[0].substring(0, Math.max(dot, 0)));
		// The first public method with that name decides, and the line's argument count must match
		// it.
		for (Method method : type.getMethods()) {
			if (!method.getName().equals(fields[0].substring(dot + 1)))
				continue;
			Class<?>[] parameters = method.getParameterTypes();
			if (parameters.length != fields.length - 1)
				throw new IllegalArgumentException(fields[0] + " takes " + parameters.length + " arguments");
			Object[] arguments = new Object[parameters.length];
			for (int i = 0; i < arguments.length; i++)
				arguments[i] = parameters[i] == int.class ? (Object) Integer.parseInt(fields[i + 1]) : fields[i + 1];
			method.invoke(null, arguments);
			return;
		}
		throw new IllegalArgumentException("no method " + fields[0]);
	}

	private static List<Button> buttons() {
		List<Button> buttons = new ArrayList<>();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// BUTTON_NEUTRAL (-3) through BUTTON_POSITIVE (-1) covers neutral, negative and positive
		// in that order. Hidden buttons are skipped, and the list is empty when no dialog is
		// showing.
		for (int which = AlertDialog.BUTTON_NEUTRAL; dialog != null && dialog.isShowing() && which <= AlertDialog.BUTTON_POSITIVE; which++)
			if (dialog.getButton(which).isShown())
				buttons.add(dialog.getButton(which));
		return buttons;
	}

	private void show() {
		System.out.println(activity.m_webView == null ? "  web: none open"
				: "  web: " + shadowOf(activity.m_webView).getLastLoadedUrl() + " in " + place(activity.m_webLayout));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.print("  dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
			for (Button button : buttons())
				System.out.print(" [" + button.getText() + "]");
			System.out.println();
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		// Walks only the entries added since the last call and prints those from the two stub
		// tags.
		for (; logsShown < logs.size(); logsShown++)
			if (logs.get(logsShown).tag.matches("UCGameSdk|Cocos2dxLuaJavaBridge"))
				System.out.println("  " + logs.get(logsShown).tag + ": " + logs.get(logsShown).msg);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		if (alarm != null)
			System.out.println("  alarm in " + (alarm.triggerAtTime - System.currentTimeMillis()) + " ms starts "
					+ shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		if (ShadowProcess.wasKilled(Process.myPid()))
			System.out.println("  process killed");
		// Clearing the record makes each kill print once.
		ShadowProcess.clearKilledProcesses();
		if (activity.isFinishing())
			System.out.println("  activity finished");
	}

	private static String place(FrameLayout layout) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
		// Gives, for example, "640x960 centred" before any page opens, or "320x480 at 64,96" for a
		// placed container.
		return params.width + "x" + params.height
				+ (params.gravity == Gravity.CENTER ? " centred" : " at " + params.leftMargin + "," + params.topMargin);
	}
}
