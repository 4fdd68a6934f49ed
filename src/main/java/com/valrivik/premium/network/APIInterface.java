/*
 * Declares the Retrofit endpoints the app calls, each path taken from a constant in Apis and
 * resolved against the base URL of the Retrofit instance that builds this interface. Every method
 * but updatePhoto returns an Observable of the raw response body as a String, so callers parse the
 * text themselves. Through Retrofit's RxJava adapter, a request goes out when its Observable is
 * subscribed. Most calls are GETs that pass the signed-in user as a query value, while login,
 * register, visit updates and reports post form fields and the photo upload posts a multipart
 * body.
 */
package com.valrivik.premium.network;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface APIInterface {

    // login url
    @FormUrlEncoded
    @POST(Apis.LOGIN)
    Observable<String> login(@Field("username") String email, @Field("password") String password);

    //work sign up url
    @GET(Apis.WORK_SIGN_UP)
    Observable<String> valriVikUp(@Query("firstname") String firstName, @Query("lastname") String lastName,
                                  @Query("email") String email, @Query("company") String company,
                                  @Query("phone") String contact, @Query("personvisiting") String personVisiting,
                                  @Query("visitortype") String visitorType, @Query("loginuser") String loginUser);

    //register url
    @FormUrlEncoded
    @POST(Apis.REGISTER)
    Observable<String> register(@Field("firstname") String name, @Field("email") String email,
                                @Field("company") String company, @Field("companyvisiting") String companyVisiting,
                                @Field("phone") String contact, @Field("password") String password);

    @GET(Apis.LIST_SCRN_STATUS)
    Observable<String> getListScreen(@Query("loggedin") String loggedin);

    @GET(Apis.PERSON_VISIT_SCAN)
    Observable<String> getPersonVisitToScanQR(@Query("loggedin") String loggedin);

    /**
     * Keyed by a client value rather than by the logged-in user, unlike the calls around it.
     */
    @GET(Apis.PERSON_VISIT_FEED)
    Observable<String> getPersonsVisiting(@Query("client") String client);

    /**
     * Form-posted, so the QR code and the chosen person visiting travel in the request body rather
     * than the query string.
     */
    @FormUrlEncoded
    @POST(Apis.UPDATE_PERSON_VISIT)
    Observable<String> updateVisitedPersonFromQR(@Field("loggined")String loggedIn, @Field("qrcode")String qrCode,
                                                 @Field("personvisiting")String personVisiting);

    //qr url
    @GET(Apis.READ_QR_SCAN)
    Observable<String> readQrCode(@Query("qrcode") String qrCode, @Query("loginuser") String loginUser);

    @GET(Apis.READ_ADMIN_QR)
    Observable<String> readAdminQR(@Query("qrcode") String qrCode, @Query("loginuser") String loginUser);

    //Show content url
    @GET(Apis.CONTENT_SHOW)
    Observable<String> getShowContent(@Query("loggedin") String loggedin, @Query("type") String type);

    @GET(Apis.FORM_FIELDS)
    Observable<String> getFormFields(@Query("loggedin") String loginUser);

    /**
     * The argument named loginUser is sent under the query key email, not loggedin.
     */
    @GET(Apis.DROP_DOWN)
    Observable<String> getDropDownData(@Query("email") String loginUser);

    @GET(Apis.SLIDE_NUMBER)
    Observable<String> getSlideNumbers(@Query("loggedin") String loggedin, @Query("type") String type);

    //checkout
    @GET(Apis.CHECK_OUT)
    Observable<String> checkOut(@Query("name") String firstName,
                                @Query("email") String email,
                                @Query("loggedin") String loggedin,
                                @Query("company") String company);

    @GET(Apis.FINAL_SCREEN)
    Observable<String> getFinalScreenText(@Query("loggedin") String loggedin);

    @GET(Apis.PRESCREEN_STATUS)
    Observable<String> getPrescreenStatus(@Query("loggedin") String loggedin);

    @GET(Apis.SCAN_STATUS_SHOW)
    Observable<String> getScanShowStatus(@Query("loggedin") String loggedin);

    /**
     * Here and in the next two calls, the argument named loggedin or loggedIn goes out under the
     * query key email.
     */
    @GET(Apis.SCAN_TEXT)
    Observable<String> getScanResult(@Query("email") String loggedin);

    @GET(Apis.PHOTO_STATUS)
    Observable<String> getPhotoStatus(@Query("email") String loggedin);

    //Image logo or background
    @GET(Apis.BACKGROUND_IMAGE)
    Observable<String> getImageLogo(@Query("email") String loggedIn);

    /**
     * The only call that returns a Call rather than an Observable, so it runs only when the caller
     * executes or enqueues it. Its reply is parsed as a Gson JsonElement, which needs a Gson
     * converter on the Retrofit instance. The file part has no name here because a
     * MultipartBody.Part carries its own form name and filename.
     */
    @Multipart
    @POST(Apis.PHOTO_UPLOAD)
    Call<JsonElement> updatePhoto(@Part("email") RequestBody email,
                                  @Part("otheremail") RequestBody otherEmail,
                                  @Part MultipartBody.Part file);

    @GET(Apis.PHOTO_SHOW)
    Observable<String> getPhotoShow(@Query("loggedin") String loggedin);

    //qr check for new login
    @GET(Apis.QR_CHECK_NW_LOGIN)
    Observable<String> nwLoginScan(@Query("qrcode") String qrCode,@Query("loggedin") String loggedin);

    //checkout status
    @GET(Apis.CHECK_OUT_TEXT)
    Observable<String> getCheckOutResult(@Query("email") String loggedIn);

    //qr check new admin
    @GET(Apis.NEW_ADMIN_QR_CHECK)
    Observable<String> newAdminScan(@Query("qrcode") String qrCode,@Query("loggedin") String loggedin);

    /**
     * Hits the same path as newAdminScan, because NEW_ADMIN_SEARCH and NEW_ADMIN_QR_CHECK hold the
     * same string; the request differs only in sending a search key in place of qrcode.
     */
    @GET(Apis.NEW_ADMIN_SEARCH)
    Observable<String> newAdminSearchData(@Query("search") String search,@Query("loggedin") String loggedin);

    @GET(Apis.HOME_ICON)
    Observable<String> getHomeIcon(@Query("loggedin") String loggedin);

    /**
     * Each map entry becomes one form field. Retrofit rejects a null map, key or value, so callers
     * must put empty strings in place of nulls.
     */
    @FormUrlEncoded
    @POST(Apis.SUBMIT_REPORT)
    Observable<String> submitReport(@FieldMap Map<String, String> map);
}
