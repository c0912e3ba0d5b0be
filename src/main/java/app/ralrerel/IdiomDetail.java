/*
 * Holds one idiom with its category fields and a favorite flag, and maps that flag to a drawable
 * for display. The seven-argument constructor and getFavoriteImageID apply the same rule, so the
 * icon follows Favorite even after the field is reassigned. getFavoriteImageID needs Favorite set,
 * so objects from the six-argument constructor must have it assigned before that call.
 */
package app.ralrerel;

import com.ixtebex.dailyenglishconversation.R;

/**
 * Idiom with category fields, built from favorite rows in DBHelper.
 */
public class IdiomDetail {

	public String name;
	public String desc;
	public String example;
	public  String category;
	public  String subcategory;
	public int ROWID;
	public String Favorite;
	/**
	 * Cache of the last computed icon id; nothing reads it except getFavoriteImageID, which
	 * recomputes it first.
	 */
	private int FavoriteImageID;

	/**
	 * Leaves Favorite null and FavoriteImageID 0.
	 */
	public IdiomDetail(int pROWID, String pName, String pDesc, String pExample, String pCategory, String pSubCategory) {
		ROWID = pROWID;
		name = pName;
		desc = pDesc;
		example = pExample;
		category = pCategory;
		subcategory = pSubCategory;
	}	 
	
	public IdiomDetail(int pROWID, String pName, String pDesc, String pExample, String pCategory, String pSubCategory, String pFavorite) {
		ROWID = pROWID;
		name = pName;
		desc = pDesc;
		example = pExample;
		category = pCategory;
		subcategory = pSubCategory;
		Favorite = pFavorite;
		// Favorite must not be null. "1" in any case selects the favorite icon, and any other
		// value selects the other icon.
		if (Favorite.equalsIgnoreCase("1")) FavoriteImageID = R.drawable.favorite; else FavoriteImageID = R.drawable.infavorite;
	}
			
	public String getDesc() {
		return desc;
	}
	
	public String getName() {
		return name;
	}
	
	public int getFavoriteImageID(){
		// Recomputed because Favorite is public and is toggled after construction.
		if (Favorite.equalsIgnoreCase("1")) FavoriteImageID = R.drawable.favorite; else FavoriteImageID = R.drawable.infavorite;
		return FavoriteImageID;
	}
}
