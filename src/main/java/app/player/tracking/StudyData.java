/*
 * Listening milliseconds per unit and completion flags per section, stored as JSON.
 */
package app.player.tracking;

import java.util.ArrayList;

public class StudyData {
    public ArrayList<Long> unitTimes;
    public ArrayList<ArrayList<Boolean>> completedSections;
    public StudyData() {

    }
}
