package com.weltania.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelloCppTest {

	private static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			text.append(item.msg).append('\n');
		return text.toString();
	}

	@Test
	public void launchLaysEmptyCentredWebContainerOverGameView() {
		HelloCpp activity = Robolectric.buildActivity(HelloCpp.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(2, content.getChildCount());
		assertSame(activity.m_webLayout, content.getChildAt(1));
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.m_webLayout.getLayoutParams();
		assertEquals(640, params.width);
		assertEquals(960, params.height);
		assertEquals(Gravity.CENTER, params.gravity);
		assertEquals(0, activity.m_webLayout.getChildCount());
		assertEquals("setCurrentActivity HelloCpp\n", logs("UCGameSdk"));
	}
}
