/*
 * Forwards a click on the next button to PlayerViewModel.playNextSection of the screen it was
 * built with.
 */
package app.nowplaying.listeners;

import android.view.View;

import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;

/**
 * Click handler that asks the player view model to play the next section.
 */
public final class NextSectionListener implements View.OnClickListener {
    public final NowPlayingScreen screen;

    @Override
    public final void onClick(View view) {
        // Reads playerViewModel at click time, so it sees the one NowPlayingScreen assigns in
        // onActivityCreated, after this listener was made in onCreateView.
        this.screen.playerViewModel.playNextSection();
    }

    public NextSectionListener(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
