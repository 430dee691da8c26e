/*
 * Skips the player two seconds ahead when clicked, capped at the track duration: at 9000 ms of a
 * 10000 ms track, the target 11000 is clamped to 10000. Nothing happens while the view model holds
 * no player.
 */
package app.nowplaying.listeners;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.player.viewmodel.PlayerViewModel;
import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class SeekForwardListener implements View.OnClickListener {
    public final NowPlayingScreen screen;

    @Override
    public final void onClick(View view) {
        PlayerViewModel playerViewModel = this.screen.playerViewModel;
        SimpleExoPlayer simpleExoPlayer = playerViewModel.player;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.seekTo(Math.min(simpleExoPlayer.getDuration(), playerViewModel.player.getCurrentPosition() + 2000));
        }
    }

    public SeekForwardListener(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
