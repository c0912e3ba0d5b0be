/*
 * Holds one article record in public fields; the constructor copies its five arguments unchanged,
 * with no checks, so null strings pass straight through.
 */
package app.ralrerel;

/**
 * A quick lesson from the articles service, kept in the Articles table.
 */
public class Article {
    public int id;
    public String title;
    public String content;
    public String description;
    public int articleType;

    public Article(int id, String title, String content, String description, int articleType) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.description = description;
        this.articleType = articleType;
    }
}
