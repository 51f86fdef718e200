/*
 * Hosts a four-page ViewPager of fragments under four tab labels, with an underline cursor one
 * quarter of the screen wide that slides beneath the selected tab. onCreate measures the screen,
 * sizes the cursor and then builds the pager, so width must be set before initImageView and
 * initListAndAdapter run. Tapping a label and swiping both end in onPageSelected, which recolors
 * the labels, animates the cursor from the index held in current and then records the new index.
 * An intent extra named type chooses the opening page.
 */
package com.priverix.hhedai.ui.myinvestment;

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

public class MyInvestmentActivity extends BaseLockFragmentActivity implements
		View.OnClickListener {
	/**
	 * Opaque ARGB text colors: TextColorTrue marks the selected tab label and TextColorFalse the
	 * other three.
	 */
	int TextColorTrue = 0xff2ba7e0;
	int TextColorFalse = 0xffa8a8a8;
	private ImageView ivCursor;
	private TextView tvBiding;
	private TextView tvBacking;
	private TextView tvRecoveryFinished;
	private TextView tv_wallet;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_investment);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// One tab per quarter of the screen width
		width = dm.widthPixels/4;

		View linear_back = findViewById(R.id.linear_back);
		linear_back.setVisibility(View.VISIBLE);
		linear_back.setOnClickListener(this);

		showTitle("我的投资");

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

	private void initTextView() {
		tvBiding = (TextView) findViewById(R.id.tv_biding);
		tvBiding.setOnClickListener(new MyOnClickListener(0));

		tvBacking = (TextView) findViewById(R.id.tv_backing);
		tvBacking.setOnClickListener(new MyOnClickListener(1));

		tvRecoveryFinished = (TextView) findViewById(R.id.tv_recovery_finished);
		tvRecoveryFinished.setOnClickListener(new MyOnClickListener(2));
		 
		tv_wallet = (TextView) findViewById(R.id.tv_wallet);
		tv_wallet.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * Index of the page the cursor sits under. onPageSelected reads it as the animation start
	 * before overwriting it, and it starts at 0.
	 */
	int current;
	/**
	 * Width in pixels of one tab slot, a quarter of the display width; every cursor offset is a
	 * multiple of it.
	 */
	private int width;
	private void initImageView() {
		ivCursor = (ImageView) findViewById(R.id.iv_cursor);
		ViewGroup.LayoutParams params = ivCursor.getLayoutParams();
		params.width = width;
		ivCursor.setLayoutParams(params);
	}

	/**
	 * Pager positions follow list order 0 to 3, and the label listeners and onPageSelected use the
	 * same indices, so reordering here means changing those too.
	 */
	private void initListAndAdapter() {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new InvestFragment());
		fragmentList.add(new RecoverFragment());
		fragmentList.add(new FinishFragment());
		fragmentList.add(new WalletFragment());
		FragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setAdapter(fragmentPagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// The page listener is attached before the opening page is chosen. A type extra of 1 opens
		// page 3, while any other value or no extra opens page 1.
		if (getIntent().getIntExtra("type", 0) == 1) {
			viewPager.setCurrentItem(3);
		} else {
			viewPager.setCurrentItem(1);
		}
	}

	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fm,
				List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return this.fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}
	}

	/**
	 * Bound to each tab label with its page index. A tap only changes the pager page and leaves
	 * recoloring and cursor movement to onPageSelected.
	 */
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
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Each case paints the chosen label with TextColorTrue and the rest with
			// TextColorFalse, then builds a horizontal translation from current*width to
			// arg0*width. For example, with width 270, going from page 1 to page 3 animates from
			// 270 to 810 pixels.
			Animation animation = null;
			switch (arg0) {

			case 0:
				tvBiding.setTextColor(TextColorTrue);
				tvBacking.setTextColor(TextColorFalse);
				tvRecoveryFinished.setTextColor(TextColorFalse);
				tv_wallet.setTextColor(TextColorFalse);
				if (current == 1) {
					animation = new TranslateAnimation(width, 0, 0, 0);
				} else if (current == 2) {
					animation = new TranslateAnimation(width*2, 0, 0, 0);
				}else if (current == 3) {
					animation = new TranslateAnimation(width*3, 0, 0, 0);
				}
				break;

			case 1:
				tvBiding.setTextColor(TextColorFalse);
				tvBacking.setTextColor(TextColorTrue);
				tvRecoveryFinished.setTextColor(TextColorFalse);
				tv_wallet.setTextColor(TextColorFalse); 
				if (current == 0) {
					animation = new TranslateAnimation(0, width, 0, 0);
				} else if (current == 2) {
					animation = new TranslateAnimation(width*2, width, 0, 0);
				}else if (current == 3) {
					animation = new TranslateAnimation(width*3, width, 0, 0);
				}
				break;

			case 2:
				tvBiding.setTextColor(TextColorFalse);
				tvBacking.setTextColor(TextColorFalse);
				tvRecoveryFinished.setTextColor(TextColorTrue);
				tv_wallet.setTextColor(TextColorFalse);
				if (current == 0) {
					animation = new TranslateAnimation(0, width*2, 0, 0);
				} else if (current == 1) {
					animation = new TranslateAnimation(width, width*2, 0, 0);
				}else if (current == 3) {
					animation = new TranslateAnimation(width*3, width*2, 0, 0);
				}
				break;

			case 3:		
				tvBiding.setTextColor(TextColorFalse);
				tvBacking.setTextColor(TextColorFalse);
				tvRecoveryFinished.setTextColor(TextColorFalse);
				tv_wallet.setTextColor(TextColorTrue);				
				if (current == 0) {
					animation = new TranslateAnimation(0, width*3, 0, 0);
				} else if (current == 1) {
					animation = new TranslateAnimation(width, width*3, 0, 0);
				}else if (current == 2) {
					animation = new TranslateAnimation(width*2, width*3, 0, 0);
				}
				break;				
			}
			// Updated before the animation starts, so the next selection begins from this slot. If
			// arg0 equals current, no case builds an animation and the cursor stays put.
			current = arg0;
			if (animation != null) {
				// setFillAfter keeps the cursor at the end offset after the 300 ms run, because
				// its layout position never moves; the next animation's start value relies on
				// this.
				animation.setFillAfter(true);
				animation.setDuration(300);
				ivCursor.startAnimation(animation);
			}
		}
	}
}
