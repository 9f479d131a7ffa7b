/*
 * Declares form-encoded POST calls to the app's server, built by Retrofit. Each call sends exactly
 * the caller's map as its form fields, and the converter registered on the Retrofit instance reads
 * the reply into the declared bean. Most methods share one path, so the form body is all that
 * tells their requests apart.
 */
package com.zenvoZo.web_service.model;

import com.zenvoZo.activity.MoneyTransaferOTPBean;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit.create builds the implementation at runtime; each returned Call runs once, so a retry
 * needs clone().
 */
public interface API_DMR_Service {

    /**
     * Each map entry becomes one URL-encoded name=value field; a null map, key or value makes
     * Retrofit throw before anything is sent.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetDMRLoginResponseBean> getDMRLogin(@FieldMap HashMap<String, String> param);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetDownBankDetailsResponseBean> getDownBank(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetStateCodeResponseBean> getStateCode(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetRemittorRegistrationResponseBean> getRemittorRegistration(@FieldMap HashMap<String, String> params);

    /**
     * Reuses the registration response bean, so changing that bean's fields changes how both
     * replies are read.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetRemittorRegistrationResponseBean> getBeneficiryDelete(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetMoneyTransferResponseBean> getMoneyTransfer(@FieldMap HashMap<String, String> params);

    /**
     * The only call that posts to the reports path.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Reports.aspx")
    Call<GetDMTTransactionResponseBean> getDMTTransaction(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<BenefryVerfyBean> getBeneficiryReg(@FieldMap HashMap<String, String> params);

    /**
     * Shares its response bean with getDMROtpVerify below, so both replies are read through the
     * same fields.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<DMROtpVerifyBean> getBeneficiryDeleteValidate(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetBeneficryACValidateResponseBean> getBeneficiryACValidate(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<DMROtpVerifyBean> getDMROtpVerify(@FieldMap HashMap<String, String> params);

    /**
     * Its response bean is imported from the activity package, not declared beside the other model
     * beans.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<MoneyTransaferOTPBean> getMoneyTransferOTP(@FieldMap HashMap<String, String> params);

    /**
     * The only call that posts to the payment path.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Payment.aspx")
    Call<MoneyTransferBankitBean> getMoneyTransferBankit(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetAccountVarificationCharges> getAccountVarificationCharges(@FieldMap HashMap<String, String> params);

    /**
     * Reads its reply with the same bean as getBeneficiryACValidate above.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetBeneficryACValidateResponseBean> getAccVerification(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<RemitterEKycBean> getRemittorEyc(@FieldMap HashMap<String, String> params);

}
