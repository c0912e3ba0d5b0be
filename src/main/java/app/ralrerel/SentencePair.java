/*
 * Pairs a sentence identifier string with its sentence text; both are set once by the constructor
 * and read through getters.
 */
package app.ralrerel;

public final class SentencePair {

    private String sentenceId;

    private String sentence;

    public final String getSentence() {
        return this.sentence;
    }

    public final String getSentenceId() {
        return this.sentenceId;
    }

    public SentencePair(String sentenceID, String sentence) {
        this.sentenceId = sentenceID;
        this.sentence = sentence;
    }
}
