/*
 * Wraps the name of one topic read from TopicSentences.
 */
package com.ixtebex.dailyenglishconversation;

public class SentenceTopic {

	public String topicName;
	
	public SentenceTopic (String pName) {
		topicName = pName;
	}
	
}
