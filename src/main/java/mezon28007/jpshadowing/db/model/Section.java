/*
 * Holder for a numbered section and its conversations, with public fields mirrored by getters.
 */
package mezon28007.jpshadowing.db.model;

import java.util.ArrayList;

/**
 * A section of a unit: its conversations share one audio track.
 */
public class Section {
    public int number;
    public ArrayList<Kaiwa> kaiwas;

    public int getNumber() {
        return number;
    }

    public ArrayList<Kaiwa> getKaiwas() {
        return kaiwas;
    }
}
