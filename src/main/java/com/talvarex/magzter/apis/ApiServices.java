/*
 * Declares the HTTP calls the app makes to the newsstand backend as a Retrofit interface. Retrofit
 * turns each method into a request: the @GET or @POST value gives the path, and the annotated
 * parameters give the query or form fields, so Java parameter names never reach the wire. Every
 * method except getStoreId takes a Callback and returns void, so Retrofit runs it asynchronously
 * and reports the decoded body or the error through that callback. Instances come from
 * MagzterService, whose chosen endpoint is put in front of each path, so the same method reaches a
 * different server depending on which factory built it.
 */
package com.talvarex.magzter.apis;

import com.newstand.model.Banners;
import com.newstand.model.Flag;
import com.newstand.model.Forex;
import com.newstand.model.IsIssuePurchased;
import com.newstand.model.IssueVersion;
import com.newstand.model.MagazineMetaData;
import com.newstand.model.PublisherOtherMagazine;
import com.newstand.model.RedeemCoupons;
import com.newstand.model.Status;
import com.newstand.model.StoreID;
import com.newstand.model.SubscriptionPriceNew;
import com.newstand.model.User;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ApiServices {

    /**
     * Unlike most paths here, this one carries its full /services/mobile/... prefix, so the
     * request URL is the adapter's endpoint followed by this whole path, and it only lines up with
     * an endpoint that stops at the host. The query key is spelled payment_reciept and must stay
     * that way to match the server.
     */
    @GET("/services/mobile/v4/nl/get_autorenewals.php")
    public void checkPurchases(@Query("user_id") String user_id,
                               @Query("payment_reciept") String payment_reciept,
                               @Query("device_id") String device_id,
                               @Query("country") String country,
                               Callback<Flag> response);

    /**
     * Callback<Response> makes Retrofit hand back the raw HTTP response without running the Gson
     * converter, so the caller reads the status and body itself; the same holds for the other
     * insert calls.
     */
    @GET("/nsInsertSubAndroid.php")
    public void insertSubscription(@Query("mag_id") String mag_id,
                                   @Query("sub_dur") String sub_dur,
                                   @Query("price") String price,
                                   @Query("payment") String payment,
                                   @Query("paymentval") String paymentval,
                                   @Query("user_id") String user_id,
                                   @Query("reference") String reference,
                                   @Query("mode") String mode,
                                   Callback<Response> response);

    /**
     * Differs from insertSubscription only in using the _vfive script and in sending no price
     * parameter.
     */
    @GET("/nsInsertSubAndroid_vfive.php")
    public void insertSubscriptionDev(@Query("mag_id") String mag_id,
                                      @Query("sub_dur") String sub_dur,
                                      @Query("payment") String payment,
                                      @Query("paymentval") String paymentval,
                                      @Query("user_id") String user_id,
                                      @Query("reference") String reference,
                                      @Query("mode") String mode,
                                      Callback<Response> response);

    /**
     * The Java parameter receipt is sent under the key payment_reciept, so renaming the parameter
     * is harmless but the annotation value must not change.
     */
    @GET("/nsInsertPurAndroid_vfive.php")
    public void insertSingleIssuePurchase(@Query("iss_id") String iss_id,
                                          @Query("user_id") String user_id,
                                          @Query("reference") String reference,
                                          @Query("mode") String mode,
                                          @Query("payment_reciept") String receipt,
                                          Callback<Response> response);

    @GET("/nsInsertPurAndroid.php")
    public void insertPurchase(@Query("iss_id") String iss_id,
                               @Query("user_id") String user_id,
                               @Query("reference") String reference,
                               @Query("mode") String mode,
                               Callback<Response> response);

    @GET("/nSMagMetaAnd.php")
    public void getMagazineMetaData(@Query("mid") String mid,
                                    @Query("dev") String dev,
                                    Callback<List<MagazineMetaData>> response);

    /**
     * This is the only blocking call: with a return type and no Callback, Retrofit performs the
     * request on the calling thread and returns the decoded list, throwing on network or
     * conversion failure. It must not run where blocking is not allowed.
     */
    @GET("/getNsCc.php")
    public List<StoreID> getStoreId();

    /**
     * Parameter names do not match the wire: is_publisher goes out as mcv and type goes out as
     * dev, while frst_dt and lst_dt bound the range of issues requested.
     */
    @GET("/getNsIssues.php")
    public void getIssues(@Query("mag_id") String mag_id,
                          @Query("frst_dt") String frst_dt,
                          @Query("lst_dt") String lst_dt,
                          @Query("mcv") String is_publisher,
                          @Query("dev") String type,
                          Callback<IssueVersion> response);

    /**
     * Takes the same parameters and reply type as getIssues but calls a different script, so one
     * IssueVersion parser serves both.
     */
    @GET("/getNsSplIssues.php")
    public void getSpecialIssues(@Query("mag_id") String mag_id,
                          @Query("frst_dt") String frst_dt,
                          @Query("lst_dt") String lst_dt,
                          @Query("mcv") String is_publisher,
                          @Query("dev") String type,
                          Callback<IssueVersion> response);

    /**
     * The first argument, named mag_id, is sent as item_id, and a separate mid is also sent, so
     * callers must pass the item identifier first.
     */
    @GET("/nsIsPurchased.php")
    public void getIsUserPurchased(@Query("item_id") String mag_id,
                                   @Query("user_id") String user_id,
                                   @Query("mid") String mid,
                                   @Query("issue_id") String issue_id,
                                   @Query("lib_id") String lib_id,
                                   @Query("is_publisher") String is_publisher,
                                   @Query("udid") String udid,
                                   @Query("device_name") String device_name,
                                   @Query("os") String os,
                                   @Query("downloadtype") String downloadtype,
                                   @Query("token") String token,
                                   Callback<List<IsIssuePurchased>> response);

    @GET("/getNsPubMag.php")
    public void getPublisherOtherMagazine(@Query("mid") String mid,
                                 @Query("dev") String dev,
                                 Callback<List<PublisherOtherMagazine>> response);

    @GET("/getNsBanners.php")
    public void getBanners(@Query("mid") String mid,
                                                @Query("ispub") String ispub,
                                                @Query("device") String device,
                                                Callback<List<Banners>> response);

    @GET("/getNsCurrencyRate.php")
    public void getForexRates(Callback<List<Forex>> response);

    @FormUrlEncoded
    @POST("/nsGuestAuth.php")
    public void guestLogin(@Field("udid") String udid,
                           @Field("token") String token,
                           @Field("language") String language,
                           @Field("country_code") String country_code,
                           @Field("dev") String dev,
                           @Field("app_version") String version,
                           @Field("mid") String mid,
                           Callback<User> response);

    @GET("/availpromo.php")
    public void redeemCoupon(@Query("uid") String uid,
                             @Query("coupon_code") String coupon_code,
                             @Query("uuid") String uuid,
                             @Query("lan") String lan,
                             @Query("ns") String ns,
                             @Query("mid") String mid,
                             Callback<RedeemCoupons> redeemCoupons);

    /**
     * Like checkPurchases, this path holds its own services/mobile prefix, and it sends uID and
     * udid as two distinct keys.
     */
    @GET("/services/mobile/dynamo/updatelastlogin.php")
    public void updateLastLogin(@Query("user_id") String user_id,
                                @Query("dev") String dev,
                                @Query("cc") String cc,
                                @Query("lang") String lang,
                                @Query("uID") String uID,
                                @Query("udid") String udid,
                                @Query("mid") String mid,
                                Callback<Status> response);

    @GET("/getNsSubscriptionPrice_vfive.php")
    public void getSubscriptionPriceDev(@Query("mid") String mid,
                         Callback<SubscriptionPriceNew> subscriptionPrice);

    /**
     * Sends only mag_id and user_id, and decodes into the same IssueVersion type as getIssues.
     */
    @GET("/getNSPubIssues.php")
    public void getPubIssues(@Query("mag_id") String mag_id,
                          @Query("user_id") String user_id,
                          Callback<IssueVersion> response);
}
