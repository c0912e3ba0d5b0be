/*
 * Carries one conversation lesson, built either from a Conversations row (with content and
 * favorite flag) or from a Favorites row (with topic, file path and level), and fixes a favorite
 * icon resource when it is constructed.
 */
package app.ralrerel;

import com.ixtebex.dailyenglishconversation.R;

public class Lesson {
	
	public int id;
	public String title;
	public String audioUrl;
	public String content;
	public int favorite; //1, 0 ->false
	/**
	 * Set once in the constructors from favorite; changing favorite later does not update it, so
	 * code that toggles favorite must build a new Lesson to get the matching icon.
	 */
	private int FavoriteImageID;
	public int level;
	public int topic;
	public String filePath;
	public boolean read;
	public boolean audioChecked;
	public boolean downloaded;
	public int position;
	public String progress = "";
	public String text;
	public String category;
	public String imageName;
	
	public Lesson (int pLessonID, String pTitle, String pAudioURL, String pContent, int pFavorite) {
		id = pLessonID;
		title = pTitle;
		audioUrl = pAudioURL;
		content = pContent;
		favorite = pFavorite;
		// Only the value 1 selects the favorite icon; 0 or any other number selects the infavorite
		// one.
		if (favorite == 1) FavoriteImageID = R.drawable.favorite; else FavoriteImageID = R.drawable.infavorite;
	}
	
	public Lesson (int pLessonID, String pTitle, int pTopic, String pAudioURL, String pFilePath, int pLevel) {
		id = pLessonID;
		title = pTitle;
		topic = pTopic;
		audioUrl = pAudioURL;
		filePath = pFilePath;
		level = pLevel;
		// Objects built here always start as not favorite, so they always get the infavorite icon.
		favorite = 0;
		if (favorite == 1) FavoriteImageID = R.drawable.favorite; else FavoriteImageID = R.drawable.infavorite;
	}
	
	public int getFavoriteImageID(){
		return FavoriteImageID;
	}
	
	
	
}
