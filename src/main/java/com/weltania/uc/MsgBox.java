/*
 * Shows an Android alert dialog for Lua code and sends the user's choice to a Lua callback. The
 * dialog is built on the UI thread, but the callback always runs through runOnGLThread. The
 * positive button sends "OK"; the negative button or cancelling sends "CANCEL". After the string
 * is delivered, the Lua function handle is released.
 */
package com.weltania.uc;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class MsgBox {

	public static void MessageBox(final String title, final String message, final String ok, final String cancel, final int luaCallbackFunction){
		
		((HelloCpp)HelloCpp.getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(HelloCpp.getContext());
				builder.setMessage(message);
				builder.setTitle(title);
				// An empty label leaves that button out, so passing "" for both shows a dialog
				// with no buttons.
				if (!"".equals(ok)){
					builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						((HelloCpp)HelloCpp.getContext()).runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								// The handle is released right after the call, so it must not be
								// used again.
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "OK");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);	
								
							}
						});						
					}
					});
				}
				if (!"".equals(cancel)){
					builder.setNegativeButton(cancel,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						((HelloCpp)HelloCpp.getContext()).runOnGLThread(new Runnable() {
							
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "CANCEL");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
							}
						});
					}
					});
				}
				// Closing the dialog with Back reports "CANCEL", the same as the negative button.
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					((HelloCpp)HelloCpp.getContext()).runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "CANCEL");
							Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
						}
					});
				}
				});
				builder.create().show();
			}
		});
		
		

	}

	
	
}
