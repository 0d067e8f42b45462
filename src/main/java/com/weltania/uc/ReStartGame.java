package com.weltania.uc;

public class ReStartGame {

		/**
		 * Does nothing when no activity context is set.
		 */
		public static void ReStart(){
			HelloCpp hellpcppInstane=(HelloCpp)HelloCpp.getContext();
			if(hellpcppInstane!=null)
				hellpcppInstane.rebootgame();			
		}

}
