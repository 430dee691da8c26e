/*
 * Handles the play/pause button on the now-playing screen by reading the player from the screen's
 * player view model and acting on its current playback state.
 */
package app.nowplaying.listeners;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.player.viewmodel.PlayerViewModel;
import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class PlayPauseListener implements View.OnClickListener {
    public final NowPlayingScreen screen;

    @Override
    public final void onClick(View view) {
        PlayerViewModel playerViewModel = this.screen.playerViewModel;
        SimpleExoPlayer simpleExoPlayer = playerViewModel.player;
        // While the view model holds no player, the click does nothing.
        if (simpleExoPlayer != null) {
            int playbackState = simpleExoPlayer.getPlaybackState();
            // Any state other than idle, buffering, ready and ended does nothing.
            if (playbackState != Player.STATE_IDLE) {
                // While buffering or ready, the click flips playWhenReady, so a playing track
                // pauses and a paused one resumes from where it stopped instead of restarting.
                if (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) {
                    simpleExoPlayer.setPlayWhenReady(!simpleExoPlayer.getPlayWhenReady());
                    return;
                } else if (playbackState != Player.STATE_ENDED) {
                    return;
                }
            }
            // Idle or ended: start the current section again
            playerViewModel.playCurrentSection();
        }
    }

    public PlayPauseListener(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
