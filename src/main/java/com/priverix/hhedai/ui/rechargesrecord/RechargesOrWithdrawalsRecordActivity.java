/*
 * Hosts two pages in a ViewPager, withdrawal records at page 0 and recharge records at page 1,
 * with a tab label for each and a cursor bar under the selected tab. The intent extra "type" picks
 * the starting page, defaulting to 0. Tapping a label switches pages. A page change recolors the
 * labels and slides the cursor between the left and right halves of the screen.
 */
package com.priverix.hhedai.ui.rechargesrecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.luck.BaseLockFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class RechargesOrWithdrawalsRecordActivity extends BaseLockFragmentActivity implements View.OnClickListener {

    /**
     * Half the screen width in pixels, used both as the cursor width and as the distance the
     * cursor slides.
     */
    private int width;

    private TextView tvRechargesRecord, tvWithdrawalsRecord;

    private ViewPager viewPager;
    private ImageView ivCursor;
    /**
     * Text colors of the selected and unselected tab labels.
     */
    int TextColorTrue = 0xff2ba7e0;
    int TextColorFalse = 0xffa8a8a8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharges_or_withdrawals_record);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Shifting right by one halves the width; a 1080-pixel screen gives 540.
        width = dm.widthPixels >> 1;
		initTitle();
        init();
    }

	private void initTitle() {
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("充值/提现记录");
    }

    private void init() {
        tvWithdrawalsRecord = (TextView) findViewById(R.id.tv_withdrawals_record);
        // Each label's index must match the order fragments are added below: withdrawals at 0 and
        // recharges at 1.
        tvWithdrawalsRecord.setOnClickListener(new MyOnClickListener(0));
        tvRechargesRecord = (TextView) findViewById(R.id.tv_recharges_record);
        tvRechargesRecord.setOnClickListener(new MyOnClickListener(1));
        ivCursor = (ImageView) findViewById(R.id.iv_cursor);
        ViewGroup.LayoutParams params = ivCursor.getLayoutParams();
        params.width = width;
        ivCursor.setLayoutParams(params);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new WithdrawalsRecordFragment());
        fragments.add(new RechargesRecordFragment());
        FragmentPagerAdapter adapter = new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Opened without the extra, as WithdrawalsFragment does, this starts on page 0, the
        // withdrawal records.
        int type = getIntent().getIntExtra("type", 0);
        viewPager.setCurrentItem(type);
    }

    /**
     * Serves fragments from the list given to the constructor, by position.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index;

        public MyOnClickListener(int index) {
            this.index = index;
        }


        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float positionOffset, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions other than 0 and 1 leave animation null, so the cursor does not move.
            Animation animation = null;
            switch (position) {
                case 0:
                    tvWithdrawalsRecord.setTextColor(TextColorTrue);
                    tvRechargesRecord.setTextColor(TextColorFalse);
                    // TranslateAnimation offsets are measured from the cursor's laid-out place at
                    // the left. Page 0 slides from one half-width back to 0, and page 1 slides
                    // from 0 out to one half-width.
                    animation = new TranslateAnimation(width, 0, 0, 0);
                    break;
                case 1:
                    tvWithdrawalsRecord.setTextColor(TextColorFalse);
                    tvRechargesRecord.setTextColor(TextColorTrue);
                    animation = new TranslateAnimation(0, width, 0, 0);
                    break;
            }
            if (animation != null) {
                // setFillAfter keeps the cursor at its end offset after the 300 ms slide. Without
                // it the cursor would jump back to the left tab.
                animation.setFillAfter(true);
                animation.setDuration(300);
                ivCursor.startAnimation(animation);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
			default:
				break;
        }
    }
}
