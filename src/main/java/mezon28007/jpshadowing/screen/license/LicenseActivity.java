/*
 * Shows the licence notices and closes when the close button is pressed. MainScreenTest checks
 * that the text names the ExoPlayer licence and that the click finishes the activity.
 */
package mezon28007.jpshadowing.screen.license;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.license.LicenseCloseListener;
import mezon28007.jpshadowingsho.R;

/**
 * The open-source notices of the libraries the app ships.
 */
public class LicenseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        findViewById(R.id.btn_close).setOnClickListener(new LicenseCloseListener(this));
    }
}
