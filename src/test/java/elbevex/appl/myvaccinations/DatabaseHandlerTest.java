/*
 * Stores one row in each of DatabaseHandler's three tables (vaccination schedule, optional
 * vaccines and child info), reads each back through its cursor column by column, then clears all
 * three.
 */
package elbevex.appl.myvaccinations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** The cursor holds one row with these column values. */
    static void assertOnlyRow(Cursor cursor, String... columnsAndValues) {
        // Checking the count first means a second stored row fails the test instead of being
        // passed over by moveToFirst.
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        // Arguments come in name and value pairs, so an odd number of them runs past the array end
        // at i + 1.
        for (int i = 0; i < columnsAndValues.length; i += 2)
            assertEquals(columnsAndValues[i], columnsAndValues[i + 1],
                    cursor.getString(cursor.getColumnIndexOrThrow(columnsAndValues[i])));
        // The cursor is closed here, so each caller passes in a fresh one.
        cursor.close();
    }

    @Test
    public void addsReadsAndClearsEachTable() {
        DatabaseHandler store = DatabaseHandler.getInstance(TestSupport.app());
        store.addToVaccinSchedule(new VaccinScheduleObj("4", "DTwP 1", "1", "12-02-2024", "1", "6 Weeks",
                "City Hospital", "Pune", "13-02-2024"));
        store.addToOPV(new OptionalVaccinObj("2", "Flu shot", "1", "05-03-2024", "City Clinic", "Mumbai"));
        store.addToChildInfo(new ChildInfoObj("1", "Asha"));

        // Column names such as vccinName are checked exactly as the table spells them.
        assertOnlyRow(store.getVaccinSheCursor(), "childId", "1", "vaccinId", "4", "vccinName", "DTwP 1",
                "vaccinDuration", "6 Weeks", "dueDate", "12-02-2024", "actualDate", "13-02-2024",
                "hospitalName", "City Hospital", "locationName", "Pune", "vaccinStatus", "1");
        assertOnlyRow(store.getOpvCursor(), "childId", "1", "vaccinId", "2", "vccinName", "Flu shot",
                "actualDate", "05-03-2024", "hospitalName", "City Clinic", "locationName", "Mumbai");
        assertOnlyRow(store.getChildInfoCursor(), "childId", "1", "childName", "Asha");

        // After the three delete calls each cursor counts zero rows, so each delete empties its
        // whole table.
        store.deletevaccinSchedule();
        store.deleteOPVList();
        store.deleteChildInfo();
        assertEquals(0, store.getVaccinSheCursor().getCount());
        assertEquals(0, store.getOpvCursor().getCount());
        assertEquals(0, store.getChildInfoCursor().getCount());
    }
}
