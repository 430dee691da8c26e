/*
 * Holds the main activity and its bottom navigation view; the constructor sets only the activity,
 * so navigationView stays null until assigned.
 */
package app.main.navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import mezon28007.jpshadowing.MainActivity;

public class MainViews {
    public MainActivity activity;
    public BottomNavigationView navigationView;

    public MainViews(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
