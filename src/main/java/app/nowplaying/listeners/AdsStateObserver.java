/*
 * Reacts to ad state changes on the now-playing screen by creating, showing and loading a banner
 * for states 0 and 2, and tearing it down for any other state. The banner is inflated once into
 * the screen's ad container and kept in the screen's adView field, which later showing states
 * reuse. Teardown pauses, destroys and hides the banner, empties the container and clears the
 * field, so the next showing state inflates a fresh one.
 */
package app.nowplaying.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.core.ui.viewmodel.ads.AdsState;
import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;
import mezon28007.jpshadowingsho.R;

public final class AdsStateObserver implements Observer {
    public final NowPlayingScreen screen;

    @Override
    public final void onChanged(Object obj) {
        NowPlayingScreen nowPlayingScreen = this.screen;
        AdsState adsState = (AdsState) obj;
        int state = adsState.state;
        if (state == 0 || state == 2) {
            if (nowPlayingScreen.adView == null) {
                Context context = nowPlayingScreen.getContext();
                if (context != null) {
                    // attachToRoot is false so the container's layout params apply without
                    // attaching yet; the explicit addView below does the attaching, and doing both
                    // would add it twice.
                    AdView adView = (AdView) LayoutInflater.from(context).inflate(R.layout.layout_ads_view, nowPlayingScreen.adContainer, false);
                    nowPlayingScreen.adView = adView;
                    nowPlayingScreen.adContainer.addView(adView);
                }
            }
            nowPlayingScreen.adView.setVisibility(View.VISIBLE);
            if (nowPlayingScreen.adView != null) {
                nowPlayingScreen.adView.loadAd(new AdRequest.Builder().build());
                nowPlayingScreen.adView.resume();
            }
            return;
        }
        AdView adView = nowPlayingScreen.adView;
        if (adView != null) {
            adView.pause();
            adView.destroy();
            adView.setVisibility(View.GONE);
        }
        // Clearing the container runs even when no banner was held, so the container ends empty
        // either way.
        nowPlayingScreen.adContainer.removeAllViews();
        nowPlayingScreen.adView = null;
    }

    public AdsStateObserver(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
