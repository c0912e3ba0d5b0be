/*
 * Public mutable wrapper holding a single string, set at construction.
 */
package app.ralrerel;

public class TextValue{
	public String text;
	public  TextValue(String t)
	{
		text=t;
	}
}
