/*
 * Gives the player a new XorFileDataSource each time it needs a data source.
 */
package app.player.viewmodel;

import app.player.tracking.XorFileDataSource;

import com.google.android.exoplayer2.upstream.DataSource;

public class ObfuscatedDataSourceFactory implements DataSource.Factory {
    @Override
    public DataSource createDataSource() {
        return new XorFileDataSource();
    }
}
