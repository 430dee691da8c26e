/*
 * Application subclass that publishes itself as a static context, then loads the unit list and
 * installs the Picasso singleton once per process.
 */
package mezon28007.jpshadowing;

import android.app.Application;

import app.content.UnitRepository;

import com.squareup.picasso.Picasso;

/**
 * The application: loads the units at start; its instance is the app-wide context.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before loadUnits so code run from there can already call getInstance().
        instance = this;
        UnitRepository.instance.loadUnits(this);
        // Picasso rejects a second setSingletonInstance, which is why AppTestBase clears the
        // singleton after each test.
        Picasso.setSingletonInstance(new Picasso.Builder(this).build());
    }
}
