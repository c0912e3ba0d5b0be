/*
 * Pairs an integer index with a text, both public mutable fields set by the constructor.
 */
package app.ralrerel;

public class NumberedLabel {
    public NumberedLabel(int index, String text) {
        this.index=index;
        this.text=text;
    }
    public int index;
    public String text;

}
