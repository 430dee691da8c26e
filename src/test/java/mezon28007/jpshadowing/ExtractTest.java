/*
 * Robolectric tests of first-start extraction. They check that every asset is copied and the
 * dashboard then shows the backgrounds, and that the player opens an extracted file which
 * XorFileDataSource reads back equal to the expected MP3. They also check that the
 * not-enough-space result hides the bar and shows a toast, and that a failed copy leaves files
 * missing without the completion broadcast.
 */
package mezon28007.jpshadowing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.content.UnitRepository;
import app.core.ui.viewmodel.extract.ExtractViewModel;
import app.extract.ExtractProgress;
import app.extract.ExtractTask;
import app.player.tracking.XorFileDataSource;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import mezon28007.jpshadowing.db.model.Unit;
import mezon28007.jpshadowing.screen.dashboard.view.UnitView;
import mezon28007.jpshadowingsho.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExtractTest extends AppTestBase {

    /**
     * Drains a data source into a byte array in chunks of up to 1000 bytes. It stops once read
     * returns zero or a negative end-of-input marker, then closes the source.
     */
    public static byte[] read(XorFileDataSource source, DataSpec spec) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.open(spec);
        byte[] buffer = new byte[1000];
        int read;
        while ((read = source.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, read);
        }
        source.close();
        return out.toByteArray();
    }

    @Test
    public void firstStartCopiesEveryAssetAndTheDashboardRebinds() throws Exception {
        // Precondition: each test starts with nothing extracted.
        assertTrue(UnitRepository.instance.hasMissingFiles());
        start();

        assertFalse(UnitRepository.instance.hasMissingFiles());
        // State 0 is the successful end.
        assertEquals(Integer.valueOf(0), this.activity.extractViewModel.extractState.getValue());
        // One entry per conversation (repeats skipped) and one per background.
        ExtractProgress progress = this.activity.extractViewModel.extractProgress.getValue();
        assertEquals(7, progress.max);
        assertEquals(7, progress.progress);
        // Each copy in getFilesDir() must match its asset byte for byte.
        for (String name : new String[] {"a0101.mp3", "a0102.mp3", "a0201.mp3", "a0202.mp3", "unit1.png", "unit2.png"}) {
            try (InputStream asset = this.activity.getAssets().open(name)) {
                assertArrayEquals(name, asset.readAllBytes(),
                        Files.readAllBytes(new File(this.activity.getFilesDir(), name).toPath()));
            }
        }
        // The rebind after EXTRACT_COMPLETE loads the extracted backgrounds.
        ViewGroup units = this.activity.findViewById(R.id.unit_container);
        // Picasso loads asynchronously, so the test waits for the second card's image before
        // checking the first.
        waitUntil(() -> ((UnitView) units.getChildAt(1)).backgroundView.getDrawable() != null);
        assertNotNull(((UnitView) units.getChildAt(0)).backgroundView.getDrawable());
    }

    @Test
    public void playerOpensTheExtractedFileAndItReadsBackAsTheOriginalMp3() throws Exception {
        start();
        // Starts playback from the view model's default indexes. Reaching READY with no player
        // error shows that the extracted file opened.
        this.activity.playerViewModel.playCurrentSection();
        waitUntil(() -> this.activity.playerViewModel.player.getPlaybackState() == Player.STATE_READY);
        assertNull(this.activity.playerViewModel.player.getPlayerError());

        byte[] original;
        // The expected bytes come from the test classpath, not from the app assets.
        try (InputStream in = getClass().getResourceAsStream("/a0101.mp3")) {
            original = in.readAllBytes();
        }
        // Uri.parse on a plain absolute path gives a uri with no scheme whose path is the file
        // path.
        Uri uri = Uri.parse(new File(this.activity.getFilesDir(), "a0101.mp3").getAbsolutePath());
        XorFileDataSource source = new XorFileDataSource();
        // Reads the whole file through the data source, and the result must equal the classpath
        // MP3.
        assertArrayEquals(original, read(source, new DataSpec(uri)));
        // A read from an offset inside the file stays aligned with the inverted bytes.
        assertArrayEquals(Arrays.copyOfRange(original, 250, 1250), read(source, new DataSpec(uri, 250, 1000)));
    }

    @Test
    public void notEnoughSpaceTellsTheUser() {
        start();
        // A new task bound to the activity's view model, used only to drive onPostExecute.
        ExtractTask task = new ExtractTask(new ExtractViewModel.ExtractBinder(this.activity.extractViewModel));

        // The bar is shown again so the assertions below prove the observer hid it.
        this.activity.extractProgressBar.setVisibility(View.VISIBLE);
        // Called directly on the test thread; a true argument is the not-enough-space outcome,
        // reported as state 2.
        task.onPostExecute(true);
        // Runs any LiveData update posted to the main thread before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(2), this.activity.extractViewModel.extractState.getValue());
        assertEquals(View.GONE, this.activity.extractProgressBar.getVisibility());
        assertEquals(this.activity.getString(R.string.not_enough_space), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedCopyIsNotReportedAsComplete() {
        start();
        // Unit 3 has neither audio nor background among the assets, so opening them fails.
        Unit missing = new Unit();
        // Number 3 with no background, sharing the first unit's section list so it has the same
        // conversations to copy.
        missing.number = 3;
        missing.sections = UnitRepository.instance.units.get(0).sections;
        // Changes the shared repository list, so the extraction run below also covers this unit.
        UnitRepository.instance.units.add(missing);
        AtomicBoolean completed = new AtomicBoolean();
        // Listens on the local broadcast that a successful run would send.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed.set(true);
            }
        }, new IntentFilter("INTENT.EXTRACT_COMPLETE"));

        ExtractTask task = new ExtractTask(new ExtractViewModel.ExtractBinder(this.activity.extractViewModel));
        // doInBackground runs synchronously on the test thread, and its result goes straight into
        // onPostExecute with no executor involved.
        task.onPostExecute(task.doInBackground());
        shadowOf(Looper.getMainLooper()).idle();
        // A failed copy is reported as files still missing, and no completion broadcast goes out.
        assertEquals(Boolean.TRUE, this.activity.extractViewModel.missingFiles.getValue());
        assertFalse(completed.get());
    }
}
