/*
 * Declares the app's HTTP calls to its back end as a Retrofit interface, which a Retrofit instance
 * built elsewhere turns into a working client. Nearly every method is a form-encoded POST to a
 * page under ApiServices/Mobile (App_Login, App_Services, App_Response, App_Reports, App_Gateway
 * or App_Shopping), plus one AePS bank-list page. The caller's map supplies every form field. Many
 * methods share one page, so the map's contents alone tell the server which operation to run, and
 * the chosen method only decides which class the reply is parsed into. The three GET methods take
 * their whole address from the caller, and no request is sent until the returned Call is executed
 * or enqueued.
 */
package com.zenvoZo.web_service;

import com.zenvoZo.emantoraeps.models.bank_models.GetBankListResponse;
import com.zenvoZo.web_service.model.AddMoneyVerifyStatusBean;
import com.zenvoZo.web_service.model.AepsResponseBean;
import com.zenvoZo.web_service.model.AllPaymentGatewayBean;
import com.zenvoZo.web_service.model.BankiteKYCStatusBean;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.ConsumerVerifyDetailBean;
import com.zenvoZo.web_service.model.CustomerInfoResponse;
import com.zenvoZo.web_service.model.GetAepsTwoTransHistoryResponse;
import com.zenvoZo.web_service.model.GetBalanceResponseBean;
import com.zenvoZo.web_service.model.GetBrosePlanResponseBean;
import com.zenvoZo.web_service.model.GetCompanyDetailResponseBean;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.zenvoZo.web_service.model.GetDisputListResposeBean;
import com.zenvoZo.web_service.model.GetDomainResponseBean;
import com.zenvoZo.web_service.model.GetDownlineMemberListResponseBean;
import com.zenvoZo.web_service.model.GetDownlineMemerListResponseBean;
import com.zenvoZo.web_service.model.GetFrundTransferResponseBean;
import com.zenvoZo.web_service.model.GetFundRequestHistResponseBean;
import com.zenvoZo.web_service.model.GetIncomeBean;
import com.zenvoZo.web_service.model.GetLockedBalanceResponseBean;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.zenvoZo.web_service.model.GetMicroATMResponse;
import com.zenvoZo.web_service.model.GetMobileSettingResponseBEan;
import com.zenvoZo.web_service.model.GetMyComssionSlabResponseBean;
import com.zenvoZo.web_service.model.GetNotificationListResponseBean;
import com.zenvoZo.web_service.model.GetORCodeFundTransferResponse;
import com.zenvoZo.web_service.model.GetORCodeFundTransferResultResponse;
import com.zenvoZo.web_service.model.GetOperatorBillFetchResponseBean;
import com.zenvoZo.web_service.model.GetOperatorFetchResponseBean;
import com.zenvoZo.web_service.model.GetParentBankResponseBean;
import com.zenvoZo.web_service.model.GetPromocodeBean;
import com.zenvoZo.web_service.model.GetROfferResponse;
import com.zenvoZo.web_service.model.GetRechargeHistoryResponseBean;
import com.zenvoZo.web_service.model.GetRechargeResponesBean;
import com.zenvoZo.web_service.model.GetRechargeSummarResponeBean;
import com.zenvoZo.web_service.model.GetSearchResponse_Bus;
import com.zenvoZo.web_service.model.GetServiceTypeResponse;
import com.zenvoZo.web_service.model.GetSourceResponse_Bus;
import com.zenvoZo.web_service.model.GetTransactionHistoryResponseBean;
import com.zenvoZo.web_service.model.KYCResponseBean;
import com.zenvoZo.web_service.model.LastTransactionBean;
import com.zenvoZo.web_service.model.MATMResponse;
import com.zenvoZo.web_service.model.OfflineRechargeHistoryBean;
import com.zenvoZo.web_service.model.PGHistoryBean;
import com.zenvoZo.web_service.model.PanNSDLBean;
import com.zenvoZo.web_service.model.PanNSDLStatusBean;
import com.zenvoZo.web_service.model.PaymentLinkBean;
import com.zenvoZo.web_service.model.PaymentMethodPGBean;
import com.zenvoZo.web_service.model.RechargeComissionBean;
import com.zenvoZo.web_service.model.RemitterOTPVerifyBean;
import com.zenvoZo.web_service.model.ScratchResponse;
import com.zenvoZo.web_service.model.SocialLinksResponse;
import com.zenvoZo.web_service.model.UPIResponseBean;
import com.zenvoZo.web_service.model.UpgradePackageBean;
import com.zenvoZo.web_service.model.WalletTransferBean;
import com.zenvoZo.web_service.model.shopping.ShopAllAddressBean;
import com.zenvoZo.web_service.model.shopping.ShopAllCartItemBean;
import com.zenvoZo.web_service.model.shopping.ShopAllFeaturedProBean;
import com.zenvoZo.web_service.model.shopping.ShopAllOrderBean;
import com.zenvoZo.web_service.model.shopping.ShopCheckoutBean;
import com.zenvoZo.web_service.model.shopping.ShopCityBean;
import com.zenvoZo.web_service.model.shopping.ShopCountryBean;
import com.zenvoZo.web_service.model.shopping.ShopCouponBean;
import com.zenvoZo.web_service.model.shopping.ShopFilterTypeBean;
import com.zenvoZo.web_service.model.shopping.ShopOrderDetailBean;
import com.zenvoZo.web_service.model.shopping.ShopPaymentBean;
import com.zenvoZo.web_service.model.shopping.ShopProductDetailBean;
import com.zenvoZo.web_service.model.shopping.ShopProductImageBean;
import com.zenvoZo.web_service.model.shopping.ShopSearchProductBean;
import com.zenvoZo.web_service.model.shopping.ShopStateBean;
import com.zenvoZo.web_service.model.shopping.ShopSubCategoryBean;
import com.zenvoZo.web_service.model.shopping.ShopSubToSubCategoryBean;
import com.zenvoZo.web_service.model.shopping.ShopWishlistBean;
import com.zenvoZo.web_service.model.shopping.ShoppingHomeDataBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIService {
    /**
     * Posts to the same login page as getLoginOTP but reads the reply only as a BaseResponse, so
     * any user details in that reply are not mapped by this call. Which login step the server runs
     * depends only on the fields the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Login.aspx")
    Call<BaseResponse> getLoginMobile(@FieldMap HashMap<String, String> body);

    /**
     * Shares its page with getLoginMobile but parses the reply into GetLoginDetailResponseBean.
     * getLoginDetails and getTPINVerify use the same class for replies from App_Services.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Login.aspx")
    Call<GetLoginDetailResponseBean> getLoginOTP(@FieldMap HashMap<String, String> body);

    /**
     * Takes a plain Map, so any Map implementation can be passed. getDashboard, getRegistraionB2C,
     * getIncome, getBalance, getUpgradePackage and getTPINVerify also take Map. Every other form
     * method here declares HashMap, and callers must pass one.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetLoginDetailResponseBean> getLoginDetails(@FieldMap Map<String, String> body);

    /**
     * From here on, most calls post to App_Services.aspx. The fields in the map must name the
     * operation, because the path alone does not tell these calls apart.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetCompanyDetailResponseBean> getCompanyDetail(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetDashboardResponseBean> getDashboard(@FieldMap Map<String, String> body);

    /**
     * getUnReadNotification further down parses its reply with this same SocialLinksResponse
     * class.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<SocialLinksResponse> getSocialLinksList(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetServiceTypeResponse> getServiceType(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetOperatorFetchResponseBean> getOperatorFetch(@FieldMap HashMap<String, String> body);

    /**
     * The reply is parsed into WalletTransferBean. Which transfer is performed depends only on the
     * map, as with the other App_Services calls.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<WalletTransferBean> getWalletTransferResponse(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<UPIResponseBean> getUPiResponse(@FieldMap HashMap<String, String> body);

    /**
     * The only method that posts to App_Response.aspx. Its reply is read as a plain BaseResponse.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Response.aspx")
    Call<BaseResponse> getAepsTransResponse(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetFrundTransferResponseBean> getFundTransfer(@FieldMap HashMap<String, String> body);

    /**
     * Logout, fund request, forgot-password, dispute and B2C registration all return BaseResponse.
     * Callers of these five get only the fields that class declares.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<BaseResponse> getLogoutsessionResponse(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<BaseResponse> getFundRequest(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<BaseResponse> getForgotPass(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<BaseResponse> getRaiseDisput(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<BaseResponse> getRegistraionB2C(@FieldMap Map<String, String> body);

    /**
     * Reuses SocialLinksResponse, the type of getSocialLinksList, so this reply can only be read
     * through the fields that class declares.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<SocialLinksResponse> getUnReadNotification(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetPromocodeBean> getPromocode(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetLockedBalanceResponseBean> getGetLockedBalance(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetRechargeResponesBean> getRecharge(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetRechargeSummarResponeBean> getTodayRechargeSummar(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetIncomeBean> getIncome(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetDownlineMemberListResponseBean> getDownlineMemberList(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<ScratchResponse> getScratchResponse(@FieldMap HashMap<String, String> body);

    /**
     * getMATMbal below returns the same GetBalanceResponseBean. This method accepts any Map, while
     * getMATMbal requires a HashMap.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetBalanceResponseBean> getBalance(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetBrosePlanResponseBean> getBrosePlan(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetMyComssionSlabResponseBean> getMyComssionSlab(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<UpgradePackageBean> getUpgradePackage(@FieldMap Map<String, String> body);

    /**
     * getMicroAtmResponse and getMATMResponse post to the same page but parse into different
     * classes, GetMicroATMResponse and MATMResponse. The map decides which server operation
     * answers.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetMicroATMResponse> getMicroAtmResponse(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<BaseResponse> getChangePassword(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<MATMResponse> getMATMResponse(@FieldMap HashMap<String, String> body);

    /**
     * Parses into the same balance class as getBalance, so code that reads a balance can handle
     * either reply the same way.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetBalanceResponseBean> getMATMbal(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetMobileSettingResponseBEan> getMObileSetting(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<BaseResponse> getManageFundRequest(@FieldMap HashMap<String, String> body);

    /**
     * Remitter OTP verification and remitter KYC verification are separate calls on the same page,
     * returning RemitterOTPVerifyBean and KYCResponseBean respectively.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<RemitterOTPVerifyBean> getRemitterOtpVerify(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<KYCResponseBean> getRemitteKYCVerify(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetParentBankResponseBean> getParentBankNameCode(@FieldMap HashMap<String, String> body);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL. With a base URL whose path is /x/, the request goes to
     * /ApiServices/AePS/Banks.aspx, not /x/ApiServices/AePS/Banks.aspx. It is the only POST here
     * outside ApiServices/Mobile, and it parses into a bank-list class from the emantoraeps
     * package.
     */
    @FormUrlEncoded
    @POST("/ApiServices/AePS/Banks.aspx")
    Call<GetBankListResponse> getAepsBankETPLList(@FieldMap HashMap<String, String> body);

    /**
     * Bill fetch parses into GetOperatorBillFetchResponseBean, which differs from the operator
     * lookup type returned by getOperatorFetch on the same page.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetOperatorBillFetchResponseBean> getBillFetch(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<RechargeComissionBean> getRechagreComission(@FieldMap HashMap<String, String> body);

    /**
     * From here to getAePSHistoryTransaction, the history and report calls post to
     * App_Reports.aspx. getLastTransaction further down uses the same page, while the calls in
     * between go back to App_Services.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Reports.aspx")
    Call<GetTransactionHistoryResponseBean> getTransactionList(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Reports.aspx")
    Call<GetFundRequestHistResponseBean> getFundReqHistory(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Reports.aspx")
    Call<GetDisputListResposeBean> getDisputHistory(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Reports.aspx")
    Call<GetNotificationListResponseBean> getNotificationList(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Reports.aspx")
    Call<PGHistoryBean> getPGTransactionList(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Reports.aspx")
    Call<GetRechargeHistoryResponseBean> getRechargeHistory(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Reports.aspx")
    Call<OfflineRechargeHistoryBean> getOfflineRechargeHistory(@FieldMap HashMap<String, String> body);

    /**
     * AePS history is read through GetAepsTwoTransHistoryResponse. Recharge, offline recharge,
     * payment gateway, dispute and fund request histories each have their own class on the same
     * page.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Reports.aspx")
    Call<GetAepsTwoTransHistoryResponse> getAePSHistoryTransaction(@FieldMap HashMap<String, String> body);

    /**
     * getPanNSDL and getPanNSDLStatus are separate calls on App_Services with their own reply
     * classes, so a status check is a second request after the first.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<PanNSDLBean> getPanNSDL(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<CustomerInfoResponse> getCustomerInfo(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<PanNSDLStatusBean> getPanNSDLStatus(@FieldMap HashMap<String, String> body);

    /**
     * Unlike its App_Services neighbours, this call goes to App_Reports.aspx and returns
     * LastTransactionBean.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Reports.aspx")
    Call<LastTransactionBean> getLastTransaction(@FieldMap HashMap<String, String> body);

    /**
     * The four calls from here post to App_Gateway.aspx. A payment link, the gateway details, the
     * verify-status check and the payment-method list each parse into their own class.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Gateway.aspx")
    Call<PaymentLinkBean> getPaymentLink(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Gateway.aspx")
    Call<AllPaymentGatewayBean> getPaytmPG(@FieldMap HashMap<String, String> body);

    /**
     * The reply is read as AddMoneyVerifyStatusBean. The outcome of a payment is known only from
     * this separate call, not from the call that fetched the gateway details.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Gateway.aspx")
    Call<AddMoneyVerifyStatusBean> getPaymentPGVerifyStatus(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Gateway.aspx")
    Call<PaymentMethodPGBean> getPaymentMethodPG(@FieldMap HashMap<String, String> body);

    /**
     * Returns the same GetLoginDetailResponseBean as the login calls and accepts any Map, so
     * callers can handle the reply with the same code they use for login details.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetLoginDetailResponseBean> getTPINVerify(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<ConsumerVerifyDetailBean> getVerifyConsumerDetail(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetROfferResponse> getROffer(@FieldMap HashMap<String, String> body);

    /**
     * Bus search and bus source lookup share App_Services but return GetSearchResponse_Bus and
     * GetSourceResponse_Bus, so each needs its own response handler.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetSearchResponse_Bus> getSearchBus(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetSourceResponse_Bus> getSourceBus(@FieldMap HashMap<String, String> body);

    /**
     * getDownlineMember returns GetDownlineMemerListResponseBean, a different class from the
     * GetDownlineMemberListResponseBean returned by getDownlineMemberList above. Both post to the
     * same page.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetDownlineMemerListResponseBean> getDownlineMember(@FieldMap HashMap<String, String> body);

    /**
     * getGetORcodefundtransfer near the end posts to the same page but parses into
     * GetORCodeFundTransferResponse rather than this ...ResultResponse class.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetORCodeFundTransferResultResponse> getQrFundTransfer(@FieldMap HashMap<String, String> body);

    /**
     * From here on, shopping calls post to App_Shopping.aspx, except getAepsKeyResponse, which
     * returns to App_Services.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShoppingHomeDataBean> getShoppingHome(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopAllFeaturedProBean> getShoppingAllFeaturedProduct(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopProductDetailBean> getShoppingProductDetail(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopSubCategoryBean> getShoppingSubCategory(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopSubToSubCategoryBean> getShoppingSubToSubCategory(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopProductImageBean> getProductImage(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopSearchProductBean> getShoppingProduct(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopWishlistBean> getShoppingWishlist(@FieldMap HashMap<String, String> body);

    /**
     * Adding to and removing from the cart both return only a BaseResponse. To see the updated
     * cart, the caller must request getAllCartItem separately.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<BaseResponse> getAddToCart(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<BaseResponse> getRemoveItemCart(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopAllCartItemBean> getAllCartItem(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopAllAddressBean> getAllAddress(@FieldMap HashMap<String, String> body);

    /**
     * Checkout and payment are separate calls with their own reply classes, ShopCheckoutBean and
     * ShopPaymentBean.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopCheckoutBean> getCheckout(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopPaymentBean> getShoppingPayment(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopAllOrderBean> getAllMyOrder(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopOrderDetailBean> getOrderDetail(@FieldMap HashMap<String, String> body);

    /**
     * Adding to and removing from the wishlist return BaseResponse, like the cart calls. The list
     * itself comes from getShoppingWishlist.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<BaseResponse> getAddWishlist(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<BaseResponse> getRemoveWishlist(@FieldMap HashMap<String, String> body);

    /**
     * City, country and state lists each have their own call and class. Any dependency between
     * them, such as filtering cities by a chosen state, exists only through fields the caller puts
     * in the map.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopCityBean> getAllCity(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopCountryBean> getAllCountry(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopStateBean> getAllState(@FieldMap HashMap<String, String> body);

    /**
     * A single call for address operations. What it does to an address depends entirely on the
     * map's fields, and only a BaseResponse comes back.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<BaseResponse> getAddressAUDOperation(@FieldMap HashMap<String, String> body);

    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopCouponBean> getCoupon(@FieldMap HashMap<String, String> body);

    /**
     * Sits among the shopping calls but posts to App_Services.aspx and parses into
     * AepsResponseBean.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<AepsResponseBean> getAepsKeyResponse(@FieldMap HashMap<String, String> body);

    /**
     * Declared like the others. Only the parameter's name differs; it has no effect on the
     * request.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Shopping.aspx")
    Call<ShopFilterTypeBean> getShopFilter(@FieldMap HashMap<String, String> params);

    @GET
    Call<GetDomainResponseBean> getDomain(@Url String url);

    /**
     * Same page as getQrFundTransfer but parses into GetORCodeFundTransferResponse, so the two
     * methods are not interchangeable even though they both post a map to App_Services.
     */
    @FormUrlEncoded
    @POST("ApiServices/Mobile/App_Services.aspx")
    Call<GetORCodeFundTransferResponse> getGetORcodefundtransfer(@FieldMap HashMap<String, String> params);


    /**
     * A GET to a caller-supplied URL that adds agent_id and Authorization headers. Retrofit omits
     * a header whose value is null, so a null argument sends the request without that header
     * rather than failing.
     */
    @GET
    Call<BankiteKYCStatusBean> getBankitekyCcheckstatus(@Url String url, @Header("agent_id") String agent_id, @Header("Authorization") String Authorization);

    /**
     * Takes its address from the caller like getDomain and parses the reply into the same
     * GetDomainResponseBean class, so only fields that class declares are read.
     */
    @GET
    Call<GetDomainResponseBean> getaepscheckstatus(@Url String url);
}
