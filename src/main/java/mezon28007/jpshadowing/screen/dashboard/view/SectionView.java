/*
 * Row view for one section. It caches its children after inflation and carries the unit and
 * section indexes that MainActivity reads when the row is chosen.
 */
package mezon28007.jpshadowing.screen.dashboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mezon28007.jpshadowingsho.R;

/**
 * A section row of the section list: label, completion mark and play button.
 */
public class SectionView extends LinearLayout {

    public int sectionIndex;
    public int unitIndex;
    public TextView sectionLabel;
    public View completedIcon;
    public View button;

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The children exist only once inflation is done, so the setters below need an inflated
        // view.
        super.onFinishInflate();
        this.sectionLabel = findViewById(R.id.txt_section_label);
        this.completedIcon = findViewById(R.id.img_completed);
        this.button = findViewById(R.id.btn_section);
    }

    public void setButtonTag(Object tag) {
        this.button.setTag(tag);
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        this.button.setOnClickListener(listener);
    }
}
