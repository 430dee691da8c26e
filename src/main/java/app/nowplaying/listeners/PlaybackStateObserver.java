/*
 * Forwards each playback state emitted by the observed live data to the now-playing screen's
 * updatePlaybackState, casting the raw observer value to PlaybackState.
 */
package app.nowplaying.listeners;

import androidx.lifecycle.Observer;

import app.player.viewmodel.PlaybackState;
import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class PlaybackStateObserver implements Observer {
    public final NowPlayingScreen screen;

    @Override
    public final void onChanged(Object obj) {
        this.screen.updatePlaybackState((PlaybackState) obj);
    }

    public PlaybackStateObserver(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
