/*
 * Exercises the DAOs of the RoomDB that getDatabase returns. Each test body runs through
 * AppState.inBackground, and AppState.reset runs after every test. The favourites test shows that
 * bulk inserts keep rows that already exist while single inserts replace them, so a favourite flag
 * survives a refreshed list. The other tests cover adding and deleting notes, and a product table
 * keyed by product id and listed per show by title.
 */
package com.talsavia.jtsmith.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import org.robolectric.RuntimeEnvironment;

import com.talsavia.jtsmith.AppState;
import com.talsavia.jtsmith.data.models.Product;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The stored favourites, notes and shopping list, through RoomDB as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class RoomDBTest {

    /**
     * Each test instance gets the database through the same getDatabase call the app uses.
     */
    private final RoomDB db = RoomDB.getDatabase(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        AppState.reset();
    }

    @Test
    public void bulkInsertKeepsFavouritesAndSingleInsertReplacesThem() {
        // All DAO calls in these tests run inside AppState.inBackground.
        AppState.inBackground(() -> {
            ExhibitorDao exhibitors = db.exhibitorDao();
            exhibitors.insertExhibitor(new ExhibitorEntity("7101", true));
            // Bulk insert with 7101 already stored keeps the existing favourite row and adds only
            // 7102, as the next two asserts show.
            exhibitors.insertExhibitors(List.of(new ExhibitorEntity("7101", false), new ExhibitorEntity("7102", false)));
            assertEquals(1, exhibitors.getFavExhibitor(true).size());
            assertTrue(exhibitors.getExhibitor(7101).isFav());
            // A single insert of the same id overwrites the row, clearing the favourite.
            exhibitors.insertExhibitor(new ExhibitorEntity("7101", false));
            assertTrue(exhibitors.getFavExhibitor(true).isEmpty());
            exhibitors.updateFavExhibitor(true, 7102);
            assertEquals("7102", exhibitors.getFavExhibitor(true).get(0).getExhibitorId());
            // Updating an id that is not stored adds no row, so the total stays at 2.
            exhibitors.updateFavExhibitor(true, 9999);
            assertEquals(2, exhibitors.getAllExhibitors().size());

            PresenterDao presenters = db.presenterDao();
            presenters.insertPresenter(new PresenterEntity("301", true));
            // Presenters follow the same rule: the bulk insert keeps 301 as a favourite.
            presenters.insertPresenters(List.of(new PresenterEntity("301", false), new PresenterEntity("302", false)));
            assertEquals(1, presenters.getFavPresenter(true).size());
            presenters.updateFavPresenter(false, 301);
            assertTrue(presenters.getFavPresenter(true).isEmpty());

            ScheduleDao schedules = db.scheduleDao();
            schedules.insertSchedule(new ScheduleEntity("1101", true));
            schedules.insertSchedules(List.of(new ScheduleEntity("1101", false), new ScheduleEntity("1102", false)));
            assertTrue(schedules.getSchedule(1101).isFav());
            schedules.updateFavSchedule(true, 1102);
            // 1101 is still a favourite from its single insert and 1102 was just set, giving 2.
            assertEquals(2, schedules.getFavSchedule(true).size());
            schedules.deleteAllSchedules();
            // After deleting all schedules, a lookup returns null.
            assertNull(schedules.getSchedule(1101));

            DealsDao deals = db.dealsDao();
            deals.insertDeal(new DealsEntity(801, true));
            // Inserting deal 801 again replaces it with the non-favourite row, so only 802 remains
            // a favourite.
            deals.insertDeal(new DealsEntity(801, false));
            deals.insertDeal(new DealsEntity(802, true));
            assertEquals(802, deals.getFavDeals(true).get(0).getDealID());
            assertEquals(1, deals.getFavDeals(true).size());
        });
    }

    @Test
    public void notesAreAddedListedAndDeleted() {
        AppState.inBackground(() -> {
            NotesDao notes = db.notesDao();
            NotesEntity first = new NotesEntity();
            first.setNote("Visit booth 101");
            // Date and time are held in one string, separated by "#".
            first.setDate("Mar 13, 2026#10:00 AM");
            notes.insertNote(first);
            NotesEntity second = new NotesEntity();
            second.setNote("Call back Northwind");
            second.setDate("Mar 14, 2026#02:30 PM");
            notes.insertNote(second);
            List<NotesEntity> stored = notes.getAllNotes();
            assertEquals(2, stored.size());
            // The first stored note is the one inserted first.
            assertEquals("Mar 13, 2026#10:00 AM", stored.get(0).getDate());
            // The entity read back is passed to delete because it carries the id the database
            // assigned.
            notes.deleteNote(stored.get(0));
            assertEquals("Call back Northwind", notes.getAllNotes().get(0).getNote());
            notes.deleteAllNotes();
            assertTrue(notes.getAllNotes().isEmpty());
        });
    }

    private static Product product(int id, int show, String title) {
        Product product = new Product();
        product.setProductId(id);
        product.setEventId(show);
        product.setProductTitle(title);
        // The category list is stored with the product and must read back equal.
        product.setCategory(new ArrayList<>(List.of("Camping", "Footwear")));
        return product;
    }

    @Test
    public void shoppingListHoldsTheProductsOfAShowByTitle() {
        AppState.inBackground(() -> {
            ProductsDao products = db.productsDao();
            products.insertProduct(product(4002, 11, "Trail Boot"));
            products.insertProduct(product(4001, 11, "Ridge Tent"));
            products.insertProduct(product(4101, 12, "Alpine Sock"));
            List<Product> show11 = products.getShowsProducts(11);
            // Products of show 11 come back sorted by title, so the tent inserted second is first,
            // and show 12's product is excluded.
            assertEquals("Ridge Tent", show11.get(0).getProductTitle());
            assertEquals("Trail Boot", show11.get(1).getProductTitle());
            assertEquals(2, show11.size());
            // getProductsInCart looks up one product by its id.
            assertEquals(List.of("Camping", "Footwear"), products.getProductsInCart(4001).getCategory());
            try {
                // Inserting an existing product id throws SQLiteConstraintException instead of
                // replacing the row.
                products.insertProduct(product(4001, 11, "Ridge Tent"));
                fail("a product is stored once");
            } catch (SQLiteConstraintException expected) {
            }
            products.deleteProduct(4001);
            assertNull(products.getProductsInCart(4001));
            // One of the three products is deleted, leaving 2 across all shows.
            assertEquals(2, products.getAllProductsInCart().size());
        });
    }
}
