// Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): a plain view
// takes the place of the engine's GL surface.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class Cocos2dxActivity extends Activity {

	private static Context sContext = null;
	private View mGLView;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mGLView = new View(this);
		mGLView.setFocusableInTouchMode(true);
		setContentView(mGLView);
	}

	/** There is no GL thread here: the runnable runs at once on the calling thread. */
	public void runOnGLThread(Runnable runnable) {
		// cocos2d-x instead queues the runnable on its GL surface view's render thread.
		runnable.run();
	}

	public void requestFocus() {
		mGLView.requestFocus();
	}
}
