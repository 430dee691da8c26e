/*
 * Dashboard card that takes a unit index, pulls the Unit from UnitRepository and its progress from
 * PlaybackTracker, and fills in the name, the progress text and the background image. The child
 * views are cached in onFinishInflate, so setUnit works only on an inflated view.
 */
package mezon28007.jpshadowing.screen.dashboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.content.UnitRepository;
import app.player.tracking.PlaybackTracker;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Locale;

import mezon28007.jpshadowing.db.model.Unit;
import mezon28007.jpshadowingsho.R;

/**
 * A unit on the dashboard: number, name, background and study progress.
 */
public class UnitView extends FrameLayout {

    public int unitIndex;
    public ImageView backgroundView;
    public TextView nameView;
    public TextView progressView;

    public UnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.backgroundView = findViewById(R.id.img_unit_background);
        this.nameView = findViewById(R.id.txt_unit_name);
        this.progressView = findViewById(R.id.txt_unit_progress);
    }

    public void setUnit(int index) {
        // Kept so MainActivity.onUnitSelected can read which unit the card shows.
        this.unitIndex = index;
        Unit unit = UnitRepository.instance.getUnit(index);
        PlaybackTracker tracker = PlaybackTracker.getInstance();
        PlaybackTracker.Progress progress = tracker.getProgress(index);

        // Locale.JAPAN fixes how the number is formatted; unit 2 named 買い物 gives "Unit 2 買い物".
        this.nameView.setText(
                String.format(Locale.JAPAN, "Unit %d %s", unit.getNumber(), unit.getName()));
        // The last argument is integer division by 60000: 150000 gives 2, and anything under 60000
        // gives 0.
        this.progressView.setText(getContext().getString(R.string.unit_progress_format,
                progress.completed, progress.total, tracker.getUnitTime(index) / 60000));

        // Shown once ExtractTask has copied it to internal storage.
        Picasso.get().load(new File(getContext().getFilesDir(), unit.getBackground()))
                .noFade()
                .into(this.backgroundView);
    }
}
