/*
 * Wraps the now-playing screen's refreshScreen call in a Runnable so it can be posted or scheduled
 * as a task.
 */
package app.nowplaying.listeners;

import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class ScreenRefreshRunnable implements Runnable {
    public final NowPlayingScreen screen;

    @Override
    public final void run() {
        this.screen.refreshScreen();
    }

    public ScreenRefreshRunnable(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
