/*
 * Pops the activity's fragment back stack on click, returning from the section list; nothing
 * happens when the fragment has no activity.
 */
package app.dashboard.section;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class BackClickListener implements View.OnClickListener {

    public final SectionListFragment fragment;

    public BackClickListener(SectionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View clickedView) {
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
