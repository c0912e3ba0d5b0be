/*
 * Pairs a tense name with a file name, both set once.
 */
package com.ixtebex.dailyenglishconversation;

public class Tense {

		public String Name;
		public String FileName;
		
	
		public Tense (String pName, String pFileName) {
			
			Name = pName;
			FileName = pFileName;
		}
}
