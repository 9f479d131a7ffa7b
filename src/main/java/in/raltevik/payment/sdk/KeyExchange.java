/*
 * Runs a chained key download over ApiClient: request a TMK, load it into the PIN pad through
 * KeyManager, acknowledge it, then request the DUKPT initial key and KSN, load them, and
 * acknowledge those. Each step starts only from the success branch of the step before it, inside a
 * Retrofit callback, so the requests run one after another. Every failure branch sends one
 * onFailure message to the shared listener and ends the chain. onSuccess is reached after the
 * DUKPT acknowledgement returns 200, or at once when KeyManager reports an IPEK already loaded.
 */
package in.raltevik.payment.sdk;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeyExchange {
    /**
     * Receives the single outcome of the chain: onSuccess, or onFailure with a message.
     */
    KeyExchangeListener mKeyExchangeListener;
    String authorization;

    public KeyExchange(String authorization, KeyExchangeListener keyExchangeListener) {
        this.mKeyExchangeListener = keyExchangeListener;
        this.authorization = authorization;
    }

    /**
     * Entry point of the chain. When KeyManager reports a TMK as loaded, it goes straight to the
     * DUKPT step; otherwise it sends the device serial, IMEI and KIN and handles the reply
     * asynchronously.
     */
    public void getTmk() {
        if (!KeyManager.getInstance().isTmkLoaded()) {
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.device_serial_no = PaymentManager.getInstance().getDeviceSerialNumber(3);
            // KeyManager.mContext must already be set through init, because the IMEI lookup
            // receives it.
            apiRequest.imei_number = TerminalUtils.getImeiNumber(KeyManager.getInstance().mContext);
            apiRequest.kin = KeyManager.getInstance().getKin();
            ApiClient.getInstance().getTmk(authorization, apiRequest, new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // Retrofit fills body() only for successful responses, so it is dereferenced
                    // only inside the 200 branch.
                    ApiResponse apiResponse = response.body();
                    if (response.code() == 200) {
                        // A 200 reply without DE98 still ends the chain as a failure.
                        if (apiResponse.iso_data.DE98 != null) {
                            if (loadTmk(apiResponse.iso_data.DE98)) {
                                getTmkAck();
                            } else {

                                mKeyExchangeListener.onFailure("Loading TMK Failed");
                            }
                        } else {

                            mKeyExchangeListener.onFailure("No TMK Data");
                        }
                    } else if (response.code() == 422) {
                        String error = "TMK Failed";
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (jObjError.has("error"))
                                error = jObjError.getString("error");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mKeyExchangeListener.onFailure(error);

                    } else {

                        mKeyExchangeListener.onFailure("TMK Failed");
                    }

                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    // Transport failures end the chain with the throwable's localized message,
                    // which may be null.
                    mKeyExchangeListener.onFailure(t.getLocalizedMessage());
                }
            });
        } else {

            getDukpt();
        }
    }

    /**
     * Sends an empty request to confirm the TMK. Only a 200 reply moves on to getDukpt.
     */
    public void getTmkAck() {
        ApiRequest apiRequest = new ApiRequest();
        ApiClient.getInstance().getTmkAck(authorization, apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.code() == 200) {

                    getDukpt();
                } else if (response.code() == 422) {
                    String error = "TMK Ack Failed";
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("error"))
                            error = jObjError.getString("error");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mKeyExchangeListener.onFailure(error);
                } else {

                    mKeyExchangeListener.onFailure("TMK Ack Failed");
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                mKeyExchangeListener.onFailure(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Slices DE98 by fixed offsets. Characters 2 to 33 become the 32-hex-digit key, 34 and 35 are
     * skipped, and everything from 36 on is the check value. For example, a 42-character input
     * gives a 32-character key and a 6-character check value. Inputs shorter than 36 characters
     * throw StringIndexOutOfBoundsException.
     */
    public boolean loadTmk(String tmkData) {
        String tmk = tmkData.substring(2, 34);
        String kcv = tmkData.substring(36, tmkData.length());
        return KeyManager.getInstance().loadTmk(tmk, kcv);
    }

    /**
     * When KeyManager reports an IPEK as loaded, the listener gets onSuccess at once; otherwise an
     * empty request fetches the encrypted key and KSN.
     */
    public void getDukpt() {
        if (!KeyManager.getInstance().isIpekLoaded()) {
            ApiRequest apiRequest = new ApiRequest();

            ApiClient.getInstance().getDukpt(authorization, apiRequest, new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    ApiResponse apiResponse = response.body();
                    if (response.code() == 200) {
                        if (apiResponse.iso_data.DE98 != null) {
                            // The acknowledgement is sent only if decrypting and storing the key
                            // both succeed.
                            if (loadPekAndKsn(apiResponse.iso_data.DE98)) {
                                getDukptAck();
                            } else {
                                mKeyExchangeListener.onFailure("Loading IPEK Failed");
                            }
                        } else {
                            mKeyExchangeListener.onFailure("No DUKPT Data");
                        }
                    } else if (response.code() == 422) {
                        String error = "Dukpt Failed";
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            if (jObjError.has("error"))
                                error = jObjError.getString("error");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mKeyExchangeListener.onFailure(error);
                    } else {
                        mKeyExchangeListener.onFailure("Dukpt Failed");
                    }

                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    mKeyExchangeListener.onFailure(t.getLocalizedMessage());
                }
            });
        } else {
            mKeyExchangeListener.onSuccess();

        }
    }

    public void getDukptAck() {
        ApiRequest apiRequest = new ApiRequest();
        ApiClient.getInstance().getDukptAck(authorization, apiRequest, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.code() == 200) {

                    mKeyExchangeListener.onSuccess();
                } else if (response.code() == 422) {
                    String error = "Dukpt Ack Failed";
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        if (jObjError.has("error"))
                            error = jObjError.getString("error");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mKeyExchangeListener.onFailure(error);
                } else {

                    mKeyExchangeListener.onFailure("Dukpt Ack Failed");
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                mKeyExchangeListener.onFailure(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Characters 2 to 33 are the encrypted key, 36 to 41 the check value, and 44 to the end the
     * KSN, which is upper-cased before hex decoding. Positions 0–1, 34–35 and 42–43 are dropped.
     * For example, a 64-character input yields a 20-digit (10-byte) KSN. Inputs shorter than 44
     * characters throw.
     */
    public boolean loadPekAndKsn(String pekDataStr) {
        String pekData = pekDataStr.substring(2, 34);
        String kcv = pekDataStr.substring(36, 42);
        String ksn = pekDataStr.substring(44, pekDataStr.length()).toUpperCase();
        return KeyManager.getInstance().loadIpek(pekData, kcv, ksn);
    }
}
