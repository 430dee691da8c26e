package app.main.navigation;

import android.view.MenuItem;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import mezon28007.jpshadowingsho.R;

/**
 * Switches the visible main screen when a bottom navigation item is picked; each screen is shown
 * with VISIBLE or removed from layout with GONE.
 */
public final class MainNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainViews views;

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // An item id of 0 leaves every screen as it was.
        if (itemId != 0) {
            // Only the screen of the selected item is shown, an unknown item hides all of them
            int dashboardVisibility = View.GONE;
            int nowPlayingVisibility = View.GONE;
            int quickAccessVisibility = View.GONE;
            if (itemId == R.id.action_dashboard) {
                dashboardVisibility = View.VISIBLE;
            } else if (itemId == R.id.action_now_playing) {
                nowPlayingVisibility = View.VISIBLE;
            } else if (itemId == R.id.action_recent) {
                quickAccessVisibility = View.VISIBLE;
            }
            this.views.activity.findViewById(R.id.dashboard_screen).setVisibility(dashboardVisibility);
            this.views.activity.findViewById(R.id.now_playing_screen_wrapper).setVisibility(nowPlayingVisibility);
            this.views.activity.findViewById(R.id.quick_access_screen_wrapper).setVisibility(quickAccessVisibility);
        }
        // Returning true lets the navigation view mark the item as selected, even when nothing was
        // changed.
        return true;
    }

    public MainNavigationListener(MainViews mainViews) {
        this.views = mainViews;
    }
}
