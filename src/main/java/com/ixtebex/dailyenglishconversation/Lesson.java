package com.ixtebex.dailyenglishconversation;

/**
 * A conversation from Conversations or an entry from Favorites.
 */
public class Lesson {
	
	public int LessonID;
	public String Title;
	public String AudioURL;
	public String Content;
	public int Favorite; //1, 0 ->false
	private int FavoriteImageID;
	public int Level;
	public int Topic;
	public String FilePath;
	public boolean alreadyRead;
	
	/**
	 * For Conversations rows. Level, Topic and FilePath keep their defaults.
	 */
	public Lesson (int pLessonID, String pTitle, String pAudioURL, String pContent, int pFavorite) {
		LessonID = pLessonID;
		Title = pTitle;
		AudioURL = pAudioURL;
		Content = pContent;
		Favorite = pFavorite;
		if (Favorite == 1) FavoriteImageID = R.drawable.favorite; else FavoriteImageID = R.drawable.infavorite;
	}
	
	/**
	 * For Favorites rows. Favorite is always 0 here, so the icon is always the non-favorite one.
	 */
	public Lesson (int pLessonID, String pTitle, int pTopic, String pAudioURL, String pFilePath, int pLevel) {
		LessonID = pLessonID;
		Title = pTitle;
		Topic = pTopic;
		AudioURL = pAudioURL;
		FilePath = pFilePath;
		Level = pLevel;
		Favorite = 0;
		if (Favorite == 1) FavoriteImageID = R.drawable.favorite; else FavoriteImageID = R.drawable.infavorite;
	}
	
	public int getFavoriteImageID(){
		return FavoriteImageID;
	}
	
	
	
}
