/*
 * Exposes the banner state as LiveData, seeded with state 0 so an observer gets a value as soon as
 * it subscribes.
 */
package app.core.ui.viewmodel.ads;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The app has no purchases, so the banner is always shown.
 */
public class AdsViewModel extends ViewModel {
    public MutableLiveData<AdsState> adsStateLiveData = new MutableLiveData<>(new AdsState(0));
}
