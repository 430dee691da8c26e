/*
 * Static helpers for content file names, the reading settings and whether the extracted content is
 * in place.
 */
package app.core.util;

import androidx.preference.PreferenceManager;

import app.content.UnitRepository;
import mezon28007.jpshadowing.App;

/**
 * Names of the stored content files and the reading settings.
 */
public class FileNameUtils {

    /**
     * The name a content file has in the assets and in internal storage, e.g. "a0102.mp3".
     */
    public static String toFileName(String name) {
        return name;
    }

    /**
     * Returns true when the "show_translate" preference was never stored.
     */
    public static boolean isShowTranslate() {
        return PreferenceManager.getDefaultSharedPreferences(App.getInstance())
                .getBoolean("show_translate", true);
    }

    /**
     * Paragraph text size in sp.
     */
    public static float getTextSize() {
        return 18f;
    }

    /**
     * True once the content is extracted to internal storage.
     */
    public static boolean isReady() {
        // Reads the repository at call time, so the answer flips once extraction fills in the
        // missing files.
        return !UnitRepository.instance.hasMissingFiles();
    }
}
