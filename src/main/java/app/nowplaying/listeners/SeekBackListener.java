/*
 * Rewinds the player two seconds when clicked, clamped at zero so a position under 2000 ms, such
 * as 1500, seeks to the start instead of a negative time; nothing happens while there is no
 * player.
 */
package app.nowplaying.listeners;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class SeekBackListener implements View.OnClickListener {
    public final NowPlayingScreen screen;

    @Override
    public final void onClick(View view) {
        SimpleExoPlayer simpleExoPlayer = this.screen.playerViewModel.player;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.seekTo(Math.max(0, simpleExoPlayer.getCurrentPosition() - 2000));
        }
    }

    public SeekBackListener(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
