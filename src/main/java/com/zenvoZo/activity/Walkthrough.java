/*
 * Shows an onboarding pager of three drawable slides with a dot indicator, and leaves for the next
 * screen from either of two text buttons. init fills slideList from SLIDES, hands it to MyAdapter,
 * binds the CircleIndicator to the same pager, and wires the buttons and a page listener. The page
 * listener records the selected page in the static currentPage and swaps which button is visible.
 * Both buttons mark the first run as done in PrefManager, then choose the next activity from
 * AppController.appType and the stored login flag.
 */
package com.zenvoZo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvoZo.R;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;
import com.zenvoZo.utils.Utitlity;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class Walkthrough extends AppCompatActivity {


    private ViewPager mPager;
    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them; onPageSelected overwrites it with each selected page.
     */
    private static int currentPage = 0;

    public PrefManager prefManager;
    /**
     * After a page is selected only one of these two is visible, as onPageSelected toggles them.
     */
    TextView getStartTv, previousTv;

    /**
     * List copy of SLIDES that is handed to the pager adapter. Both hold the same slides in the same
     * order.
     */
    private ArrayList<Integer> slideList = new ArrayList<Integer>();

    /**
     * Slide order here is page order. SLIDES.length - 1 marks the last page, where the start button
     * appears: index 2 with three slides.
     */
    private static final Integer[] SLIDES = {
            R.drawable.ic_slide2,
            R.drawable.ic_slide5,
            R.drawable.ic_slide6
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walkthrough);

        Utitlity.getInstance().setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark));


        // Runs after setContentView because init looks up the pager, buttons and indicator by id.
        init();
    }

    private void init() {
        // slideList is filled before the adapter is built, since MyAdapter keeps this list and
        // reads its size as the page count.
        for (int i = 0; i < SLIDES.length; i++)
            slideList.add(SLIDES[i]);

        prefManager = new PrefManager(this);


        mPager = (ViewPager) findViewById(R.id.pager);
        previousTv = (TextView) findViewById(R.id.previousTv);
        getStartTv = (TextView) findViewById(R.id.getStartTv);

        mPager.setAdapter(new MyAdapter(Walkthrough.this, slideList));

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

        indicator.setViewPager(mPager);

        final Handler handler = new Handler();

        Runnable update = new Runnable() {
            public void run() {
                if (currentPage == SLIDES.length - 1) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // Clears the first-run flag before leaving. For a B2B2C app type, compared through
        // toUpperCase so case does not matter, it opens Project_Type_Activity and finishes;
        // otherwise a logged-in user goes to LoginActivity with this screen left on the back
        // stack, and anyone else goes to LoginSelectionActivity and this screen finishes.
        getStartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppController.appType.toUpperCase().equals("B2B2C")) {
                    prefManager.setIsFirstTime(false);
                    startActivity(new Intent(Walkthrough.this, Project_Type_Activity.class));
                    finish();
                } else {
                    prefManager.setIsFirstTime(false);
                    if (prefManager.getIsLogin()) {
                        startActivity(new Intent(Walkthrough.this, LoginActivity.class));
                    } else {
                        startActivity(new Intent(Walkthrough.this, LoginSelectionActivity.class));
                        finish();
                    }
                }
            }
        });

        // Same routing as getStartTv; here the first-run flag is cleared before the app type
        // check.
        previousTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefManager.setIsFirstTime(false);
                if (AppController.appType.toUpperCase().equals("B2B2C")) {
                    startActivity(new Intent(Walkthrough.this, Project_Type_Activity.class));
                    finish();
                } else {
                    prefManager.setIsFirstTime(false);
                    if (prefManager.getIsLogin()) {
                        startActivity(new Intent(Walkthrough.this, LoginActivity.class));
                    } else {
                        startActivity(new Intent(Walkthrough.this, LoginSelectionActivity.class));
                        finish();
                    }
                }
            }
        });


        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the static page index in step with whichever page is selected.
                currentPage = position;


                // With three slides, pages 0 and 1 show previousTv and hide getStartTv, and only
                // page 2 shows getStartTv; the first and middle branches set the same state.
                if (position == 0) {
                    previousTv.setVisibility(View.VISIBLE);
                    getStartTv.setVisibility(View.GONE);
                } else if (position == SLIDES.length - 1) {
                    previousTv.setVisibility(View.GONE);
                    getStartTv.setVisibility(View.VISIBLE);
                } else {
                    previousTv.setVisibility(View.VISIBLE);
                    getStartTv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Pager adapter whose page keys are the inflated views themselves: instantiateItem returns the
     * view it added, isViewFromObject matches by equals, and destroyItem removes that same view.
     */
    public class MyAdapter extends PagerAdapter {
        private ArrayList<Integer> images;
        private LayoutInflater inflater;
        private Context context;


        public MyAdapter(Context context, ArrayList<Integer> images) {
            this.context = context;
            this.images = images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Page count follows the list, three with the current SLIDES.
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching so it can be added explicitly below; each call builds a
            // new view and none are reused.
            View myImageLayout = inflater.inflate(R.layout.slide, view, false);
            ImageView myImage = (ImageView) myImageLayout
                    .findViewById(R.id.image);
            myImage.setImageResource(images.get(position));

            view.addView(myImageLayout, 0);
            return myImageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
    }
}
