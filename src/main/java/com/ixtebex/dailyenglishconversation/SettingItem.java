package com.ixtebex.dailyenglishconversation;

/**
 * A setting entry with ID, title and description text.
 */
public class SettingItem {

		public String key;
		public String title;
		public String description;
		
		public SettingItem (String pID, String pTitle, String pDescription) {
			
			key = pID;
			title = pTitle;
			description = pDescription;
			
		}
	
}
