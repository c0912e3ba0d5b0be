/*
 * Holds a dictionary word with its definition, example, numeric code and favorite flag, and maps
 * the flag to a drawable: "1", ignoring case, gives favorite and anything else gives infavorite.
 */
package app.ralrerel;

import com.ixtebex.dailyenglishconversation.R;

public class DictionaryEntry {
    private int iconResId;
    private String example;
    private String word;
    private String definition;
    public int code;
    public String favoriteFlag;


    public DictionaryEntry(int id, String word, String definition, String example, String favoriteFlag) {
        this.code = id;
        this.word = word;
        this.definition = definition;
        this.example = example;
        this.favoriteFlag = favoriteFlag;
        // A null flag throws NullPointerException here.
        if ( favoriteFlag.equalsIgnoreCase("1"))
            this.iconResId = R.drawable.favorite;
        else this.iconResId = R.drawable.infavorite;
    }



    /**
     * Each getter returns the constructor argument of the same name.
     */
    public String getExample() {
        return this.example;
    }

    public String getDefinition() {
        return this.definition;
    }

    public String getWord() {
        return this.word;
    }

    public int getIconResource() {
        // The icon is recomputed on each call because favoriteFlag is public and may change after
        // construction.
        if ( this.favoriteFlag.equalsIgnoreCase("1"))
            this.iconResId = R.drawable.favorite;
        else this.iconResId = R.drawable.infavorite;
        return iconResId;
    }

}
