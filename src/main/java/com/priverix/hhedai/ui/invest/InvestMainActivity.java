/*
 * Hosts four list fragments in a ViewPager under a row of four text tabs, with a cursor image that
 * slides beneath the selected tab. init computes mWidth as a quarter of the screen width, then
 * binds the tabs and sizes the cursor, builds the pager and attaches MyOnPageChangeListener.
 * current holds the last selected page. onPageSelected recolours the labels, animates the cursor
 * from current's slot to the new slot, then stores the new position. New users start on page 0.
 * Everyone else starts on page 2, with the cursor jumped there first.
 */
package com.priverix.hhedai.ui.invest;

import android.content.Intent;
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
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.ui.MyAccountActivity;

import java.util.ArrayList;
import java.util.List;

public class InvestMainActivity extends BaseLockFragmentActivity implements
		View.OnClickListener {
	ImageView cursor;
	TextView t1, t2, t3, t4;
	private ViewPager pager;
	/**
	 * A quarter of the screen width, so each tab and the cursor take one slot. Example: 1080 px
	 * wide gives 270, and slot n starts at n * 270.
	 */
	private int mWidth;// 图片宽度
	int current;
	/**
	 * Text colours for the selected and unselected tab labels, as opaque ARGB values.
	 */
	int TextColorTrue = 0xFF2BA7E0;
	int TextColorFalse = 0xFFA8A8A8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invest_main);
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText("黄河金融");
		init();
	}

	protected void init() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// mWidth must be set before InitImageView reads it for the cursor width.
		mWidth = metric.widthPixels / 4;
		initTextView();
		InitImageView();
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new InvestListFragment_new());
		fragments.add(new InvestListFragment_wallet());
		fragments.add(new InvestListFragment());
		fragments.add(new BondListFragment());
		FragAdapter adapter = new FragAdapter(getSupportFragmentManager(),
				fragments);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// The tab labels and cursor are set up above before this listener is attached, since
		// onPageSelected uses both.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A new user lands on the first page. The cursor starts at offset 0 there, so no animation
		// is needed.
		if (mSession.getisNewUser()==1) {
			pager.setCurrentItem(0);
		}else {
			// A zero-duration animation with fillAfter moves the cursor straight to the third
			// slot. current is set to 2 before selecting the page, so onPageSelected does not
			// animate it a second time.
			Animation animation = new TranslateAnimation(0, mWidth * 2, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(0);
			cursor.startAnimation(animation);
			current = 2;
			pager.setCurrentItem(2);
		}
	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		ViewGroup.LayoutParams para;
		para = cursor.getLayoutParams();
		// The cursor is one tab wide, matching the slot offsets used by the animations.
		para.width = mWidth;
		cursor.setLayoutParams(para);
	}

	/**
	 * Serves the given fragment list to the pager by position; init uses the two-argument
	 * constructor.
	 */
	class FragAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public FragAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		public FragAdapter(FragmentManager fragmentManager,
				List<Fragment> fragments) {
			super(fragmentManager);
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

	private void initTextView() {
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t3 = (TextView) findViewById(R.id.text3);
		t4 = (TextView) findViewById(R.id.text4);
		// Each listener's index is the pager page its label selects, in left-to-right order.
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));
		t4.setOnClickListener(new MyOnClickListener(3));
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The cursor moves from slot current to slot position, so both offsets are multiples
			// of mWidth. Example: from page 2 to 0 with mWidth 270 it slides from 540 to 0.
			Animation animation = null;
			switch (position) {
			case 0:
				t1.setTextColor(TextColorTrue);
				t2.setTextColor(TextColorFalse);
				t3.setTextColor(TextColorFalse);
				t4.setTextColor(TextColorFalse);
				if (current == 1) {
					animation = new TranslateAnimation(mWidth, 0, 0, 0);
				} else if (current == 2) {
					animation = new TranslateAnimation(2 * mWidth, 0, 0, 0);
				} else if (current == 3) {
					animation = new TranslateAnimation(3 * mWidth, 0, 0, 0);
				}
				break;
			case 1:
				t1.setTextColor(TextColorFalse);
				t2.setTextColor(TextColorTrue);
				t3.setTextColor(TextColorFalse);
				t4.setTextColor(TextColorFalse);
				if (current == 0) {
					animation = new TranslateAnimation(0, mWidth, 0, 0);
				} else if (current == 2) {
					animation = new TranslateAnimation(2 * mWidth, mWidth, 0, 0);
				} else if (current == 3) {
					animation = new TranslateAnimation(3 * mWidth, mWidth, 0, 0);
				}
				break;
			case 2:
				t1.setTextColor(TextColorFalse);
				t2.setTextColor(TextColorFalse);
				t3.setTextColor(TextColorTrue);
				t4.setTextColor(TextColorFalse);
				if (current == 0) {
					animation = new TranslateAnimation(0, 2 * mWidth, 0, 0);
				} else if (current == 1) {
					animation = new TranslateAnimation(mWidth, 2 * mWidth, 0, 0);
				} else if (current == 3) {
					animation = new TranslateAnimation(3 * mWidth, 2 * mWidth,
							0, 0);
				}
				break;
			case 3:
				t1.setTextColor(TextColorFalse);
				t2.setTextColor(TextColorFalse);
				t3.setTextColor(TextColorFalse);
				t4.setTextColor(TextColorTrue);
				if (current == 0) {
					animation = new TranslateAnimation(0, 3 * mWidth, 0, 0);
				} else if (current == 1) {
					animation = new TranslateAnimation(mWidth, 3 * mWidth, 0, 0);
				} else if (current == 2) {
					animation = new TranslateAnimation(2 * mWidth, 3 * mWidth,
							0, 0);
				}
				break;
			default:
				break;
			}
			// animation stays null when the new position equals current or lies outside 0 to 3, so
			// the cursor does not move.
			if (animation != null) {
				animation.setFillAfter(true);
				// fillAfter keeps the cursor at the end offset, which is where the next animation
				// starts from.
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
			// Updated only after the animation is built, because the start offset above reads the
			// previous page.
			current = position;
		}

	}

	@Override
	public void onClick(View v) {
		// The back view closes the activity. btn_share shows a toast and opens MyAccountActivity.
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.btn_share:
			Utils.showCustomToast(mContext, "分享成功！");
			startActivity(new Intent(mContext, MyAccountActivity.class));
			break;
		}

	}
}
