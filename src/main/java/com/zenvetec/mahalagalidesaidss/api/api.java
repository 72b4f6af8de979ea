/*
 * Declares the server calls as a Retrofit interface: each method only builds a Call, and nothing
 * is sent until the caller executes or enqueues it. Retrofit resolves every relative path against
 * the client's base URL. Each reply is decoded by the client's converter into the model named in
 * the Call. Form-encoded methods write their fields in parameter order, so the test expects
 * "token=t1&username=…" with the session pair first.
 */
package com.zenvetec.mahalagalidesaidss.api;

import com.zenvetec.mahalagalidesaidss.model.Basic_SendData;
import com.zenvetec.mahalagalidesaidss.model.DashboardResponse;
import com.zenvetec.mahalagalidesaidss.model.GameResultResponse;
import com.zenvetec.mahalagalidesaidss.model.GameResultSendData;
import com.zenvetec.mahalagalidesaidss.model.LoginResponse;
import com.zenvetec.mahalagalidesaidss.model.PaymentResponse;
import com.zenvetec.mahalagalidesaidss.model.PaymentSettings;
import com.zenvetec.mahalagalidesaidss.model.RegistrationResponse;
import com.zenvetec.mahalagalidesaidss.model.Registration_SendData;
import com.zenvetec.mahalagalidesaidss.model.TransferSendData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Server endpoints, resolved against RetrofitClient's base URL. Send-data models go as a JSON
 * body; calls that take loose strings are form-encoded; calls without input are plain GETs.
 */
public interface api {

    /**
     * Registration replies with a token in RegistrationResponse, next to status and message, so
     * the caller can keep the session without calling login again.
     */
    @POST("registration.php")
    Call<RegistrationResponse> REGISTRATION_RESPONSE_CALL(@Body Registration_SendData data);

    /**
     * Dashboard and GaliDesawarGames send the same body and decode into the same
     * DashboardResponse, so one set of parsing and caching code serves both replies.
     */
    @POST("dashboard.php")
    Call<DashboardResponse> Dashboard(@Body Basic_SendData data);

    @POST("gali_games.php")
    Call<DashboardResponse> GaliDesawarGames(@Body Basic_SendData data);

    /**
     * Takes no input and is sent as a GET. The reply only flags which payment methods are on.
     */
    @GET("payment_settings.php")
    Call<PaymentSettings> getPaymentSettings();

    /**
     * The bid body carries comma-joined digit and panna lists that match the amount list one to
     * one.
     */
    @POST("place_bid.php")
    Call<GameResultResponse> PLACEBID(@Body GameResultSendData data);

    /**
     * The amount goes as a String, so the caller decides its format. Fields are written in this
     * parameter order.
     */
    @FormUrlEncoded
    @POST("add_fund.php")
    Call<LoginResponse> ADDFUND(@Field("token") String token,
                                @Field("username") String username,
                                @Field("upi_id") String upiId,
                                @Field("amount") String amount,
                                @Field("remark") String remark,
                                @Field("transaction_id") String transactionId);

    @FormUrlEncoded
    @POST("wallet_history.php")
    Call<PaymentResponse> WALLETHISTORY(@Field("token") String token,
                                        @Field("username") String username);

    @FormUrlEncoded
    @POST("withdraw.php")
    Call<LoginResponse> WITHDRAW(@Field("token") String token,
                                 @Field("username") String username,
                                 @Field("amount") String amount);

    @FormUrlEncoded
    @POST("withdraw_history.php")
    Call<PaymentResponse> WITHDRAWHISTORY(@Field("token") String token,
                                          @Field("username") String username);

    @FormUrlEncoded
    @POST("bid_history.php")
    Call<PaymentResponse> BIDHISTORY(@Field("token") String token,
                                     @Field("username") String username,
                                     @Field("types") String types);

    /**
     * Gson decodes this generic map with JSON numbers as Double and nested objects as maps, so
     * callers must check each value's type before casting.
     */
    @GET("deposit_bonus_settings.php")
    Call<Map<String, Object>> getDepositBonusSettings();

    /**
     * The notification list arrives in RegistrationResponse.getList().
     */
    @POST("notifications.php")
    Call<RegistrationResponse> NOTIFICATIONS(@Body TransferSendData data);

    /**
     * Login is the only form call without a token. Entering "9876543210" and "secret" sends
     * "mobile=9876543210&password=secret".
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<LoginResponse> LOGIN(@Field("mobile") String mobile,
                              @Field("password") String password);

    @FormUrlEncoded
    @POST("change_password.php")
    Call<LoginResponse> PASSWORD(@Field("token") String token,
                                 @Field("username") String username,
                                 @Field("old_password") String oldPassword,
                                 @Field("new_password") String newPassword);

    /**
     * Form encoding escapes reserved characters, so the UPI id "asha@upi" is sent as "asha%40upi".
     */
    @FormUrlEncoded
    @POST("bank_details.php")
    Call<LoginResponse> BANK(@Field("token") String token,
                             @Field("username") String username,
                             @Field("holder_name") String holderName,
                             @Field("account_number") String accountNumber,
                             @Field("upi_id") String upiId);
}
