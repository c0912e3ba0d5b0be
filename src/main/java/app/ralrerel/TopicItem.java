/*
 * Plain holder for one topic row in a list; the constructor copies the id, title, subtitle, icon
 * resource id and bar color unchanged.
 */
package app.ralrerel;

/**
 * Topic shown in a list, with an icon resource and a left bar color value.
 */
public class TopicItem {
	
	public int id;
	 public String title;
	    public String subtitle;
	    public int iconRes;
	    public int color;
	
	    public  TopicItem(int pTopicID, String pText, String pDesc, int pIconResourceID, int pLeftBarColor) {
	    	
	    	id = pTopicID;
	       title = pText;
	       subtitle = pDesc;
	       iconRes = pIconResourceID;
	       color = pLeftBarColor;
	    }
}
