package app.extract;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.content.UnitRepository;
import app.core.ui.viewmodel.extract.ExtractViewModel;
import app.core.util.FileNameUtils;

import com.google.android.play.core.splitcompat.SplitCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import mezon28007.jpshadowing.App;
import mezon28007.jpshadowing.db.model.Kaiwa;
import mezon28007.jpshadowing.db.model.Section;
import mezon28007.jpshadowing.db.model.Unit;

/**
 * AsyncTask for long-running task of extracting the content of the
 * application to its internal storage.
 */
public class ExtractTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Cast to ExtractViewModel.ExtractBinder on progress and completion, so any other
     * implementation throws ClassCastException.
     */
    public ExtractCallback callback;

    /**
     * Total entries, repeats included; used as the progress maximum.
     */
    public int fileCount = 0;

    /**
     * Progress callback to be implemented.
     */
    public interface ExtractCallback {
    }

    public ExtractTask(ExtractCallback callback) {
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        boolean notEnoughSpaceDetected = false;

        ArrayList<String> assets = new ArrayList<>();

        // Create a list of asset file names
        for (Unit unit : UnitRepository.instance.units) {

            // Create for sections, one entry per conversation
            for (Section section : unit.getSections()) {
                // Adds one name per kaiwa, but the name depends only on unit and section, so
                // repeats appear; later copies find the file and skip it.
                for (Kaiwa kaiwa : section.getKaiwas()) {
                    // Must match the names UnitRepository.hasMissingFiles checks, or extracted
                    // files would still count as missing.
                    String fileName = FileNameUtils.toFileName(String.format(Locale.JAPAN, "a%02d%02d.mp3",
                            unit.getNumber(), section.getNumber()));

                    assets.add(fileName);
                }
            }

            // Unit background
            assets.add("unit" + unit.getNumber() + ".png");
        }

        // set the max count for the progress indicator
        this.fileCount = assets.size();
        // Reports 0 first so the indicator gets its maximum before any copy starts.
        this.publishProgress(0);

        AssetManager assetManager = null;
        try {
            Context downloadContext = App.getInstance().createPackageContext(
                    App.getInstance().getPackageName(), 0);

            // Makes assets of installed feature splits readable through this package context.
            SplitCompat.install(downloadContext);
            assetManager = downloadContext.getAssets();
        } catch (PackageManager.NameNotFoundException e) {
            // Without the package context there are no assets to extract
        }

        // Without an asset manager nothing is copied and the result is false.
        if (assetManager != null) {
            File filesDir = App.getInstance().getFilesDir();

            for (int i = 0; i < assets.size(); i++) {

                // Check if the file exists and skip it if yes.
                File file = new File(filesDir, assets.get(i));
                if (!file.exists()) {
                    try (InputStream inputStream = assetManager.open(assets.get(i));
                         FileOutputStream outputStream = new FileOutputStream(file)) {
                        // 256 * 1024 = 262,144 bytes per read.
                        byte[] buffer = new byte[256 * 1024];
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                    } catch (Exception e) {
                        // A partial copy would count as present on later runs, so it is removed.
                        file.delete();
                        // Only an IOException whose message contains "Not enough space" is
                        // reported; any other failure leaves the file missing and the loop moves on.
                        if (e instanceof IOException
                                && !TextUtils.isEmpty(e.getMessage())
                                && e.getMessage().contains("Not enough space")) {
                            notEnoughSpaceDetected = true;
                        }
                    }
                }

                // Advances for skipped and failed entries too, so progress ends at fileCount
                // unless cancelled.
                this.publishProgress(i + 1);

                // check if the task is cancelled, interrupt the execution if yes.
                if (this.isCancelled()) {
                    // Checked after each entry, so the current copy always finishes first.
                    break;
                }
            }
        }

        return notEnoughSpaceDetected;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (!this.isCancelled()) {
            ExtractViewModel.ExtractBinder binder = (ExtractViewModel.ExtractBinder) this.callback;
            // Recomputed from disk whatever the result was.
            boolean missingFiles = UnitRepository.instance.hasMissingFiles();
            binder.viewModel.missingFiles.postValue(missingFiles);
            // The no-space result posts 2 and skips both the broadcast and the uninstall.
            if (result) {
                binder.viewModel.extractState.postValue(2);
            } else {
                binder.viewModel.extractState.postValue(0);
                // Any other failed copy leaves a file missing: no broadcast, and the split stays
                // for the next start to extract again.
                if (missingFiles) {
                    return;
                }

                // Broadcast an intent that the unit extraction is complete,
                // so it will update the unit list
                Intent intent = new Intent("INTENT.EXTRACT_COMPLETE");
                // DashboardFragment listens for this action to rebind its unit views.
                LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);

                // The feature split is removed only after a run that left no file missing.
                binder.viewModel.splitInstallManager.deferredUninstall(Collections.singletonList("audioFeature"));
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (!this.isCancelled()) {
            // values[0] is the number of entries processed, e.g. 5 of 20.
            ExtractProgress progress = new ExtractProgress(values[0], this.fileCount);
            ((ExtractViewModel.ExtractBinder) this.callback).viewModel.extractProgress.postValue(progress);
        }
    }
}
