/*
 * Holds the media player and the current unit and section indexes, plays section audio files from
 * app storage and reports playback and section changes through LiveData. The indexes are restored
 * from preferences at construction and saved each time a section starts. Each player state change
 * is forwarded to observers and may advance to the next section when autoplay is on. It also
 * drives PlaybackTracker: timing starts on play and stops on pause, and on end the tracker decides
 * whether the section counts as completed, then saves.
 */
package app.player.viewmodel;

import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.preference.PreferenceManager;

import app.core.util.FileNameUtils;

import app.content.UnitRepository;
import app.player.tracking.PlaybackTracker;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.util.List;
import java.util.Locale;

import mezon28007.jpshadowing.App;
import mezon28007.jpshadowing.db.model.Section;
import mezon28007.jpshadowing.db.model.Unit;

public class PlayerViewModel extends ViewModel implements Player.EventListener {
    public SimpleExoPlayer player;
    public DataSource.Factory dataSourceFactory;
    public int unitIndex = -1;
    public int sectionIndex = -1;
    /**
     * One instance is reused for every post, so observers receive the same object with updated
     * fields.
     */
    public PlaybackState state = new PlaybackState();
    public MutableLiveData<PlaybackState> stateLiveData = new MutableLiveData<>();
    public MutableLiveData<Section> sectionLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> repeatModeLiveData = new MutableLiveData<>();

    public PlayerViewModel() {
        this.unitIndex = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getInt("current_unit", 0);
        this.sectionIndex = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getInt("current_section", 0);
        player = ExoPlayerFactory.newSimpleInstance(App.getInstance());
        player.addListener(this);
        // Media is read through the byte-inverting source instead of a plain file source.
        dataSourceFactory = new ObfuscatedDataSourceFactory();
        repeatModeLiveData.postValue(Player.REPEAT_MODE_OFF);
    }

    @Nullable
    public final Unit currentUnit() {
        // Unlike the methods below, this does no range check on unitIndex beyond -1.
        return unitIndex == -1 ? null : UnitRepository.instance.units.get(unitIndex);
    }

    public void playNextSection() {
        if (player == null) return;

        Unit unit = UnitRepository.instance.getUnit(unitIndex);
        if (unit == null) return;

        List<Section> sections = unit.getSections();
        // Out-of-range indexes make this return without changing anything.
        if (sectionIndex < 0 || sectionIndex >= sections.size()) return;

        // After the last section, moves to section 0 of the next unit: with 5 sections, section 4
        // of unit 2 becomes unit 3 section 0. After the last section of the last unit, nothing
        // plays and the indexes stay as they are.
        if ((sectionIndex + 1) >= sections.size()) {
            if ((unitIndex + 1) >= UnitRepository.instance.units.size()) {
                return;
            } else {
                unitIndex = unitIndex + 1;
                sectionIndex = 0;
            }
        } else {
            sectionIndex = sectionIndex + 1;
        }

        playCurrentSection();
    }

    public final void playCurrentSection() {
        if (player == null) return;

        Unit unit = UnitRepository.instance.getUnit(unitIndex);
        if (unit == null) return;

        List<Section> sections = unit.getSections();
        if (sectionIndex < 0 || sectionIndex >= sections.size()) return;

        Section section = sections.get(sectionIndex);

        // postValue can be called off the main thread; observers receive the value on the main
        // thread.
        sectionLiveData.postValue(section);
        repeatModeLiveData.postValue(player.getRepeatMode());

        // stop(true) resets the player and drops the previous media before the new source is
        // prepared.
        player.stop(true);
        // For example, unit 3 section 12 formats to "a0312.mp3" before toFileName, as ExtractTask names it.
        String name = FileNameUtils.toFileName(String.format(Locale.JAPAN, "a%02d%02d.mp3", unit.getNumber(), section.getNumber()));
        // Files are in the app's private files directory, under the name returned by toFileName.
        File file = new File(App.getInstance().getFilesDir(), name);
        // The absolute path becomes a scheme-less URI, whose path XorFileDataSource opens.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(file.getAbsolutePath()));
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);

