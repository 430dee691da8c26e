/*
 * Holds the single int an observer of AdsViewModel reads to decide whether the banner stays.
 */
package app.core.ui.viewmodel.ads;

/**
 * 0 and 2 show the banner; other states remove it.
 */
public class AdsState {
    public int state;

    public AdsState(int state) {
        this.state = state;
    }
}
