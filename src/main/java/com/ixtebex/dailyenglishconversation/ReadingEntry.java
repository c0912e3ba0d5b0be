/*
 * Holds a reading's id and title, both set once by the constructor and only read afterwards
 * through the getters.
 */
package com.ixtebex.dailyenglishconversation;

final class ReadingEntry {

    private String readingId;
    private String title;

    public ReadingEntry(String readingID, String title) {
        this.readingId = readingID;
        this.title = title;
    }

    public final String getReadingId() {
        return readingId;
    }

    public final String getTitle() {
        return title;
    }
}
