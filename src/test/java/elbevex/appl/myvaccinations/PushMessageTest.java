/*
 * Runs push intents through GCMIntentService and checks what each one leaves behind: the
 * registration token in Preferences, the notification tag and counter in VaccinationsPreferences,
 * and, only while logged in, a posted notification and a started PopupActivity. The popup screen
 * is tested on its own with a hand-built intent.
 */
package elbevex.appl.myvaccinations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    ShadowApplication application;
    NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        application = shadowOf(TestSupport.app());
        notifications = TestSupport.app().getSystemService(NotificationManager.class);
    }

    /** Runs an intent through the app's GCMIntentService, as the push service's delivery does. */
    static void deliver(Intent intent) {
        // create followed by handleIntent runs onHandleIntent at once, so its results are visible
        // on the next line.
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
    }

    static Intent message(String tag) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Asha: BCG is due")
                .putExtra("ageGroup", "At birth").putExtra("notifyMessage", tag);
    }

    @Test
    public void registrationStoresTheDeviceToken() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent registration = null;
        // Every service MainActivity starts must be GCMIntentService; each is delivered in turn,
        // and the last one is read as the registration.
        for (Intent started; (started = application.getNextStartedService()) != null; ) {
            assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
            deliver(started);
            registration = started;
        }

        // If no service was started, registration stays null and this line throws.
        String token = registration.getStringExtra("registration_id");
        assertFalse(token.isEmpty());
        assertEquals(token, Preferences.getInstance(TestSupport.app()).getDeviceToken());
    }

    @Test
    public void aMessageCountsItsTagAndWhileLoggedInNotifiesAndOpensThePopup() {
        Preferences.getInstance(TestSupport.app()).putLoginsuccess(true);
        deliver(message("emergency"));

        VaccinationsPreferences stored = VaccinationsPreferences.getInstance(TestSupport.app());
        assertEquals("emergency", stored.getnotificationTag());
        // The counter is kept as a string: 1 after this first emergency message.
        assertEquals("1", stored.getuCounter());
        android.app.Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(R.drawable.notify, posted.icon);
        // The sound is the raw resource, given as an android.resource uri of this package.
        assertEquals("android.resource://elbevex.appl.myvaccinations/" + R.raw.notify_1, posted.sound.toString());
        assertEquals("My Vaccinations", posted.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertEquals("Asha: BCG is due", posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens SplashScreen, which forwards to the schedule.
        assertEquals(SplashScreen.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        Intent popup = application.getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("At birth", popup.getStringExtra("ageGroup"));
        assertEquals("Asha: BCG is due", popup.getStringExtra("message"));

        deliver(message("casual"));
        deliver(message("other"));
        // Two more messages raise the counter by one only, so not every tag is counted, while the
        // stored tag follows the latest message.
        assertEquals("2", stored.getuCounter());
        assertEquals("other", stored.getnotificationTag());

        Preferences.getInstance(TestSupport.app()).putLoginsuccess(false);
        // Clearing started activities makes the null check below apply to this delivery only.
        application.clearNextStartedActivities();
        int shown = shadowOf(notifications).size();
        deliver(message("emergency"));
        // Logged out, the message is still counted, but no notification is added and no popup
        // starts.
        assertEquals("3", stored.getuCounter());
        assertEquals(shown, shadowOf(notifications).size());
        assertNull(application.getNextStartedActivity());
    }

    @Test
    public void popupShowsTheMessageAndOkCloses() {
        Intent intent = new Intent(TestSupport.app(), PopupActivity.class).putExtra("ageGroup", "6 Weeks")
                .putExtra("message", "Asha: IPV 1 is due").putExtra("time", "1700000000000");
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, intent).setup().get();

        // The age group gets a colon added for the title, and the time extra is shown unchanged.
        assertEquals("6 Weeks:", ((TextView) popup.findViewById(R.id.title)).getText().toString());
        assertEquals("Asha: IPV 1 is due", ((TextView) popup.findViewById(R.id.msg)).getText().toString());
        assertEquals("1700000000000", ((TextView) popup.findViewById(R.id.time)).getText().toString());
        // Showing the popup sets the popupWindow flag; OK finishes the activity.
        assertTrue(VaccinationsPreferences.getInstance(popup).getPopupWindow());
        popup.findViewById(R.id.popupOkBtn).performClick();
        assertTrue(popup.isFinishing());
    }
}
