/*
 * Callback contract for reacting when a dashboard section view or unit view is selected.
 */
package app.main.navigation;

import mezon28007.jpshadowing.screen.dashboard.view.SectionView;
import mezon28007.jpshadowing.screen.dashboard.view.UnitView;

public interface DashboardCallback {
    void onSectionSelected(SectionView sectionView);

    void onUnitSelected(UnitView unitView);
}
