/*
 * Fragment that shows the playing section and its controls. onCreateView inflates the layout,
 * caches the views and attaches click listeners that each hold this fragment. onActivityCreated
 * then fetches the activity-scoped view models and observes their LiveData, so the observers
 * update the cached views. While the fragment is resumed, a runnable on the main Handler refreshes
 * the position text every half second, and onPause cancels it.
 */
package mezon28007.jpshadowing.screen.nowplaying;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import app.core.ui.viewmodel.ads.AdsViewModel;
import app.nowplaying.listeners.AdsStateObserver;
import app.nowplaying.listeners.AutoplayCheckListener;
import app.nowplaying.listeners.NextSectionListener;
import app.nowplaying.listeners.PlayPauseListener;
import app.nowplaying.listeners.PlaybackStateObserver;
import app.nowplaying.listeners.PreviousSectionListener;
import app.nowplaying.listeners.RepeatModeObserver;
import app.nowplaying.listeners.RepeatToggleListener;
import app.nowplaying.listeners.ScreenRefreshRunnable;
import app.nowplaying.listeners.SectionTitleObserver;
import app.nowplaying.listeners.SeekBackListener;
import app.nowplaying.listeners.SeekForwardListener;
import app.nowplaying.listeners.TranslateToggleListener;
import app.nowplaying.listeners.TranslateToggleObserver;
import app.player.viewmodel.PlaybackState;
import app.player.viewmodel.PlayerViewModel;
import app.status.viewmodel.StatusViewModel;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.ads.AdView;

import mezon28007.jpshadowingsho.R;

/**
 * The now-playing screen: title, conversations of the playing section, controls and banner.
 */
public class NowPlayingScreen extends Fragment {

    /**
     * Assigned in onActivityCreated, after the listeners exist; the listeners and refreshScreen
     * read it when they run.
     */
    public PlayerViewModel playerViewModel;
    public StatusViewModel statusViewModel;
    public AdsViewModel adsViewModel;

    public TextView titleView;
    public TextView positionView;
    public LinearLayout contentLayout;
    public Button playPauseButton;
    public AppCompatImageButton repeatButton;
    public AppCompatImageButton translateButton;
    public FrameLayout adContainer;
    public AdView adView;

    /**
     * Bound to the main looper so each refresh runs on the UI thread that owns the views.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance per fragment, so onPause removes exactly the runnable that onResume and
     * refreshScreen post.
     */
    public Runnable refreshRunnable = new ScreenRefreshRunnable(this);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.now_playing_fragment, container, false);
        this.titleView = root.findViewById(R.id.txt_title);
        this.positionView = root.findViewById(R.id.txt_position);
        this.contentLayout = root.findViewById(R.id.content_layout);
        this.playPauseButton = root.findViewById(R.id.btn_play_pause);
        this.repeatButton = root.findViewById(R.id.btn_repeat);
        this.translateButton = root.findViewById(R.id.btn_translate);
        this.adContainer = root.findViewById(R.id.ad_container);

        this.playPauseButton.setOnClickListener(new PlayPauseListener(this));
        root.findViewById(R.id.btn_seek_back).setOnClickListener(new SeekBackListener(this));
        root.findViewById(R.id.btn_seek_forward).setOnClickListener(new SeekForwardListener(this));
        root.findViewById(R.id.btn_previous).setOnClickListener(new PreviousSectionListener(this));
        root.findViewById(R.id.btn_next).setOnClickListener(new NextSectionListener(this));
        this.repeatButton.setOnClickListener(new RepeatToggleListener(this));
        this.translateButton.setOnClickListener(new TranslateToggleListener(this));

        CheckBox autoplayCheckBox = root.findViewById(R.id.chk_autoplay);
        // Defaults to checked when the "autoplay" preference was never stored.
        autoplayCheckBox.setChecked(PreferenceManager.getDefaultSharedPreferences(inflater.getContext())
                .getBoolean("autoplay", true));
        // Attached after setChecked, so restoring the stored value does not fire the listener.
        autoplayCheckBox.setOnCheckedChangeListener(AutoplayCheckListener.INSTANCE);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Using the activity as owner shares these view models with MainActivity, which sets the
        // indexes and starts playback.
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        this.playerViewModel = provider.get(PlayerViewModel.class);
        this.statusViewModel = provider.get(StatusViewModel.class);
        this.adsViewModel = provider.get(AdsViewModel.class);

        // getViewLifecycleOwner ties each observer to this view, so a recreated view does not keep
        // observers writing to old widgets.
        this.playerViewModel.stateLiveData.observe(getViewLifecycleOwner(), new PlaybackStateObserver(this));
        this.playerViewModel.sectionLiveData.observe(getViewLifecycleOwner(), new SectionTitleObserver(this));
        this.playerViewModel.repeatModeLiveData.observe(getViewLifecycleOwner(), new RepeatModeObserver(this));
        this.statusViewModel.showTranslateLiveData.observe(getViewLifecycleOwner(), new TranslateToggleObserver(this));
        // AdsViewModel starts at state 0, so this observer runs once as soon as it subscribes.
        this.adsViewModel.adsStateLiveData.observe(getViewLifecycleOwner(), new AdsStateObserver(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts the refresh at once; refreshScreen keeps reposting it while the fragment is
        // resumed.
        this.handler.post(this.refreshRunnable);
    }

    @Override
    public void onPause() {
        // Removes any pending post so no refresh runs while the fragment is paused.
        this.handler.removeCallbacks(this.refreshRunnable);
        super.onPause();
    }

    public void updatePlaybackState(PlaybackState state) {
        // Buffering still counts as playing, so the button reads pause while the player waits for
        // data. Idle or ended shows play even when playWhenReady is set.
        boolean playing = state.playWhenReady
                && state.playbackState != Player.STATE_IDLE && state.playbackState != Player.STATE_ENDED;
        this.playPauseButton.setText(playing ? R.string.pause : R.string.play);
    }

    /**
     * Shows the position against the duration, again every half second while resumed.
     */
    public void refreshScreen() {
        long position = this.playerViewModel.player.getCurrentPosition();
        // ExoPlayer reports an unknown duration as a negative value, so it is clamped to 0.
        long duration = Math.max(0, this.playerViewModel.player.getDuration());
        // Minutes and seconds come from milliseconds: for 125000, the minutes are 125000 / 60000 =
        // 2 and the seconds are 125000 / 1000 % 60 = 5.
        this.positionView.setText(getString(R.string.position_format,
                position / 60000, position / 1000 % 60, duration / 60000, duration / 1000 % 60));
        // Reposts itself, so the loop runs until onPause removes it.
        this.handler.postDelayed(this.refreshRunnable, 500);
    }
}
