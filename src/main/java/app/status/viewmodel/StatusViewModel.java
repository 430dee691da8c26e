/*
 * Tells the status screen whether FileNameUtils reports the content ready and whether translations
 * are shown; both values are read once, when the model is created.
 */
package app.status.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core.util.FileNameUtils;

public class StatusViewModel extends ViewModel {
    public MutableLiveData<Boolean> ready;
    public MutableLiveData<Boolean> showTranslateLiveData = new MutableLiveData<>(FileNameUtils.isShowTranslate());

    public StatusViewModel() {
        ready = new MutableLiveData<>();
        ready.postValue(FileNameUtils.isReady());
    }
}
