// Stand-in for UC's sign-in SDK (not rebuilt here): it logs what it is asked.
package cn.uc.gamesdk.jni;

import android.app.Activity;
import android.util.Log;

public class UCGameSdk {

	private static final String TAG = "UCGameSdk";

	public static void setCurrentActivity(Activity activity) {
		Log.i(TAG, "setCurrentActivity " + activity.getClass().getSimpleName());
	}

	public static void destroyFloatButton() {
		Log.i(TAG, "destroyFloatButton");
	}

	public static void exitSDK() {
		Log.i(TAG, "exitSDK");
	}
}
