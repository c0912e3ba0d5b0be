package app.ralrerel;

public final class SentenceBuilderKeys {

    private static final String sentenceIdKey;

    private static final String welcomeKey;

    public static final int parseIntOrZero(String str) {
        // Returns 0 when the trimmed text equals "". Any other non-numeric text
        // makes Integer.parseInt throw NumberFormatException.
        return str.trim().equals("") ? 0 : Integer.parseInt(str.trim());
    }

    public static final String getSentenceIdKey() {
        return sentenceIdKey;
    }

    public static final String getWelcomeKey() {
        return welcomeKey;
    }

    static {
        // Both keys are fixed once, in the static initializer.
        sentenceIdKey = "miracle_sentence_builder_id";

        welcomeKey = "miracle_sentence_builder_welcome";

    }
}
