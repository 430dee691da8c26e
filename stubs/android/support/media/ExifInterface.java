/*
 * Stand-in for the support library's ExifInterface, which Picasso calls and which is not served:
 * the two members Picasso uses, handing on to android.media.ExifInterface.
 */
package android.support.media;

import java.io.IOException;

public class ExifInterface {

    private final android.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        this.exif = new android.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return this.exif.getAttributeInt(tag, defaultValue);
    }
}
