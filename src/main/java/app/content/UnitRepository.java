package app.content;

import android.content.Context;

import androidx.annotation.Nullable;

import app.core.util.FileNameUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import mezon28007.jpshadowing.App;
import mezon28007.jpshadowing.db.model.Section;
import mezon28007.jpshadowing.db.model.Unit;

/**
 * Holds the loaded units; callers reach them through the static instance.
 */
public class UnitRepository {

    public static UnitRepository instance = new UnitRepository();

    public ArrayList<Unit> units;
    public HashSet<String> fileNames;

    public UnitRepository() {
        this.units = new ArrayList<>();
        this.fileNames = new HashSet<>();
    }

    /**
     * Replaces the units with the list in the "units.json" asset.
     */
    public void loadUnits(Context context) {
        try (Reader reader = new InputStreamReader(
                context.getAssets().open("units.json"), StandardCharsets.UTF_8)) {
            this.units = new Gson().fromJson(reader, new UnitListType().getType());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a specific unit.
     * Will return null if the index is out of bounds of the list.
     *
     * @param index The index of the unit.
     */
    @Nullable
    public Unit getUnit(final int index) {
        // Reads the shared instance rather than this, so every repository object answers from the
        // same list.
        UnitRepository self = instance;

        // A negative or too-large index, including any index on an empty list, yields null instead
        // of throwing.
        if (index >= 0 && index < self.units.size()) {
            return self.units.get(index);
        }

        return null;
    }

    /**
     * Check if all unit images and voice files exist. If one of the files is not there, then the content
     * should be re-extracted.
     *
     * @return true if there is a missing file, false if all files exist.
     */
    public boolean hasMissingFiles() {
        File filesDir = App.getInstance().getFilesDir();

        // Units
        for (Unit unit : units) {

            // Background name uses the plain unit number, e.g. unit 3 gives unit3.png.
            String backgroundName = "unit" + unit.getNumber() + ".png";
            File backgroundFile = new File(filesDir, backgroundName);
            if (!backgroundFile.exists()) {
                return true;
            }

            // Sections
            for (Section section : unit.getSections()) {
                // One audio file per section, e.g. unit 1 section 2 gives a0102.mp3 before
                // toFileName; ExtractTask must build the same names.
                String fileName = FileNameUtils.toFileName(
                        String.format(Locale.JAPAN, "a%02d%02d.mp3",
                                unit.getNumber(), section.getNumber()));

                File file = new File(filesDir, fileName);
                if (!file.exists()) {
                    return true;
                }
            }
        }

        // An empty unit list reports no missing files.
        return false;
    }
}
