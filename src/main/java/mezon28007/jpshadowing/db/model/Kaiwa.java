/*
 * Plain holder for one conversation: a name and its ordered paragraphs, read through the getters
 * or the public fields.
 */
package mezon28007.jpshadowing.db.model;

import java.util.ArrayList;

/**
 * A conversation: its name and paragraphs.
 */
public class Kaiwa {
    public String name;
    public ArrayList<Paragraph> paragraphs;

    public String getName() {
        return name;
    }

    public ArrayList<Paragraph> getParagraphs() {
        return paragraphs;
    }
}
