/*
 * Shows the selected remitter's profile, limits and beneficiary list, reading them from static
 * fields on AppController that another screen filled before this fragment opens. onCreateView
 * starts a background public-IP lookup, binds views, copies the remitter fields into labels,
 * builds the beneficiary adapter and fetches the account-verification charge remark; onResume
 * repeats the label and list binding. Each beneficiary row calls back here to delete it (a
 * confirmation dialog, a delete request, then an OTP activity) or to verify its account (a dialog
 * showing the charge remark, a verification request, then a fresh remitter-details fetch that
 * rewrites the shared AppController state and the labels). Every request is a JSON object sent as
 * a single "RequestJson" form field through the shared Retrofit instance, and the requests that
 * show a spinner rely on bindView having created progressDialog first.
 */
package com.zenvoZo.dmr_fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvoZo.R;
import com.zenvoZo.activity.AddBeneficiaryActivity;
import com.zenvoZo.activity.BeneficiryDeleteVefiryActivity;
import com.zenvoZo.activity.DMRActivity;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.adapter.AdapterBeneficryList;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.CircleTransform;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.utils.remiiter;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.API_DMR_Service;
import com.zenvoZo.web_service.model.GetAccountVarificationCharges;
import com.zenvoZo.web_service.model.GetBeneficryACValidateResponseBean;
import com.zenvoZo.web_service.model.GetDMRLoginResponseBean;
import com.zenvoZo.web_service.model.GetRemittorRegistrationResponseBean;
import com.zenvoZo.web_service.model.RemitterEKycBean;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements View.OnClickListener only for the add-beneficiary button; every other view in the
 * layout gets its own anonymous listener in bindView.
 */
public class Remittar_Fragment extends Fragment implements View.OnClickListener {
    private EditText edt_filter;
    private RecyclerView recyclerView_remittor;
    private Context context;
    private FloatingActionButton fb_add_Beneficiry;
    /**
     * Static so that other classes can read the name of the remitter last shown; it is rewritten
     * by handleREspone and again after each successful remitter-details refresh.
     */
    public static String senderName;
    public ProgressDialog progressDialog;
    private TextView txtRL_Name, txtAvailableLimit, txt_BL_RM, txt_RM_Mobile, tvKycValue, tvAdd, txtMonthlyLimit, txtConsumedLimit, tvTotalLimit;
    /**
     * Replaced with a new instance on every bindBenefiary call, so any reference held elsewhere
     * goes stale after a resume.
     */
    private AdapterBeneficryList adapterBeneficiaryList;
    private ImageView imgRSOperator, ivEdit;
    LinearLayoutManager mLayoutManager;
    public PrefManager prefManager;
    AlertDialog alertDialog;

