/*
 * Wraps one public mutable int offset so it can be passed and updated by reference.
 */
package app.ralrerel;

public class SlotHolder {
    public int offset;
}
