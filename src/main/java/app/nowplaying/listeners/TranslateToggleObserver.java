/*
 * Applies each show-translation value from the observed live data to the now-playing screen: the
 * translate button turns accent-coloured when on and gray when off, and each paragraph view
 * already in the content layout is told to show or hide its translation, so no rebuild of the
 * section is needed.
 */
package app.nowplaying.listeners;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.Observer;

import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;
import mezon28007.jpshadowing.screen.nowplaying.ParagraphView;
import mezon28007.jpshadowingsho.R;

public final class TranslateToggleObserver implements Observer {
    public final NowPlayingScreen screen;

    @Override
    public final void onChanged(Object obj) {
        NowPlayingScreen nowPlayingScreen = this.screen;
        // The Boolean is unboxed when it picks the tint colour and when it is passed to each
        // paragraph view.
        Boolean showTranslate = (Boolean) obj;
        AppCompatImageButton translateButton = nowPlayingScreen.translateButton;
        Context context = nowPlayingScreen.getContext();
        ImageViewCompat.setImageTintList(translateButton, ColorStateList.valueOf(ContextCompat.getColor(context, showTranslate ? R.color.colorAccent : android.R.color.darker_gray)));
        for (int i = 0; i < nowPlayingScreen.contentLayout.getChildCount(); i++) {
            View childAt = nowPlayingScreen.contentLayout.getChildAt(i);
            // Kaiwa title views sit in the same layout as paragraph views, so only ParagraphView
            // children are updated and the titles are skipped.
            if (childAt instanceof ParagraphView) {
                ((ParagraphView) childAt).setShowTranslate(showTranslate);
            }
        }
    }

    public TranslateToggleObserver(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