    /**
     * publicIPAddress stays as it is until GetPublicIP finishes, so the delete, eKYC and
     * remitter-details requests take whatever value it holds when they are built; messge holds the
     * HTML remark from the charges call and is what openDialog shows.
     */
    String mobileNo = "", publicIPAddress = "", messge = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_remittar_, container, false);
        // The lookup runs off the main thread and writes its result later into both
        // publicIPAddress and AppController.publicIPAddress, so the charges request a few lines
        // below can still read the value AppController held beforehand.
        new GetPublicIP().execute();

        //initialize all views
        bindView(v);
        //get data for acutall service
        handleREspone();
        //bind beneficiry
        bindBenefiary();

        // Fetched once per view creation and not on resume; its remark is stored in messge for
        // every later verification dialog.
        CallAPIGetAccountVerificationCharges();

        //set toolbar in title (DMRKYCActivity, which shows this after a new remitter's eKYC, sets its own)
        if (getActivity() instanceof DMRActivity)
            ((DMRActivity) getActivity()).setTitleBar("Remitter Details");

        return v;
    }

    /**
     * Builds a new layout manager and adapter each time it runs (on view creation and on every
     * resume), which resets any filtered view back to the full AppController.beneficiaryBeanList.
     * The adapter's callback sends delete taps to beneficryDelete with the beneficiary id and
     * verify taps to openDialog with the list and row position.
     */
    private void bindBenefiary() {

        try {
            Log.d("sdfsdf", new Gson().toJson(AppController.beneficiaryBeanList));
            // The RecyclerView itself never scrolls vertically because this manager refuses it.
            mLayoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    // Do not scroll
                    return false;
                }
            };
            adapterBeneficiaryList = new AdapterBeneficryList(getActivity(), new remiiter() {
                @Override
                public void onDialogClick(String beneficiryID) {
                    beneficryDelete(beneficiryID);
                }

                @Override
                public void onClick(List<GetDMRLoginResponseBean.DataBean.BeneficiariesBean> data, int pos) {
                    openDialog(data, pos);
                }
            });
            recyclerView_remittor.setLayoutManager(mLayoutManager);
            recyclerView_remittor.setHasFixedSize(true);
            // The list is handed to the adapter before setAdapter, and notifyDataSetChanged then
            // forces a full redraw of the rows.
            adapterBeneficiaryList.setDatachanged(AppController.beneficiaryBeanList);
            recyclerView_remittor.setAdapter(adapterBeneficiaryList);
            adapterBeneficiaryList.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a BENEFICIARYACCOUNT_VERIFICATION request for one beneficiary's IFSC and account
     * number, together with the remitter mobile, reseller id, a new GUID, location and a "Y"
     * consent flag taken from AppController. On status "TXN" it shows a non-cancelable dialog with
     * the returned status and API message, and closing that dialog fetches the remitter details
     * again so the list and limits reflect the verification; any other status shows the server
     * message in a snackbar.
     */
    public void apiAccVerification(String accountIFSC, String accountNumber) {

        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ActionName", "BENEFICIARYACCOUNT_VERIFICATION");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("RemitterMobile", AppController.remitorMobile);
            jsonObject.put("BeneficiaryIFSC", accountIFSC);
            jsonObject.put("BeneficiaryAccountNumber", accountNumber);
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("GUID", Utitlity.getInstance().guidNubmer());

            // Reads AppController.publicIPAddress, whereas delete, eKYC and remitter-details read
            // the fragment's own field; GetPublicIP writes both with the same value.
            jsonObject.put("EndPointIPAddress", AppController.publicIPAddress);

            jsonObject.put("Latitude", AppController.lat);
            jsonObject.put("Longitude", AppController.lang);
            jsonObject.put("Consent", "Y");
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());

            Retrofit retrofit = RetrofitBuilder.getRetrofitInstance();
            API_DMR_Service api_generic = retrofit.create(API_DMR_Service.class);

            Call<GetBeneficryACValidateResponseBean> call =
                    api_generic.getAccVerification(map);


            call.enqueue(new Callback<GetBeneficryACValidateResponseBean>() {
                @Override
                public void onResponse(Call<GetBeneficryACValidateResponseBean> call, Response<GetBeneficryACValidateResponseBean> response) {

                    // Dismissed before the body check so the spinner stops even when the body is
                    // null, in which case nothing else is shown.
                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        // The comparison ignores case, so "txn" counts as success as well.
                        if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {
                            Utitlity.getInstance().ShowDialogNoCancable(context, response.body().getData().getStatus(),
                                    "",
                                    "ok",
                                    response.body().getData().getAPIMessage(), new DialogClickListner() {
                                        @Override
                                        public void onDialogClick(boolean isClick) {

                                            // The isClick argument is not checked, so whichever
                                            // way the dialog reports its close, the remitter
                                            // details are refreshed.
                                            callAPIRemittorLogin();
                                        }
                                    });
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());

                        }
                    }
                }

                @Override
                public void onFailure(Call<GetBeneficryACValidateResponseBean> call, Throwable t) {

                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the cached AppController.remitterBean into the header labels. Both txt_BL_RM and
     * txtAvailableLimit show the available limit, while txtMonthlyLimit and tvTotalLimit both show
     * the total limit, each prefixed with the R.string.rs resource. Any exception, including one
     * from a null bean, is caught and logged, leaving the remaining labels as they were.
     */
    private void handleREspone() {
        try {
            GetDMRLoginResponseBean.DataBean dataBean = AppController.remitterBean;
            txtRL_Name.setText(dataBean.getFirstName() + " " + dataBean.getLastName());

            // Built the same way as the name label so the static copy and the visible name match.
            senderName = dataBean.getFirstName() + " " + dataBean.getLastName();
            txt_BL_RM.setText(getResources().getString(R.string.rs) + dataBean.getLimitAvailable());
            mobileNo = dataBean.getMobile();
            txt_RM_Mobile.setText(dataBean.getMobile());
            tvAdd.setText(dataBean.getAddress());

            tvTotalLimit.setText(getResources().getString(R.string.rs) + dataBean.getLimitTotal());
            txtAvailableLimit.setText(getResources().getString(R.string.rs) + dataBean.getLimitAvailable());
            txtConsumedLimit.setText(getResources().getString(R.string.rs) + dataBean.getLimitConsumed());

            txtMonthlyLimit.setText(getResources().getString(R.string.rs) + dataBean.getLimitTotal());

            // On the pass from onCreateView the adapter has not been built yet, so this call ends
            // in the catch below and bindBenefiary supplies the same list right after; on resume
            // the adapter already exists and the call goes through.
            adapterBeneficiaryList.setDatachanged(AppController.beneficiaryBeanList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before handleREspone, bindBenefiary and every request method because it assigns
     * context, prefManager, progressDialog and all the view fields they use. It also wires the
     * listeners: the KYC value starts the eKYC request, the edit icon swaps in the registration
     * fragment and the filter box narrows the list on each keystroke.
     */
    private void bindView(View v) {

        try {
            context = getActivity();
            prefManager = new PrefManager(context);

            // One progress dialog is shared by every request that shows one, so overlapping
            // requests show and dismiss the same instance.
            progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

            txtRL_Name = v.findViewById(R.id.txtRL_Name);
            tvAdd = v.findViewById(R.id.tvAdd);
            tvTotalLimit = v.findViewById(R.id.tvTotalLimit);
            txt_BL_RM = v.findViewById(R.id.txt_BL_RM);
            txtAvailableLimit = v.findViewById(R.id.txtAvailableLimit);
            txt_RM_Mobile = v.findViewById(R.id.txt_RM_Mobile);
            tvKycValue = v.findViewById(R.id.tvKycValue);
            txtMonthlyLimit = v.findViewById(R.id.txtMonthlyLimit);
            txtConsumedLimit = v.findViewById(R.id.txtConsumedLimit);


            recyclerView_remittor = v.findViewById(R.id.recycler_beneficiary);
            edt_filter = v.findViewById(R.id.edt_filter_ac);

            imgRSOperator = v.findViewById(R.id.imgRSOperator);
            // Same resource class as R here, only written with its full package.
            ivEdit = v.findViewById(com.zenvoZo.R.id.ivEdit);

            // for add Ben
            fb_add_Beneficiry = v.findViewById(R.id.fb_add_beneficity);
            fb_add_Beneficiry.setOnClickListener(this);

            Log.d("fxzzf", new Gson().toJson(AppController.remitorMobile));
            Log.d("fxzzf", new Gson().toJson(AppController.referncekey));

            tvKycValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CallRemitterEKycAPI();
                }
            });

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The registration fragment replaces this one in container_dmr with a
                    // RemitterUpdate argument of "1", and the activity title is changed after the
                    // transaction is committed.
                    Bundle bundle = new Bundle();
                    bundle.putString("RemitterUpdate", "1");
                    replaceRemittorFragment(new Remittor_Reg_Fragment(), bundle);
                    getActivity().setTitle("DMR Remitter Update");
                }
            });


            edt_filter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Called on every change, including deletions, so clearing the box restores
                    // the full list.
                    filter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            Log.d("asdasd", AppController.wadhVal);

            // Loaded last so that a failure in the image code cannot stop the listeners above from
            // being set.
            bindProfileImg(imgRSOperator);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the visible list from the full cached list on each call, keeping items whose
     * account number contains the typed text as a case-sensitive substring; names and IFSC are not
     * matched. For example typing "123" keeps account "9912345" and drops "5550001", and empty
     * text keeps every item because every string contains "". The cached list itself is never
     * changed.
     */
    private void filter(String s) {

        List<GetDMRLoginResponseBean.DataBean.BeneficiariesBean> beneficiaryBeansTem = new ArrayList<>();
        for (GetDMRLoginResponseBean.DataBean.BeneficiariesBean item : AppController.beneficiaryBeanList) {
            if (item.getAccount().contains(s)) {
                beneficiaryBeansTem.add(item);
            }
        }

        adapterBeneficiaryList.setDatachanged(beneficiaryBeansTem);
    }

    /**
     * Attaches the bundle as the new fragment's arguments, replaces whatever sits in container_dmr
     * and adds the transaction to the back stack, so Back returns to this fragment. The tag is
     * this class's simple name, "Remittar_Fragment", not the name of the fragment being added.
     */
    public void replaceRemittorFragment(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.container_dmr, fragment, getClass().getSimpleName());
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Rebinds from AppController so that changes other screens made to beneficiaryBeanList or
     * remitterBean appear on return. bindBenefiary runs first here, so the adapter already exists
     * when handleREspone pushes the list into it.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindBenefiary();
        handleREspone();

    }

    @Override
    public void onClick(View v) {
        // Compared by reference because this listener is attached only to the add button.
        if (v == fb_add_Beneficiry) {
            Intent intent = new Intent(getActivity(), AddBeneficiaryActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Asks for confirmation in a non-cancelable Yes/No dialog, then on Yes sends a
     * BeneficiaryDelete request for the given id. A status of "OTP" opens
     * BeneficiryDeleteVefiryActivity with the beneficiary id, remitter mobile and the returned
     * reference key; every other status, success included, only shows the server message. Nothing
     * in this method removes the row from the local list, which is refreshed only when onResume
     * rebinds from AppController.
     */
    public void beneficryDelete(final String beneficiryID) {
        try {
            Utitlity.getInstance().ShowDialogNoCancable(context, "Are you Sure ?", "No", "Yes", "Do you want do delete beneficiary", new DialogClickListner() {
                @Override
                public void onDialogClick(boolean isClick) {
                    // A No answer arrives as false and does nothing, so no request is sent and the
                    // spinner is never shown.
                    if (isClick) {
                        try {
                            progressDialog.show();
                            JSONObject jsonObject = new JSONObject();

                            jsonObject.put("ActionName", "BeneficiaryDelete");
                            jsonObject.put("LoginID", prefManager.getString("userID_"));
                            jsonObject.put("LoginPassword", prefManager.getString("password_"));
                            jsonObject.put("RemitterMobile", AppController.remitorMobile);
                            jsonObject.put("BeneficiaryId", beneficiryID);
                            jsonObject.put("AppType", AppController.appType);


                            jsonObject.put("EndPointIPAddress", publicIPAddress);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("RequestJson", jsonObject.toString());


                            Retrofit retrofit = RetrofitBuilder.getRetrofitInstance();
                            API_DMR_Service api_generic = retrofit.create(API_DMR_Service.class);

                            Call<GetRemittorRegistrationResponseBean> call =
                                    api_generic.getBeneficiryDelete(map);

                            call.enqueue(new Callback<GetRemittorRegistrationResponseBean>() {
                                @Override
                                public void onResponse(Call<GetRemittorRegistrationResponseBean> call, Response<GetRemittorRegistrationResponseBean> response) {

                                    progressDialog.dismiss();
                                    if (response != null && response.body() != null) {


                                        // Compared ignoring case, like the "TXN" checks elsewhere
                                        // in this class.
                                        if (response.body().getStatusCode().equalsIgnoreCase("OTP")) {
                                            Intent intent = new Intent(context, BeneficiryDeleteVefiryActivity.class);
                                            intent.putExtra("BeneficiaryId", beneficiryID);
                                            intent.putExtra("remitterMobile", AppController.remitorMobile);
                                            intent.putExtra("otpReference", response.body().getData().getReferenceKey());
                                            startActivity(intent);
                                        } else {
                                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<GetRemittorRegistrationResponseBean> call, Throwable t) {
                                    progressDialog.dismiss();
                                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Sends a REMITTER_EKYC request for the mobile number currently shown in txt_RM_Mobile,
     * trimmed, rather than AppController.remitorMobile. On "TXN" the returned URL is logged and
     * handed to Utitlity.openChromeURL; nothing here refreshes the KYC label afterwards, so it
     * changes only when the labels are rebound.
     */
    private void CallRemitterEKycAPI() {

        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ActionName", "REMITTER_EKYC");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("RemitterMobile", txt_RM_Mobile.getText().toString().trim());

            jsonObject.put("EndPointIPAddress", publicIPAddress);

            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());

            Retrofit retrofit = RetrofitBuilder.getRetrofitInstance();
            API_DMR_Service api_generic = retrofit.create(API_DMR_Service.class);

            Call<RemitterEKycBean> call =
                    api_generic.getRemittorEyc(map);


            call.enqueue(new Callback<RemitterEKycBean>() {
                @Override
                public void onResponse(Call<RemitterEKycBean> call, Response<RemitterEKycBean> response) {

                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {
                            Log.d("vxv", response.body().getData().getUrl());
                            Utitlity.getInstance().openChromeURL(getActivity(), response.body().getData().getUrl());
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());

                        }
                    }
                }

                @Override
                public void onFailure(Call<RemitterEKycBean> call, Throwable t) {

                    progressDialog.dismiss();
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the account-verification charge notice without showing the spinner, and a network
     * failure is dropped silently. Unlike the other calls in this class, success is status "0",
     * and only then is the remark stored in messge; a null body returns early and leaves messge as
     * it was.
     */
    private void CallAPIGetAccountVerificationCharges() {

        Log.d("xcvxc", AppController.publicIPAddress);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "GetAccountVerificationCharges");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("AppType", AppController.appType);
            jsonObject.put("EndPointIPAddress", AppController.publicIPAddress);
            // Asks for the "DMT" charge type.
            jsonObject.put("Type", "DMT");

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            Retrofit retrofit = RetrofitBuilder.getRetrofitInstance();
            API_DMR_Service api_generic = retrofit.create(API_DMR_Service.class);
            Call<GetAccountVarificationCharges> call = api_generic.getAccountVarificationCharges(map);
            call.enqueue(new Callback<GetAccountVarificationCharges>() {
                @Override
                public void onResponse(Call<GetAccountVarificationCharges> call, Response<GetAccountVarificationCharges> response) {
                    if (response.body() == null) {
                        return;
                    }
                    if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                        messge = response.body().getData().getRemark();
                        Log.d("message", messge);

                    } else {
                        Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());
                    }
                }

                @Override
                public void onFailure(Call<GetAccountVarificationCharges> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the verification dialog from fragment_dialog_bnif_ac_varification and fills its
     * message with messge parsed as HTML, so it shows whatever the charges call last stored. The
     * list and position are captured by the verify listener, so the row used is the one tapped
     * even if the list is filtered later; verify dismisses the dialog first, then sends
     * apiAccVerification with that row's IFSC and account number.
     */
    public void openDialog(List<GetDMRLoginResponseBean.DataBean.BeneficiariesBean> data, int pos) {
        final Dialog dialog = Utitlity.getInstance().openDailog(R.layout.fragment_dialog_bnif_ac_varification, R.style.DialogFadeAnim, getActivity());
        TextView txtVerifyMessage = dialog.findViewById(R.id.txt_bni_ac_varify);

        final TextView view = dialog.findViewById(com.zenvoZo.R.id.txtTitle);

        final ImageView img_close = dialog.findViewById(com.zenvoZo.R.id.img_close);

        txtVerifyMessage.setText(Html.fromHtml(messge));

        Button verifyButton = dialog.findViewById(R.id.txt_close);

        // The close icon is forced visible here so this dialog can be dismissed without verifying.
        img_close.setVisibility(View.VISIBLE);
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                apiAccVerification(data.get(pos).getIfsc(), data.get(pos).getAccount());
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        TextView okView = dialog.findViewById(R.id.okTv);
        TextView titleView = dialog.findViewById(R.id.tvTitle);
    }

    /**
     * Sends a RemitterDetails request for AppController.remitorMobile with the provider from
     * DMRActivity.typeOfDMR. On "TXN" with data it replaces AppController.beneficiaryBeanList and
     * remitterBean with the response, rewrites the labels handleREspone fills and pushes the new
     * list into the adapter. It is the only method in this class that writes those shared fields,
     * so later resumes and other classes see the refreshed remitter.
     */
    private void callAPIRemittorLogin() {
        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ActionName", "RemitterDetails");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("RemitterMobile", AppController.remitorMobile);
            jsonObject.put("EndPointIPAddress", publicIPAddress);

            jsonObject.put("ProviderName", DMRActivity.typeOfDMR);
            jsonObject.put("AppType", AppController.appType);


            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());

            Retrofit retrofit = RetrofitBuilder.getRetrofitInstance();
            API_DMR_Service api_generic = retrofit.create(API_DMR_Service.class);
            Call<GetDMRLoginResponseBean> call =
                    api_generic.getDMRLogin(map);

            call.enqueue(new Callback<GetDMRLoginResponseBean>() {
                @Override
                public void onResponse(Call<GetDMRLoginResponseBean> call, Response<GetDMRLoginResponseBean> response) {

                    progressDialog.dismiss();
                    if (response != null && response.body() != null) {
                        if (response.body().getStatusCode().equalsIgnoreCase("TXN")) {
                            Bundle bundle = new Bundle();
                            if (response.body().getData() != null) {

                                AppController.beneficiaryBeanList = response.body().getData().getBeneficiaries();
                                AppController.remitterBean = response.body().getData();

                                // The limits are read once into strings so the total, available
                                // and consumed values can each fill two labels, matching the pairs
                                // set in handleREspone.
                                String total = String.valueOf(response.body().getData().getLimitTotal());
                                String available = String.valueOf(response.body().getData().getLimitAvailable());
                                String consumed = String.valueOf(response.body().getData().getLimitConsumed());
                                txtMonthlyLimit.setText(getResources().getString(R.string.rs) + total);

                                mobileNo = response.body().getData().getMobile();
                                txt_RM_Mobile.setText(response.body().getData().getMobile());
                                tvAdd.setText(response.body().getData().getAddress());


                                tvTotalLimit.setText(getResources().getString(R.string.rs) + total);
                                txtAvailableLimit.setText(getResources().getString(R.string.rs) + available);
                                txtConsumedLimit.setText(getResources().getString(R.string.rs) + consumed);
                                senderName = response.body().getData().getFirstName() + " " + response.body().getData().getLastName();
                                txtRL_Name.setText(senderName);
                                txt_BL_RM.setText(getResources().getString(R.string.rs) + available);

                                // The adapter receives the shared list directly, so any active
                                // filter text is ignored until the next keystroke.
                                adapterBeneficiaryList.setDatachanged(AppController.beneficiaryBeanList);
                            }
                        } else {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(), getActivity());

                        }
                    }
                }

                @Override
                public void onFailure(Call<GetDMRLoginResponseBean> call, Throwable t) {

                    progressDialog.dismiss();
                    // Failure uses the fragment snackbar anchored on txt_BL_RM, unlike the
                    // activity snackbar used by the other calls in this class.
                    Utitlity.getInstance().showSnacbar_frg(txt_BL_RM, t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the member image path stored under "MemberImage" in preferences, appended to a fixed
     * base address, cropped with CircleTransform into the given view; person_img shows while
     * loading and if the load fails.
     */
    private void bindProfileImg(ImageView img_profile) {
        try {

            PrefManager prefManager = new PrefManager(getActivity());

            Picasso picasso = Picasso.get();
            picasso.load("https://recharge.portal.example/" +
                    prefManager.getString("MemberImage")).transform(new CircleTransform())
                    .placeholder(R.drawable.person_img)
                    .error(R.drawable.person_img)

                    .into(img_profile);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    // Fetches the device's public IP address asynchronously.
    public class GetPublicIP extends AsyncTask<String, String, String> {
        /**
         * Reads the whole response body as one token: the "\A" delimiter matches only at the start
         * of input, so next() returns everything that follows. The stream is opened here because
         * this method runs on a background thread; an IOException leaves the result as an empty
         * string.
         */
        @Override
        protected String doInBackground(String... params) {
            String publicIP = "";
            try {
                @SuppressWarnings("resource")
                Scanner s = new Scanner(new URL("https://api.ipify.org").openStream(), "UTF-8").useDelimiter("\\A");
                publicIP = s.next();
                s.close();
                System.out.println("My current IP address is " + publicIP);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return publicIP;
        }

        @Override
        protected void onPostExecute(String publicIp) {
            // Runs on the main thread, so both fields are written in step with other UI callbacks;
            // a failed lookup stores an empty string in both.
            super.onPostExecute(publicIp);
            Log.e("PublicIP", "" + publicIp);
            publicIPAddress = publicIp;
            AppController.publicIPAddress = publicIp;
        }
    }
}
