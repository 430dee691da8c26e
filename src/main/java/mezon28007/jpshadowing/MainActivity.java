/*
 * Hosts the bottom-navigation screens and routes dashboard choices to the player. onCreate wires
 * the navigation and adds DashboardFragment and NowPlayingScreen on a fresh start. It then
 * observes ExtractViewModel and runs ExtractTask when UnitRepository reports missing files; the
 * progress bar stays up until extractState gets a value. A unit tap stacks a SectionListFragment
 * over the dashboard, and a section tap sets the PlayerViewModel indexes, starts playback and
 * switches to the now-playing tab.
 */
package mezon28007.jpshadowing;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.content.UnitRepository;
import app.core.ui.viewmodel.extract.ExtractViewModel;
import app.dashboard.DashboardFragment;
import app.dashboard.section.SectionListFragment;
import app.extract.ExtractTask;
import app.main.navigation.DashboardCallback;
import app.main.navigation.MainNavigationListener;
import app.main.navigation.MainViews;
import app.player.viewmodel.PlayerViewModel;

import mezon28007.jpshadowing.screen.dashboard.view.SectionView;
import mezon28007.jpshadowing.screen.dashboard.view.UnitView;
import mezon28007.jpshadowing.screen.license.LicenseActivity;
import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;
import mezon28007.jpshadowingsho.R;

/**
 * The main screen: dashboard, now playing and quick access under a bottom navigation. Extracts
 * the content on a first start.
 */
public class MainActivity extends AppCompatActivity implements DashboardCallback {

    public MainViews views;
    public PlayerViewModel playerViewModel;
    public ExtractViewModel extractViewModel;
    public ProgressBar extractProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Scoped to this activity, so fragments that ask ViewModelProvider with requireActivity(),
        // as NowPlayingScreen does, get this same PlayerViewModel.
        this.playerViewModel = new ViewModelProvider(this).get(PlayerViewModel.class);

        this.views = new MainViews(this);
        this.views.navigationView = findViewById(R.id.navigation);
        this.views.navigationView.setOnNavigationItemSelectedListener(new MainNavigationListener(this.views));

        // After a recreation the fragment manager restores the fragments itself, and adding them
        // again would stack duplicates in the containers.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.dashboard_screen, new DashboardFragment())
                    .add(R.id.now_playing_screen_wrapper, new NowPlayingScreen())
                    .commit();
        }

        this.extractViewModel = new ViewModelProvider(this).get(ExtractViewModel.class);
        this.extractProgressBar = findViewById(R.id.extract_progress);
        // Each ExtractProgress sets both max and progress; at the end of the run that ExtractTest
        // checks, both are 7.
        this.extractViewModel.extractProgress.observe(this, progress -> {
            this.extractProgressBar.setMax(progress.max);
            this.extractProgressBar.setProgress(progress.progress);
        });
        // Any end state hides the bar. Only state 2, not enough space, also shows a toast, while
        // state 0 just hides the bar.
        this.extractViewModel.extractState.observe(this, state -> {
            this.extractProgressBar.setVisibility(View.GONE);
            if (state == 2) {
                Toast.makeText(this, R.string.not_enough_space, Toast.LENGTH_LONG).show();
            }
        });

        // The observers are registered above first, so every update from the task reaches the bar.
        // When nothing is missing, no task starts.
        if (UnitRepository.instance.hasMissingFiles()) {
            this.extractProgressBar.setVisibility(View.VISIBLE);
            new ExtractTask(new ExtractViewModel.ExtractBinder(this.extractViewModel)).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the menu with the licence item appear.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_license) {
            startActivity(new Intent(this, LicenseActivity.class));
            return true;
        }
        // Items other than the licence one fall back to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSectionSelected(SectionView sectionView) {
        // Both indexes are set before playCurrentSection so it starts the tapped row. For example,
        // unit 1 and section 1 give the title "Unit 2 · Section 2" in MainScreenTest.
        this.playerViewModel.unitIndex = sectionView.unitIndex;
        this.playerViewModel.sectionIndex = sectionView.sectionIndex;
        this.playerViewModel.playCurrentSection();
        // Selecting the item through the navigation view runs its listener, which shows the
        // now-playing screen and hides the others.
        this.views.navigationView.setSelectedItemId(R.id.action_now_playing);
    }

    @Override
    public void onUnitSelected(UnitView unitView) {
        // Only the unit index is set here; the section index waits for a tap in the list.
        this.playerViewModel.unitIndex = unitView.unitIndex;
        // Uses add with a back-stack entry, not replace, so Back removes the list and leaves
        // DashboardFragment in the container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.dashboard_screen, new SectionListFragment())
                .addToBackStack(null)
                .commit();
    }
}
