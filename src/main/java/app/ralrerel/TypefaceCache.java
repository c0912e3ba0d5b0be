package app.ralrerel;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Provides a way to instantiate a font only once, and store its reference for
 * future calls
 */
public class TypefaceCache {
    /**
     * A failed load is never stored, so the next call for that path tries again.
     */
    private static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface loadTypeface(final String path, final Context context) {
        Typeface tf = cache.get(path);
        // Two callers that miss at the same time may each create the typeface. The later put wins.
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), path);
            } catch (Exception e) {
                return null;
            }
            cache.put(path, tf);
        }
        return tf;
    }
}
