/*
 * Runs each group of APIInteractor calls against the server the Backend rule provides and checks
 * the parsed responses. Each call gets a fresh Backend.Result as its callback: get() gives the
 * response and failure() the error. The ids helper maps a response's items to strings so that
 * lists of ids compare in one assert.
 */
package com.talsavia.jtsmith.data.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.Backend.Result;
import com.talsavia.jtsmith.data.models.Alert;
import com.talsavia.jtsmith.data.models.AttendanceResponse;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.models.Category;
import com.talsavia.jtsmith.data.models.DeviceRegisterRequest;
import com.talsavia.jtsmith.data.models.DeviceRegisterResponse;
import com.talsavia.jtsmith.data.models.Exhibitor;
import com.talsavia.jtsmith.data.models.Presenter;
import com.talsavia.jtsmith.data.models.Product;
import com.talsavia.jtsmith.data.models.Schedule;
import com.talsavia.jtsmith.data.models.ScheduleRequest;
import com.talsavia.jtsmith.data.models.ShowInfoResponse;
import com.talsavia.jtsmith.data.models.VendorResponse;
import com.talsavia.jtsmith.ui.deals.Deals;
import com.talsavia.jtsmith.ui.maps.MapResponse;
import com.talsavia.jtsmith.ui.shows.Show;
import com.talsavia.jtsmith.ui.shows.ShowRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Every call group of APIInteractor against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class APIInteractorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final APIInteractor api = new APIInteractor();
    @Rule
    public final Backend backend = new Backend();

    /**
     * String.valueOf makes int and String ids compare the same way; the order of the response is
     * kept.
     */
    private static <T> List<String> ids(BaseResponse<T> response, Function<T, Object> id) {
        List<String> ids = new ArrayList<>();
        for (T item : response.getData()) ids.add(String.valueOf(id.apply(item)));
        return ids;
    }

    @Test
    public void listsTheShowsOfAClient() {
        Result<BaseResponse<Show>> shows = new Result<>();
        // Client "7" has shows 11 and 12, in that order.
        api.getShowsList(context, "7", shows);
        assertEquals(List.of("11", "12"), ids(shows.get(), Show::getShowId));
        assertEquals("Spring Buying Show 2026", shows.get().getData().get(0).getShowName());
    }

    @Test
    public void showLoginChecksTheShowCode() {
        Result<DeviceRegisterResponse> right = new Result<>();
        api.doShowLogin(context, new ShowRequest("CNS2026", 11), right);
        // getStatus is a boxed Integer; the cast picks the primitive assertEquals overload.
        assertEquals(200, (int) right.get().getStatus());
        assertTrue(right.get().getData());
        assertFalse(right.get().getFeatures().isEmpty());

        Result<DeviceRegisterResponse> wrong = new Result<>();
        api.doShowLogin(context, new ShowRequest("FGM2026", 11), wrong);
        // A wrong code passes if the status is not 200 or the data flag is false.
        assertFalse(wrong.get().getStatus() == 200 && wrong.get().getData());
    }

    @Test
    public void showLoginByConfirmationNumberReturnsTheUser() {
        Result<DeviceRegisterResponse> right = new Result<>();
        // The (int, String) constructor logs in by confirmation number, whereas the (String, int)
        // constructor used above logs in by show code.
        api.doShowLogin(context, new ShowRequest(11, "CNS-1001"), right);
        assertTrue(right.get().getData());
        assertEquals("Ann", right.get().getUserInfo().getFirstName());
        assertEquals("CNS-1001", right.get().getUserInfo().getConfirmationNo());

        Result<DeviceRegisterResponse> otherShow = new Result<>();
        // A confirmation number from another show gives data false and no user info.
        api.doShowLogin(context, new ShowRequest(11, "FGM-2001"), otherShow);
        assertFalse(otherShow.get().getData());
        assertNull(otherShow.get().getUserInfo());
    }

    @Test
    public void listsAreFilteredByShowAndCategory() {
        Result<BaseResponse<Exhibitor>> all = new Result<>();
        // A null category returns all six exhibitors of show 11; category "7" below narrows them
        // to three.
        api.getExhibitors(context, 11, null, all);
        assertEquals(6, all.get().getData().size());
        Result<BaseResponse<Exhibitor>> inCategory = new Result<>();
        api.getExhibitors(context, 11, "7", inCategory);
        assertEquals(List.of("7101", "7104", "7106"), ids(inCategory.get(), Exhibitor::getExhibitorID));
        Result<BaseResponse<Category>> categories = new Result<>();
        api.getCategories(context, 11, categories);
        assertEquals(List.of("4", "5", "6", "7"), ids(categories.get(), Category::getExhibitorCategoryID));

        Result<BaseResponse<Presenter>> presenters = new Result<>();
        api.getPresenters(context, 11, presenters);
        assertEquals(List.of("301", "302", "303", "304"), ids(presenters.get(), Presenter::getSpeakerId));
        Result<BaseResponse<Presenter>> presenter = new Result<>();
        // The detail call takes the id as a string and returns a one-item list.
        api.getPresenterDetail(context, "302", presenter);
        assertEquals(List.of("302"), ids(presenter.get(), Presenter::getSpeakerId));

        Result<BaseResponse<Deals>> deals = new Result<>();
        api.getDeals(context, 12, deals);
        // Every deal returned for show 12 must carry show id 12.
        for (Deals deal : deals.get().getData()) assertEquals(12, (int) deal.getShowId());

        Result<BaseResponse<Schedule>> schedules = new Result<>();
        api.fetchSchedules(context, new ScheduleRequest(12), schedules);
        assertEquals(List.of("1201", "1202", "1203"), ids(schedules.get(), Schedule::getEventId));
        Result<BaseResponse<Schedule>> event = new Result<>();
        // The schedule detail call also answers with a list holding only the requested event.
        api.fetchScheduleDetails(context, "1103", event);
        assertEquals(List.of("1103"), ids(event.get(), Schedule::getEventId));

        Result<MapResponse> maps = new Result<>();
        api.getMaps(context, 11, maps);
        assertEquals(2, maps.get().getData().size());
        Result<ShowInfoResponse> info = new Result<>();
        api.getShowsInfo(context, 11, info);
        assertNotNull(info.get().getData().getAboutClient().getPrivacyPolicyUrl());
        Result<VendorResponse> vendors = new Result<>();
        // Vendors are looked up by show code and store.
        api.getVendors(context, "CNS2026", "B-501", vendors);
        assertEquals(4, vendors.get().getData().getVendorList().size());
    }

    @Test
    public void productsArePagedFilteredAndSearched() {
        int[] sizes = new int[4];
        for (int page = 1; page <= 4; page++) {
            Result<BaseResponse<Product>> products = new Result<>();
            // Thirteen products with a page size of 5 give pages of 5, 5 and 3, and page 4 is
            // empty.
            api.fetchProducts(context, 11, 5, page, "", 0, products);
            sizes[page - 1] = products.get().getData().size();
        }
        assertEquals("[5, 5, 3, 0]", java.util.Arrays.toString(sizes));

        Result<BaseResponse<Product>> search = new Result<>();
        // The search is upper case, but each result must contain "tent" in its lower-cased title
        // or description.
        api.fetchProducts(context, 11, 5, 1, "TENT", 0, search);
        assertFalse(search.get().getData().isEmpty());
        for (Product p : search.get().getData()) {
            assertTrue((p.getProductTitle() + p.getProductDescription()).toLowerCase().contains("tent"));
        }
        Result<BaseResponse<Product>> category = new Result<>();
        api.fetchProducts(context, 11, 20, 1, "", 22, category);
        assertFalse(category.get().getData().isEmpty());
        // All thirteen products would fit on one page of 20, so fewer than 13 shows that category
        // 22 narrowed the list.
        assertTrue(category.get().getData().size() < 13);
    }

    @Test
    public void deletedAlertIsGoneFromTheList() {
        Result<DeviceRegisterResponse> deleted = new Result<>();
        // Alert 901 is deleted first, and the alert list must then lack it while still holding
        // others.
        api.deleteNotification(context, 901, deleted);
        assertEquals(200, (int) deleted.get().getStatus());
        Result<BaseResponse<Alert>> alerts = new Result<>();
        api.getAlerts(context, 11, alerts);
        assertFalse(ids(alerts.get(), Alert::getAlertId).contains("901"));
        assertFalse(alerts.get().getData().isEmpty());
    }

    @Test
    public void attendanceNeedsAKnownEventAndBuyer() {
        Result<AttendanceResponse> ok = new Result<>();
        // A valid event and buyer give status 200. The attendance map is keyed "event/buyer" and
        // holds the third argument.
        api.registerAttendance(context, "1101", "CNS-1002", "CNS-1001", ok);
        assertEquals(200, (int) ok.get().getStatusCode());
        assertEquals("CNS-1001", backend.stub().attendance().get("1101/CNS-1002"));
        Result<AttendanceResponse> badEvent = new Result<>();
        api.registerAttendance(context, "9999", "CNS-1002", "CNS-1001", badEvent);
        assertFalse(badEvent.get().getStatusCode() == 200);
        Result<AttendanceResponse> badBuyer = new Result<>();
        // A buyer from another show is rejected the same way as an unknown event.
        api.registerAttendance(context, "1101", "FGM-2001", "CNS-1001", badBuyer);
        assertFalse(badBuyer.get().getStatusCode() == 200);
    }

    @Test
    public void deviceRegistrationStoresTheToken() {
        Result<DeviceRegisterResponse> registered = new Result<>();
        // The device id keys the stored entry, which holds the notification token and the show id.
        api.doDeviceRegistration(context, new DeviceRegisterRequest("device-1", "token-1", 11), registered);
        assertEquals(200, (int) registered.get().getStatus());
        assertEquals("token-1", backend.stub().tokens().get("device-1").get("notificationToken").getAsString());
        assertEquals(11, backend.stub().tokens().get("device-1").get("showId").getAsInt());
    }

    @Test
    public void offlineCallReportsNoConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline, so the call reports
        // NoConnectivityException through failure() instead of giving a response.
        shadowOf(cm).setActiveNetworkInfo(null);
        Result<BaseResponse<Show>> shows = new Result<>();
        api.getShowsList(context, "7", shows);
        assertTrue(shows.failure() instanceof NoConnectivityException);
    }
}
