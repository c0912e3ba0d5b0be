/*
 * Plain holder for one parsed expression; the constructor stores the id and the three strings as
 * given, so examples stays one string.
 */
package app.ralrerel;

/**
 * One line of db/dailyex.med: an expression, its meaning and its examples joined by '#'.
 */
public class DailyExpression {
    public int id;
    public String expression;
    public String meaning;
    public String examples;

    public DailyExpression(int id, String expression, String meaning, String examples) {
        this.id = id;
        this.expression = expression;
        this.meaning = meaning;
        this.examples = examples;
    }
}
