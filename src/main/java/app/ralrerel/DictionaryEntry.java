package app.ralrerel;

import com.ixtebex.dailyenglishconversation.R;

public class DictionaryEntry {
    private int iconResId;
    private String iconRes;
    private String definition;
    private String example;
    public int code;
    public String favoriteFlag;


    /**
     * favoriteFlag must be non-null. "1", ignoring case, selects the favorite drawable, and
     * anything else selects infavorite.
     */
    public DictionaryEntry(int id, String word, String definition, String example, String favoriteFlag) {
        this.code = id;
        this.definition = word;
        this.example = definition;
        this.iconRes = example;
        this.favoriteFlag = favoriteFlag;
        if ( favoriteFlag.equalsIgnoreCase("1"))
            this.iconResId = R.drawable.favorite;
        else this.iconResId = R.drawable.infavorite;
    }



    /**
     * Each getter returns the constructor argument of the same name, although the fields that
     * store them are named differently.
     */
    public String getExample() {
        return this.iconRes;
    }

    public String getDefinition() {
        return this.example;
    }

    public String getWord() {
        return this.definition;
    }

    /**
     * Recomputed on every call because favoriteFlag is public and may change after construction.
     */
    public int getIconResource() {
        if ( this.favoriteFlag.equalsIgnoreCase("1"))
            this.iconResId = R.drawable.favorite;
        else this.iconResId = R.drawable.infavorite;
        return iconResId;
    }

}
