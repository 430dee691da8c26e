/*
 * Robolectric tests of the now-playing screen. Each test starts the app through the base class,
 * takes the NowPlayingScreen fragment and the activity's PlayerViewModel, then drives playback
 * either through the view model directly (play) or by clicking the screen's buttons (click), and
 * checks the player, the screen's views and PlaybackTracker. Every helper relies on startApp
 * having run first, since screen and viewModel are unset before it. Tests that need a section to
 * stay ended switch autoplay off by clicking its checkbox, which starts checked.
 */
package mezon28007.jpshadowing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.preference.PreferenceManager;

import app.core.ui.viewmodel.ads.AdsState;
import app.core.util.FileNameUtils;
import app.player.tracking.PlaybackTracker;
import app.player.viewmodel.PlayerViewModel;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.AdView;

import mezon28007.jpshadowing.screen.dashboard.view.UnitView;
import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;
import mezon28007.jpshadowing.screen.nowplaying.ParagraphView;
import mezon28007.jpshadowingsho.R;

import org.junit.Before;
import org.junit.Test;

public class NowPlayingTest extends AppTestBase {

    public NowPlayingScreen screen;
    public PlayerViewModel viewModel;

    @Before
    public void startApp() {
        start();
        // The fragment is found by its container id, so start() must leave it attached; otherwise
        // screen is null and every helper fails.
        this.screen = (NowPlayingScreen) this.activity.getSupportFragmentManager()
                .findFragmentById(R.id.now_playing_screen_wrapper);
        this.viewModel = this.activity.playerViewModel;
    }

    /**
     * Sets the zero-based indexes on the view model, skipping the screen's buttons, then blocks
     * until the player is ready so duration and position are valid. For example, play(1, 0) is
     * shown as "Unit 2 · Section 1".
     */
    public void play(int unit, int section) {
        this.viewModel.unitIndex = unit;
        this.viewModel.sectionIndex = section;
        this.viewModel.playCurrentSection();
        waitUntil(() -> this.viewModel.player.getPlaybackState() == Player.STATE_READY);
    }

    public void click(int id) {
        this.screen.requireView().findViewById(id).performClick();
        // Idling runs the main-thread work the click posted, such as observers updating text and
        // tints, so assertions right after a click see the new state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void assertSection(int unit, int section) {
        assertEquals(unit, this.viewModel.unitIndex);
        assertEquals(section, this.viewModel.sectionIndex);
    }

    /**
     * The view must be an ImageView with a tint list set, or the cast or the call fails; the
     * default color is the unpressed tint.
     */
    public int tint(View button) {
        return ImageViewCompat.getImageTintList((ImageView) button).getDefaultColor();
    }

    @Test
    public void sectionPlaysWithItsTitleAndConversations() {
        play(1, 0);

        assertNull(this.viewModel.player.getPlayerError());
        // A duration above 900 ms shows the media really loaded rather than an empty track.
        assertTrue(this.viewModel.player.getDuration() > 900);
        assertEquals("Unit 2 · Section 1", this.screen.titleView.getText().toString());
        assertEquals("Pause", this.screen.playPauseButton.getText().toString());
        // The conversation's title, then its three paragraphs.
        assertEquals(4, this.screen.contentLayout.getChildCount());
        // Child 0 is the conversation's title, so index 1 is its first paragraph.
        ParagraphView paragraph = (ParagraphView) this.screen.contentLayout.getChildAt(1);
        assertEquals("いらっしゃいませ。", paragraph.textView.getText().toString());
        assertEquals("Welcome.", paragraph.translationView.getText().toString());
    }

