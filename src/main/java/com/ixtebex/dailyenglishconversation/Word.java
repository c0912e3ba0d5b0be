/*
 * Plain data holder pairing a word's text and category id with normal-speed and slow-speed audio
 * URLs.
 */
package com.ixtebex.dailyenglishconversation;

public class Word{
	public int CatID;
	public String WordStr;
	public String AudioURLNormal;
	public String AudioURLSlow;
	
	/**
	 * Stores each argument as given, without checks, so nulls pass through.
	 */
	public Word(int pCatID, String pWordStr, String pAudioURLNormal, String pAudioURLSlow){
		this.CatID = pCatID;
		this.WordStr = pWordStr;
		this.AudioURLNormal = pAudioURLNormal;
		this.AudioURLSlow = pAudioURLSlow;
	}
}
