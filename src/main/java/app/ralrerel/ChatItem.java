/*
 * Plain holder for one bubble; ConversationBubbleViewer.loadBubbles sets left for the first
 * speaker's lines and lineNo to the 1-based line count as text.
 */
package app.ralrerel;

/**
 * One line of a conversation transcript, shown as a left or right bubble.
 */
public class ChatItem {
    public String text;
    public boolean left;
    public String audioPath;
    public String lineNo;

    public ChatItem(String text, boolean left, String audioPath, String lineNo) {
        this.text = text;
        this.left = left;
        this.audioPath = audioPath;
        this.lineNo = lineNo;
    }
}
