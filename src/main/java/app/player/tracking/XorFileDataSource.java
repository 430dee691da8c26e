/*
 * Reads a local file for the media player as a byte range and inverts every byte whose absolute
 * file offset is a multiple of KEY, so the caller gets those positions flipped back. open() seeks
 * to the requested offset and fixes how many bytes may be read. read() serves those bytes and
 * tracks the absolute position that the inversion depends on. close() releases the file and
 * reports the end of the transfer only if open() got as far as starting it.
 */
package app.player.tracking;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class XorFileDataSource extends BaseDataSource {
    @Nullable public Uri uri;
    /**
     * Absolute file offset of the next byte that read() returns, used to find which buffer slots
     * fall on multiples of KEY.
     */
    public long position;
    public long bytesRemaining;
    public boolean opened;
    @Nullable public RandomAccessFile file;

    private static long KEY = 102;

    public XorFileDataSource() {
        // false marks this as a non-network source.
        super(false);
    }

    @Override
    public void close() throws IOException {
        uri = null;
        try {
            if (file != null) {
                file.close();
            }
        } finally {
            // Runs even if closing the file throws, and transferEnded is paired only with a
            // transferStarted from a successful open.
            file = null;
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    @Override
    @Nullable
    public Uri getUri() {
        return uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        position = 0;
        uri = dataSpec.uri;
        transferInitializing(dataSpec);
        // The URI path is opened directly as a filesystem path.
        file = new RandomAccessFile(dataSpec.uri.getPath(), "r");
        file.seek(dataSpec.position);
        // An unset length means read to the end of the file. A start past the end gives a negative
        // count and an EOFException.
        bytesRemaining = dataSpec.length == C.LENGTH_UNSET ? file.length() - dataSpec.position : dataSpec.length;
        position = file.getFilePointer();
        if (bytesRemaining < 0) {
            throw new EOFException();
        }
        opened = true;
        transferStarted(dataSpec);
        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        } else {
            // The read is capped at bytesRemaining, so the bound from open() holds.
            int bytesRead = file.read(buffer, offset, (int) Math.min(bytesRemaining, length));
            if (bytesRead > 0) {
                // Bytes at file offsets divisible by KEY are stored inverted
                for (int i = (int) ((KEY - position % KEY) % KEY); i < bytesRead; i += KEY) {
                    // i starts at the first slot whose file offset is a multiple of KEY. With
                    // position 100, i = (102 - 100) % 102 = 2, which is file offset 102. With
                    // position 204, i = 0. XOR with all ones flips every bit of the byte.
                    buffer[i + offset] ^= 0xFFFFFFFF;
                }

                // Advanced only after the inversion, which needs the offset of the buffer's first
                // byte.
                position += bytesRead;
                bytesRemaining -= bytesRead;
                bytesTransferred(bytesRead);
            }
            return bytesRead;
        }
    }
}
