package app.dashboard;

import android.content.Context;
import android.view.View;

import app.main.navigation.DashboardCallback;

import mezon28007.jpshadowing.screen.dashboard.view.UnitView;

/**
 * Passes a clicked UnitView to the fragment's context when that context implements
 * DashboardCallback. Any other view, or a context that is null or lacks the callback, leaves the
 * click without effect.
 */
public final class UnitClickListener implements View.OnClickListener {

    public final DashboardFragment fragment;

    public UnitClickListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View clickedView) {
        if (clickedView instanceof UnitView) {
            final UnitView view = (UnitView) clickedView;

            // check if the activity implements the callback interface
            final Context context = this.fragment.getContext();
            if (context instanceof DashboardCallback) {
                DashboardCallback callback = (DashboardCallback) context;
                callback.onUnitSelected(view);
            }
        }
    }
}
