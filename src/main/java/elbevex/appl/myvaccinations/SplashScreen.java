package elbevex.appl.myvaccinations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher activity, also opened from a push notification: it opens the vaccination schedule.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, VaccinationSchedule.class));
        finish();
    }
}
