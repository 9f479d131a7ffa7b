package com.zenvoZo.emantoraeps.web_service

import com.zenvoZo.emantoraeps.models.GetTransactionResponseBean
import com.zenvoZo.emantoraeps.models.VerifyMdeBean
import com.zenvoZo.emantoraeps.models.bank_models.GetBankListResponse
import com.zenvoZo.emantoraeps.models.bank_models.VerifyOutletBean
import com.zenvoZo.emantoraeps.models.model_request.GetBankListRequestBeanX
import com.zenvoZo.emantoraeps.models.model_request.GetSendOTPRequest
import com.zenvoZo.emantoraeps.models.model_request.GetTransactionRequestBean
import com.zenvoZo.emantoraeps.models.model_response.ErrorResponse
import com.zenvoZo.emantoraeps.models.model_response.TransactionResponse
import com.zenvoZo.emantoraeps.models.otp_model.GetOTPResponseBean
import com.zenvoZo.emantoraeps.models.static_models.GetStaticResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Leading-slash paths resolve from the base URL's host root; non-2xx replies arrive as a Response,
 * not exceptions.
 */
interface ApiInterface {

    @POST("/ApiServices/AePS/OutletLogin.aspx")
    suspend fun getOutletLogin( @Body body: VerifyMdeBean): Response<VerifyOutletBean>


    /**
     * Same endpoint as getOutletLogin; only the body and response types differ.
     */
    @POST("/ApiServices/AePS/OutletLogin.aspx")
    suspend fun getOutSubmitTransaction( @Body body: GetTransactionRequestBean): Response<GetTransactionResponseBean>



    @POST("/ApiServices/AePS/StaticData.aspx")
    suspend fun getStaticData(@Body body: GetBankListRequestBeanX): Response<GetStaticResponse>

    /**
     * Returns the bank list; shares its request type with getStaticData.
     */
    @POST("/ApiServices/AePS/Banks.aspx")
    suspend fun getAllUsers(@Body body: GetBankListRequestBeanX): Response<GetBankListResponse>

    @POST("/ApiServices/AePS/Transaction.aspx")
    suspend fun getSubmitTransaction( @Body body: GetTransactionRequestBean): Response<GetTransactionResponseBean>

    /**
     * The absolute URL replaces the base URL; this request has no body.
     */
    @GET("https://www.aeps-demo.example/ApiServices/AePS/Testaspx.aspx?transactionType=Mini Statement")
    suspend fun getSubmitTransactionDemo(): Response<GetTransactionResponseBean>




    @POST("/ApiServices/AePS/OTP.aspx")
    suspend fun getSendOTP(@Body body: GetSendOTPRequest): Response<GetOTPResponseBean>

    /**
     * The BC agent's biometric log-in (type TXN_AUTH) from MiniStatementFragment: the same page as
     * getOutSubmitTransaction, with the outcome as a NetworkResponse.
     */
    @POST("/ApiServices/AePS/OutletLogin.aspx")
    suspend fun getOutletLogin(@Body body: GetTransactionRequestBean): NetworkResponse<TransactionResponse, ErrorResponse>

    /**
     * A customer's transaction (cash withdrawal, balance enquiry, mini statement, Aadhaar pay),
     * with the outcome as a NetworkResponse.
     */
    @POST("/ApiServices/AePS/Transaction.aspx")
    suspend fun getCustomerTransaction(@Body body: GetTransactionRequestBean): NetworkResponse<TransactionResponse, ErrorResponse>

    /**
     * A transaction request already written as JSON text, posted unchanged as the form field
     * RequestJson (a String @Body would go out as a quoted JSON string).
     */
    @FormUrlEncoded
    @POST("/ApiServices/AePS/Transaction.aspx")
    suspend fun getIvessDemo(@Field("RequestJson") body: String): NetworkResponse<TransactionResponse, ErrorResponse>




}
