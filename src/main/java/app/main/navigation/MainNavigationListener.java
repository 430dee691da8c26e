package app.main.navigation;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import mezon28007.jpshadowingsho.R;

/**
 * Switches the visible main screen when a bottom navigation item is picked; each screen is shown
 * with 0 (VISIBLE) or removed from layout with 8 (GONE).
 */
public final class MainNavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainViews views;

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // An item id of 0 leaves every screen as it was.
        if (itemId != 0) {
            // Only the screen of the selected item is shown, an unknown item hides all of them
            int dashboardVisibility = 8;
            int nowPlayingVisibility = 8;
            int quickAccessVisibility = 8;
            if (itemId == R.id.action_dashboard) {
                dashboardVisibility = 0;
            } else if (itemId == R.id.action_now_playing) {
                nowPlayingVisibility = 0;
            } else if (itemId == R.id.action_recent) {
                quickAccessVisibility = 0;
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
