package app.nowplaying.listeners;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.player.viewmodel.PlayerViewModel;
import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;

/**
 * Click handler for the single play/pause button.
 */
public final class PlayPauseListener implements View.OnClickListener {
    public final NowPlayingScreen screen;

    @Override
    public final void onClick(View view) {
        PlayerViewModel playerViewModel = this.screen.playerViewModel;
        SimpleExoPlayer simpleExoPlayer = playerViewModel.player;
        if (simpleExoPlayer != null) {
            int playbackState = simpleExoPlayer.getPlaybackState();
            // ExoPlayer states: 1 idle, 2 buffering, 3 ready, 4 ended; any other value does
            // nothing.
            if (playbackState != 1) {
                if (playbackState == 2 || playbackState == 3) {
                    SimpleExoPlayer simpleExoPlayer2 = playerViewModel.player;
                    // While buffering or ready, flip playWhenReady, so one button pauses and
                    // resumes in place.
                    simpleExoPlayer2.setPlayWhenReady(simpleExoPlayer2.getPlayWhenReady() ^ true);
                    return;
                } else if (playbackState != 4) {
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
