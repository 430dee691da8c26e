/*
 * Cycles the player's repeat mode between off and repeat-one when the repeat button is clicked,
 * then publishes the resulting mode on the view model's repeat-mode live data so observers can
 * restyle the button.
 */
package app.nowplaying.listeners;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.player.viewmodel.PlayerViewModel;
import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class RepeatToggleListener implements View.OnClickListener {
    public final NowPlayingScreen screen;

    @Override
    public final void onClick(View view) {
        PlayerViewModel playerViewModel = this.screen.playerViewModel;
        SimpleExoPlayer simpleExoPlayer = playerViewModel.player;
        if (simpleExoPlayer != null) {
            // Off goes to repeat-one; any other mode, including repeat-all, goes back to off.
            if (simpleExoPlayer.getRepeatMode() == Player.REPEAT_MODE_OFF) {
                playerViewModel.player.setRepeatMode(Player.REPEAT_MODE_ONE);
            } else {
                playerViewModel.player.setRepeatMode(Player.REPEAT_MODE_OFF);
            }
            // The mode is read back from the player rather than assumed; postValue hands it to
            // observers on the main thread later, so they may see it only after this click
            // returns.
            playerViewModel.repeatModeLiveData.postValue(playerViewModel.player.getRepeatMode());
        }
    }

    public RepeatToggleListener(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
