/*
 * Pairs a reflected method with JSON parameters; both public fields start null.
 */
package com.weltania.uc;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class NDKMessage {
	public NDKMessage(){

	}
    public Method methodToCall;
    public JSONObject	 methodParams;
    
}
