/*
 * Holds one sentence row with its text, topic and audio URL.
 */
package com.ixtebex.dailyenglishconversation;

public class CommonSentence {
	public int ROWID = 0;
	public String Content = "";
	public String Topic = "";
	public String AudioURL = "";
	
	/**
	 * The audio URL argument comes before the topic here.
	 */
	public CommonSentence(int pROWID, String pContent, String pAudioURL, String pTopic) {
		ROWID = pROWID;
		Content = pContent;
		Topic = pTopic;
		AudioURL = pAudioURL;
	}
}
