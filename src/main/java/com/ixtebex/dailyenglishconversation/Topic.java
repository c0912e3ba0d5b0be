package com.ixtebex.dailyenglishconversation;

/**
 * Topic shown in a list, with an icon resource and a left bar color value.
 */
public class Topic {
	
	public int TopicID;
	 public String text;
	    public String desc;
	    public int iconResourceID;
	    public int LeftBarColor;
	
	    public  Topic(int pTopicID, String pText, String pDesc, int pIconResourceID, int pLeftBarColor) {
	    	
	    	TopicID = pTopicID;
	       text = pText;
	       desc = pDesc;
	       iconResourceID = pIconResourceID;
	       LeftBarColor = pLeftBarColor;
	    }
}
