package app.ralrerel;

import f8.i_2;

public final class SentenceBuilderKeys {

    private static final String sentenceIdKey;

    private static final String welcomeKey;

    public static final int parseIntOrZero(String str) {
        // Returns 0 when i_2.a matches the converted text against "". Any other non-numeric text
        // makes Integer.parseInt throw NumberFormatException.
        return i_2.a(m8.f_2.Q(str).toString(), "") ? 0 : Integer.parseInt(m8.f_2.Q(str).toString());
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
