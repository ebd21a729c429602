/*
 * Tests the OptionalVaccin screen for child 1, born 50 days ago, opened the way the schedule opens
 * it. The add and edit dialog checks the name first, then that a date is given, valid, not in the
 * future and not before birth. On done it stores the entry and reloads the list. Entries can also
 * be seeded by posting optionalVaccination through TestSupport and read back with opvList. An
 * unanswered request keeps the dialog open.
 */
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
public class OptionalVaccinTest {

    final LocalDate born = LocalDate.now().minusDays(50);

    OptionalVaccin screen;
    ListView list;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.registerChild("1", "Asha", born.format(DMY));
    }

    /** Opens the optional vaccines as the app does: from the schedule's button. */
    void open() {
        VaccinationSchedule schedule = Robolectric.buildActivity(VaccinationSchedule.class).setup().get();
        TestSupport.settle();
        schedule.findViewById(R.id.btnOptionalVaccin).performClick();
        // The intent the schedule started is used as it is, so the screen receives whatever extras
        // the button put on it.
        screen = Robolectric.buildActivity(OptionalVaccin.class, shadowOf(schedule).getNextStartedActivity()).setup().get();
        TestSupport.settle();
        list = screen.findViewById(R.id.listview_opv);
    }

    View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Setting the text directly bypasses the date picker, which is how an invalid date reaches the
     * check.
     */
    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void done(Dialog dialog) {
        dialog.findViewById(R.id.opvVaccinDoneBtn).performClick();
        TestSupport.settle();
    }

    /**
     * Clicking the date field opens the picker inside the dialog; DatePicker months start at zero,
     * so the month is lowered by one.
     */
    static void pick(Dialog dialog, LocalDate date) {
        dialog.findViewById(R.id.opvVaccinDateEdt).performClick();
        ((DatePicker) dialog.findViewById(R.id.opvdpDateFrom)).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.findViewById(R.id.opvcloseCalBtn).performClick();
    }

    static void addEntry(String name, LocalDate date) throws Exception {
        // An empty opvId makes a new entry; the two calls in the edit test yield ids 1 and 2.
        TestSupport.post("optionalVaccination", new JSONObject().put("childId", "1").put("opvId", "")
                .put("vaccinationName", name).put("vaccinationDate", date.format(DMY)).put("hospitalName", "City")
                .put("locationName", "Pune"));
    }

    @Test
    public void listsAndAddsAnEntry() throws Exception {
        open();
        // With no entries yet, the screen says so in a toast.
        assertEquals("No data available for the child", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.ivAddOpv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        done(dialog);
        assertEquals("Please enter Vaccin name", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.opvVaccinNameEdt, "flu shot");
        done(dialog);
        assertEquals("Please enter date", ShadowToast.getTextOfLatestToast());
        // June has 30 days, so 31-06-2025 fails the validity check, and the field is cleared.
        type(dialog, R.id.opvVaccinDateEdt, "31-06-2025");
        done(dialog);
        assertEquals("Please enter valid date.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(dialog.getWindow().getDecorView(), R.id.opvVaccinDateEdt));

        // Each pick is checked at once: tomorrow is refused as a future date, the day before birth
        // as too early, and three days after birth is accepted into the field.
        pick(dialog, LocalDate.now().plusDays(1));
        assertEquals("Oops! You have selected a future date!", ShadowToast.getTextOfLatestToast());
        pick(dialog, born.minusDays(1));
        assertEquals("Please select date after the Date of birth", ShadowToast.getTextOfLatestToast());
        pick(dialog, born.plusDays(3));
        assertEquals(born.plusDays(3).format(DMY), text(dialog.getWindow().getDecorView(), R.id.opvVaccinDateEdt));
        type(dialog, R.id.opvVaccinHospitalEdt, "city clinic");
        // The location is left empty and done still succeeds, so location is not required; the
        // hospital is stored as City clinic, with only its first letter upper-cased.
        done(dialog);

        assertFalse(dialog.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Flu shot", text(row(0), R.id.opvsub_title));
        assertEquals(born.plusDays(3).format(DMY), text(row(0), R.id.opvdateTaken));
        JSONObject stored = TestSupport.post("opvList", new JSONObject().put("childId", "1"))
                .getJSONArray("OPVList").getJSONObject(0);
        // The first stored entry gets id 1.
        assertEquals("1", stored.getString("id"));
        assertEquals("City clinic", stored.getString("hospitalName"));

        screen.findViewById(R.id.ivBack).performClick();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(VaccinationSchedule.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void editsAnEntryInPlace() throws Exception {
        addEntry("Typhoid", born.plusDays(10));
        addEntry("Flu shot", born.plusDays(20));
        open();
        // Typhoid, seeded first, is row 0.
        assertEquals("Typhoid", text(row(0), R.id.opvsub_title));

        row(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens filled from row 1, including the seeded location Pune.
        assertEquals("Flu shot", text(dialog.getWindow().getDecorView(), R.id.opvVaccinNameEdt));
        assertEquals(born.plusDays(20).format(DMY), text(dialog.getWindow().getDecorView(), R.id.opvVaccinDateEdt));
        assertEquals("Pune", text(dialog.getWindow().getDecorView(), R.id.opvVaccinLocationEdt));
        type(dialog, R.id.opvVaccinNameEdt, "flu booster");
        done(dialog);

        assertFalse(dialog.isShowing());
        // There are still two rows, and the stored entry keeps id 2 with the new name, so the edit
        // replaced the entry instead of adding one.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Typhoid", text(row(0), R.id.opvsub_title));
        assertEquals("Flu booster", text(row(1), R.id.opvsub_title));
        JSONObject stored = TestSupport.post("opvList", new JSONObject().put("childId", "1"))
                .getJSONArray("OPVList").getJSONObject(1);
        assertEquals("2", stored.getString("id"));
        assertEquals("Flu booster", stored.getString("name"));
    }

    @Test
    public void aRequestWithoutAnswerLeavesTheDialogOpen() throws Exception {
        addEntry("Typhoid", born.plusDays(10));
        open();
        screen.findViewById(R.id.ivAddOpv).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.opvVaccinNameEdt, "flu shot");
        pick(add, born.plusDays(3));
        // loseConnectionAfter(0) leaves the next request unanswered, so done keeps the add dialog
        // open.
        TestSupport.loseConnectionAfter(0);
        done(add);
        assertTrue(add.isShowing());

        // an edit is stored, but the list reload after it gets no answer, nor does the next edit
        TestSupport.host();
        row(0).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // One request, the save, is answered and the reload after it is not; the edit dialog still
        // closes.
        TestSupport.loseConnectionAfter(1);
        done(edit);
        assertFalse(edit.isShowing());
        row(0).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The connection stays lost, so this second edit gets no answer, and its dialog stays
        // open.
        done(again);
        assertTrue(again.isShowing());
    }
}
