/*
 * Shows the signed-in member's profile from a JSON snapshot kept in preferences, lets the user
 * pick a local image as avatar, and asks the server to start mobile or email verification.
 * bindView wires the views and listeners, then parses the stored "CompletedProfile_" string with
 * Gson and hands it to setdata, which fills the text fields and ends with verifyhandle. Picking an
 * image runs pickImage, then onActivityResult, which resolves the returned Uri through
 * getPathFromURI and saves the path under "PofileImage" so the next bindView restores it.
 * VerifyMobileEmailAPI sends the stored login with a verification type and, on status "0", opens a
 * mobile dialog or a mail-sent dialog.
 */
package com.zenvoZo.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment_dialog.MobileVerifyDialogFragment;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.RoundedCornersTransform;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetLoginDetailResponseBean;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {

    /**
     * Set from getActivity() at the start of bindView; preferences, dialogs and resource lookups
     * all use it afterwards.
     */
    private Context context;

    private ImageView ivProfile, ivEdit;

    private ImageView img_profile;
    private TextView txtName, txtMobile, txtEmail, txtAddress;
    private TextView txtMemberId;
    /**
     * Built in bindView; the callbacks of VerifyMobileEmailAPI dismiss it.
     */
    public ProgressDialog progressDialog;
    private PrefManager prefManager;
    /**
     * tV_verifyed and Iv_verifyed are the mobile pair, tV_email_verifyed and Iv_email_verify the
     * email pair; verifyhandle makes one view of each pair visible.
     */
    private TextView txtLstogin,tV_verifyed ,tV_email_verifyed;
    private ImageView Iv_verifyed,Iv_email_verify;

    private TextView txt_member_expiry_date, txt_member_remaining_date;

    // Request code for the profile image picker
    private static final int REQUEST_GET_SINGLE_FILE = 100;
    /**
     * Text is set once in bindView from AppController.lockedbalance and is not refreshed elsewhere
     * in this class.
     */
    public TextView txtLockedBalance;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        bindView(v);
        return v;
    }


    /**
     * Only the exact string "False" counts as unverified, so "false", "" or any other value shows
     * the verified icon. Views are only made VISIBLE here, never hidden, so the other view of each
     * pair keeps its layout visibility. A null flag throws NullPointerException, which the catch
     * in bindView absorbs when called from there.
     */
    private void verifyhandle(GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean){

        if (getLoginDetailResponseBean.getIsMobileVerify().equals("False")) {

            tV_verifyed.setVisibility(View.VISIBLE);
        } else {

            Iv_verifyed.setVisibility(View.VISIBLE);
        }

        if (getLoginDetailResponseBean.getIsEmailVerify().equals("False")) {

            tV_email_verifyed.setVisibility(View.VISIBLE);
        } else {

            Iv_email_verify.setVisibility(View.VISIBLE);
        }



    }

    private void bindView(View v) {
        // context must be set first because PrefManager, the progress dialog and the balance text
        // below all use it.
        context = getActivity();
        prefManager = new PrefManager(context);
        img_profile = v.findViewById(R.id.img_profile);
        ivProfile = v.findViewById(R.id.ivProfile);
        ivEdit = v.findViewById(com.zenvoZo.R.id.ivEdit);
        txtLstogin = v.findViewById(R.id.txtLastLogin);
        txtName = v.findViewById(R.id.txtPFName);
        txtMobile = v.findViewById(R.id.txtPFMobile);
        txtEmail = v.findViewById(R.id.txtPFEmail);
        txtAddress = v.findViewById(R.id.txtPFAddress);
        txtMemberId = v.findViewById(R.id.txt_memberID);
        tV_verifyed = v.findViewById(R.id.tV_verifyed);
        tV_email_verifyed = v.findViewById(R.id.tV_email_verifyed);
        Iv_verifyed = v.findViewById(R.id.Iv_verifyed);
        Iv_email_verify = v.findViewById(R.id.Iv_email_verify);

        txt_member_remaining_date = v.findViewById(R.id.txt_member_remaining_date);
        txt_member_expiry_date = v.findViewById(R.id.txt_member_expiry_date);

        progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");

        txtLockedBalance = (TextView) v.findViewById(R.id.txtLockedBalance);

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        // A path saved by an earlier pick restores the avatar; with no stored value the default
        // person drawable is shown.
        if (prefManager.getString("PofileImage") != null) {
            ivProfile.setImageURI(Uri.fromFile(new File(prefManager.getString("PofileImage"))));
        } else {
            ivProfile.setImageResource(R.drawable.person_img);
        }

        // The balance reflects AppController.lockedbalance as it is at bind time.
        txtLockedBalance.setText("Lien Amount : "+ context.getResources().getString(R.string.rs)+AppController.lockedbalance);

        tV_verifyed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "MOBILENUMBER" is both sent as VerificationType and compared in the callback to
                // choose the mobile dialog.
                VerifyMobileEmailAPI("MOBILENUMBER");
            }
        });

        tV_email_verifyed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than "MOBILENUMBER", as "EMAILID" here, leads to the mail-sent
                // dialog on success.
                VerifyMobileEmailAPI("EMAILID");
            }
        });

        // If the stored JSON is malformed or setdata throws, the exception is swallowed and the
        // views keep their layout defaults. A missing string makes Gson return null, and setdata
        // then loads only the avatar.
        try {
            GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean = new Gson().fromJson(prefManager.getString("CompletedProfile_"), GetLoginDetailResponseBean.DataBean.class);
            setdata(getLoginDetailResponseBean);
        } catch (Exception e) {

        }
    }

    /**
     * ACTION_GET_CONTENT with CATEGORY_OPENABLE offers only openable image content; the pick comes
     * back to onActivityResult under REQUEST_GET_SINGLE_FILE.
     */
    private void pickImage() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Picture"), REQUEST_GET_SINGLE_FILE);
    }


    private void setdata(GetLoginDetailResponseBean.DataBean getLoginDetailResponseBean) {

        // The server avatar is loaded from the base address plus the stored "MemberImage" value,
        // whether or not the bean is null; the default drawable shows while loading and on error.
        Picasso.get()
                .load("https://recharge.example/" + prefManager.getString("MemberImage"))
                .transform(new RoundedCornersTransform(10, 10, 10, 10))
                .placeholder(R.drawable.person_img)
                .error(R.drawable.person_img)
                .into(img_profile);


        if (getLoginDetailResponseBean != null) {

            txtLstogin.setText("Last Login : " + getLoginDetailResponseBean.getLastLoginDate());
            txtName.setText("" + getLoginDetailResponseBean.getFirstName() + " " + getLoginDetailResponseBean.getLastName());
            txtMobile.setText("" + getLoginDetailResponseBean.getMobile());
            txtEmail.setText("" + getLoginDetailResponseBean.getEmailID());

            // Address pieces are appended only when the street, city or ZIP is non-empty; e.g.
            // street "A St", city "C", state "S", country "N", ZIP "1" gives "A St\nC, S, N,
            // ,\n1". State and country are appended only when the city is present.
            StringBuilder s = new StringBuilder();

            if (getLoginDetailResponseBean.getP_Address() != null && !getLoginDetailResponseBean.getP_Address().equalsIgnoreCase("")) {

                s.append(getLoginDetailResponseBean.getP_Address() + "\n");
            }

            if (getLoginDetailResponseBean.getP_CityName() != null &&
                    !getLoginDetailResponseBean.getP_CityName().equalsIgnoreCase("")) {
                s.append(getLoginDetailResponseBean.getP_CityName() + ", ");
                s.append(getLoginDetailResponseBean.getP_StateName() + ", ");
                s.append(getLoginDetailResponseBean.getP_CountryName() + ", ");
            }
            if (getLoginDetailResponseBean.getP_ZIP() != null && !getLoginDetailResponseBean.getP_ZIP().equalsIgnoreCase("")) {
                s.append(",\n" + getLoginDetailResponseBean.getP_ZIP());
            }

            txtAddress.setText("" + s.toString());
            // Shows the member ID followed by the member type in parentheses, as "ID (type)".
            txtMemberId.setText("" + getLoginDetailResponseBean.getMemberID() + " (" + new StringBuilder().append(getLoginDetailResponseBean.getMemberType()).toString() + ")");

            txt_member_remaining_date.setText("Remaining Days :" + getLoginDetailResponseBean.getRemainingDays());
            txt_member_expiry_date.setText(new StringBuilder().append("Expiry Date :").append(getLoginDetailResponseBean.getExpiryDate()).toString());

            // Runs last and only for a non-null bean, so the verification views change only when
            // profile data exists.
            verifyhandle(getLoginDetailResponseBean);
        }
    }


    /**
     * The request JSON goes as one "RequestJson" form field to the getLoginDetails endpoint, and
     * the reply is read as GetLoginDetailResponseBean.
     */
    public void VerifyMobileEmailAPI(String Verifytype) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "VerifyCommunicationSystem");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("ResellerMsrNo", AppController.resellerMsrNo);
            jsonObject.put("VerificationType", Verifytype);
            jsonObject.put("AppType", AppController.appType);

            HashMap<String, String> map = new HashMap<>();
            map.put("RequestJson", jsonObject.toString());
            APIService apiService = RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            apiService.getLoginDetails(map).enqueue(new Callback<GetLoginDetailResponseBean>() {
                @Override
                public void onResponse(Call<GetLoginDetailResponseBean> call, Response<GetLoginDetailResponseBean> response) {
                    // Dismissed before the detach check so the dialog closes even when the
                    // fragment has left its activity.
                    progressDialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    if (response != null && response.body() != null) {
                        // Only status "0" acts; any other status is ignored without a message.
                        if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                                if (Verifytype.equals("MOBILENUMBER")){

                                    MobileVerifyDialogFragment newFragment = new MobileVerifyDialogFragment(response.body().getMessage());
                                    // Shown through the activity's framework FragmentManager
                                    // rather than this fragment's.
                                    newFragment.show(getActivity().getFragmentManager(), "fragment");

                                }else {


                                    Utitlity.getInstance().ShowDialogNoCancable(context, "Mail Sent", "Ok",response.body().getMessage(), new DialogClickListner() {
                                        @Override
                                        public void onDialogClick(boolean isClick) {
                                            if (getActivity() != null) {
                                                // Pressing OK on the mail dialog finishes the host
                                                // activity, closing the profile screen.
                                                getActivity().finish();
                                            }
                                        }
                                    });
                                }

                        }
                    }
                }

                @Override
                public void onFailure(Call<GetLoginDetailResponseBean> call, Throwable t) {
                    // The throwable's message is shown as a snackbar before the dialog closes.
                    Utitlity.getInstance().showSnackBar(t.getMessage(), getActivity());
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Exceptions while building the request are only printed; no call is made then.
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the OK result and this request code are required, so a cancelled pick leaves the
        // avatar and the stored path unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_GET_SINGLE_FILE) {

            try {
                Uri selectedImageUri = data.getData();
                // When the MediaStore lookup yields a file path, the Uri is replaced by a file
                // Uri, the same form bindView uses on restore.
                String pathfile = getPathFromURI(selectedImageUri);

                if (pathfile != null) {
                    File f = new File(pathfile);
                    selectedImageUri = Uri.fromFile(f);
                }

                Log.d("czxc", "" + selectedImageUri);
                ivProfile.setImageURI(selectedImageUri);
                prefManager.putString("PofileImage", pathfile);
            } catch (Exception e) {
                Log.e("FileSelectorActivity", "File select error", e);
            }

        }
    }


    /**
     * Queries only the MediaStore DATA column for the given Uri and reads the first row; returns
     * null when there is no row or the column is absent.
     */
    public String getPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);

        // moveToFirst is false on an empty result, leaving res null.
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index != -1) {
                res = cursor.getString(column_index);
            }
        }

        // The cursor is closed on both paths before returning.
        cursor.close();
        return res;
    }

}
