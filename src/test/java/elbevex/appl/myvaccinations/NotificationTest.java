/*
 * Checks the MainActivity notification list and the navigation panel it shares with
 * VaccinationSchedule. Reminders are fetched for a child registered through TestSupport and stored
 * as rows in the DatabaseManager table. They are shown newest first, with unread messages in bold.
 * A click marks a message read, a long press opens a delete dialog, and opening offline shows an
 * alert over the stored rows. Each reopen builds a new MainActivity, so whatever survives it came
 * from storage.
 */
package elbevex.appl.myvaccinations;

import static elbevex.appl.myvaccinations.TestSupport.DMY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Fifty days old puts the child past the 6 Weeks point, day 42, so those reminders are due.
     */
    final LocalDate born = LocalDate.now().minusDays(50);

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    static MainActivity openNotifications() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        return screen;
    }

    static ListView list(Activity screen) {
        return screen.findViewById(R.id.listview_notification);
    }

    /**
     * Asking the adapter for a new view reads its current data, not what an on-screen child last
     * drew.
     */
    static View row(Activity screen, int position) {
        return list(screen).getAdapter().getView(position, null, list(screen));
    }

    static TextView message(Activity screen, int position) {
        return row(screen, position).findViewById(R.id.second_sub_title);
    }

    /**
     * Text counts as bold if either the typeface has the BOLD bit or the paint draws fake bold.
     */
    static boolean bold(TextView text) {
        Typeface face = text.getTypeface();
        return (face != null && (face.getStyle() & Typeface.BOLD) != 0) || text.getPaint().isFakeBoldText();
    }

    /**
     * Counts rows straight from the table, apart from what the adapter holds.
     */
    static long stored() {
        return DatabaseUtils.queryNumEntries(DatabaseManager.getInstance(TestSupport.app()).getReadableDatabase(),
                DatabaseManager.TABLE_NAME);
    }

    @Test
    public void fetchesMarksReadAndDeletesNotifications() throws Exception {
        TestSupport.registerChild("1", "Asha", born.format(DMY));
        // Recording the first vaccination on the birth date removes that reminder from the due
        // list.
        TestSupport.post("updateChildInfoStatus", new JSONObject().put("childId", "1").put("vaccitionId", "1")
                .put("vaccinationDate", born.format(DMY)));
        MainActivity screen = openNotifications();

        // six reminders are due (At birth and 6 Weeks, less the one recorded), newest first, unread
        ListView list = list(screen);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(6, stored());
        assertEquals("6 Weeks", ((TextView) row(screen, 0).findViewById(R.id.ageGroupTitle)).getText().toString());
        assertEquals("At birth", ((TextView) row(screen, 5).findViewById(R.id.ageGroupTitle)).getText().toString());
        assertTrue(message(screen, 0).getText().toString().startsWith("Asha: "));
        assertTrue(bold(message(screen, 0)));

        // Clicking the on-screen row marks it read, and its text loses bold at once.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        assertFalse(bold(list.getChildAt(0).findViewById(R.id.second_sub_title)));

        // After reopening the count is still 6, so fetching again adds no duplicates, and row 0
        // stays read.
        screen = openNotifications();
        list = list(screen);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(6, stored());
        assertFalse(bold(message(screen, 0)));
        assertTrue(bold(message(screen, 1)));

        // The text is kept so the test can later check that exactly this message is gone.
        String second = message(screen, 1).getText().toString();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        // Cancel leaves the store at 6; only the delete button removes the row, from both the
        // table and the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.notycancelbtn).performClick();
        assertEquals(6, stored());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.notydeleteBtn).performClick();
        TestSupport.settle();
        assertEquals(5, stored());
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++)
            assertFalse(second.equals(message(screen, i).getText().toString()));

        // Offline, the screen raises an alert yet still lists the 5 stored rows.
        TestSupport.online(false);
        screen = openNotifications();
        assertEquals("NO INTERNET CONNECTION.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(5, list(screen).getAdapter().getCount());
    }

    /**
     * Throws ClassCastException if the view's background is not a plain ColorDrawable.
     */
    static int background(Activity screen, int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    static String next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void panelShowsHidesHighlightsAndOpensScreens() throws Exception {
        MainActivity home = openNotifications();
        View panel = home.findViewById(R.id.linearNavigaton);
        // Each click on navigation toggles the panel; a touch on hideViewll hides both the panel
        // and itself.
        home.findViewById(R.id.navigation).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        home.findViewById(R.id.navigation).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        home.findViewById(R.id.navigation).performClick();
        // A bare ACTION_DOWN at (10, 10) with zero times and no meta state.
        home.findViewById(R.id.hideViewll).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.hideViewll).getVisibility());

        // The current screen's entry is drawn in 0x30FFFFFF, and the other entries are fully
        // transparent.
        assertEquals(0x30FFFFFF, background(home, R.id.layout_notify));
        assertEquals(0x00FFFFFF, background(home, R.id.layout_schedule));
        home.findViewById(R.id.layout_addchild).performClick();
        assertEquals(ChildInfo.class.getName(), next(home));
        home.findViewById(R.id.layout_schedule).performClick();
        assertEquals(VaccinationSchedule.class.getName(), next(home));

        // Three registered children reach the limit, so add child shows a toast and starts
        // nothing.
        for (String id : new String[]{"1", "2", "3"})
            TestSupport.registerChild(id, "Child " + id, born.format(DMY));
        VaccinationSchedule schedule = Robolectric.buildActivity(VaccinationSchedule.class).setup().get();
        TestSupport.settle();
        assertEquals(0x30FFFFFF, background(schedule, R.id.layout_schedule));
        schedule.findViewById(R.id.layout_addchild).performClick();
        assertEquals("Child limit reached", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(schedule).getNextStartedActivity());
        schedule.findViewById(R.id.layout_vaccine).performClick();
        assertEquals(OptionalVaccin.class.getName(), next(schedule));
        schedule.findViewById(R.id.layout_notify).performClick();
        assertEquals(MainActivity.class.getName(), next(schedule));
    }
}
