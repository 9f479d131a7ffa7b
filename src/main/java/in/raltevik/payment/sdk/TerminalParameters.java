/*
 * Keeps terminal and merchant settings in the private SharedPreferences file "terminal_parameters"
 * through one shared instance. init must run before any getter or setter, since they use the prefs
 * and editor it creates. Each setter writes one key through a single reused editor and commits at
 * once, and each getter returns a default for a missing key. The transaction sets are stored as
 * Gson JSON. clearAll wipes the file but keeps the device MAC address.
 */
package in.raltevik.payment.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class TerminalParameters {

    private static TerminalParameters instance = null;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPrefs;

    public static TerminalParameters getInstance() {
        if (instance == null) {
            instance = new TerminalParameters();
        }

        return instance;
    }

    public void init(Context context){
        mPrefs = context.getSharedPreferences("terminal_parameters", Context.MODE_PRIVATE);
        // One editor is reused for every write, so changes not yet committed are written by
        // whichever commit comes next.
        mEditor = mPrefs.edit();
    }

    public void setLoginToken(String val){
        mEditor.putString("token", val);
        // commit writes to storage synchronously before the setter returns.
        mEditor.commit();
    }

    public void setChangePasswordToken(String val){
        mEditor.putString("change_password_token", val);
        mEditor.commit();
    }

    public void setTid(String val){
        mEditor.putString("tid", val);
        mEditor.commit();
    }

    public void setMid(String val){
        mEditor.putString("mid", val);
        mEditor.commit();
    }

    public void setMerchantName(String val){
        mEditor.putString("merchant_name", val);
        mEditor.commit();
    }

    public void setMerchantAddress(String val){
        mEditor.putString("merchant_address", val);
        mEditor.commit();
    }

    public void setMerchantPincode(String val){
        mEditor.putString("merchant_pincode", val);
        mEditor.commit();
    }

    public void setMerchantTcc(String val){
        mEditor.putString("merchant_tcc", val);
        mEditor.commit();
    }

    public void setTerminalTxnSets(ApiResponse.TransactionSets val){
        Gson gson = new Gson();
        String json = gson.toJson(val);
        // The object is stored as a JSON string; getTerminalTxnSets parses it back.
        mEditor.putString("txn_sets", json);
        mEditor.commit();
    }

    public void setMacAddress(String val){
        mEditor.putString("mac_address", val);
        mEditor.commit();
    }

    public String getLoginToken(){
        return mPrefs.getString("token", "");
    }

    public String getChangePasswordToken(){
        return mPrefs.getString("change_password_token", "");
    }

    public String getTid(){
        return mPrefs.getString("tid", "");
    }

    public String getMid(){
        return mPrefs.getString("mid", "");
    }

    public String getMacAddress(){
        // Unlike the other string getters, a missing MAC address returns null rather than an empty
        // string.
        return mPrefs.getString("mac_address", null);
    }

    public String getMerchantName(){
        return mPrefs.getString("merchant_name", "Merchant");
    }

    public String getMerchantAddress(){
        return mPrefs.getString("merchant_address", "");
    }

    public String getMerchantPincode(){
        return mPrefs.getString("merchant_pincode", "");
    }

    public String getMerchantTcc(){
        return mPrefs.getString("merchant_tcc", "R");
    }

    public ApiResponse.TransactionSets getTerminalTxnSets(){
        Gson gson = new Gson();
        String json =  mPrefs.getString("txn_sets", "");
        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, ApiResponse.TransactionSets.class);
        }
        // Returns null when nothing has been stored or the stored string is empty.
        return null;
    }

    public void removeKey(String key){
        // No commit is made here, so the removal reaches storage only when a later setter or
        // clearAll commits through the same editor.
        mEditor.remove(key);
    }

    public void clearAll(){
        // The MAC is read before the clear and written back afterwards, so a paired device
        // survives a full reset; an empty or null MAC is not restored.
        String mac_address = getMacAddress();
        mEditor.clear().commit();
        if(!TextUtils.isEmpty(mac_address)){
            setMacAddress(mac_address);
        }
    }

}
