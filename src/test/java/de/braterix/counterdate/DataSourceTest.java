/*
 * Checks the data layer on its own: the seed counter that a new or upgraded database holds, unique
 * and non-null titles, entry values counting up as numbers, deleting a counter, and the
 * renumbering cleanUpContent applies in date order.
 */
package de.braterix.counterdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import de.braterix.counterdate.controller.CounterDataSource;
import de.braterix.counterdate.controller.CounterDbHelper;
import de.braterix.counterdate.model.Content;
import de.braterix.counterdate.model.Counter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the data layer that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

    private final CounterDataSource data = Ui.data();

    private List<String> values(String title) {
        List<String> values = new ArrayList<>();
        for (Content content : data.getContentList(title)) {
            values.add(content.getValue());
        }
        return values;
    }

    @Test
    public void newDatabaseHoldsTheSeedCounterAndUpgradeRestoresIt() {
        data.createCounter("Books");
        SQLiteDatabase db = new CounterDbHelper(Ui.context()).getWritableDatabase();
        // onUpgrade on the live database drops the added counter "Books", leaving only the seed
        // with its first entry.
        new CounterDbHelper(Ui.context()).onUpgrade(db, CounterDbHelper.DB_VERSION, CounterDbHelper.DB_VERSION + 1);
        assertEquals(1, data.countCounter());
        Counter seed = data.getAllCounter(null, null).get(0);
        assertEquals(Arrays.asList("1", "Counter1", "1", "#ffffff"), Arrays.asList(seed.getId(), seed.getTitle(), seed.getContent(), seed.getColor()));
        assertEquals(Arrays.asList("1"), values("Counter1"));
    }

    @Test
    public void countersTakeUniqueTitlesAndCountUpAsNumbers() {
        // "-1" reports a refused insert, here a duplicate title.
        assertEquals("-1", data.createCounter("Counter1"));
        String id = data.createCounter("Books");
        for (int i = 0; i < 10; i++) {
            data.createContent(id);
        }
        // Ten calls end on "10". getMaxContent returning "10" rather than "9" shows values compare
        // as numbers, not as text.
        assertEquals("10", data.getCounter("Books").getContent());
        assertEquals("10", data.getMaxContent(id));

        // updateTitle returns "1" on success and the database's error text otherwise.
        assertEquals("1", data.updateTitle(id, "Novels"));
        assertEquals("Not Null constraint failed: counter.title", data.updateTitle(id, ""));
        assertTrue(data.updateTitle(id, "Counter1").startsWith("UNIQUE constraint failed: counter.title"));
        assertEquals(id, data.getCounterId("Novels"));

        data.deleteCounter(data.getCounter("Novels"));
        assertEquals(1, data.countCounter());
        assertEquals(0, Ui.entries(id));
    }

    @Test
    public void cleanUpRenumbersEntriesInDateOrder() {
        String id = data.createCounter("Books");
        for (int i = 0; i < 9; i++) {
            data.createContent(id);
        }
        // Value and new date in pairs. Values not listed are deleted, so only 2, 5 and 9 remain.
        String[] dates = {"5", "2026-01-01 10:00:00", "2", "2026-01-02 10:00:00", "9", "2026-01-03 10:00:00"};
        for (Content content : data.getContentList("Books")) {
            int at = Arrays.asList(dates).indexOf(content.getValue());
            if (at < 0) {
                data.deleteContent(content);
            } else {
                data.updateDate(content.getId(), dates[at + 1]);
            }
        }
        // The list is newest first: 9 has the latest date and 5 the earliest.
        assertEquals(Arrays.asList("9", "2", "5"), values("Books"));
        data.cleanUpContent("Books");
        // Renumbering by date gives the oldest, 5, the value 1, so 9, 2, 5 become 3, 2, 1.
        assertEquals(Arrays.asList("3", "2", "1"), values("Books"));
    }
}
