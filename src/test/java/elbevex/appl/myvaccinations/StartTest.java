package elbevex.appl.myvaccinations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void launcherOpensTheScheduleAndCloses() {
        assertEquals(SplashScreen.class.getName(), GCMIntentService.getLauncherClassName(TestSupport.app()));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // Robolectric records started activities instead of launching them, and this returns the
        // first one recorded.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(VaccinationSchedule.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
