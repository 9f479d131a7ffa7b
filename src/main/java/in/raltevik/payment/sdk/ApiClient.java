/*
 * Holds the single Retrofit client for the payment backend and puts each REST call from
 * ApiInterface behind a plain method. init must run once before any request method. It builds the
 * OkHttp client, adds body logging only in debug mode, and creates the static apiInterface proxy
 * against the configured API URL. Most methods build a Call and enqueue it, so the response or
 * failure reaches the caller's callback asynchronously. The login, password, OTP and key methods
 * that take a token use it as given. The transaction, UPI, report and support methods read the
 * stored login token from TerminalParameters at the moment of the call.
 */
package in.raltevik.payment.sdk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Static, so the builder set up by init is shared by every user of the class.
     */
    static OkHttpClient.Builder httpClientBuilder;

    /**
     * Static and shared. It stays null until init runs, and any request method called before then
     * fails on it.
     */
    static ApiInterface apiInterface;

    /**
     * Created lazily by getInstance. The constructor is private so this is the only way to get an
     * instance.
     */
    private static ApiClient instance;

    private ApiClient() {

    }

    /**
     * Calling init again builds a fresh client and replaces apiInterface. The base URL and debug
     * flag are read only here, so later changes to them take effect only after init is called
     * again.
     */
    public void init() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        httpClientBuilder = new OkHttpClient.Builder();
        // A request that stays longer than these limits at one stage fails and goes to the
        // callback's onFailure.
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(80, TimeUnit.SECONDS)
                .readTimeout(80, TimeUnit.SECONDS);

        // Full request and response bodies, including tokens and card data fields, are logged only
        // when the debug flag is set.
        if (RaltevikPaymentConstants.getInstance().IS_DEBUG) {
            httpClientBuilder.addInterceptor(interceptor);
        }

        // Retrofit resolves each relative path in ApiInterface, such as "v1.0/terminals/login",
        // against this base URL.
        String url = RaltevikPaymentConstants.getInstance().getApiUrl();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClientBuilder.build())
                .build();

        apiInterface = retrofit.create(ApiInterface.class);

    }

    /**
     * Returns the same instance on every call, but it does not run init.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    /**
     * No Authorization header is sent, because login is the call that obtains the token.
     */
    public void login(ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.login(apiRequest);
        call.enqueue(callback);
    }

    /**
     * The token is passed in by the caller and not taken from TerminalParameters. The TMK and
     * DUKPT key methods below follow the same pattern.
     */
    public void changePassword(String token, ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.changePassword(apiRequest, token);
        call.enqueue(callback);
    }

    public void forgotPassword(ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.forgotPassword(apiRequest);
        call.enqueue(callback);
    }

    public void verifyTerminalOtp(ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.verifyTerminalOtp(apiRequest);
        call.enqueue(callback);
    }

    /**
     * Reads the login token when the method is called, so it reflects whatever was last stored
     * after login.
     */
    public void getSupportDetails(retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.getSupportDetails(TerminalParameters.getInstance().getLoginToken());
        call.enqueue(callback);
    }

    public void getTmk(String token, ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.getTmk(apiRequest, token);
        call.enqueue(callback);
    }

    public void getTmkAck(String token, ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.getTmkAck(apiRequest, token);
        call.enqueue(callback);
    }

    public void getDukpt(String token, ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.getDukpt(apiRequest, token);
        call.enqueue(callback);
    }

    public void getDukptAck(String token, ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.getDukptAck(apiRequest, token);
        call.enqueue(callback);
    }

    /**
     * The transaction methods through getUpiQrCode all attach the stored login token as the
     * Authorization header.
     */
    public void doTransaction(ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.doTransaction(apiRequest, TerminalParameters.getInstance().getLoginToken());
        call.enqueue(callback);
    }

    public void doComplete(ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.doComplete(apiRequest, TerminalParameters.getInstance().getLoginToken());
        call.enqueue(callback);
    }

    public void doVoid(ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.doVoid(apiRequest, TerminalParameters.getInstance().getLoginToken());
        call.enqueue(callback);
    }

    public void doReversal(ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.doReversal(apiRequest, TerminalParameters.getInstance().getLoginToken());
        call.enqueue(callback);
    }

    /**
     * transactionId is put into the URL path without encoding, so it must already be URL-safe.
     */
    public void submitRefundRequest(String transactionId, ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.submitRefundRequest(transactionId, apiRequest, TerminalParameters.getInstance().getLoginToken());
        call.enqueue(callback);
    }

    public void getUpiQrCode(ApiRequest apiRequest, retrofit2.Callback<ApiResponse> callback) {
        Call<ApiResponse> call = apiInterface.getUpiQrCode(apiRequest, TerminalParameters.getInstance().getLoginToken());
        call.enqueue(callback);
    }

    /**
     * Returns the Call without running it. The caller chooses execute or enqueue and can clone it
     * to poll the status again.
     */
    public Call<UpiStatusResponse> getUpiTransactionStatus(String transactionId, ApiRequest apiRequest) {
        return apiInterface.getUpiTransactionStatus(transactionId, apiRequest, TerminalParameters.getInstance().getLoginToken());
    }

    /**
     * Sends a JSON body and also appends each map entry as a query parameter on the same POST.
     */
    public void getTodayTransactions(ApiRequest apiRequest,
                                     Map<String, Object> queryParams,
                                     retrofit2.Callback<TransactionResponse> callback) {

        Call<TransactionResponse> call = apiInterface.getTodayTransactions(apiRequest, TerminalParameters.getInstance().getLoginToken(), queryParams);
        call.enqueue(callback);
    }

    public void getTerminalTransactions(Map<String, Object> queryParams,
                                        retrofit2.Callback<TransactionResponse> callback) {


        Call<TransactionResponse> call = apiInterface.getTerminalTransactions(TerminalParameters.getInstance().getLoginToken(), queryParams);
        call.enqueue(callback);
    }


    /**
     * Its callback gets a list of aggregate records instead of a single ApiResponse, as the
     * timeline call below does too.
     */
    public void getTerminalTrxnAggregate(Map<String, Object> queryParams,
                                         retrofit2.Callback<List<TransactionAggregateResponse>> callback) {

        Call<List<TransactionAggregateResponse>> call = apiInterface.getTerminalTrxnAggregate(TerminalParameters.getInstance().getLoginToken(), queryParams);
        call.enqueue(callback);
    }

    public void getTerminalTrxnTimeline(Map<String, Object> queryParams,
                                        retrofit2.Callback<List<TransactionAggregateResponse>> callback) {


        Call<List<TransactionAggregateResponse>> call = apiInterface.getTerminalTrxnTimeline(TerminalParameters.getInstance().getLoginToken(), queryParams);
        call.enqueue(callback);
    }




}
