/*
 * Holder for one line of text and its translation, which ParagraphView fills into two TextViews.
 */
package mezon28007.jpshadowing.db.model;

/**
 * A Japanese text with its translation.
 */
public class Paragraph {
    public String text;
    public String translation;

    public String getText() {
        return text;
    }

    public String getTranslation() {
        return translation;
    }
}
