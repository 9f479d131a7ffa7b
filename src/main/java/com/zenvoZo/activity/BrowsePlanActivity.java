/*
 * Shows an operator's recharge plans for one circle, fetched from the web service, as one
 * ViewPager page per recharge type with a tab named after each type. onCreate picks the circle
 * from the intent or a default. bindView then builds the views, preferences, progress dialog,
 * title and circle spinner, and callAPIBrosePlan posts the request. A reply with plans goes to
 * handleBrosePlan, which rebuilds the tabs and pages. An empty or non-zero-status reply shows the
 * no-plan text, and a network failure only shows a snackbar. Picking another circle in the spinner
 * updates circleID, circleName and the title, then fetches again.
 */
package com.zenvoZo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zenvoZo.R;
import com.zenvoZo.adapter.AdapterCircleSpinner;
import com.zenvoZo.adapter.PagerBrosePlanAdapter;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.fragment.BrosePlanFragment;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;
import com.zenvoZo.web_service.APIService;
import com.zenvoZo.web_service.RetrofitBuilder;
import com.zenvoZo.web_service.model.GetBrosePlanResponseBean;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrowsePlanActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Circle sent with the plan request; set in onCreate and replaced when the user picks another
     * circle in the spinner.
     */
    String circleID ="";

    /**
     * Circle label appended to the title. It comes first from the stored company detail, then from
     * the matching circleList entry.
     */
    String circleName ="";
    private TabLayout tabLayout;
    public ProgressDialog progressDialog;

    public TextView txtNoPlanAvailable;

    private Context context;

    private List<BrosePlanFragment> brosePlanFragments;
    private Spinner spin_Circle;

    public PrefManager prefManager;

    private String operatorName;
    /**
     * Lets the spinner's first selection callback pass without effect, so the selection made
     * during setup does not start a second fetch.
     */
    public boolean firstTime =false ;

    private String stateName = "";
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brose_plan);
        try {
            // An absent or empty CircleID extra falls back to the default circle ID 16.
            if (getIntent().getStringExtra("CircleID") != null && !getIntent().getStringExtra("CircleID").equals("")) {
                circleID = getIntent().getStringExtra("CircleID");
            }
            else
            {
                circleID ="16";
            }
            // bindView must run first: it creates prefManager and progressDialog, which
            // callAPIBrosePlan uses straight away.
            bindView();
            callAPIBrosePlan();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Shows the progress dialog and posts a GetOperatorPlan request for the current operator,
     * circle and mobile number; the reply arrives asynchronously on the callback below. Called
     * from onCreate and again on each later circle change.
     */
    public void callAPIBrosePlan()
    {
        try {
            progressDialog.show();

            Bundle bundle=getIntent().getExtras();

            String circleID  =this.circleID;
            try {
                JSONObject jsonobj = new JSONObject();

                // The request carries the stored login credentials, the OperatorID and
                // MobileNumber extras from the launching intent, and the current circleID; Type is
                // always sent as All.
                jsonobj.put("ActionName", "GetOperatorPlan");
                jsonobj.put("LoginID", prefManager.getString("userID_"));
                jsonobj.put("LoginPassword", prefManager.getString("password_"));

                jsonobj.put("OperatorID", bundle.getString("OperatorID"));
                jsonobj.put("CircleID", this.circleID);
                jsonobj.put("MobileNumber",bundle.getString("MobileNumber"));
                jsonobj.put("AppType", AppController.appType);
                jsonobj.put("Type", "All");

                HashMap<String, String> params = new HashMap<String, String>();
                // The whole JSON object travels as a string in a single RequestJson form
                // parameter.
                params.put("RequestJson", jsonobj.toString());
                APIService mAPIService= RetrofitBuilder.getRetrofitInstance().create(APIService.class);

                mAPIService.getBrosePlan(params).enqueue(new Callback<GetBrosePlanResponseBean>() {
                    @Override
                    public void onResponse(Call<GetBrosePlanResponseBean> call, Response<GetBrosePlanResponseBean> response) {

                        // Dismissed before anything else, so the dialog closes whichever branch
                        // follows, even if it throws.
                        progressDialog.dismiss();
                        try
                        {

                            if (response.body()!=null && response.body().getData()!=null) {
                                // Status code 0 with a non-empty list builds the tabs. The no-plan
                                // text is shown for status 0 with an empty list, for any other
                                // status (after a snackbar with the server message), and for a
                                // missing body or data list.
                                if (response.body().getStatusCode().equalsIgnoreCase("0")) {
                                   if (response.body().getData()!=null && response.body().getData().size()>0)
                                   {
                                       ArrayList<GetBrosePlanResponseBean.DataBean> plans =( ArrayList<GetBrosePlanResponseBean.DataBean>) response.body().getData();
                                       handleBrosePlan(plans);
                                       // Hidden after the tabs are built, clearing the text left
                                       // by any earlier empty reply.
                                       txtNoPlanAvailable.setVisibility(View.GONE);
                                   }
                                   else {
                                       handleNoPlan();

                                   }

                                } else {

                                    Utitlity.getInstance().showSnackBar(response.body().getMessage(),BrowsePlanActivity.this);
                                    handleNoPlan();
                                }

                            }
                            else
                                handleNoPlan();

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<GetBrosePlanResponseBean> call, Throwable t) {

                        // A transport failure only dismisses the dialog and shows the error
                        // message; existing tabs and the no-plan text stay as they were.
                        progressDialog.dismiss();
                        Utitlity.getInstance().showSnackBar(t.getMessage(),BrowsePlanActivity.this);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void handleNoPlan()
    {
        try
        {
            txtNoPlanAvailable.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the tabs from a plan list, with one page per distinct recharge type in the order
     * each type first appears. Every page gets the whole list plus its own type. For plan types A,
     * B, A, C the pages are A, B, C.
     */
    public void handleBrosePlan(ArrayList<GetBrosePlanResponseBean.DataBean> plans)
    {
        try
        {
            //First remove the existing tabs
            tabLayout.removeAllTabs();
          //  Set tabs for the tabLayout
            brosePlanFragments = new ArrayList<>();
            ArrayList<String> tabType = new ArrayList<String>();
            for (int i=0;i<plans.size();i++)
            {
                if(i!=0) {
                    // tabType already holds the first type here, so the body runs at least once;
                    // the contains check removes duplicates and break stops after a single add.
                    for (int j = 0; j < tabType.size(); j++) {

                        if (!tabType.contains(plans.get(i).getRecharge_type())) {
                            tabType.add(plans.get(i).getRecharge_type());
                            brosePlanFragments.add(BrosePlanFragment.newInstance(plans, plans.get(i).getRecharge_type()));
                            break;
                        }
                    }
                }
                else
                {
                    tabType.add(plans.get(i).getRecharge_type());
                    brosePlanFragments.add(BrosePlanFragment.newInstance(plans,plans.get(i).getRecharge_type()));
                    String showName =plans.get(i).getRecharge_type();

                }


            }


            if(brosePlanFragments!=null && brosePlanFragments.size()>0)
            {
                // A new adapter replaces the old pages, and setupWithViewPager recreates the tabs
                // from it, one per fragment in list order.
                viewPager.setAdapter(new PagerBrosePlanAdapter(getSupportFragmentManager(),brosePlanFragments));
                tabLayout.setupWithViewPager(viewPager);
                // Labels are applied only now because setupWithViewPager has just created the
                // tabs.
                handleTabLlalyour(tabType);

            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Labels tab i with tabType entry i; both lists grow in the same loop, so their sizes match.
     * Any exception is swallowed and leaves the remaining tabs unlabelled.
     */
    private void handleTabLlalyour(ArrayList<String> tabType)
    {
        try
        {
            for(int i =0;i<tabLayout.getTabCount();i++)
            {
                tabLayout.getTabAt(i).setText(tabType.get(i));
            }
        }
        catch (Exception e)
        {

        }


    }

    /**
     * Sets up the action bar, views, preferences, progress dialog and circle spinner, reads
     * operatorName and Frag_Type from the intent extras, and sets the first title.
     */
    private void bindView()
    {
        try
        {
            context =this;
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            int fragmentType = 0;
            Bundle bundles = new Bundle();

            Bundle intentBundle =getIntent().getExtras();
            if (intentBundle!=null)
            {
                if(intentBundle.containsKey("Frag_Type"))
                {

                }

                if(intentBundle.containsKey("operatorName"))
                {
                    operatorName=intentBundle.getString("operatorName");
                }
                if(intentBundle.containsKey("Frag_Type"))
                {
                    fragmentType = intentBundle.getInt("Frag_Type");
                }
            }
            spin_Circle = (Spinner) findViewById(R.id.sp_Circle);
            // Frag_Type 1 or 2 shows the circle spinner; setActivityTitle also shows it whenever a
            // circle name is known.
            if (fragmentType == 1 || fragmentType == 2) {

                spin_Circle.setVisibility(View.VISIBLE);
            }
            // Created before the company detail is read below and before callAPIBrosePlan reads
            // the stored credentials.
            prefManager = new PrefManager(this);
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            txtNoPlanAvailable = (TextView) findViewById(R.id.txtNoPlanAvailabe);
            viewPager = (ViewPager) findViewById(R.id.pager);
            progressDialog =  Utitlity.getInstance().getProgressDialog(context,"Please wait..");

            try {
                // The starting circle name is StateName of the first Data element in the stored
                // company detail; a JSONException leaves circleName unchanged.
                JSONObject stateObject =new JSONObject(prefManager.getCompanyDetail());
                JSONArray dataArray =stateObject.getJSONArray("Data");
                JSONObject dataCircle =dataArray.getJSONObject(0);
                circleName =dataCircle.getString("StateName");
            }
            catch (JSONException jsonException)
            {
                jsonException.printStackTrace();
            }

            setActivityTitle();

            // The spinner lists AppController.circleList, so spinner positions are indexes into
            // that list.
            spin_Circle.setAdapter(new AdapterCircleSpinner(context, R.layout.layout_spinner_dialog, AppController.circleList, spin_Circle));
            if(circleID!=null && !circleID.equalsIgnoreCase("")) {
                // Matches the circle by its ID and adopts the list's name. With no break, the
                // last match wins. Only the spinner position and circleName change here; circleID
                // keeps its onCreate value.
                for (int  i =0;i<AppController.circleList.size();i++)
                {
                   if (circleID.equalsIgnoreCase(AppController.circleList.get(i).getCircleID()))
                   {
                     spin_Circle.setSelection(i);
                     circleName = AppController.circleList.get(i).getCircleName();
                   }
                }
                // Refreshes the title with the circleList name when an entry matched.
                setActivityTitle();
            }
            spin_Circle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Each selection after the first takes the circle at that position in
                    // circleList, updates the title and fetches plans again.
                    if (firstTime) {
                        circleID = AppController.circleList.get(position).getCircleID();
                        circleName =AppController.circleList.get(position).getCircleName();
                        if(circleID.equalsIgnoreCase("16"))
                            circleID ="16";
                        setActivityTitle();
                        callAPIBrosePlan();
                    } else
                        firstTime = true;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }





    /**
     * Sets the title to the operator name alone, or to the operator name, a dash and the circle
     * name when a circle name is known: operator X with circle Y gives X - Y. A known circle name
     * also makes the spinner visible.
     */
    public void setActivityTitle()
    {
       try
       {
           String TitleSet = operatorName;
           if(!circleName.isEmpty() && !circleName.equalsIgnoreCase(""))
           {
               spin_Circle.setVisibility(View.VISIBLE);
               TitleSet = operatorName + " - " + circleName;
           }

           setTitle(TitleSet);
       }
       catch (Exception e)
       {
           e.printStackTrace();
       }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        try
        {
            // Moves the pager to the page at the tab's index; tabs and pages share indexes.
            viewPager.setCurrentItem(tab.getPosition());
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The action bar up arrow acts as back; other items go to the default handling.
            case android.R.id.home:
                super.onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {


        }
    }

}
