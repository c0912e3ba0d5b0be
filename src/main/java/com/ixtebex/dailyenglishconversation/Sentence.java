package com.ixtebex.dailyenglishconversation;

/**
 * A sentence with normal-speed and slow audio URLs.
 */
public class Sentence {
	
	public int LessonID;
	public String Content;
	public String NormalAudioURL;
	public String SlowAudioURL;
	
	public Sentence (int pLessonID, String pContent, String pNormalAudioURL, String pSlowAudioURL) {
		LessonID = pLessonID;
		Content = pContent;
		NormalAudioURL = pNormalAudioURL;
		SlowAudioURL = pSlowAudioURL;
	}
	
}
