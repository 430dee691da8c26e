/*
 * Forwards a section button click to the hosting activity as a DashboardCallback.onSectionSelected
 * call. The clicked view is a button inside a SectionView, so the SectionView is recovered from
 * the button's tag, which SectionListFragment sets with setButtonTag.
 */
package app.dashboard.section;

import android.content.Context;
import android.view.View;

import app.main.navigation.DashboardCallback;

import mezon28007.jpshadowing.screen.dashboard.view.SectionView;

public final class SectionClickListener implements View.OnClickListener {

    public final SectionListFragment fragment;

    public SectionClickListener(SectionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View clickedView) {
        // The button's tag holds its section view
        final Object content = clickedView.getTag();

        // A missing or differently typed tag, or a context without the callback, drops the click.
        if (content instanceof SectionView) {
            SectionView sectionView = (SectionView) content;

            // check if the activity implements the callback interface
            final Context context = this.fragment.getContext();
            if (context instanceof DashboardCallback) {
                DashboardCallback callback = (DashboardCallback) context;
                callback.onSectionSelected(sectionView);
            }
        }
    }
}
