/*
 * Holds an extraction count: files processed so far out of max.
 */
package app.extract;

public class ExtractProgress {

    public int progress;
    public int max;

    public ExtractProgress(int progress, int max) {
        this.progress = progress;
        this.max = max;
    }
}
