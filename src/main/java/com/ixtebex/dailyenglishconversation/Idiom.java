/*
 * Holds one idiom's name, description, example, row ID and favorite flag, and picks a favorite
 * icon resource from that flag when constructed; setEx replaces the example.
 */
package com.ixtebex.dailyenglishconversation;

public class Idiom {

	private String name;
	private String desc;
	private String example;
	public int ROWID;
	public String Favorite;
	private int FavoriteImageID;
	
	public Idiom(int pROWID, String pName, String pDesc, String pExample, String pFavorite) {
		ROWID = pROWID;
		name = pName;
		desc = pDesc;
		example = pExample;
		Favorite = pFavorite;
		
		// Only "1", case ignored, selects the favorite icon; a null Favorite would throw, which
		// DBHelper avoids by reading IFNULL(Favorite,'0').
		if (Favorite.equalsIgnoreCase("1")) FavoriteImageID = R.drawable.favorite; else FavoriteImageID = R.drawable.infavorite;
	}
		
	public int getFavoriteImageID(){
		return FavoriteImageID;
	}
	
	public String getName() {
		return name;
	}
	
   	public String getDesc() {
		return desc;
	}
	
	public String getExample() {
		return example;
	}
	
	public void setName(String pName) {
		name = pName;
	}
	
	public void setDesc(String pDesc) {
		desc = pDesc;
	}
	
	public void setEx(String pEx) {
		example = pEx;
	}
	
}
