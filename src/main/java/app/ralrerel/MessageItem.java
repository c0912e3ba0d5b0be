/*
 * Public mutable record of a message's text, translation, id and ConversationMeta; the constructor
 * always starts it unflagged.
 */
package app.ralrerel;

public class MessageItem{
	public String text;
    public String translation;
    public String id;
    public boolean flagged;
    public ConversationMeta meta;

	public MessageItem(String text,String translation,String id,ConversationMeta meta)
	{
		this.text=text;
        this.translation=translation;
        this.id=id;
        this.flagged=false;
        this.meta = meta;
	}
}
