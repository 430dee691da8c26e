package app.license;

import android.view.View;

import mezon28007.jpshadowing.screen.license.LicenseActivity;

/** An OnClickListener that can be used to simply close the {@link LicenseActivity}. */
public final class LicenseCloseListener implements View.OnClickListener {

    public final LicenseActivity activity;

    public LicenseCloseListener(LicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View clickedView) {
        // finish() ends the license activity, so the previous screen in the task is shown again.
        this.activity.finish();
    }
}
