/*
 * Describes one menu entry: a string ID, its text, a description and the resource ID of its icon.
 */
package com.ixtebex.dailyenglishconversation;

public class MyMenuItem {

            public String menuID;
            public String text;
		    public String desc;
		    public int iconResourceID;
		
		    public  MyMenuItem(String pMenuID, String pText, String pDesc, int pIconResourceID) {
		       menuID = pMenuID;
		       text = pText;
		       desc = pDesc;
		       iconResourceID = pIconResourceID;
		    }
}
