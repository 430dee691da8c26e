/*
 * Carries the results of an extraction run from ExtractTask to the UI as LiveData. MainActivity
 * observes it to drive its progress bar and the not-enough-space toast. ExtractBinder is the
 * callback object the task is built with, and it holds the view model the task reports into.
 */
package app.core.ui.viewmodel.extract;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.extract.ExtractProgress;
import app.extract.ExtractTask;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

import mezon28007.jpshadowing.App;

/**
 * What ExtractTask reports: missing files, the end state (0 done, 2 not enough space) and progress.
 */
public class ExtractViewModel extends ViewModel {
    public MutableLiveData<Boolean> missingFiles = new MutableLiveData<>();
    public MutableLiveData<Integer> extractState = new MutableLiveData<>();
    public MutableLiveData<ExtractProgress> extractProgress = new MutableLiveData<>();
    /**
     * Created together with the view model through App.getInstance(), so App.onCreate must already
     * have set the instance.
     */
    public SplitInstallManager splitInstallManager = SplitInstallManagerFactory.create(App.getInstance());

    /**
     * Hands the view model to ExtractTask.
     */
    public static class ExtractBinder implements ExtractTask.ExtractCallback {
        public final ExtractViewModel viewModel;

        public ExtractBinder(ExtractViewModel viewModel) {
            this.viewModel = viewModel;
        }
    }
}
