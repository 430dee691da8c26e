/*
 * Persists the autoplay switch: each check change writes its new value under the "autoplay" key of
 * the app's default shared preferences, applied asynchronously. One shared instance serves every
 * switch because it holds no state.
 */
package app.nowplaying.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.preference.PreferenceManager;

import mezon28007.jpshadowing.App;

public final class AutoplayCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static final AutoplayCheckListener INSTANCE = new AutoplayCheckListener();

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit();
        edit.putBoolean("autoplay", isChecked);
        edit.apply();
    }
}
