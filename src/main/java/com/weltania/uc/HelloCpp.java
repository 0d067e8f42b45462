/*
 * Game activity that loads the native library, registers itself with the UC game SDK and can
 * overlay one WebView on the game. The WebView is placed with coordinates in a 640x960 design
 * space that are scaled to the real screen. openWebview sets m_bOpen, then builds the view and
 * WebHandler on the UI thread. removeWebView sends message 0 to that handler, which runs
 * deleteWebView to tear the view down and clear the flag. The activity also swallows the Back key,
 * shuts the SDK down in onDestroy and can relaunch itself through rebootgame.
 */
package com.weltania.uc;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.uc.gamesdk.jni.UCGameSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HelloCpp extends Cocos2dxActivity{

	LinearLayout m_topLayout;
	FrameLayout m_webLayout;
	WebView m_webView;
	Runnable m_openWebRunnable=null;

	Handler WebHandler=null;

	/**
	 * Guards against a second open; only deleteWebView clears it.
	 */
	boolean m_bOpen=false;
    static {
         System.loadLibrary("hellocpp");
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UCGameSdk.setCurrentActivity(this);
		m_webLayout=new FrameLayout(this);	
		// The container starts as a centered 640x960 pixel box; openWebview later replaces these
		// params.
		FrameLayout.LayoutParams lytp=new FrameLayout.LayoutParams(640,960);
		lytp.gravity=Gravity.CENTER;
		addContentView(m_webLayout,lytp);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
	public void openWebview(final int x, final int y, final int width, final int height, final String szUrl){
		if(m_bOpen==true)
			return ;
		m_bOpen=true;
		
		WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// Screen size in pixels, used as the scale factor from the 640x960 design space.
		screenWidth=wm.getDefaultDisplay().getWidth();
		screenHeight=wm.getDefaultDisplay().getHeight();
		
		System.out.println(" ================= x="+x+" y="+y);
		System.out.println(" ================= screenWidth="+screenWidth+" screenHeight="+screenHeight);
		m_openWebRunnable=new Runnable() {
			@Override
			public void run() {
				m_webView=new WebView(HelloCpp.this);
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.getSettings().setSupportZoom(true);
				m_webView.getSettings().setBuiltInZoomControls(true);
				m_webView.loadUrl(szUrl);
				m_webView.setWebViewClient(new WebViewClient(){
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// URLs containing "tel:" are not loaded at all. Other URLs are reloaded in
						// this same WebView. Returning true keeps any link from leaving the view.
						if(url.indexOf("tel:")<0){
							view.loadUrl(url);
						}
						return true;
					}
				});

				
				m_topLayout = new LinearLayout(HelloCpp.this);
				m_topLayout.setOrientation(LinearLayout.VERTICAL);
				m_topLayout.addView(m_webView);
				m_webLayout.addView(m_topLayout);

				float fwidth,fheight;
				// Example: width 320 on a 1080-wide screen gives 320*1080/640 = 540 px; the int
				// cast drops any fraction.
				fwidth=((float)width)*screenWidth/640;
				fheight=((float)height)*screenHeight/960;
				FrameLayout.LayoutParams param=new FrameLayout.LayoutParams((int)fwidth,(int)fheight,Gravity.LEFT|Gravity.TOP);
				
				float fx,fy;
				fx=((float)x)*screenWidth/640;
				fy=((float)y)*screenHeight/960;
				param.setMargins((int)(fx), (int)(fy), 0, 0);
				// The params are set on m_webLayout itself, so the whole container is moved and
				// resized. The margins supply the left and top offset.
				m_webLayout.setLayoutParams(param);

				
				//注意：此线程已经位于主线程
				WebHandler=new Handler(){
					// Message 0 from removeWebView runs the teardown. The handler is created
					// inside the UI-thread runnable, so deleteWebView runs on that thread.
					public void handleMessage(Message msg){
						if(msg.what==0){
							deleteWebView();
						}else if(msg.what==1){
						}
					}	
				};

				
			}
		};
		// m_bOpen is already true before this runs, so a repeat call made in the meantime is
		// ignored.
		runOnUiThread(m_openWebRunnable);
		return ;
	}

	/**
	 * Does nothing unless the view is open. It detaches and destroys the WebView and nulls the
	 * fields, so the next open builds fresh ones.
	 */
	public void deleteWebView(){
		if(m_bOpen==false)
			return ;
		m_bOpen=false;
	    if(m_webLayout!=null){
	    	m_webLayout.removeView(m_topLayout);
	    }
	    if(m_topLayout!=null){
	    	m_topLayout.destroyDrawingCache();
	    	m_topLayout.removeView(m_webView);
	    }
	    if(m_webView!=null){
	    	m_webView.destroy();
	    }
	    
	    m_webView=null;
	    m_topLayout=null;
	    requestFocus();
	}
	/**
	 * Until the first open's runnable has run, WebHandler is null and this call is ignored.
	 */
	public void removeWebView(){
		if(WebHandler!=null)
			WebHandler.sendEmptyMessage(0);
	}

	int screenWidth;
	int screenHeight;
	
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {

	    	// All keys except Back go to the base class. Back is consumed here and does nothing.
	    	if (keyCode != KeyEvent.KEYCODE_BACK) {
	    		return super.onKeyDown(keyCode, event);
	    	}else{
	    		//返回键在此被吞掉
	    		return true;
	    	}
	    }
	 @Override
		protected void onDestroy(){
		    System.out.println("============onDestroy=============");
			// The SDK is shut down before the base activity is destroyed.
			UCGameSdk.destroyFloatButton();
			UCGameSdk.exitSDK();
			super.onDestroy();
		}
	

	 public void rebootgame(){

			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Schedules this activity to start again one second from now, then kills the current
			// process.
			am.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, PendingIntent.getActivity(this, 0, new Intent(this, getClass()), 0));
			android.os.Process.killProcess(android.os.Process.myPid());
	}
}
