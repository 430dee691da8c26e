/*
 * Lists the sections of the unit chosen in the activity-scoped PlayerViewModel, marks each one
 * completed or not from PlaybackTracker, and shows the unit's name and background image.
 * onCreateView binds the views and the back button. onActivityCreated then reads the unit index
 * and builds one SectionView per section. onResume refreshes only the completed marks of views
 * already built. All section clicks go through one shared SectionClickListener, which finds each
 * SectionView through its button's tag.
 */
package app.dashboard.section;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.content.UnitRepository;
import app.player.tracking.PlaybackTracker;
import app.player.viewmodel.PlayerViewModel;

import com.google.android.material.textview.MaterialTextView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezon28007.jpshadowing.db.model.Section;
import mezon28007.jpshadowing.db.model.Unit;
import mezon28007.jpshadowing.screen.dashboard.view.SectionView;
import mezon28007.jpshadowingsho.R;

public class SectionListFragment extends Fragment {

    public LinearLayout sectionContainer;
    public MaterialTextView unitNameView;
    public AppCompatImageView unitBackground;

    /**
     * Obtained through the activity's ViewModelProvider, so it is the activity-scoped instance and
     * carries the selected unit index.
     */
    public PlayerViewModel viewModel;

    public View.OnClickListener sectionClickListener = new SectionClickListener(this);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = this.getActivity();
        // Without an activity the view model can't be obtained, so the list stays as it is.
        if (activity == null) {
            return;
        }

        this.viewModel = new ViewModelProvider(this.getActivity()).get(PlayerViewModel.class);

        // clear section list
        this.sectionContainer.removeAllViews();

        // Get unit
        final int unitIndex = this.viewModel.unitIndex;
        // getUnit returns null for an index outside the list, for example -1 or the unit count;
        // that case yields an empty section list and no name or background.
        final Unit unit = UnitRepository.instance.getUnit(unitIndex);
        final List<Section> sections = (unit == null) ? new ArrayList<>() : unit.getSections();

        // Add the section list to the container view
        for (int i = 0; i < sections.size(); i++) {
            SectionView sectionView = (SectionView) LayoutInflater.from(this.getContext())
                    .inflate(R.layout.layout_section_view, this.sectionContainer, false);

            // Customize section button
            sectionView.sectionIndex = i;
            sectionView.unitIndex = unitIndex;

            Section section = sections.get(i);
            sectionView.sectionLabel.setText(sectionView.getContext()
                    .getString(R.string.label_section_format, section.getNumber()));

            boolean completed = PlaybackTracker.getInstance()
                    .isCompleted(unitIndex, sectionView.sectionIndex);
            sectionView.completedIcon.setVisibility(completed ? View.VISIBLE : View.GONE);

            // The button's tag points back to its SectionView, which is how SectionClickListener
            // finds the clicked section.
            sectionView.setButtonTag(sectionView);
            sectionView.setButtonClickListener(this.sectionClickListener);

            this.sectionContainer.addView(sectionView);
        }

        // Show unit name and background
        if (unit != null) {
            // For unit number 3 this shows "Unit 3 " followed by the unit's name.
            this.unitNameView.setText(
                    String.format(Locale.JAPAN, "Unit %d %s", unit.getNumber(), unit.getName()));

            // The background name is resolved inside the app's files directory, where extracted
            // images are written.
            File fileUnitBackground = new File(activity.getFilesDir(), unit.getBackground());

            Picasso.get().load(fileUnitBackground)
                    .noFade()
                    .into(this.unitBackground);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh all sections' status
        for (int i = 0; i < this.sectionContainer.getChildCount(); i++) {
            View child = this.sectionContainer.getChildAt(i);

            // Runs on each resume, so a section finished elsewhere shows its mark on return
            // without rebuilding the list.
            if (child instanceof SectionView) {
                SectionView sectionView = (SectionView) child;

                boolean completed = PlaybackTracker.getInstance()
                        .isCompleted(sectionView.unitIndex, sectionView.sectionIndex);

                sectionView.completedIcon.setVisibility(completed ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.section_list_fragment, container, false);
        this.sectionContainer = root.findViewById(R.id.section_list_container);
        this.unitNameView = root.findViewById(R.id.txt_unit_name);
        this.unitBackground = root.findViewById(R.id.img_unit_background);

        // Add back listener
        root.findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));

        return root;
    }
}
