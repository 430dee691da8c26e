/*
 * Steps playback back one section, crossing into the previous unit when the current section is the
 * first. It works only on the unit and section indexes held in the player view model and then asks
 * it to replay the current section, so both indexes must point at the new section before
 * playCurrentSection runs.
 */
package app.nowplaying.listeners;

import android.view.View;

import java.util.List;

import app.content.UnitRepository;
import app.player.viewmodel.PlayerViewModel;
import mezon28007.jpshadowing.db.model.Section;
import mezon28007.jpshadowing.db.model.Unit;
import mezon28007.jpshadowing.screen.nowplaying.NowPlayingScreen;

public final class PreviousSectionListener implements View.OnClickListener {
    public final NowPlayingScreen screen;

    @Override
    public final void onClick(View view) {
        PlayerViewModel playerViewModel = this.screen.playerViewModel;
        if (playerViewModel.player != null) {
            Unit unit = UnitRepository.instance.getUnit(playerViewModel.unitIndex);
            if (unit != null) {
                List<Section> sections = unit.getSections();
                // An out-of-range section index leaves both indexes unchanged and plays nothing.
                if (playerViewModel.sectionIndex >= 0 && playerViewModel.sectionIndex < sections.size()) {
                    // At the first section, step back to the last section of the previous unit
                    if (playerViewModel.sectionIndex - 1 < 0) {
                        int i = playerViewModel.unitIndex - 1;
                        // On the first section of the first unit there is nothing earlier, so the
                        // click is ignored.
                        if (i < 0) {
                            return;
                        }
                        playerViewModel.unitIndex = i;
                        Unit unit2 = UnitRepository.instance.getUnit(i);
                        if (unit2 == null) {
                            return;
                        }
                        sections = unit2.getSections();
                        // Setting the index to the section count lets the shared decrement below
                        // land on the last section: for a previous unit of 5 sections, 5 becomes
                        // 4.
                        playerViewModel.sectionIndex = sections.size();
                    }
                    playerViewModel.sectionIndex--;
                    playerViewModel.playCurrentSection();
                }
            }
        }
    }

    public PreviousSectionListener(NowPlayingScreen nowPlayingScreen) {
        this.screen = nowPlayingScreen;
    }
}
