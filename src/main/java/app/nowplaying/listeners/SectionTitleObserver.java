/*
 * Rebuilds the now-playing screen whenever a new section is observed: it sets the title from the
 * view model's unit and section indexes, empties the content layout and refills it with an
 * underlined title for each kaiwa followed by one paragraph view per paragraph of that kaiwa. Each
 * paragraph view reads its translation visibility and text size from FileNameUtils only at build
 * time, so later changes to those settings have to be pushed to the existing views separately.
 */
package app.nowplaying.listeners;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import app.core.util.FileNameUtils;
import mezon28007.jpshadowing.db.model.Kaiwa;
import mezon28007.jpshadowing.db.model.Paragraph;
import mezon28007.jpshadowing.db.model.Section;
import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;
import mezon28007.jpshadowing.screen.nowplaying.ParagraphView;
import mezon28007.jpshadowingsho.R;

public final class SectionTitleObserver implements Observer {
    public final NowPlayingScreen screen;

    @Override
    public final void onChanged(Object obj) {
        NowPlayingScreen nowPlayingScreen = this.screen;
        Section section = (Section) obj;
        // Indexes are zero-based, so the title shows each plus one: unit 0, section 2 is formatted
        // as 1 and 3.
        nowPlayingScreen.titleView.setText(nowPlayingScreen.getContext().getString(R.string.now_playing_title_format, nowPlayingScreen.playerViewModel.unitIndex + 1, nowPlayingScreen.playerViewModel.sectionIndex + 1));
        // Emptying the layout first keeps views from the previous section from piling up above the
        // new ones.
        nowPlayingScreen.contentLayout.removeAllViews();
        for (Kaiwa kaiwa : section.getKaiwas()) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) LayoutInflater.from(nowPlayingScreen.getContext()).inflate(R.layout.layout_kaiwa_title_view, nowPlayingScreen.contentLayout, false);
            SpannableString spannableString = new SpannableString(kaiwa.getName());
            // The underline covers the whole name, from index 0 to its length.
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            appCompatTextView.setText(spannableString);
            nowPlayingScreen.contentLayout.addView(appCompatTextView);
            for (Paragraph paragraph : kaiwa.getParagraphs()) {
                ParagraphView paragraphView = (ParagraphView) LayoutInflater.from(nowPlayingScreen.getContext()).inflate(R.layout.layout_paragraph_view, nowPlayingScreen.contentLayout, false);
                paragraphView.setParagraph(paragraph);
                paragraphView.setShowTranslate(FileNameUtils.isShowTranslate());
                paragraphView.setTextSize(FileNameUtils.getTextSize());
                nowPlayingScreen.contentLayout.addView(paragraphView);
            }
        }
    }

    public SectionTitleObserver(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
