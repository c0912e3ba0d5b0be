/*
 * Holds one guide entry: its ID, title and content text, set by the constructor.
 */
package com.ixtebex.dailyenglishconversation;

public class Guide {
	
	public int GuideID;
	public String Title;
	public String Content;
	
	public Guide (int pGuideID, String pTitle, String pContent) {
		GuideID = pGuideID;
		Title = pTitle;
		Content = pContent;
	}
	
}
