/*
 * Retrofit declarations of the server endpoints. Each method returns an unexecuted Call that
 * APIInteractor passes to NetworkUtils.enqueue. Paths start with "/", so Retrofit resolves them
 * from the host root of the base URL and ignores any path segment that URL contains. GET methods
 * map their parameters to query strings with the exact names given. POST methods send a
 * RequestBody that has already been built, unchanged.
 */
package com.talsavia.jtsmith.data.network;

import com.talsavia.jtsmith.data.models.Alert;
import com.talsavia.jtsmith.data.models.AttendanceResponse;
import com.talsavia.jtsmith.data.models.Attendee;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.models.Category;
import com.talsavia.jtsmith.data.models.DeviceRegisterResponse;
import com.talsavia.jtsmith.data.models.Exhibitor;
import com.talsavia.jtsmith.data.models.Presenter;
import com.talsavia.jtsmith.data.models.Product;
import com.talsavia.jtsmith.data.models.ProductCategory;
import com.talsavia.jtsmith.data.models.Schedule;
import com.talsavia.jtsmith.data.models.ShowInfoResponse;
import com.talsavia.jtsmith.data.models.VendorResponse;
import com.talsavia.jtsmith.ui.deals.Deals;
import com.talsavia.jtsmith.ui.maps.MapResponse;
import com.talsavia.jtsmith.ui.shows.Show;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JTService {

    //To fetch alerts from server
    @POST("/AppMgrAPI/api/Alert/AlertList")
    Call<BaseResponse<Alert>> fetchAlerts(@Body RequestBody jsonObject);

    //To fetch Exhibitors from server
    @GET("/AppMgrAPI/api/Exhibitors/GetExhibitorsListByCategory")
    Call<BaseResponse<Exhibitor>> fetchExhibitors(@Query("showId") int showID, @Query("categoryID") String categoryID);

    //To fetch categories from server
    @GET("/AppMgrAPI/api/Exhibitors/GetExhibitorsCategoryListByShowId")
    Call<BaseResponse<Category>> fetchExhibitorsCategory(@Query("showId") int showID);

    /**
     * Lists the product categories for one show.
     */
    @GET("/AppMgrAPI/api/Products/GetProductCategoryListByShowId")
    Call<BaseResponse<ProductCategory>> fetchProductCategory(@Query("showId") int showID);

    /**
     * Lists the presenters for a show; the details call below takes a single presenter id instead.
     */
    @GET("/AppMgrAPI/api/Presenter/GetPresenterList")
    Call<BaseResponse<Presenter>> fetchPresenters(@Query("showId") int showID);

    /**
     * presenterId is a String, so it goes into the query unchanged.
     */
    @GET("/AppMgrAPI/api/Presenter/GetPresenterDetails")
    Call<BaseResponse<Presenter>> fetchPresenterDetail(@Query("presenterId") String presenterId);

    /**
     * Returns VendorResponse, not a BaseResponse list, and is keyed by show code and buyer id.
     */
    @GET("/AppMgrAPI/api/Vendor/GetAllVendorist")
    Call<VendorResponse> fetchVendors(@Query("showCode") String showCode, @Query("buyerId") String buyerId);

    /**
     * Lists the attendees registered for the given show.
     */
    @GET("/AppMgrAPI/api/Shows/GetShowAttendees")
    Call<BaseResponse<Attendee>> fetchAttendees(@Query("showId") int showID);

    /**
     * Lists the deals offered at the given show.
     */
    @GET("/AppMgrAPI/api/Deals/GetDealsList")
    Call<BaseResponse<Deals>> fetchDeals(@Query("showId") int showID);

    /**
     * Returns one wrapped show-info response rather than a BaseResponse list.
     */
    @GET("/AppMgrAPI/api/Shows/GetShowClientInfo")
    Call<ShowInfoResponse> getShowInfo(@Query("showId") int showID);

    /**
     * Looks shows up by client id, not show id.
     */
    @GET("/AppMgrAPI/api/Shows/GetShows")
    Call<BaseResponse<Show>> fetchShows(@Query("clientId") String id);

    /**
     * Query names are lowercase category and searchtext. Retrofit leaves out a query parameter
     * whose value is null, so a null searchText sends no searchtext at all.
     */
    @GET("/AppMgrAPI/api/Products/GetProductsList")
    Call<BaseResponse<Product>> fetchProducts(@Query("showId") int showID, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo, @Query("category") int category, @Query("searchtext") String searchText);

    /**
     * Returns the maps for one show as a MapResponse.
     */
    @GET("/AppMgrAPI/api/Shows/GetShowMaps")
    Call<MapResponse> viewMap(@Query("showId") int showID);

    /**
     * POST with a JSON body that holds only showId.
     */
    @POST("/AppMgrAPI/api/Schedule/ShowScheduleList")
    Call<BaseResponse<Schedule>> fetchSchedules(@Body RequestBody jsonObject);

    /**
     * Query names are capitalised, and the buyer confirmation number comes first in the argument
     * list.
     */
    @GET("/AppMgrAPI/api/Schedule/RegisterSessionAttendence")
    Call<AttendanceResponse> registerAttendance(@Query("BuyerConfirmationNo") String buyerConfirmNo, @Query("EventId") String eventID, @Query("RegisteredBy") String registerBy);

    /**
     * Fetches one schedule event by its id, passed as EventId.
     */
    @GET("/AppMgrAPI/api/Schedule/GetScheduleEventDetails")
    Call<BaseResponse<Schedule>> fetchSchedulesDetails(@Query("EventId") String id);

    //Do show login
    @POST("/AppMgrAPI/api/Shows/ShowLogin")
    Call<DeviceRegisterResponse> doShowLogin(@Body RequestBody jsonObject);

    //Do device registration
    @POST("/AppMgrAPI/api/Device/SaveNotificationToken")
    Call<DeviceRegisterResponse> doDeviceRegistration(@Body RequestBody jsonObject);

    /**
     * Body carries an alertId array and the device token, and the reply reuses
     * DeviceRegisterResponse.
     */
    @POST("/AppMgrAPI/api/Alert/DeleteAlert")
    Call<DeviceRegisterResponse> deleteAlert(@Body RequestBody jsonObject);

}
