/*
 * Public mutable pair of a key string and a value string, set by its constructor.
 */
package app.ralrerel;

public class TextPair{
	public String key;
	public String value;
	public  TextPair(String key,String value)
	{
		this.key=key;
		this.value=value;
	}
}
