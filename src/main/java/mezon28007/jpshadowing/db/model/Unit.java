/*
 * Holder for a unit's number, name, background file name and sections. UnitView shows the number
 * and name as "Unit %d %s" and loads the background from getFilesDir(). ExtractTest also builds a
 * Unit by hand.
 */
package mezon28007.jpshadowing.db.model;

import java.util.ArrayList;

/**
 * A unit of the "units.json" asset; background names its image in internal storage.
 */
public class Unit {
    public int number;
    public String name;
    public String background;
    public ArrayList<Section> sections;

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getBackground() {
        return background;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }
}
