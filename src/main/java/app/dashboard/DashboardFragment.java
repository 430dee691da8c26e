/*
 * Shows one UnitView per unit held in UnitRepository.instance and forwards their clicks to the
 * hosting activity. onCreateView inflates the layout and adds a view for each unit. onViewCreated
 * then gives those views the shared click listener. The receiver is registered only between
 * onStart and onStop, and it re-binds each view to its unit index when an extraction-complete
 * broadcast arrives.
 */
package app.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import app.content.UnitRepository;
import mezon28007.jpshadowing.App;
import mezon28007.jpshadowing.db.model.Unit;
import mezon28007.jpshadowing.screen.dashboard.view.UnitView;
import mezon28007.jpshadowingsho.R;

public class DashboardFragment extends Fragment {

    /**
     * One listener instance is shared by every unit view and reaches the activity through this
     * fragment.
     */
    public View.OnClickListener clickListener = new UnitClickListener(this);

    /**
     * Holds the unit views; it is assigned in onCreateView, so it is null until the first view is
     * created.
     */
    public LinearLayout container;

    // Listen to the unit extraction
    public BroadcastReceiver unitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("INTENT.EXTRACT_COMPLETE".equals(intent.getAction())) {
                // Files extracted, update the units

                if (DashboardFragment.this.container != null) {
                    // Bounds the loop by both counts, so a unit list whose size changed after the
                    // views were built is never indexed past its end; for example, 5 views and 3
                    // units refresh only views 0 to 2.
                    final int maxCount = Math.min(
                            DashboardFragment.this.container.getChildCount(),
                            UnitRepository.instance.units.size());

                    for (int i = 0; i < maxCount; i++) {
                        View child = DashboardFragment.this.container.getChildAt(i);
                        if (child instanceof UnitView) {
                            ((UnitView) child).setUnit(i);
                        }
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dashboard_fragment, container, false);
        this.container = root.findViewById(R.id.unit_container);

        // Add a view for each unit
        final ArrayList<Unit> units = UnitRepository.instance.units;
        // Views are added in unit order and setUnit(i) binds each one to its index; the receiver
        // later re-binds child i with that same i.
        for (int i = 0; i < units.size(); i++) {
            UnitView unitView = (UnitView) LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_unit_view, this.container, false);

            unitView.setUnit(i);

            this.container.addView(unitView);
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Uses the application context's manager, the same one ExtractTask sends its completion
        // broadcast through.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(App.getInstance());

        broadcastManager.registerReceiver(
                unitReceiver, new IntentFilter("INTENT.EXTRACT_COMPLETE"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(App.getInstance());

        broadcastManager.unregisterReceiver(unitReceiver);

        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Add listener to unit buttons
        for (int i = 0; i < this.container.getChildCount(); i++) {
            View child = this.container.getChildAt(i);

            // Only UnitView children get the listener; any other child is skipped.
            if (child instanceof UnitView) {
                child.setOnClickListener(this.clickListener);
            }
        }
    }
}
