/*
 * Turns each app-level request into a Retrofit call on the service from
 * ServiceGenerator.getApis(context) and hands it to NetworkUtils.enqueue. Every method therefore
 * returns at once, and the outcome arrives later through the given ApiCallbacks. GET requests pass
 * their arguments straight to query parameters. The POST requests first build a JSON text body by
 * concatenation. Alert requests add the device token stored in shared preferences under "Token".
 * The class keeps no state of its own, so one instance can serve any number of calls.
 */
package com.talsavia.jtsmith.data.network;

import android.content.Context;
import android.util.Log;

import com.talsavia.jtsmith.data.SharedPreferenceHelper;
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

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stateless implementation; each call builds a fresh request from the supplied context.
 */
public class APIInteractor implements IAPIInteractor {

    @Override
    public void getAlerts(Context context, int showID,  ApiCallbacks<BaseResponse<Alert>> apiCallbacks)
    {
        // Builds the JSON by hand: showID goes in as a bare number and the stored token goes
        // between quotes. For example, showID 12 with token abc gives { "showId":12 ,
        // "deviceToken": "abc" }. The preference default is used when no token has been stored.
        String json = "{ \"showId\":"+showID+" , \"deviceToken\": \""+SharedPreferenceHelper.getSharedPreferenceString(context,"Token","")+"\" }";

        // Marks the body as JSON; the interceptor still adds its own Content-Type header on top of
        // this.
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json"),
                        json);
        // Asynchronous: the result reaches apiCallbacks later, after this method has already
        // returned.
        NetworkUtils.enqueue(ServiceGenerator.getApis(context).fetchAlerts(requestBody), apiCallbacks);
    }

    @Override
    public void getExhibitors(Context mContext, int showID, String categoryID, ApiCallbacks<BaseResponse<Exhibitor>> apiCallbacks) {
        // categoryID stays a String and is sent unchanged as the categoryID query parameter.
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).fetchExhibitors(showID,categoryID), apiCallbacks);
    }

    @Override
    public void getCategories(Context mContext, int id, ApiCallbacks<BaseResponse<Category>> apiCallbacks) {
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).fetchExhibitorsCategory(id), apiCallbacks);
    }

    @Override
    public void getProductCategories(Context mContext, int id, ApiCallbacks<BaseResponse<ProductCategory>> apiCallbacks) {
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).fetchProductCategory(id), apiCallbacks);
    }

    @Override
    public void getPresenters(Context mContext, int id, ApiCallbacks<BaseResponse<Presenter>> apiCallbacks) {
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).fetchPresenters(id), apiCallbacks);
    }

    @Override
    public void getVendors(Context mContext, String showCode, String buyerId, ApiCallbacks<VendorResponse> apiCallbacks) {
        // Keyed by show code and buyer id rather than a numeric show id, and answered with
        // VendorResponse instead of a BaseResponse list.
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).fetchVendors(showCode,buyerId), apiCallbacks);
    }

    @Override
    public void getAttendees(Context mContext, int id, ApiCallbacks<BaseResponse<Attendee>> apiCallbacks) {
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).fetchAttendees(id), apiCallbacks);
    }

    @Override
    public void getDeals(Context mContext, int id, ApiCallbacks<BaseResponse<Deals>> apiCallbacks) {
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).fetchDeals(id), apiCallbacks);
    }

    @Override
    public void getPresenterDetail(Context mContext, String id, ApiCallbacks<BaseResponse<Presenter>> apiCallbacks) {
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).fetchPresenterDetail(id), apiCallbacks);
    }

    @Override
    public void getShowsList(Context mContext, String id, ApiCallbacks<BaseResponse<Show>> apiCallbacks) {
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).fetchShows(id), apiCallbacks);
    }

    @Override
    public void fetchProducts(Context mContext, int id, int pageSize, int pageNo, String searchText, int categoryID, ApiCallbacks<BaseResponse<Product>> apiCallbacks) {
        // The service method takes categoryID before searchText, the reverse of this method's
        // parameters, so the two are swapped here. For example, fetchProducts(ctx, 5, 20, 1,
        // "cap", 3, cb) sends showId=5, pageSize=20, pageNo=1, category=3, searchtext=cap.
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).fetchProducts(id, pageSize, pageNo, categoryID, searchText), apiCallbacks);
    }

    @Override
    public void getShowsInfo(Context mContext, int id, ApiCallbacks<ShowInfoResponse> apiCallbacks) {
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).getShowInfo(id), apiCallbacks);
    }

    @Override
    public void getMaps(Context mContext, int id, ApiCallbacks<MapResponse> apiCallbacks) {
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).viewMap(id), apiCallbacks);
    }

    @Override
    public void fetchSchedules(Context mContext, ScheduleRequest scheduleRequest, ApiCallbacks<BaseResponse<Schedule>> apiCallbacks) {
        // Only the show id from the ScheduleRequest is put into the body; no other field of the
        // request is sent.
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json"),
                        "{ \"showId\": " + scheduleRequest.getShowID() + " }");
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).fetchSchedules(requestBody), apiCallbacks);
    }

    @Override
    public void registerAttendance(Context mContext, String eventID, String buyerConfirmationNo, String registeredBy, ApiCallbacks<AttendanceResponse> apiCallbacks) {
        // The service expects the confirmation number first, so eventID and buyerConfirmationNo
        // are swapped relative to this method's parameters.
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).registerAttendance(buyerConfirmationNo, eventID,registeredBy), apiCallbacks);
    }

    @Override
    public void fetchScheduleDetails(Context mContext, String id, ApiCallbacks<BaseResponse<Schedule>> apiCallbacks) {
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).fetchSchedulesDetails(id), apiCallbacks);
    }

    @Override
    public void doShowLogin(Context mContext, ShowRequest showRequest, ApiCallbacks<DeviceRegisterResponse> apiCallbacks){
        // A non-null pass code selects the pass-code login payload; otherwise the confirmation-id
        // payload is sent.
        String json;
        // User-entered values are quoted and escaped so they cannot alter the JSON structure
        if(showRequest.getPassCode()!=null) {
            // showId and userId are inserted unquoted, as numbers. The pass code is turned into
            // text by String.valueOf and then quoted.
            json = "{ \"showId\": " + showRequest.getShowID() + " , \"showCode\": " + JSONObject.quote(String.valueOf(showRequest.getPassCode())) + " ,\"userId\": " + showRequest.getUserID() + "}";

        } else {
            // A null confirmation id becomes the text "null", and JSONObject.quote then wraps it,
            // so it is sent as "null".
            String userConfirmationId  = showRequest.getUserConfirmationId();
            json = "{ \"showId\": " + showRequest.getShowID() + " , \"userConfirmationId\": " + JSONObject.quote(String.valueOf(userConfirmationId)) + "}";
        }
        // Logs only a fixed marker, not the request body.
        Log.d("PUSH request","show login request");
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json"),
                        json);
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).doShowLogin(requestBody), apiCallbacks);
    }

    @Override
    public void doDeviceRegistration(Context mContext, DeviceRegisterRequest deviceRegisterRequest, ApiCallbacks<DeviceRegisterResponse> apiCallbacks) {
        // deviceType is always sent as 0. deviceId and notificationToken are inserted between
        // quotes, and showId is inserted bare.
        String json = "{ \"deviceId\": \""+deviceRegisterRequest.getDeviceId()+"\" , \"notificationToken\": \""+deviceRegisterRequest.getNotificationToken()+"\",\"deviceType\": 0,\"showId\":"+deviceRegisterRequest.getShowID()+"}";
        Log.d("PUSH request","device registration request");
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json"),
                        json);
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).doDeviceRegistration(requestBody), apiCallbacks);
    }

    @Override
    public void deleteNotification(Context mContext,int alertId,ApiCallbacks<DeviceRegisterResponse> apiCallbacks){
        // The single alert id is wrapped in a one-element array, so alertId 7 is sent as
        // "alertId": [7], alongside the stored device token.
        String json = "{\"alertId\": ["+alertId+"]," +
                "\"deviceToken\": \""+SharedPreferenceHelper.getSharedPreferenceString(mContext,"Token","")+"\" }";
        Log.d("PUSH request","delete alert request");
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json"),
                        json);
        // Delete confirmations come back as DeviceRegisterResponse, the same type that login and
        // registration use.
        NetworkUtils.enqueue(ServiceGenerator.getApis(mContext).deleteAlert(requestBody), apiCallbacks);

    }

}
