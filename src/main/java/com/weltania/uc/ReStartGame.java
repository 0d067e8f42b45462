/*
 * Restarts the game through the current HelloCpp activity, doing nothing if the context is null.
 */
package com.weltania.uc;

public class ReStartGame {

		public static void ReStart(){
			HelloCpp helloCppInstance=(HelloCpp)HelloCpp.getContext();
			if(helloCppInstance!=null)
				helloCppInstance.rebootgame();			
		}

}
