/*
 * Last player callback values, posted to observers by the view model.
 */
package app.player.viewmodel;

public class PlaybackState {
    public boolean playWhenReady;
    public int playbackState;
}
