/*
 * Holds one sentence's ID, text and two audio URLs, a normal one and a slow one.
 */
package app.ralrerel;

public class Sentence {
	
	public int id;
	public String text;
	public String audioUrl;
	public String slowAudioUrl;
	
	public Sentence (int pID, String pContent, String pNormalAudioURL, String pSlowAudioURL) {
		id = pID;
		text = pContent;
		audioUrl = pNormalAudioURL;
		slowAudioUrl = pSlowAudioURL;
	}
	
}
