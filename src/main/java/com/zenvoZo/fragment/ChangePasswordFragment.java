/*
 * Shows a form that changes either the login password or the transaction PIN, with the mode taken
 * from the integer "Frag_Type" in the fragment arguments. Creating the view binds the widgets,
 * sets hints and terms text for that mode, and wires the submit button back to this fragment. On
 * submit, the validator for the current mode checks old, new and confirm in that order and stops
 * at the first bad field. Only when all three pass and confirm equals new does it post a JSON
 * request through the same Retrofit endpoint, with ActionName telling the two requests apart. A
 * password change also saves the new password to preferences and returns to MainActivity, while a
 * PIN change just finishes the host activity.
 */
package com.zenvoZo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvoZo.R;
import com.zenvoZo.activity.DialogClickListner;
import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.WebViewActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.BaseResponse;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only the submit button is registered with this listener; the forgot-password link has its own
 * anonymous listener.
 */
public class ChangePasswordFragment extends Fragment implements View.OnClickListener {
    private EditText edtCon, edtNew;
    private EditText edtOld;
    private TextView txtForgotPass,txtHintPassword;
    private FloatingActionButton fb_subit;
    /**
     * Stays 0 until bindView reads "Frag_Type"; any value other than 101 or 102 keeps the layout's
     * default hints and makes submit do nothing.
     */
    private int fragmentType = 0;
    private TextInputLayout input_oldPass,input_newPass,input_ConPass;
    public PrefManager prefManager;
    /**
     * Holds the host activity, set in bindView and used later by the API callbacks for dialogs and
     * for starting activities.
     */
    public Context context;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Puts only param1 and param2 in the bundle, but bindView reads the int "Frag_Type" from the
     * same arguments, so a caller must add that key or the mode falls back to 0.
     */
    public static ChangePasswordFragment newInstance(String param1, String param2) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
     // attachToRoot is false because the fragment manager attaches the view this method returns.
     View   v=inflater.inflate(R.layout.fragment_change_password, container, false);
        bindView(v);
        return v;
    }

    private void bindView(View v) {
        context = getActivity();
        prefManager = new PrefManager(context);
        edtCon = v.findViewById(R.id.edt_ConPass);
        edtNew = v.findViewById(R.id.edt_NewPass);
        edtOld = v.findViewById(R.id.edt_oldPass);
        fb_subit=v.findViewById(R.id.fb_submit);
        fb_subit.setOnClickListener(this);
        // Arguments must be set before the view is created; if the "Frag_Type" key is absent,
        // getInt yields 0.
        fragmentType = getArguments().getInt("Frag_Type");
        input_oldPass=v.findViewById(R.id.input_Old_pass);
        input_newPass=v.findViewById(R.id.input_New_pass);
        input_ConPass=v.findViewById(R.id.input_Cons_pass);
        txtForgotPass= v.findViewById(R.id.txtForgotPass);
        txtHintPassword= v.findViewById(R.id.hint_password);
        TextView tvChangePswdMsg= v.findViewById(R.id.tvChangePswdMsg);
        // If this preference is null or empty, the message keeps its visibility from the layout;
        // only the value "PinFragment" shows it, and any other value hides it.
        if(prefManager.getString("changePassword")!=null && prefManager.getString("changePassword")!="")
        {
            if (prefManager.getString("changePassword").equals("PinFragment"))
            {
                tvChangePswdMsg.setVisibility(View.VISIBLE);
            }
            else
            {
                tvChangePswdMsg.setVisibility(View.GONE);
            }
        }
        txtForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Passes 145 to WebViewActivity as its "Frag_Type" extra, and that activity decides
              // what to load.
              OpenWebview(145);
            }
        });
        handleChangeUI();

    }

    public void OpenWebview(int frag_type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("Frag_Type", frag_type);
        startActivity(intent);
    }

    // 101 = change password, 102 = change TPIN
    private void handleChangeUI() {
        // Only password mode makes the forgot-password link visible; in PIN mode it keeps the
        // visibility set in the layout.
        if (fragmentType == 101) {
            input_oldPass.setHint("Old Password");
            input_newPass.setHint("New Password");
            input_ConPass.setHint("Confirm New Password");
            txtHintPassword.setText(context.getResources().getString(R.string.pass_terms));
            txtForgotPass.setVisibility(View.VISIBLE);

        } else if (fragmentType == 102) {
            input_oldPass.setHint("Old PIN");
            input_newPass.setHint("New PIN");
            input_ConPass.setHint("Confirm New PIN");
            txtHintPassword.setText(context.getResources().getString(R.string.pin_terms));
        }

    }

    @Override
    public void onClick(View v) {
        // A reference comparison is enough here because the only view this listener receives is
        // the submit button.
        if(v==fb_subit)
        {
            if (fragmentType == 101) {
                chekcValid();
            } else if (fragmentType == 102) {
                chekcValidPin();
            }

        }

    }
    /**
     * Each field must be non-empty and at least 6 characters after trimming, so " pass12 " passes
     * as "pass12" while "abc12" fails. The first failing field gets focus and an error, and later
     * fields are not checked. The trimmed old and new values are sent.
     */
    private void  chekcValid()
    {
        if(checkEmpty(edtOld) && edtOld.getText().toString().trim().length()>=6)
        {
            if(checkEmpty(edtNew) && edtNew.getText().toString().trim().length()>=6)
            {
                if(checkEmpty(edtCon) && edtCon.getText().toString().trim().length()>=6)
                {
                    // Compares trimmed text, so "secret1 " and "secret1" count as a match.
                    if(edtCon.getText().toString().trim().equals(edtNew.getText().toString().trim()))
                    {
                        CallSubmitAPI(edtOld.getText().toString().trim(),edtNew.getText().toString().trim());
                    }else {
                        Utitlity.getInstance().showSnackBar("Password Not Matched...",getActivity());
                    }
                }
                else
                {
                    edtCon.requestFocus();
                    edtCon.setError("Enter Valid New Password");
                }
            }
            else
            {
                edtNew.requestFocus();
                edtNew.setError("Enter Valid New Password");
            }
        }else
        {
            edtOld.requestFocus();
            edtOld.setError("Enter Old Password");
        }
    }

    /**
     * Same order as the password check, but each value must be exactly 4 characters after
     * trimming: "1234" passes, while "123" and "12345" fail. Only the length is tested here.
     */
    private void  chekcValidPin()
    {
        if(checkEmpty(edtOld) && edtOld.getText().toString().trim().length()==4)
        {
            if(checkEmpty(edtNew) && edtNew.getText().toString().trim().length()==4)
            {
                if(checkEmpty(edtCon) && edtCon.getText().toString().trim().length()==4)
                {
                    if(edtCon.getText().toString().trim().equals(edtNew.getText().toString().trim()))
                    {
                        CallSubmitAPIPIN(edtOld.getText().toString().trim(),edtNew.getText().toString().trim());
                    }else {
                        Utitlity.getInstance().showSnackBar("TPIN Not Matched...",getActivity());
                    }
                }
                else
                {
                    edtCon.requestFocus();
                    edtCon.setError("Enter Valid New TPIN");
                }
            }
            else
            {
                edtNew.requestFocus();
                edtNew.setError("Enter Valid New TPIN");
            }
        }else
        {
            edtOld.requestFocus();
            edtOld.setError("Enter Old TPIN");
        }
    }

    /**
     * Builds a ChangePassword request that carries the stored userID_ and password_ preferences
     * along with the old and new values. The progress dialog is shown before the enqueue and
     * dismissed in both callbacks.
     */
    private void CallSubmitAPI(String oldPass, final String newPassword)
    {
        try {
            final ProgressDialog progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
            progressDialog.show();
            APIService service= RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "ChangePassword");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("NewPassword", newPassword);
            jsonObject.put("OldPassword", oldPass);
            jsonObject.put("AppType", AppController.appType);
            // The whole JSON object goes as one string under the "RequestJson" key of the map
            // passed to getChangePassword.
            map.put("RequestJson",jsonObject.toString());

            service.getChangePassword(map).enqueue(new Callback<BaseResponse>()
            {@Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
            {
                progressDialog.dismiss();
                if (response != null)
                {
                    if (response.body()!=null)
                    {
                        // A status code of "0" means success; any other code shows the server's
                        // message in a snackbar.
                        if (response.body().getStatusCode().equals("0"))
                        {
                            // Saved before the isAdded check, so the preference holds the new
                            // password even if the fragment has detached. Later requests send it
                            // as LoginPassword.
                            prefManager.putString("password_", newPassword);
                            // Stops here when the fragment is no longer attached, because the
                            // dialog and the navigation that follows need a live activity.
                            if (!isAdded()) return;
                            Utitlity.getInstance().ShowDialogNoCancable(context, "Change Success", "Ok", response.body().getMessage(), new DialogClickListner() {
                                @Override
                                public void onDialogClick(boolean isClick)
                                {
                                    Intent intent = new Intent(context, MainActivity.class);
                                    // LoginActivity.from is a static value; when it is non-empty,
                                    // the "from" extra is added and the value is cleared, so it is
                                    // used only once.
                                    if (!TextUtils.isEmpty(LoginActivity.from))
                                    {
                                        intent.putExtra("from", "from");
                                        LoginActivity.from="";
                                    }
                                    // CLEAR_TOP removes the activities above an existing
                                    // MainActivity, and the host activity is then finished as
                                    // well.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    if (getActivity() != null)
                                        getActivity().finish();

                                }
                            });
                        }
                        else
                        {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());

                        }
                    }
                    else
                    {
                        // Reached when the response has no body, for example when the server
                        // returns a non-success HTTP code that Retrofit does not convert.
                        Utitlity.getInstance().showSnackBar("Unable to change password, please try again",getActivity());
                    }
                    }
                }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                progressDialog.dismiss();
                // Called on network or conversion failures; the snackbar shows the throwable's
                // message.
                Utitlity.getInstance().showSnackBar(t.getMessage(),getActivity());
            }
        });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Mirrors CallSubmitAPI but sends ActionName "ChangeTPIN" with the NewTPIN and OldTPIN keys
     * through the same getChangePassword endpoint. It still sends the stored login password and
     * writes nothing to preferences on success.
     */
    private void CallSubmitAPIPIN(String oldPass, final String newPassword)
    {
        try {
            final ProgressDialog progressDialog = Utitlity.getInstance().getProgressDialog(context, "Please wait");
            progressDialog.show();
            APIService service= RetrofitBuilder.getRetrofitInstance().create(APIService.class);
            HashMap<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionName", "ChangeTPIN");
            jsonObject.put("LoginID", prefManager.getString("userID_"));
            jsonObject.put("LoginPassword", prefManager.getString("password_"));
            jsonObject.put("NewTPIN", newPassword);
            jsonObject.put("OldTPIN", oldPass);
            jsonObject.put("AppType", AppController.appType);
            map.put("RequestJson",jsonObject.toString());

            service.getChangePassword(map).enqueue(new Callback<BaseResponse>()
            {@Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
            {
                progressDialog.dismiss();
                if (response != null)
                {
                    if (response.body()!=null)
                    {
                        if (response.body().getStatusCode().equals("0"))
                        {
                            if (!isAdded()) return;
                            Utitlity.getInstance().ShowDialogNoCancable(context, "Change Success", "Ok", response.body().getMessage(), new DialogClickListner() {
                                @Override
                                public void onDialogClick(boolean isClick) {
                                    // Closing the dialog only finishes the host activity, with no
                                    // navigation to MainActivity as in the password flow.
                                    if (getActivity() != null)
                                        getActivity().finish();

                                }
                            });
                        }
                        else
                        {
                            Utitlity.getInstance().showSnackBar(response.body().getMessage(),getActivity());

                        }
                    }
                    else
                    {
                        Utitlity.getInstance().showSnackBar("Unable to change TPIN, please try again",getActivity());
                    }
                    }
                }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                progressDialog.dismiss();
                Utitlity.getInstance().showSnackBar(t.getMessage(),getActivity());
            }
        });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the text has at least one non-whitespace character, so "   " counts
     * as empty.
     */
    private boolean checkEmpty(EditText editText) {

        return (editText.getText() != null && editText.getText().toString().trim().length() > 0) ? true : false;
    }

}
