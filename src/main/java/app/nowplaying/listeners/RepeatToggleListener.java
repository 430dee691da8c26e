package app.nowplaying.listeners;

import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.player.viewmodel.PlayerViewModel;
import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;

/**
 * Click handler that toggles repeat between off and repeat-one.
 */
public final class RepeatToggleListener implements View.OnClickListener {
    public final NowPlayingScreen screen;

    @Override
    public final void onClick(View view) {
        PlayerViewModel playerViewModel = this.screen.playerViewModel;
        SimpleExoPlayer simpleExoPlayer = playerViewModel.player;
        if (simpleExoPlayer != null) {
            // Mode 0 goes to 1; any other mode, including 2, goes back to 0.
            if (simpleExoPlayer.getRepeatMode() == 0) {
                playerViewModel.player.setRepeatMode(1);
            } else {
                playerViewModel.player.setRepeatMode(0);
            }
            // Posts the mode read back from the player, so observers see what the player actually
            // holds.
            playerViewModel.repeatModeLiveData.postValue(Integer.valueOf(playerViewModel.player.getRepeatMode()));
        }
    }

    public RepeatToggleListener(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