        // Saved so that a new view model resumes at this section.
        saveCurrentUnit(unitIndex);
        saveCurrentSection(sectionIndex);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // The listener is removed before release, so no callback reaches a cleared model.
        player.removeListener(this);
        player.release();
    }

    static private void saveCurrentUnit(int unit) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit();
        e.putInt("current_unit", unit);
        e.apply();
    }

    static private void saveCurrentSection(int section) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit();
        e.putInt("current_section", section);
        e.apply();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        state.playbackState = playbackState;
        state.playWhenReady = playWhenReady;
        stateLiveData.postValue(state);

        // Autoplay defaults to on. On STATE_ENDED this advances unitIndex and sectionIndex before
        // the tracking code runs, which is why the ended branch reads the tracker's own indexes
        // instead of u and s.
        if (player != null
                && PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getBoolean("autoplay", true)
                && player.getPlaybackState() == Player.STATE_ENDED) {
            playNextSection();
        }

        PlaybackTracker tracker = PlaybackTracker.getInstance();
        int u = unitIndex;
        int s = sectionIndex;
        // In milliseconds. In the playing branch it becomes the tracked section length.
        long duration = player.getDuration();
        boolean samePlayWhenReady = playWhenReady == tracker.playWhenReady;
        boolean samePlaybackState = playbackState == tracker.playbackState;

        // Tracking runs only when at least one of the two values matches what the tracker last
        // recorded, and the recorded pair is updated only then.
        if (samePlayWhenReady || samePlaybackState) {
            if (playWhenReady && playbackState == Player.STATE_READY) {
                // A different section has started. The previous stretch is added to its unit's
                // time without marking completion, then the accumulator is reset for the new
                // section.
                if (!tracker.isCurrentSection(u, s)) {
                    if (tracker.isTracking()) {
                        long currentTimestamp = System.currentTimeMillis();
                        int us = tracker.currentUnit;
                        tracker.accumulatedTime += (currentTimestamp - tracker.sectionStartTime);
                        tracker.data.unitTimes.set(us, tracker.data.unitTimes.get(us) + currentTimestamp - tracker.sectionStartTime);
                        tracker.sectionStartTime = -1;
                    }

                    tracker.currentUnit = u;
                    tracker.currentSection = s;
                    tracker.duration = duration;
                    tracker.accumulatedTime = 0;
                }
                // Set on every play-ready callback, so resuming the same section starts a new
                // stretch while accumulatedTime keeps the earlier ones: 10 s of play, a pause,
                // then 5 s more gives 15000.
                tracker.sectionStartTime = System.currentTimeMillis();
                tracker.save();
            } else if (playbackState == Player.STATE_ENDED) {
                int us = tracker.currentUnit;
                int ss = tracker.currentSection;
                long currentTimestamp = System.currentTimeMillis();
                // The outcome depends on isTracking, which is false if playback was paused before
                // it ended.
                if (tracker.isCurrentSection(us, ss) && tracker.isTracking()) {
                    tracker.accumulatedTime += (currentTimestamp - tracker.sectionStartTime);
                    tracker.data.unitTimes.set(us, tracker.data.unitTimes.get(us) + currentTimestamp - tracker.sectionStartTime);
                    tracker.sectionStartTime = -1;
                    // A section counts as completed when it was listened to almost to its end
                    if (tracker.accumulatedTime + 500 >= tracker.duration) {
                        tracker.data.completedSections.get(us).set(ss, true);
                    }

                    // Set to -1 so isTracking stays false until the next section starts playing.
                    tracker.currentUnit = -1;
                    tracker.currentSection = -1;
                    tracker.duration = -1;
                    tracker.accumulatedTime = -1;
                }
                tracker.save();
            } else if (!playWhenReady && playbackState == Player.STATE_READY) {
                // On pause, the running stretch is added to the unit time and to accumulatedTime,
                // and setting sectionStartTime to -1 stops timing until play resumes.
                long currentTimestamp = System.currentTimeMillis();
                if (tracker.isCurrentSection(u, s)) {
                    if (tracker.isTracking()) {
                        tracker.accumulatedTime += (currentTimestamp - tracker.sectionStartTime);
                        tracker.data.unitTimes.set(u, tracker.data.unitTimes.get(u) + currentTimestamp - tracker.sectionStartTime);
                        tracker.sectionStartTime = -1;
                    }
                }
                tracker.save();
            }
            tracker.playWhenReady = playWhenReady;
            tracker.playbackState = playbackState;
        }
    }

}
