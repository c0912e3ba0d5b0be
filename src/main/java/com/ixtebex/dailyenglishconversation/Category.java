/*
 * Value holder pairing a numeric category ID with its display name.
 */
package com.ixtebex.dailyenglishconversation;

public class Category {
	public int CatID = 0;
	public String CatName = "";
	
	public Category(int pCatID, String pCatName) {
		CatID = pCatID;
		CatName = pCatName;
	}
}
