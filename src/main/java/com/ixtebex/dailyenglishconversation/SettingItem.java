/*
 * The key, title and description are set once by the constructor but stay public and writable.
 */
package com.ixtebex.dailyenglishconversation;

/**
 * A setting entry with key, title and description text.
 */
public class SettingItem {

		public String key;
		public String title;
		public String description;
		
		public SettingItem (String pKey, String pTitle, String pDescription) {
			
			key = pKey;
			title = pTitle;
			description = pDescription;
			
		}
	
}
