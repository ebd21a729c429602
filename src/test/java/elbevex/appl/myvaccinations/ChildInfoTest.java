/*
 * Drives the ChildInfo screen through Robolectric in three modes: with no extras it adds a child,
 * with Editable "false" it shows one read-only, and with "true" it edits one. Forms are filled
 * through the real date and time picker dialogs and submitted, and the result is read back with a
 * childTotalInfo request. The child count in Preferences decides the id a new child gets, and it
 * may move only on a new, answered registration.
 */
package elbevex.appl.myvaccinations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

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
public class ChildInfoTest {

    ChildInfo screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Child 1 is the record the view and edit tests open; as the view test reads back, it also
        // carries 09:30 as time of birth, Pune and City Hospital.
        TestSupport.registerChild("1", "Asha", "01-01-2024");
    }

    void open(String childTab, String editable) {
        Intent intent = new Intent(TestSupport.app(), ChildInfo.class);
        // The two extras are only set together, so a null childTab opens the add form with neither
        // extra.
        if (childTab != null)
            intent.putExtra("childTab", childTab).putExtra("Editable", editable);
        screen = Robolectric.buildActivity(ChildInfo.class, intent).setup().get();
        TestSupport.settle();
    }

    EditText field(int id) {
        return screen.findViewById(id);
    }

    String heading() {
        return ((TextView) screen.findViewById(R.id.tvHeading)).getText().toString();
    }

    void submit() {
        screen.findViewById(R.id.btnChildInfoSubmit).performClick();
        TestSupport.settle();
    }

    /**
     * DatePicker months count from zero, so 7 March 2025 becomes updateDate(2025, 2, 7); the close
     * button then writes the date as dd-MM-yyyy, here 07-03-2025.
     */
    void pickDate(LocalDate date) {
        field(R.id.etDOB).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.childdpDateFrom)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.findViewById(R.id.childcloseCalBtn).performClick();
    }

    /**
     * The field shows a 12-hour time, while the stored TOB keeps 24 hours without padding: 14:05
     * is shown as 02:05 PM and stored as 14:5.
     */
    void pickTime(int hour, int minute) {
        field(R.id.etTimeOfBirth).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.tpSelect);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        dialog.findViewById(R.id.closetTimeButton).performClick();
    }

    static JSONObject stored(String childId) throws Exception {
        return TestSupport.post("childTotalInfo", new JSONObject().put("childId", childId));
    }

    @Test
    public void addsAChildWithTheNextIdAndOpensTheSchedule() throws Exception {
        // With the count at 1, the new child must get id 2, and the count must become 2.
        Preferences.getInstance(TestSupport.app()).putChildCount("1");
        open(null, null);
        assertEquals("Add Child Details", heading());

        field(R.id.etChildName).setText("meera");
        pickDate(LocalDate.of(2025, 3, 7));
        assertEquals("07-03-2025", field(R.id.etDOB).getText().toString());
        pickTime(14, 5);
        assertEquals("02:05 PM", field(R.id.etTimeOfBirth).getText().toString());
        submit();

        assertEquals("Meera", stored("2").getString("childName"));
        assertEquals("07-03-2025", stored("2").getString("DOB"));
        assertEquals("14:5", stored("2").getString("TOB"));
        assertEquals("2", Preferences.getInstance(screen).getChildCount());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(VaccinationSchedule.class.getName(), next.getComponent().getClassName());

        // The started intent is fed to a new schedule screen to show that the new child fills its
        // second name slot.
        VaccinationSchedule schedule = Robolectric.buildActivity(VaccinationSchedule.class, next).setup().get();
        TestSupport.settle();
        assertEquals("Meera", ((TextView) schedule.findViewById(R.id.textChildTwo)).getText().toString());
    }

    @Test
    public void formChecksAndARefusedRegistration() throws Exception {
        open(null, null);
        // The cases run in the order the screen checks them: an empty name, 3 letters, then 21
        // letters; abcd has 4 letters and passes, so the next message is about the birth date.
        String[][] cases = {{"", "Please enter child name"}, {"abc", "Child name should be 4 - 20 characters"},
                {"abcdefghijklmnopqrstu", "Child name should be 4 - 20 characters"}, {"abcd", "Please enter Date of Birth"}};
        for (String[] c : cases) {
            field(R.id.etChildName).setText(c[0]);
            submit();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        pickDate(LocalDate.now().plusDays(1));
        assertEquals("Oops! You have selected a future date!", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(R.id.etDOB).getText().toString());
        // Text typed straight into the field skips the picker, and the next submit reaches the
        // time of birth check.
        field(R.id.etDOB).setText("first of May");
        submit();
        assertEquals("Please enter Time of Birth", ShadowToast.getTextOfLatestToast());

        // Login is set here so the test can see a refused registration clear it again, with no
        // screen started.
        Preferences.getInstance(screen).putLoginsuccess(true);
        pickTime(10, 0);
        submit();
        assertEquals("Sorry, failed to register.", ShadowToast.getTextOfLatestToast());
        assertFalse(Preferences.getInstance(screen).getLoginSuccess());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void viewModeShowsTheChildReadOnly() {
        open("1", "false");
        assertEquals("View Child Details", heading());
        assertEquals("Asha", field(R.id.etChildName).getText().toString());
        assertEquals("01-01-2024", field(R.id.etDOB).getText().toString());
        assertEquals("09:30 AM", field(R.id.etTimeOfBirth).getText().toString());
        assertEquals("Pune", field(R.id.etPlaceOfBirth).getText().toString());
        assertEquals("City Hospital", field(R.id.etHospitalName).getText().toString());
        assertFalse(field(R.id.etChildName).isFocusable());
        assertEquals(View.GONE, screen.findViewById(R.id.btnChildInfoSubmit).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivBack).getVisibility());
        // Comparing the count of shown dialogs before and after the click shows that the read-only
        // date field opens no picker.
        int dialogs = ShadowDialog.getShownDialogs().size();
        field(R.id.etDOB).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Child 7 was never registered, so the screen shows a toast instead of data.
        open("7", "false");
        assertEquals("Sorry, no info available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editModeRegistersTheChangesForThatChild() throws Exception {
        TestSupport.registerChild("2", "Leela", "01-01-2025");
        Preferences.getInstance(TestSupport.app()).putChildCount("2");
        open("1", "true");
        assertEquals("Edit Child Details", heading());
        assertEquals("Asha", field(R.id.etChildName).getText().toString());
        field(R.id.etPlaceOfBirth).setText("mumbai");
        submit();

        JSONObject child = stored("1");
        assertEquals("Mumbai", child.getString("POB"));
        // Resubmitting the shown 09:30 AM stores 9:30, with the hour unpadded.
        assertEquals("9:30", child.getString("TOB"));
        assertEquals("Asha", child.getString("childName"));
        // Editing child 1 leaves the count at 2; no new id is taken.
        assertEquals("2", Preferences.getInstance(screen).getChildCount());
        assertEquals(VaccinationSchedule.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRequestWithoutAnswerIsNoSuccessAndTheRetryKeepsTheNextId() throws Exception {
        open("1", "true");
        // With loseConnectionAfter(0) the next request gets no answer, so the edit submit must
        // start no screen.
        TestSupport.loseConnectionAfter(0);
        submit();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        TestSupport.host();
        Preferences.getInstance(TestSupport.app()).putChildCount("1");
        open(null, null);
        field(R.id.etChildName).setText("meera");
        pickDate(LocalDate.of(2025, 3, 7));
        pickTime(8, 0);
        TestSupport.loseConnectionAfter(0);
        submit();
        TestSupport.host();
        // After an unanswered first submit, the retry still gets id 2 and the count ends at 2, so
        // the failed attempt used up no id.
        submit();
        assertEquals("Meera", stored("2").getString("childName"));
        assertEquals("2", Preferences.getInstance(screen).getChildCount());
    }
}
