/*
 * Public mutable pair of an int index and a string.
 */
package app.ralrerel;

public class IndexedText{
	public int index;
	public String text;
	public  IndexedText(int index,String text)
	{
		this.index=index;
		this.text=text;
	}
}
