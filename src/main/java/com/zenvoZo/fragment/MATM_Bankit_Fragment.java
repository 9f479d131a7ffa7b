/*
 * Fetches micro-ATM agent settings from the server as soon as the view is built, then uses them to
 * open an activity in the external package com.microatm.services. onCreateView runs bindView,
 * which sets context, prefManager and progressDialog, and then CallAPIMicoATM, whose asynchronous
 * callback fills the agentid, developer_id, password, partnerAgentId, ClientTransactionId and
 * rdServiceUrl fields. Those fields are the state shared with microATMBankit. It either launches
 * the external activity with them and reports the same values back through CallAPIAepsResponse, or
 * offers rdServiceUrl when the package is missing. A download-and-install helper fetches an APK
 * with DownloadManager and prompts the system installer when the download completes.
 */
package com.zenvoZo.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.zenvoZo.web_service.model.GetMicroATMResponse;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MATM_Bankit_Fragment extends Fragment{
    /**
     * Argument keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private Button another_trans;
    private Context context;
    public PrefManager prefManager;
    public ProgressDialog progressDialog;
    String fileName;
    private String rdServiceUrl;
    /**
     * Written only by the success path of the InitiateMicroATM callback. microATMBankit reads
     * them, so they are null until that request has succeeded.
     */
    private String agentid,developer_id,password,partnerAgentId,ClientTransactionId;
    /**
     * Stores both parameters in the argument bundle rather than in fields, so the framework hands
     * them back after it recreates the fragment.
     */
    public static MATM_Bankit_Fragment newInstance(String param1, String param2) {
        MATM_Bankit_Fragment fragment = new MATM_Bankit_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance; both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        } }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_mahagram_atm, container, false);
        // The try keeps a failure in binding or in building the request from stopping the view
        // being returned, so the screen still shows.
        try {
            bindView(v);
            // Must follow bindView, because the request reads prefManager and the callback uses
            // the context that bindView sets.
            CallAPIMicoATM();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;

    }


    private void bindView(View view) {
        context = getActivity();
        prefManager = new PrefManager(context);
        // The dialog is shown and dismissed only around the GetMATMResponse call; the initial
        // InitiateMicroATM request runs without it.
        progressDialog = Utitlity.getInstance().getProgressDialog(context,"Please wait");

        another_trans = view.findViewById(R.id.btn_trans);

        // Asks for storage read and write each time the view is bound. The request is
        // asynchronous, so the fetch below starts without waiting for the user's answer.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        another_trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Precondition: the credential fields are already filled, which holds because the only caller
     * is the InitiateMicroATM success path after its empty-id check.
     */
    private void microATMBankit() {
        if (appInstalledOrNot("com.microatm.services")) {
            // The action string and the explicit ComponentName name the same activity; the
            // component set below is what actually selects the target.
            Intent intent = new Intent("com.microatm.services.Activities.MainActivity");
            // Both mobileNo and agent_id carry the agent id, in the extras and in the JSON report
            // below.
            intent.putExtra("mobileNo",agentid);
            intent.putExtra("agent_id",agentid);
            intent.putExtra("developer_id",developer_id);
            intent.putExtra("password",password);
            intent.putExtra("clientTransactionId",ClientTransactionId);
            intent.putExtra("partnerAgentId",partnerAgentId);
            intent.setComponent(new ComponentName(
                    "com.microatm.services", "com.microatm.services.Activities.MainActivity"));
            startActivity(intent);

            // The JSON repeats exactly the extras sent to the external app. A JSONException while
            // building it is swallowed, so only the server report is skipped and the launch has
            // already happened.
            try {
                JSONObject requestjson = new JSONObject();
                requestjson.put("mobileNo", agentid);
                requestjson.put("agent_id",agentid);
                requestjson.put("developer_id",developer_id);
                requestjson.put("password",password);
                requestjson.put("clientTransactionId",ClientTransactionId);
                requestjson.put("partnerAgentId",partnerAgentId);

                CallAPIAepsResponse(requestjson.toString());

            } catch (Exception e) {

            }

        } else {

            // Not cancelable, so the user must choose Ok or Cancel; Cancel only closes the dialog.
            new AlertDialog.Builder(getActivity())
                    .setMessage("Please install the microatm service app")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // Opens the server-supplied rdServiceUrl with any app that handles
                                // ACTION_VIEW. If no app handles it, the caught
                                // ActivityNotFoundException leaves the user back on this screen.
                                i.setData(Uri.parse(rdServiceUrl));
                                startActivity(i);
                            } catch (ActivityNotFoundException ex) {

                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }




    /**
     * Wraps the raw request JSON with the stored login and reseller values under the action
     * GetMATMResponse. ResponseJson is always the same fixed text, because no result from the
     * external app is received here.
     */
    private void CallAPIAepsResponse(String matmRequest) {
        try {
            progressDialog.show();
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName","GetMATMResponse");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("RequestJson",matmRequest);
            jsonObject.put("ResponseJson","No Reponse Available");
            jsonObject.put("AppType", AppController.appType);

            // The whole payload is serialized and sent as the single map entry RequestJson, the
            // same shape every request in these files uses.
            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            Call<BaseResponse> result = apiService.getAepsTransResponse(map);

            result.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // Dismissed first in both callbacks, so the dialog closes on success, on a
                    // server error and on a network failure alike.
                    progressDialog.dismiss();
                    // A status code of "0" means success; any other code shows the server's
                    // message. On success nothing further happens.
                    if (response == null || response.body() == null ||!response.body().getStatusCode().equalsIgnoreCase("0")) {
                        if (response != null && response.body() != null) {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());
                        }
                        return;
                    }



                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the login ID and password saved in preferences under "userID_" and "password_",
     * together with the static reseller number and app type.
     */
    private void CallAPIMicoATM() {
        try {

            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName","InitiateMicroATM");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            Call<GetMicroATMResponse> result = apiService.getMicroAtmResponse(map);
            result.enqueue(new Callback<GetMicroATMResponse>() {
                @Override
                public void onResponse(Call<GetMicroATMResponse> call, Response<GetMicroATMResponse> response)  {

                    // A null body returns silently; a body with a non-"0" status shows the
                    // server's message and skips the launch.
                    if (response == null || response.body() == null || !response.body().getStatusCode().equalsIgnoreCase("0")) {
                        if (response != null && response.body() != null) {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());
                        }
                        return;
                    }

                

                    

                    // Only the first DataBean and the first of its Bankit_Data entries are read.
                    // If either list is empty, the resulting IndexOutOfBoundsException is caught
                    // below and shows the retry message.
                    if (response.body().getData()!=null){
                        try {
                            List<GetMicroATMResponse.DataBean> microAtmData = response.body().getData();
                            agentid = microAtmData.get(0).getBankit_Data().get(0).getAgent_id();
                            developer_id= microAtmData.get(0).getBankit_Data().get(0).getDeveloper_id();
                            password = microAtmData.get(0).getBankit_Data().get(0).getPassword();
                            partnerAgentId = microAtmData.get(0).getBankit_Data().get(0).getPartnerAgentId();
                            ClientTransactionId = microAtmData.get(0).getBankit_Data().get(0).getClientTransactionId();
                            rdServiceUrl = microAtmData.get(0).getBankit_Data().get(0).getRDServiceUrl();

                            // An empty agent id shows the not-registered message and the external
                            // app is not opened. A null id throws here and lands in the catch
                            // below.
                            if (!agentid.equals("")) {
                                microATMBankit();
                            } else {
                                Utitlity.getInstance().showSnackBar("Agent id not register yet.",getActivity());
                            }

                        } catch (Exception e) {
                            Utitlity.getInstance().showSnackBar("Unable to start micro ATM. Please try again.",getActivity());
                            Log.d("Error", String.valueOf(e.getMessage()));
                        }




                    } else {

                        Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());
                    }
                    String currentDateTimeString = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());

                }
                @Override
                public void onFailure(Call<GetMicroATMResponse> call, Throwable t) {
                    // After the fragment is detached getActivity returns null, so the snackbar is
                    // skipped instead of being given no activity.
                    if (getActivity() == null) return;
                    Utitlity.getInstance().showSnackBar("Unable to start micro ATM. Please check your connection and try again.",getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; the method
     * turns that into false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getActivity().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * Saves the download as fileName plus ".apk" in the root of external storage. fileName also
     * prefixes the notification title and description, so it must be set before calling.
     */
    private void downloadApkFile(String url) {

        File file = new File(Environment.getExternalStorageDirectory().toString(), fileName+ ".apk");
        final Uri uri = Uri.fromFile(file);
        // An old file at the destination is deleted first, so the new download starts on an empty
        // path.
        if (file.exists()) {
            file.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        request.setDescription(fileName + "RD Servicelist");
        request.setTitle(fileName + "RD Servicelist");
        request.setDestinationUri(uri);
        // Downloads over mobile data or Wi-Fi but not while roaming, and leaves a notification
        // visible after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

        // Registered after enqueue. It rebuilds the same file path from fileName, so fileName must
        // not change before the download completes.
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                // A one-element array lets the anonymous click listener replace the intent it
                // holds, since the lambda-style capture needs an effectively final local.
                Intent[] install = {intent};
                File file = new File(Environment.getExternalStorageDirectory() + "/" + fileName + ".apk");
                Uri fileUri = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri =
                            FileProvider.getUriForFile(getActivity(),
                                    "com.zenvoZo.provider", file);
                }

                // Prompts for installation only while the package is still absent; otherwise a
                // toast reports it as installed.
                if (!isPackageExisted("com.microatm.services")) {
                    final Uri finalFileUri = fileUri;
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Service downloaded Please install the service.")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    install[0] = new Intent(Intent.ACTION_INSTALL_PACKAGE, finalFileUri);
                                    install[0].putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                                    install[0].setDataAndType(finalFileUri, "application/vnd.android.package-archive");
                                    // NEW_TASK starts the installer from outside an activity task,
                                    // and the read grant lets it open the content URI.
                                    install[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    install[0].addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(install[0]);
                                }
                            })
                            .show();
                } else {
                    Toast.makeText(getActivity(), "Package  installed",Toast.LENGTH_SHORT).show();
                }
                // Unregisters itself after the first completion broadcast, so the prompt appears
                // once per registration.
                getActivity().unregisterReceiver(this);
            }
        };
        getActivity().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Answers the same question as appInstalledOrNot, but by scanning the installed-application
     * list for an exact package-name match.
     */
    public boolean isPackageExisted(String targetPackage) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getActivity().getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage))
                return true;
        }
        return false;
    }

    /**
     * Returning true for the home item consumes the selection here, so it does not reach the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
    }

}
