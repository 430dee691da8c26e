/*
 * Row for one paragraph. It fills the text and translation from a Paragraph and can hide the
 * translation or change the text size.
 */
package mezon28007.jpshadowing.screen.nowplaying;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import mezon28007.jpshadowing.db.model.Paragraph;
import mezon28007.jpshadowingsho.R;

/**
 * A paragraph of a conversation with its translation, which can be hidden.
 */
public class ParagraphView extends LinearLayout {

    public TextView textView;
    public TextView translationView;

    public ParagraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // The children are looked up only after inflation, so setParagraph and the setters need an
        // inflated view.
        super.onFinishInflate();
        this.textView = findViewById(R.id.txt_paragraph);
        this.translationView = findViewById(R.id.txt_translation);
    }

    public void setParagraph(Paragraph paragraph) {
        this.textView.setText(paragraph.getText());
        this.translationView.setText(paragraph.getTranslation());
    }

    public void setShowTranslate(boolean showTranslate) {
        // Uses GONE rather than INVISIBLE, so a hidden translation takes no space.
        this.translationView.setVisibility(showTranslate ? VISIBLE : GONE);
    }

    public void setTextSize(float size) {
        // Only the main text changes size; TextView takes this float in sp.
        this.textView.setTextSize(size);
    }
}
