/*
 * Tints the now-playing screen's repeat button from each repeat-mode value the observed live data
 * emits, so the button colour follows the player's mode.
 */
package app.nowplaying.listeners;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.Player;

import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;
import mezon28007.jpshadowingsho.R;

public final class RepeatModeObserver implements Observer {
    public final NowPlayingScreen screen;

    @Override
    public final void onChanged(Object obj) {
        NowPlayingScreen nowPlayingScreen = this.screen;
        // The Integer is unboxed when compared with the int mode constant below.
        Integer repeatMode = (Integer) obj;
        AppCompatImageButton repeatButton = nowPlayingScreen.repeatButton;
        Context context = nowPlayingScreen.getContext();
        int colorRes = R.color.colorAccent;
        // Only repeat-one gets the accent colour; off and every other mode show gray.
        if (repeatMode != Player.REPEAT_MODE_ONE) {
            colorRes = android.R.color.darker_gray;
        }
        // The colour resource is resolved against the screen's context and wrapped in a
        // single-colour state list, so every button state (pressed, focused, default) shares one
        // tint.
        ImageViewCompat.setImageTintList(repeatButton, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)));
    }

    public RepeatModeObserver(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
