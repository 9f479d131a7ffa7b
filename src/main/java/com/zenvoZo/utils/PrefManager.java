/*
 * Stores and reads app settings and login data in a private preferences file named "pref", using
 * keys from Constants and returning null, 0 or false when a value is missing, with IsFirstTime
 * defaulting to true. Most setters commit synchronously; setLoginDetail and setVerifyDetail use
 * apply, which writes to disk in the background. saveData and getData instead keep a JSON list in
 * the default preferences file, so clear and clearPerticulerValue never touch it.
 */
package com.zenvoZo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenvoZo.controller.AppController;
import com.zenvoZo.web_service.model.GetDashboardResponseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefManager {

 /**
  * The "pref" file opened by the constructor; every instance method except saveData goes through
  * it.
  */
 SharedPreferences preferences;

 public PrefManager(Context context) {
  // Android hands out one shared object per file name within a process, so separate PrefManager
  // instances see each other's writes.
  this.preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
 }

 //******* Company Detail
 public String getCompanyDetail() {
  return preferences.getString(Constants.companyDetail,null);
 }

 public void setCompanyDetail(String companyDetail) {
  // commit writes synchronously and returns a success flag, which is dropped here.
  preferences.edit().putString(Constants.companyDetail, companyDetail).commit();
 }

 //******** Fund Request Detail
 public String getFundRequestBankDetail() {
  return preferences.getString(Constants.fundRequestBankDetail,null);
 }


 public void setFundRequestBankDetail(String fundRequestBankDetail) {
  preferences.edit().putString(Constants.fundRequestBankDetail, fundRequestBankDetail).commit();
 }

 //******* MicroATM Detail
 public String getMicroATMDetail() {
  return preferences.getString(Constants.microATMDetailDetail,null);
 }

 public void setMicroATMDetail(String microATMDetail) {
  preferences.edit().putString(Constants.microATMDetailDetail, microATMDetail).commit();
 }

 public void saveData(
         ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> array, String arrayName, Context mContext) {
  // Uses the default preferences file and the passed context, not the "pref" file held by this
  // instance.
  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
  SharedPreferences.Editor editor = prefs.edit();
  Gson gson = new Gson();
  String json = gson.toJson(array);
  // The whole list is stored as one JSON string under arrayName, replacing any earlier list with
  // that name.
  editor.putString(arrayName, json);
  editor.apply();
 }

 public static ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> getData(Context context, String key) {
  SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
  Gson gson = new Gson();
  String json = settings.getString(key, null);
  // The TypeToken keeps the element type, so Gson rebuilds ServiceTypeArrayBean objects instead of
  // generic maps.
  Type type = new TypeToken<ArrayList<GetDashboardResponseBean.
          DataBean.ServiceTypeArrayBean>>() {
  }.getType();
  // Returns null when nothing has been saved under key.
  return gson.fromJson(json, type);

 }

 //******* SocialLink Detail
 public String getSocialLinkDetail() {
  return preferences.getString(Constants.socialLinkDetail,null);
 }

 public void setSocialLinkDetail(String socialLinkDetail) {
  preferences.edit().putString(Constants.socialLinkDetail, socialLinkDetail).commit();
 }

 public int getSavedWishlist(String productID) {
  // Wishlist and quantity values are both stored as ints directly under the caller's key with
  // default 0, so using one key for both reads and writes the same value.
  return preferences.getInt(productID, 0 );
 }

 public void putWishlist(String strProductID,int wish) {
  preferences.edit().putInt(strProductID, wish).commit();
 }

 public int getSavedQty(String productID) {
  return preferences.getInt(productID, 0);
 }

 public void putQty(String strProductID,int Qty) {
  preferences.edit().putInt(strProductID, Qty).commit();
 }

 public String getDeviceToken() {
  return preferences.getString(Constants.DeviceToken, null);
 }

 public void setDeviceToken(String deviceToken) {
  preferences.edit().putString(Constants.DeviceToken, deviceToken).commit();
 }

 public String getLat() {
  return preferences.getString(Constants.Lat, null);
 }
 public void setLat(String lat) {
  preferences.edit().putString(Constants.Lat, lat).commit();
 }
 public String getLang() {
  return preferences.getString(Constants.Lang, null);
 }
 public void setLang(String lang) {
  preferences.edit().putString(Constants.Lang, lang).commit();
 }

 public String getAppType() {
  return preferences.getString(AppController.appType, null);
 }

 public void setAppType(String AppType) {
  preferences.edit().putString(AppController.appType, AppType).commit();
 }

 public String getRandomKey() {
  return preferences.getString(Constants.RandomKey, null);
 }
 public void setRandomKey(String RandomKey) {
  preferences.edit().putString(Constants.RandomKey, RandomKey).commit();
 }

 public void setIsLogin(boolean isLogind) {
  preferences.edit().putBoolean(Constants.isLogin, isLogind).commit();
 }

 public boolean getIsLogin() {
  return preferences.getBoolean(Constants.isLogin, false);
 }

 public void setUnreadCount(int UnreadCount) {
  preferences.edit().putInt(Constants.UnreadCount, UnreadCount).commit();
 }
 public int getUnreadCount() {
  return preferences.getInt(Constants.UnreadCount, 0);
 }

 public void setIsFirstTime(boolean isFirstTime) {
  preferences.edit().putBoolean(Constants.IsFirstTime, isFirstTime).commit();
 }

 public boolean getIsFirstTime() {
  // Defaults to true, so a fresh install reports a first run until setIsFirstTime(false) is
  // stored.
  return preferences.getBoolean(Constants.IsFirstTime, true);
 }

 public void setIsAcceptPolicy(boolean isAcceptPolicy) {
  preferences.edit().putBoolean(Constants.IsPolicyAccept, isAcceptPolicy).commit();
 }

 public boolean getIsAcceptPolicy() {
  return preferences.getBoolean(Constants.IsPolicyAccept, false);
 }


 public boolean clear() {
  // Wipes every key in "pref", login details included, and returns commit's success flag; lists
  // saved by saveData remain.
  return preferences.edit().clear().commit();
 }

 public void setLoginDetail(String UserID, String Password, String MSR,
                            String MemberId, String Name,String lastName, String Email,String mobile,
                            String CompletedProfile, String memberImg, String address, boolean isLogin) {
  // Each value uses its own editor and apply: it is visible to getters at once while the disk
  // write happens later in the background.
  preferences.edit().putString(Constants.userID, UserID).apply();
  preferences.edit().putString(Constants.password, Password).apply();
  preferences.edit().putString(Constants.msrNo, MSR).apply();
  preferences.edit().putString(Constants.memberID, MemberId).apply();
  preferences.edit().putString(Constants.Name, Name).apply();
  preferences.edit().putString(Constants.Email, Email).apply();
  preferences.edit().putString(Constants.MobileNo, mobile).apply();
  preferences.edit().putString(Constants.CompletedProfile, CompletedProfile).apply();
  preferences.edit().putString(Constants.lastName, lastName).apply();
  // Same key as setIsLogin, so this also changes what getIsLogin returns.
  preferences.edit().putBoolean(Constants.isLogin, isLogin).apply();
  preferences.edit().putString(Constants.MemberImage, memberImg).apply();
  preferences.edit().putString(Constants.Address, address).apply();

 }

 public void setVerifyDetail(String verifydata){
  preferences.edit().putString(Constants.isverifyedData, verifydata).apply();

 }

 public String getString(String key) {
  // Reads any key, e.g. getString(Constants.userID) returns the UserID saved by setLoginDetail.
  return preferences.getString(key, null);
 }

 public void putString(String Key,String value) {
  preferences.edit().putString(Key, value).commit();
 }

 public void clearPerticulerValue(String key) {
  SharedPreferences.Editor preferencesEditor = preferences.edit();
  // Removing a key that doesn't exist leaves the file unchanged.
  preferencesEditor.remove(key);
  preferencesEditor.commit();
 }


}
