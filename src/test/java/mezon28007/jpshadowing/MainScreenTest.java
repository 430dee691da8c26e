/*
 * Robolectric tests of the main screen. They cover the dashboard content after start, switching
 * with the bottom navigation, opening a unit's section list and going back, playing a section, the
 * completion mark after a resume, and the licence screen. Helpers find the unit cards, open a unit
 * and compare the visibilities of the three screen containers.
 */
package mezon28007.jpshadowing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.content.UnitRepository;
import app.dashboard.section.SectionListFragment;
import app.player.tracking.PlaybackTracker;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import mezon28007.jpshadowing.screen.dashboard.view.SectionView;
import mezon28007.jpshadowing.screen.dashboard.view.UnitView;
import mezon28007.jpshadowing.screen.license.LicenseActivity;
import mezon28007.jpshadowingsho.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTestBase {

    /**
     * The container that holds one UnitView per unit, in repository order.
     */
    public ViewGroup units() {
        return this.activity.findViewById(R.id.unit_container);
    }

    public SectionListFragment openUnit(int index) {
        // The click reaches MainActivity.onUnitSelected, and idling runs the fragment transaction
        // it commits.
        units().getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the transaction has run, the list is the top fragment in dashboard_screen.
        return (SectionListFragment) this.activity.getSupportFragmentManager()
                .findFragmentById(R.id.dashboard_screen);
    }

    /**
     * Each argument is a View visibility constant; View.VISIBLE, View.GONE, View.GONE means the
     * dashboard alone is shown.
     */
    public void assertScreens(int dashboard, int nowPlaying, int quickAccess) {
        assertEquals(dashboard, this.activity.findViewById(R.id.dashboard_screen).getVisibility());
        assertEquals(nowPlaying, this.activity.findViewById(R.id.now_playing_screen_wrapper).getVisibility());
        assertEquals(quickAccess, this.activity.findViewById(R.id.quick_access_screen_wrapper).getVisibility());
    }

    @Test
    public void appStartsOnTheDashboardWithOneUnitViewPerUnit() {
        start();

        assertTrue(this.activity.findViewById(R.id.navigation) instanceof BottomNavigationView);
        // The dashboard is the starting tab, with the other two screens hidden.
        assertScreens(View.VISIBLE, View.GONE, View.GONE);
        assertEquals(UnitRepository.instance.units.size(), units().getChildCount());
        UnitView unit = (UnitView) units().getChildAt(1);
        assertEquals("Unit 2 買い物", unit.nameView.getText().toString());
        // No section is completed yet, so the count starts at zero out of the unit's two sections.
        assertTrue(unit.progressView.getText().toString().startsWith("0 / 2"));
    }

    @Test
    public void eachNavigationItemShowsItsScreenOnly() {
        start();
        BottomNavigationView navigation = this.activity.findViewById(R.id.navigation);

        // Selecting the item in code runs the same listener as a tap.
        navigation.setSelectedItemId(R.id.action_now_playing);
        assertScreens(View.GONE, View.VISIBLE, View.GONE);
        navigation.setSelectedItemId(R.id.action_recent);
        assertScreens(View.GONE, View.GONE, View.VISIBLE);
        navigation.setSelectedItemId(R.id.action_dashboard);
        assertScreens(View.VISIBLE, View.GONE, View.GONE);
    }

    @Test
    public void unitTapOpensItsSectionListAndBackReturns() {
        start();
        SectionListFragment sections = openUnit(0);

        // Unit 1 has two sections in the test data.
        assertEquals(2, sections.sectionContainer.getChildCount());
        assertEquals("Unit 1 あいさつ", sections.unitNameView.getText().toString());
        SectionView second = (SectionView) sections.sectionContainer.getChildAt(1);
        assertEquals("Section 2", second.sectionLabel.getText().toString());
        // Nothing is completed after a fresh start, so the mark is hidden.
        assertEquals(View.GONE, second.completedIcon.getVisibility());

        // The list's back button must leave DashboardFragment on top again.
        sections.requireView().findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(this.activity.getSupportFragmentManager().findFragmentById(R.id.dashboard_screen)
                instanceof app.dashboard.DashboardFragment);
    }

    @Test
    public void sectionTapPlaysItAndShowsNowPlaying() {
        start();
        // Index 1 picks the second unit, and child 1 its second section.
        SectionView section = (SectionView) openUnit(1).sectionContainer.getChildAt(1);

        section.button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, this.activity.playerViewModel.unitIndex);
        assertEquals(1, this.activity.playerViewModel.sectionIndex);
        // playWhenReady being set means playback was requested, whether or not the audio is ready
        // yet.
        assertTrue(this.activity.playerViewModel.player.getPlayWhenReady());
        assertScreens(View.GONE, View.VISIBLE, View.GONE);
        TextView title = this.activity.findViewById(R.id.txt_title);
        // Indexes 1 and 1 read as Unit 2 and Section 2 in the title.
        assertEquals("Unit 2 · Section 2", title.getText().toString());
    }

    @Test
    public void completedSectionShowsItsMarkOnResume() {
        start();
        SectionListFragment sections = openUnit(0);

        // Marks the second section of the first unit directly in the tracker data.
        PlaybackTracker.getInstance().data.completedSections.get(0).set(1, true);
        // Pausing and resuming makes the list refresh its marks from the tracker.
        this.controller.pause().resume();
        assertEquals(View.GONE, ((SectionView) sections.sectionContainer.getChildAt(0)).completedIcon.getVisibility());
        assertEquals(View.VISIBLE, ((SectionView) sections.sectionContainer.getChildAt(1)).completedIcon.getVisibility());
    }

    @Test
    public void licenceMenuItemOpensTheNoticesAndCloseFinishesThem() {
        start();

        // Goes through onOptionsItemSelected; Robolectric records the started intent instead of
        // launching it.
        shadowOf(this.activity).clickMenuItem(R.id.action_license);
        Intent intent = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), intent.getComponent().getClassName());

        // Builds the licence activity from the recorded intent.
        LicenseActivity license = Robolectric.buildActivity(LicenseActivity.class, intent).setup().get();
        TextView notices = license.findViewById(R.id.txt_license);
        assertTrue(notices.getText().toString().contains("ExoPlayer: Apache License 2.0"));
        license.findViewById(R.id.btn_close).performClick();
        // Clicking close finishes the activity.
        assertTrue(license.isFinishing());
    }
}
