/*
 * Retrofit service definition for the payment backend. Each method maps to one HTTP call and asks
 * for a JSON reply. Paths are relative to the base URL that ApiClient.init sets. Request bodies
 * and responses are converted by the Gson converter that ApiClient installs. Tokens go in the
 * Authorization header exactly as given, with no prefix added here.
 */
package in.raltevik.payment.sdk;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Package-private, so code outside this package reaches these endpoints only through ApiClient.
 */
interface ApiInterface {

    /**
     * Hits the login API.
     *
     * @param apiRequest the login request body.
     * @return the response object raw data.
     */
    @Headers({"Accept: application/json"})
    @POST("v1.0/terminals/login")
    Call<ApiResponse> login(@Body ApiRequest apiRequest);

    /**
     * The token parameter becomes the Authorization header value exactly as passed.
     */
    @Headers({"Accept: application/json"})
    @POST("v1.0/terminals/password/change")
    Call<ApiResponse> changePassword(@Body ApiRequest apiRequest, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @POST("v1.0/terminals/forgot/password")
    Call<ApiResponse> forgotPassword(@Body ApiRequest apiRequest);

    @Headers({"Accept: application/json"})
    @POST("v1.0/terminals/otp/verify")
    Call<ApiResponse> verifyTerminalOtp(@Body ApiRequest apiRequest);

    /**
     * A GET with no body; only the token header identifies the terminal.
     */
    @Headers({"Accept: application/json"})
    @GET("v1.0/terminals/support")
    Call<ApiResponse> getSupportDetails(@Header("Authorization") String token);

    // Key fetch service

    @Headers({"Accept: application/json"})
    @POST("v1.0/terminals/tmk")
    Call<ApiResponse> getTmk(@Body ApiRequest apiRequest, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @POST("v1.0/terminals/tmk/ack")
    Call<ApiResponse> getTmkAck(@Body ApiRequest apiRequest, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @POST("v1.0/terminals/dukpt")
    Call<ApiResponse> getDukpt(@Body ApiRequest apiRequest, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @POST("v1.0/terminals/dukpt/ack")
    Call<ApiResponse> getDukptAck(@Body ApiRequest apiRequest, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @POST("v1.0/transactions/send")
    Call<ApiResponse> doTransaction(@Body ApiRequest apiRequest, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @POST("v1.0/transactions/complete")
    Call<ApiResponse> doComplete(@Body ApiRequest apiRequest, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @POST("v1.0/transactions/void")
    Call<ApiResponse> doVoid(@Body ApiRequest apiRequest, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @POST("v1.0/transactions/reversal")
    Call<ApiResponse> doReversal(@Body ApiRequest apiRequest, @Header("Authorization") String token);

    /**
     * encoded = true tells Retrofit to insert the id into the path as is, without percent-encoding
     * it.
     */
    @Headers({"Accept: application/json"})
    @POST("v1.0/transactions/terminal/refund/{transaction_id}")
    Call<ApiResponse> submitRefundRequest(@Path(value = "transaction_id", encoded = true) String transactionId,
                                          @Body ApiRequest apiRequest, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @POST("v1.0/transactions/upi/dynamic")
    Call<ApiResponse> getUpiQrCode(@Body ApiRequest apiRequest, @Header("Authorization") String token);

    @Headers({"Accept: application/json"})
    @POST("v1.0/transactions/upi/status/{transaction_id}")
    Call<UpiStatusResponse> getUpiTransactionStatus(@Path(value = "transaction_id", encoded = true) String transactionId,
                                                    @Body ApiRequest apiRequest, @Header("Authorization") String token);

    /**
     * Each map entry becomes a query parameter, while apiRequest is still sent as the JSON body.
     */
    @Headers({"Accept: application/json"})
    @POST("v1.0/transactions/terminal/today")
    Call<TransactionResponse> getTodayTransactions(@Body ApiRequest apiRequest, @Header("Authorization") String token, @QueryMap Map<String, Object> queryParams);

    /**
     * Uses GET, so filters travel only as query parameters.
     */
    @Headers({"Accept: application/json"})
    @GET("v1.0/transactions/terminal")
    Call<TransactionResponse> getTerminalTransactions(@Header("Authorization") String token, @QueryMap Map<String, Object> queryParams);

    @Headers({"Accept: application/json"})
    @GET("v1.0/transactions/terminal/aggregate")
    Call<List<TransactionAggregateResponse>> getTerminalTrxnAggregate(@Header("Authorization") String token, @QueryMap Map<String, Object> queryParams);

    @Headers({"Accept: application/json"})
    @GET("v1.0/transactions/terminal/timeline")
    Call<List<TransactionAggregateResponse>> getTerminalTrxnTimeline(@Header("Authorization") String token, @QueryMap Map<String, Object> queryParams);

}
