// Stand-in for the cocos2d-x engine's Lua bridge (there is no Lua here): it logs each call.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	private static final String TAG = "Cocos2dxLuaJavaBridge";

	/**
	 * Here it returns nothing and only logs, where cocos2d-x's native call runs Lua and returns an
	 * int.
	 */
	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "Lua function " + luaFunctionId + " called with " + value);
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "Lua function " + luaFunctionId + " released");
	}
}
