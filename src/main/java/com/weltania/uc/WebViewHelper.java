package com.weltania.uc;

public class WebViewHelper {

	/**
	 * Values are in 640x960 design units. Opening happens asynchronously on the UI thread.
	 */
	public static void OpenWebView(int x, int y, int width, int height, String szUrl){
		
		HelloCpp hellpcppInstane=(HelloCpp)HelloCpp.getContext();
		if(hellpcppInstane!=null)
			hellpcppInstane.openWebview(x, y, width, height, szUrl);
	}
	
	
	public static void CloseWebView(){
		
		HelloCpp hellpcppInstane=(HelloCpp)HelloCpp.getContext();
		if(hellpcppInstane!=null)
			hellpcppInstane.removeWebView();
		
	}
	
	
}
