/*
 * Static bridge that forwards open and close requests to the current HelloCpp activity, skipping
 * them when the context is null. Positions and sizes are given in the 640x960 design space that
 * openWebview scales.
 */
package com.weltania.uc;

public class WebViewHelper {

	public static void OpenWebView(int x, int y, int width, int height, String szUrl){
		
		HelloCpp helloCppInstance=(HelloCpp)HelloCpp.getContext();
		if(helloCppInstance!=null)
			helloCppInstance.openWebview(x, y, width, height, szUrl);
	}
	
	
	public static void CloseWebView(){
		
		HelloCpp helloCppInstance=(HelloCpp)HelloCpp.getContext();
		if(helloCppInstance!=null)
			helloCppInstance.removeWebView();
		
	}
	
	
}