    @Test
    public void playPausePausesResumesAndRestartsAnEndedSection() {
        ((CheckBox) this.screen.requireView().findViewById(R.id.chk_autoplay)).performClick();
        // Autoplay is turned off before play so that reaching the end leaves the player in
        // STATE_ENDED instead of moving on.
        play(0, 0);

        click(R.id.btn_play_pause);
        assertFalse(this.viewModel.player.getPlayWhenReady());
        assertEquals("Play", this.screen.playPauseButton.getText().toString());
        click(R.id.btn_play_pause);
        assertTrue(this.viewModel.player.getPlayWhenReady());

        // With autoplay off the section stays ended, and play starts it again.
        waitUntil(() -> this.viewModel.player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals("Play", this.screen.playPauseButton.getText().toString());
        click(R.id.btn_play_pause);
        waitUntil(() -> this.viewModel.player.getPlaybackState() == Player.STATE_READY);
        assertSection(0, 0);
    }

    @Test
    public void seekMovesTwoSecondsWithinTheTrack() {
        play(0, 1);
        // Pausing first keeps the position from drifting between clicks, so exact millisecond
        // values can be asserted.
        click(R.id.btn_play_pause);
        Player player = this.viewModel.player;

        click(R.id.btn_seek_back);
        // Trace: back from 0 clamps to 0, two forwards give 4000, and a third forward clamps to
        // the duration, so this track is shorter than 6000 ms; back from the end gives duration -
        // 2000.
        assertEquals(0, player.getCurrentPosition());
        click(R.id.btn_seek_forward);
        click(R.id.btn_seek_forward);
        assertEquals(4000, player.getCurrentPosition());
        click(R.id.btn_seek_forward);
        assertEquals(player.getDuration(), player.getCurrentPosition());
        click(R.id.btn_seek_back);
        assertEquals(player.getDuration() - 2000, player.getCurrentPosition());
    }

    @Test
    public void nextAndPreviousCrossUnitsAndStopAtTheEnds() {
        play(0, 1);

        // Unit 0 has sections 0 and 1, so next from (0, 1) crosses into (1, 0). The two further
        // nexts stop at (1, 1), the last section. From there, previous goes to (1, 0) and then (0,
        // 1), and of the last two clicks the second leaves (0, 0) unchanged.
        click(R.id.btn_next);
        assertSection(1, 0);
        click(R.id.btn_next);
        click(R.id.btn_next);
        assertSection(1, 1);
        click(R.id.btn_previous);
        click(R.id.btn_previous);
        assertSection(0, 1);
        assertEquals("Unit 1 · Section 2", this.screen.titleView.getText().toString());
        click(R.id.btn_previous);
        click(R.id.btn_previous);
        assertSection(0, 0);
    }

    @Test
    public void repeatAndTranslateToggleAndTintTheirButtons() {
        play(0, 0);
        int accent = ContextCompat.getColor(this.activity, R.color.colorAccent);
        // This paragraph is taken once, before the clicks, so the translate toggle must change
        // this same view rather than rebuild the content.
        ParagraphView paragraph = (ParagraphView) this.screen.contentLayout.getChildAt(1);

        click(R.id.btn_repeat);
        assertEquals(Player.REPEAT_MODE_ONE, this.viewModel.player.getRepeatMode());
        assertEquals(accent, tint(this.screen.repeatButton));
        click(R.id.btn_repeat);
        assertEquals(Player.REPEAT_MODE_OFF, this.viewModel.player.getRepeatMode());
        assertNotEquals(accent, tint(this.screen.repeatButton));

        assertEquals(View.VISIBLE, paragraph.translationView.getVisibility());
        click(R.id.btn_translate);
        // The toggle's state is read back through FileNameUtils, not from the screen.
        assertFalse(FileNameUtils.isShowTranslate());
        assertEquals(View.GONE, paragraph.translationView.getVisibility());
        assertNotEquals(accent, tint(this.screen.translateButton));
        click(R.id.btn_translate);
        assertEquals(View.VISIBLE, paragraph.translationView.getVisibility());
        assertEquals(accent, tint(this.screen.translateButton));
    }

    @Test
    public void autoplayMovesToTheNextSectionWhenOneEnds() {
        assertTrue(((CheckBox) this.screen.requireView().findViewById(R.id.chk_autoplay)).isChecked());
        play(1, 0);

        // This relies on section (1, 0) ending on its own within waitUntil's limit, after which
        // autoplay advances to section 1.
        waitUntil(() -> this.viewModel.sectionIndex == 1);
        assertSection(1, 1);
    }

    @Test
    public void studyTimeStaysWithTheUnitListenedTo() throws Exception {
        play(0, 1);
        // This is a real sleep, not looper time, so the 300 ms counted for unit 0 is wall-clock
        // listening time.
        Thread.sleep(300);
        click(R.id.btn_next);
        waitUntil(() -> this.viewModel.player.getPlaybackState() == Player.STATE_READY
                && PlaybackTracker.getInstance().currentUnit == 1);

        assertTrue(PlaybackTracker.getInstance().getUnitTime(0) >= 300);
        // This is checked right after the switch, so unit 1 is expected to have no time recorded
        // yet.
        assertEquals(0, PlaybackTracker.getInstance().getUnitTime(1));
    }

    @Test
    public void sectionListenedToItsEndIsCompletedKeptAndRestoredAtTheNextStart() {
        ((CheckBox) this.screen.requireView().findViewById(R.id.chk_autoplay)).performClick();
        play(1, 0);
        waitUntil(() -> this.viewModel.player.getPlaybackState() == Player.STATE_ENDED);
        assertTrue(PlaybackTracker.getInstance().isCompleted(1, 0));
        // Completion is saved as a string under "counter_data" in the default preferences, and the
        // check only looks for a "true" in it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(this.activity)
                .getString("counter_data", "").contains("true"));

        // The next start reads the saved progress and the last section.
        this.controller.pause().stop().destroy();
        // Clearing the singleton makes the next getInstance build a fresh tracker; otherwise the
        // in-memory one would pass these checks without any saved data being read.
        PlaybackTracker.instance = null;
        start();
        assertTrue(PlaybackTracker.getInstance().isCompleted(1, 0));
        assertTrue(PlaybackTracker.getInstance().getUnitTime(1) > 500);
        assertSection(1, 0);
        UnitView second = (UnitView) ((ViewGroup) this.activity.findViewById(R.id.unit_container)).getChildAt(1);
        // The second UnitView is unit index 1, and "1 / 2" means one of its two sections is
        // completed.
        assertTrue(second.progressView.getText().toString().startsWith("1 / 2"));
    }

    @Test
    public void bannerShowsAndAHideStateRemovesIt() {
        AdView banner = this.screen.adView;
        assertNotNull(banner);
        assertEquals(banner, this.screen.adContainer.getChildAt(0));
        assertTrue(banner.isLoading());

        // LiveData.setValue delivers synchronously on the main thread, so no idling is needed
        // before checking the container. The state built from 1 empties it, and the one from 2
        // must add a new AdView, which assertNotSame checks, rather than the old one.
        this.screen.adsViewModel.adsStateLiveData.setValue(new AdsState(1));
        assertEquals(0, this.screen.adContainer.getChildCount());
        this.screen.adsViewModel.adsStateLiveData.setValue(new AdsState(2));
        assertNotNull(this.screen.adView);
        assertNotSame(banner, this.screen.adContainer.getChildAt(0));
    }
}
