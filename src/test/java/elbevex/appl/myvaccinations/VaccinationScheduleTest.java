package elbevex.appl.myvaccinations;

import static elbevex.appl.myvaccinations.TestSupport.DMY;
import static elbevex.appl.myvaccinations.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VaccinationScheduleTest {

    /**
     * Fifty days puts the child past the 42-day vaccines (vids 4 to 7, rows 3 to 6), which are
     * due, and before the 70-day ones (vid 8 onwards, row 7 onwards), which are not yet due.
     */
    final LocalDate born = LocalDate.now().minusDays(50);

    VaccinationSchedule screen;
    ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.registerChild("1", "Asha", born.format(DMY));
    }

    /**
     * setup() runs the activity up to resumed, and its background tasks run inline through the
     * executor TestSupport installs. settle() then runs the answers posted to the main looper, so
     * the list is filled when this returns.
     */
    void open() {
        screen = Robolectric.buildActivity(VaccinationSchedule.class).setup().get();
        TestSupport.settle();
        list = screen.findViewById(R.id.listvie_vaccination);
    }

    /**
     * Builds a fresh row with no view to reuse, so it reflects the adapter's current data whether
     * or not the ListView has laid that row out.
     */
    View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Gives the resource id the status drawable was created from, so rows are compared against
     * R.drawable ids.
     */
    static int icon(View row) {
        ImageView status = row.findViewById(R.id.image_view_status);
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    static JSONObject record(String childId, String vid, LocalDate date) throws Exception {
        return TestSupport.post("updateChildInfoStatus", new JSONObject().put("childId", childId)
                .put("vaccitionId", vid).put("vaccinationDate", date.format(DMY)).put("hospitalName", "City")
                .put("locationName", "Pune"));
    }

    @Test
    public void showsTabsScheduleAndStatusAndSwitchesChild() throws Exception {
        // A second child makes a second tab appear.
        TestSupport.registerChild("2", "Ravi", "01-01-2020");
        // Vid 1 is due at birth and recorded two days after it, so it is late, and vid 2 is
        // recorded on the birth date, so it is on time. Rows 0 and 1 below expect red and green
        // dates for these.
        record("1", "1", born.plusDays(2));
        record("1", "2", born);
        open();

        assertEquals("Asha", text(screen.getWindow().getDecorView(), R.id.textChildOne));
        assertEquals("Ravi", text(screen.getWindow().getDecorView(), R.id.textChildTwo));
        // With only two children, the third tab stays gone.
        assertEquals(View.GONE, screen.findViewById(R.id.linear_three).getVisibility());
        assertEquals("1", Preferences.getInstance(screen).getChildActive());
        assertEquals(R.drawable.button_top,
                shadowOf(screen.findViewById(R.id.textChildOne).getBackground()).getCreatedFromResId());

        assertEquals(15, list.getAdapter().getCount());
        for (int i = 0; i < 15; i++)
            assertEquals(String.valueOf(i + 1), ((VaccinScheduleObj) list.getAdapter().getItem(i)).getVaccin_ID());
        View first = row(0);
        assertEquals("At birth", text(first, R.id.main_title));
        // Row 0's date is the due date, which equals the birth date for an at-birth vaccine.
        assertEquals(born.format(DMY), text(first, R.id.second_sub_title));
        // Row 1 shares row 0's "At birth" duration and hides ll1, while row 3 is the first "6
        // Weeks" entry and shows it.
        assertEquals(View.GONE, row(1).findViewById(R.id.ll1).getVisibility());
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.ll1).getVisibility());
        // recorded late in red, on time in green; due in orange; not yet due disabled
        assertEquals(R.drawable.ic_green, icon(first));
        assertEquals(screen.getResources().getColor(R.color.red_color),
                ((TextView) first.findViewById(R.id.dateTaken)).getCurrentTextColor());
        assertEquals(screen.getResources().getColor(R.color.green_color),
                ((TextView) row(1).findViewById(R.id.dateTaken)).getCurrentTextColor());
        // Row 3 (vid 4, due at day 42) is due and unrecorded, while row 7 (vid 8, due at day 70)
        // is still ahead.
        assertEquals(R.drawable.ic_orange, icon(row(3)));
        assertEquals(R.drawable.disable_check, icon(row(7)));

        // The second tab makes child 2 active and reloads, so row 0 now shows Ravi's birth date.
        screen.findViewById(R.id.linear_two).performClick();
        TestSupport.settle();
        assertEquals("2", Preferences.getInstance(screen).getChildActive());
        assertEquals("01-01-2020", text(row(0), R.id.second_sub_title));

        // This is recorded after the screen loaded, so row 2 turns green only once the
        // vaccinationSchedule click reloads and the answers settle.
        record("2", "3", LocalDate.of(2020, 1, 2));
        screen.findViewById(R.id.vaccinationSchedule).performClick();
        TestSupport.settle();
        assertEquals(R.drawable.ic_green, icon(row(2)));
    }

    @Test
    public void buttonsOpenProfileAndOptionalVaccinesAndBackTwiceLeaves() {
        open();
        // Profile extras are strings: the active child id, and "false" for view or "true" for
        // edit.
        screen.findViewById(R.id.btnViewProfile).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChildInfo.class.getName(), view.getComponent().getClassName());
        assertEquals("1", view.getStringExtra("childTab"));
        assertEquals("false", view.getStringExtra("Editable"));
        screen.findViewById(R.id.btnEditProfile).performClick();
        assertEquals("true", shadowOf(screen).getNextStartedActivity().getStringExtra("Editable"));
        screen.findViewById(R.id.btnOptionalVaccin).performClick();
        assertEquals(OptionalVaccin.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows the toast and starts nothing (getNextStartedActivity
        // gives null). The second press starts the home screen.
        screen.onBackPressed();
        assertEquals("Press the back button once again to close the application.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        screen.onBackPressed();
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Clicking a row's status icon opens the record dialog, and ShadowDialog hands back the latest
     * dialog shown.
     */
    Dialog openDialog(int position) {
        row(position).findViewById(R.id.image_view_status).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Works the picker as a user would. DatePicker months count from 0, hence getMonthValue() - 1,
     * so 5 March becomes updateDate(year, 2, 5).
     */
    static void pick(Dialog dialog, LocalDate date) {
        dialog.findViewById(R.id.vaccinDateEdt).performClick();
        ((DatePicker) dialog.findViewById(R.id.dpDateFrom)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.findViewById(R.id.closeCalBtn).performClick();
    }

    @Test
    public void recordsAVaccinationThroughTheDialog() throws Exception {
        open();
        // Row 2 is vid 3, Hepatitis B 1, an at-birth vaccine.
        Dialog dialog = openDialog(2);
        assertEquals("At birth", text(dialog.getWindow().getDecorView(), R.id.vaccinTitleTv));
        assertEquals("Hepatitis B 1", text(dialog.getWindow().getDecorView(), R.id.vaccinSubTitleTv));
        EditText date = dialog.findViewById(R.id.vaccinDateEdt);

        // An empty date gives the empty-date toast. 31-04-2020 is rejected because April has 30
        // days, and the rejection clears the field.
        dialog.findViewById(R.id.vaccinDoneBtn).performClick();
        assertEquals("Please enter date", ShadowToast.getTextOfLatestToast());
        date.setText("31-04-2020");
        dialog.findViewById(R.id.vaccinDoneBtn).performClick();
        assertEquals("Please enter valid date.", ShadowToast.getTextOfLatestToast());
        assertEquals("", date.getText().toString());

        // The picker rejects tomorrow and the day before birth, each with its own toast. It
        // accepts birth + 1, writes it as dd-MM-yyyy and hides itself.
        pick(dialog, LocalDate.now().plusDays(1));
        assertEquals("Oops! You have selected a future date!", ShadowToast.getTextOfLatestToast());
        pick(dialog, born.minusDays(1));
        assertEquals("Please select date after the Date of birth", ShadowToast.getTextOfLatestToast());
        pick(dialog, born.plusDays(1));
        assertEquals(born.plusDays(1).format(DMY), date.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.datePicker).getVisibility());

        ((EditText) dialog.findViewById(R.id.vaccinHospitalEdt)).setText("city hospital");
        ((EditText) dialog.findViewById(R.id.vaccinLocationEdt)).setText("pune");
        dialog.findViewById(R.id.vaccinDoneBtn).performClick();
        TestSupport.settle();

        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.ic_green, icon(row(2)));
        assertEquals(born.plusDays(1).format(DMY), text(row(2), R.id.dateTaken));
        JSONObject stored = TestSupport.post("childVaccinationSchedule", new JSONObject().put("childId", "1"))
                .getJSONArray("vaccinationSchedule").getJSONObject(2);
        assertEquals("City hospital", stored.getString("hospitaltaken"));
        assertEquals("Pune", stored.getString("placetaken"));
    }

    @Test
    public void aRequestWithoutAnswerLeavesTheScheduleAndTheDialog() throws Exception {
        open();
        TestSupport.loseConnectionAfter(1);
        screen.callAsync();
        TestSupport.settle();
        assertEquals(15, list.getAdapter().getCount());

        // a vaccination is recorded, but the reload after it gets no answer, nor does the next one
        TestSupport.host();
        Dialog first = openDialog(0);
        pick(first, born);
        TestSupport.loseConnectionAfter(1);
        first.findViewById(R.id.vaccinDoneBtn).performClick();
        TestSupport.settle();
        assertFalse(first.isShowing());
        Dialog next = openDialog(2);
        pick(next, born);
        next.findViewById(R.id.vaccinDoneBtn).performClick();
        TestSupport.settle();
        // Nothing restarts the server after the second loss, so this save gets no answer and the
        // dialog stays open.
        assertTrue(next.isShowing());
    }

    @Test
    public void dateRulesFollowMonthLengthsAndLeapYears() {
        open();
        // Offline, nothing is sent, so each case ends either at a date rule or at the network
        // check.
        TestSupport.online(false);
        Dialog dialog = openDialog(0);
        // The cases cover 30-day months, February in leap 2020 and common 2021, day 32, month 13,
        // the year 1899, and one-digit days and months, which are accepted when the date is real.
        String[][] cases = {{"31-04-2020", "no"}, {"31-9-2020", "no"}, {"31-11-2020", "no"}, {"31-12-2020", "yes"},
                {"30-02-2020", "no"}, {"29-02-2020", "yes"}, {"29-2-2021", "no"}, {"28-02-2021", "yes"},
                {"32-01-2020", "no"}, {"01-13-2020", "no"}, {"01-01-1899", "no"}, {"1-1-2020", "yes"}};
        // The case's date is the assertion message, so a failure names the case. The field is set
        // anew on each pass because a rejected date clears it.
        for (String[] c : cases) {
            ((EditText) dialog.findViewById(R.id.vaccinDateEdt)).setText(c[0]);
            dialog.findViewById(R.id.vaccinDoneBtn).performClick();
            // a valid date gets past the checks to the network check
            assertEquals(c[0], c[1].equals("yes") ? "No internet source found" : "Please enter valid date.",
                    ShadowToast.getTextOfLatestToast());
        }
    }
}
