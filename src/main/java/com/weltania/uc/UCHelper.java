/*
 * Static entry points whose bodies are empty, so calling either has no effect.
 */
package com.weltania.uc;

public class UCHelper {

    public static void LoadUCMain(){
    }
	
	public static void UC_Logon(){
	}
	
}
