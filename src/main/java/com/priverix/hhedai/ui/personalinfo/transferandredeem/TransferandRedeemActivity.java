/*
 * Hosts five list fragments in a ViewPager under a row of five tab labels, with a cursor image
 * that slides beneath the selected label. onCreate sizes the cursor to one fifth of the screen,
 * wires the labels, then builds the pager. The pager's page-change listener recolours the labels
 * and moves the cursor, so tapping a label only changes the pager page and leaves the rest to that
 * listener. currentItem holds the last selected page so the next slide knows where to start.
 */
package com.priverix.hhedai.ui.personalinfo.transferandredeem;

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

public class TransferandRedeemActivity extends BaseLockFragmentActivity implements View.OnClickListener{

	private TextView tvBiding,tvBacking,tvRecoveryFinished,tv_wallet,tv_recovery_stop;
	private ViewPager viewPager;
	private ImageView ivCursor;

	/**
	 * One fifth of the screen width in pixels. The cursor width and every cursor offset are
	 * multiples of it: a 1080 px screen gives 216, so page 3 sits at 648.
	 */
	private int width;
	int TextColorTrue = 0xFF2BA7E0;
	int TextColorFalse =0xFFA8A8A8;

	/**
	 * Page the cursor was last moved to. It starts at 0 to match setCurrentItem(0) in
	 * initListAndAdapter.
	 */
	int currentItem = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_and_redeem);
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Integer division drops any remainder pixels. This must run before initImageView, which
		// reads width.
		width = dm.widthPixels/5;
		View linear1 = findViewById(R.id.linear_back);
		linear1.setVisibility(View.VISIBLE);
		linear1.setOnClickListener(this);
		
		showTitle("转让赎回");

		// Labels and cursor must exist before the pager is attached, because its listener touches
		// both.
		initTextView();
		initImageView();
		initListAndAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		}
		
	}
	
	/**
	 * 初始化头标
	 */
	private void initTextView() {
		tvBiding = (TextView) findViewById(R.id.tv_biding);
		tv_wallet = (TextView) findViewById(R.id.tv_wallet);
		tvBacking = (TextView) findViewById(R.id.tv_backing);
		tvRecoveryFinished = (TextView) findViewById(R.id.tv_recovery_finished);
		tv_recovery_stop = (TextView) findViewById(R.id.tv_recovery_stop);
		// Each label's index is its pager position. It must match the fragment order in
		// initListAndAdapter and the cases in onPageSelected.
		tvBiding.setOnClickListener(new MyOnClickListener(0));
		tv_wallet.setOnClickListener(new MyOnClickListener(1));
		tvBacking.setOnClickListener(new MyOnClickListener(2));
		tvRecoveryFinished.setOnClickListener(new MyOnClickListener(3));
		tv_recovery_stop.setOnClickListener(new MyOnClickListener(4));
	}

	/**
	 * 初始化动画ImageView
	 */
	private void initImageView() {
		ivCursor=(ImageView) findViewById(R.id.iv_cursor);
		ViewGroup.LayoutParams lp = ivCursor.getLayoutParams();
		lp.width=this.width;
		ivCursor.setLayoutParams(lp);
	}

	/**
	 * 初始化列表视图以及对应Adapter
	 */
	private void initListAndAdapter() {		
		// Position in this list is the page index. Label index 1 (tv_wallet) opens
		// TransferandRedeemListFragment4, and indices 2 to 4 open Fragment1 to Fragment3.
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new TransferandRedeemListFragment());
		fragmentList.add(new TransferandRedeemListFragment4());
		fragmentList.add(new TransferandRedeemListFragment1());
		fragmentList.add(new TransferandRedeemListFragment2());
		fragmentList.add(new TransferandRedeemListFragment3());
		
		FragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(myFragmentPagerAdapter);	
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Page 0 with currentItem already 0 builds no animation, so the cursor stays where the
		// layout placed it.
		viewPager.setCurrentItem(0);
	}

	/**
	 * ViewPager适配器
	 * 
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Set only by the two-argument constructor; getItem and getCount require it to be
		 * non-null.
		 */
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

	/**
	 * 头标点击监听
	 * 
	 */
	public  class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager. Recolouring and cursor movement happen in onPageSelected,
			// which the pager fires for the change.
			viewPager.setCurrentItem(index);
		}
	}


	/**
	 * 页卡切换监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		/**
		 * Each case highlights one label and slides the cursor from currentItem * width to index *
		 * width. For example, going from page 1 to page 3 with width 216 animates x from 216 to
		 * 648.
		 */
		@Override
		public void onPageSelected(int index) {
			// Stays null when index equals currentItem or lies outside 0 to 4, and then no
			// animation starts.
			Animation animation = null;
			switch (index) {
			case 0:
				tvBiding.setTextColor(TextColorTrue);
				tv_wallet.setTextColor(TextColorFalse);
				tvBacking.setTextColor(TextColorFalse);
				tvRecoveryFinished.setTextColor(TextColorFalse);
				tv_recovery_stop.setTextColor(TextColorFalse);
				if (currentItem == 1) {
					animation = new TranslateAnimation(width, 0, 0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(width*2, 0, 0, 0);
				} else if (currentItem == 3) {
					animation = new TranslateAnimation(width*3, 0, 0, 0);
				} else if (currentItem == 4) {
					animation = new TranslateAnimation(width*4, 0, 0, 0);
				}
				break;
			case 1:
				tvBiding.setTextColor(TextColorFalse);
				tv_wallet.setTextColor(TextColorTrue);
				tvBacking.setTextColor(TextColorFalse);
				tvRecoveryFinished.setTextColor(TextColorFalse);
				tv_recovery_stop.setTextColor(TextColorFalse);
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, width, 0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(width*2, width, 0, 0);
				} else if (currentItem == 3) {
					animation = new TranslateAnimation(width*3, width, 0, 0);
				} else if (currentItem == 4) {
					animation = new TranslateAnimation(width*4, width, 0, 0);
				}
				break;
			case 2:
				tvBiding.setTextColor(TextColorFalse);
				tv_wallet.setTextColor(TextColorFalse);
				tvBacking.setTextColor(TextColorTrue);
				tvRecoveryFinished.setTextColor(TextColorFalse);
				tv_recovery_stop.setTextColor(TextColorFalse);
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, width*2, 0, 0);
				} else if (currentItem == 1) {
					animation = new TranslateAnimation(width, width*2, 0, 0);
				} else if (currentItem == 3) {
					animation = new TranslateAnimation(width*3, width*2, 0, 0);
				} else if (currentItem == 4) {
					animation = new TranslateAnimation(width*4, width*2, 0, 0);
				}
				break;
			case 3:
				tvBiding.setTextColor(TextColorFalse);
				tv_wallet.setTextColor(TextColorFalse);
				tvBacking.setTextColor(TextColorFalse);
				tvRecoveryFinished.setTextColor(TextColorTrue);
				tv_recovery_stop.setTextColor(TextColorFalse);
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, width*3, 0, 0);
				} else if (currentItem == 1) {
					animation = new TranslateAnimation(width, width*3, 0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(width*2, width*3, 0, 0);
				}else if (currentItem == 4) {
					animation = new TranslateAnimation(width*4, width*3, 0, 0);
				}
				break;
			case 4:
				tvBiding.setTextColor(TextColorFalse);
				tv_wallet.setTextColor(TextColorFalse);
				tvBacking.setTextColor(TextColorFalse);
				tvRecoveryFinished.setTextColor(TextColorFalse);
				tv_recovery_stop.setTextColor(TextColorTrue);
				if (currentItem == 0) {
					animation = new TranslateAnimation(0, width*4, 0, 0);
				} else if (currentItem == 1) {
					animation = new TranslateAnimation(width, width*4, 0, 0);
				} else if (currentItem == 2) {
					animation = new TranslateAnimation(width*2, width*4, 0, 0);
				}else if (currentItem == 3) {
					animation = new TranslateAnimation(width*3, width*4, 0, 0);
				}
				break;
			}
			// Recorded so the next selection starts its slide from this page.
			currentItem = index;
			if(animation!=null){
				// fillAfter keeps the cursor drawn at the end offset while its layout position
				// stays put. That is why each slide is measured from the layout start, as a
				// multiple of width.
				animation.setFillAfter(true);
				animation.setDuration(300);
				ivCursor.startAnimation(animation);
			}
		}
	}
	
}
