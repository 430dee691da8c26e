/*
 * Flips the show-translation setting on click: it reads the current value through FileNameUtils,
 * stores the inverse under "show_translate" in the default shared preferences, and posts a value
 * to the status view model's live data for observers to apply.
 */
package app.nowplaying.listeners;

import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import app.status.viewmodel.StatusViewModel;
import app.core.util.FileNameUtils;
import mezon28007.jpshadowing.App;
import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class TranslateToggleListener implements View.OnClickListener {
    public final NowPlayingScreen screen;

    @Override
    public final void onClick(View view) {
        StatusViewModel statusViewModel = this.screen.statusViewModel;
        boolean showTranslate = !FileNameUtils.isShowTranslate();
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit();
        edit.putBoolean("show_translate", showTranslate);
        edit.apply();
        // The posted value is read again through FileNameUtils instead of reusing the local flag.
        statusViewModel.showTranslateLiveData.postValue(FileNameUtils.isShowTranslate());
    }

    public TranslateToggleListener(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
