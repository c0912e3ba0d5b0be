package com.ixtebex.dailyenglishconversation;

/**
 * A setting entry with ID, title and description text.
 */
public class Setting {

		public String id;
		public String title;
		public String description;
		
		public Setting (String pID, String pTitle, String pDescription) {
			
			id = pID;
			title = pTitle;
			description = pDescription;
			
		}
	
}
