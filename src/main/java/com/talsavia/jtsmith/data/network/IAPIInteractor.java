/*
 * Contract for every remote operation the app performs. Each method is void and delivers its
 * outcome through ApiCallbacks, so callers must handle results in onSuccess or onError instead of
 * using a return value. APIInteractor implements it by mapping each method onto one JTService
 * endpoint. Most methods take the show id as an int, while some use string identifiers that go out
 * as query text.
 */
package com.talsavia.jtsmith.data.network;

import android.content.Context;

import com.talsavia.jtsmith.data.models.Alert;
import com.talsavia.jtsmith.data.models.AttendanceResponse;
import com.talsavia.jtsmith.data.models.Attendee;
import com.talsavia.jtsmith.data.models.BaseResponse;
import com.talsavia.jtsmith.data.models.Category;
import com.talsavia.jtsmith.data.models.DeviceRegisterRequest;
import com.talsavia.jtsmith.data.models.DeviceRegisterResponse;
import com.talsavia.jtsmith.data.models.Exhibitor;
import com.talsavia.jtsmith.data.models.Presenter;
import com.talsavia.jtsmith.data.models.Product;
import com.talsavia.jtsmith.data.models.ProductCategory;
import com.talsavia.jtsmith.data.models.Schedule;
import com.talsavia.jtsmith.data.models.ScheduleRequest;
import com.talsavia.jtsmith.data.models.ShowInfoResponse;
import com.talsavia.jtsmith.data.models.VendorResponse;
import com.talsavia.jtsmith.ui.deals.Deals;
import com.talsavia.jtsmith.ui.maps.MapResponse;
import com.talsavia.jtsmith.ui.shows.Show;
import com.talsavia.jtsmith.ui.shows.ShowRequest;

/**
 * Every method needs a Context, because the implementation obtains the service through it.
 */
public interface IAPIInteractor {

    /**
     * id is sent as the showId in the alert request body, together with the stored device token.
     */
    void getAlerts(Context mContext, int id, ApiCallbacks<BaseResponse<Alert>> apiCallbacks);

    void getExhibitors(Context mContext, int id, String categoryID, ApiCallbacks<BaseResponse<Exhibitor>> apiCallbacks);

    void getCategories(Context mContext, int id, ApiCallbacks<BaseResponse<Category>> apiCallbacks);

    void getProductCategories(Context mContext, int id, ApiCallbacks<BaseResponse<ProductCategory>> apiCallbacks);

    void getPresenters(Context mContext, int id, ApiCallbacks<BaseResponse<Presenter>> apiCallbacks);

    /**
     * Identifies the show by its code and the buyer by id, both as strings.
     */
    void getVendors(Context mContext, String showCode, String buyerId, ApiCallbacks<VendorResponse> apiCallbacks);

    void getAttendees(Context mContext, int id, ApiCallbacks<BaseResponse<Attendee>> apiCallbacks);

    void getDeals(Context mContext, int id, ApiCallbacks<BaseResponse<Deals>> apiCallbacks);

    void getPresenterDetail(Context mContext, String id, ApiCallbacks<BaseResponse<Presenter>> apiCallbacks);

    /**
     * The id is sent as the clientId query parameter and returns the list of shows for that
     * client.
     */
    void getShowsList(Context mContext, String id, ApiCallbacks<BaseResponse<Show>> apiCallbacks);

    /**
     * pageSize is the page size and pageNo is the page index.
     */
    void fetchProducts(Context mContext, int id, int pageSize, int pageNo, String searchText, int categoryID, ApiCallbacks<BaseResponse<Product>> apiCallbacks);

    void getShowsInfo(Context mContext, int id, ApiCallbacks<ShowInfoResponse> apiCallbacks);

    void getMaps(Context mContext, int id, ApiCallbacks<MapResponse> apiCallbacks);

    /**
     * The implementation reads only the show id from scheduleRequest.
     */
    void fetchSchedules(Context mContext, ScheduleRequest scheduleRequest, ApiCallbacks<BaseResponse<Schedule>> apiCallbacks);

    /**
     * Parameter order is event id then confirmation number; the implementation swaps them to suit
     * the service.
     */
    void registerAttendance(Context mContext, String eventID, String buyerConfirmationNo, String registerBy,  ApiCallbacks<AttendanceResponse> apiCallbacks);

    void fetchScheduleDetails(Context mContext, String id, ApiCallbacks<BaseResponse<Schedule>> apiCallbacks);

    /**
     * Whether getPassCode() is null decides between a pass-code login and a confirmation-id login.
     */
    void doShowLogin(Context mContext, ShowRequest showRequest, ApiCallbacks<DeviceRegisterResponse> apiCallbacks);

    void doDeviceRegistration(Context mContext, DeviceRegisterRequest deviceRegisterRequest,ApiCallbacks<DeviceRegisterResponse> apiCallbacks);

    /**
     * Deletes one alert for the device token held in shared preferences.
     */
    void deleteNotification(Context mContext, int alertId, ApiCallbacks<DeviceRegisterResponse> apiCallbacks);
}
