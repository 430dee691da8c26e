/*
 * Keeps listening milliseconds per unit and a completion flag per section, loaded as JSON from the
 * "counter_data" preference and written back by save(). One shared instance is created on the
 * first getInstance() call. The player view model changes its public timing fields directly on
 * each playback state change and calls save() afterwards.
 */
package app.player.tracking;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.content.UnitRepository;
import mezon28007.jpshadowing.App;

public class PlaybackTracker {
    /**
     * Completed sections out of all sections in one unit.
     */
    public static class Progress {
        public int completed;
        public int total;
        public Progress(int completed, int total) {
            this.completed = completed;
            this.total = total;
        }
    }

    public static PlaybackTracker instance;
    public StudyData data;
    /**
     * Unit and section being timed, or -1 when none. sectionStartTime is the wall-clock
     * millisecond when the current playing stretch began, and is set back to -1 on pause or end.
     * accumulatedTime sums the finished stretches for this section.
     */
    public int currentUnit = -1;
    public int currentSection = -1;
    public long sectionStartTime = -1;
    public long accumulatedTime = -1;
    /**
     * Section length in milliseconds as reported by the player, compared with accumulatedTime to
     * decide completion.
     */
    public long duration;
    /**
     * Last playWhenReady and playbackState seen, kept as the baseline for the next player
     * callback.
     */
    public boolean playWhenReady = false;
    public int playbackState = Player.STATE_IDLE;

    public PlaybackTracker() {
        String json = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getString("counter_data", "");
        // A missing or empty string gives null, so fresh data is built below.
        data = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, StudyData.class);

        if (data == null) {
            // Construct data from scratch
            data = new StudyData();
            data.unitTimes = new ArrayList<>();
            // One zero time per unit and one false flag per section, sized from the repository
            // when the data is first built; indexes match unit and section positions there.
            for (int u = 0; u < UnitRepository.instance.units.size(); ++u) {
                data.unitTimes.add(0L);
            }

            data.completedSections = new ArrayList<>();
            for (int u = 0; u < UnitRepository.instance.units.size(); ++u) {
                data.completedSections.add(new ArrayList<Boolean>());
                for (int s = 0; s < UnitRepository.instance.units.get(u).getSections().size(); ++s) {
                    data.completedSections.get(u).add(false);
                }
            }
        }
    }

    public Progress getProgress(int unit) {
        int completed = 0;
        int total = 0;
        // Every flag adds to total, so a unit with no sections gives 0 of 0.
        for (Boolean done : data.completedSections.get(unit)) {
            total++;
            if (done) completed++;
        }
        return new Progress(completed, total);
    }

    public boolean isCompleted(int u, int s) {
        return data.completedSections.get(u).get(s);
    }

    public long getUnitTime(int unit) {
        return data.unitTimes.get(unit);
    }

    public static PlaybackTracker getInstance() {
        if (instance == null) instance = new PlaybackTracker();
        return instance;
    }

    public final boolean isCurrentSection(int unit, int section) {
        return unit == currentUnit && section == currentSection;
    }

    public final boolean isTracking() {
        // sectionStartTime is -1 while paused, so this is false between a pause and the next
        // resume.
        return currentUnit != -1 && currentSection != -1 && sectionStartTime != -1 && accumulatedTime != -1;
    }

    public final void save() {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit();
        e.putString("counter_data", new Gson().toJson(data));
        // apply() updates the preferences in memory and writes to disk in the background.
        e.apply();
    }


}
