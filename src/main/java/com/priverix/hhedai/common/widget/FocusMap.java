package com.priverix.hhedai.common.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.vo.AdvertInfo;

import java.util.ArrayList;

/**
 * Banner of the home page: a pager of advert pictures, loaded from each AdvertInfo's src, with a
 * row of dots that marks the page shown. With automatic sliding on, it moves to the next page every
 * SLIDE_DELAY ms and wraps from the last page to the first. A tap on a picture reports its
 * position and AdvertInfo to the OnItemClickListener.
 */
public class FocusMap extends FrameLayout {

	private static final long SLIDE_DELAY = 4000;

	private ViewPager mPager;
	private LinearLayout mDots;
	private ArrayList<AdvertInfo> mInfos = new ArrayList<AdvertInfo>();
	private OnItemClickListener mOnItemClickListener;
	private boolean mSliding = false;
	private final Handler mHandler = new Handler();

	private final Runnable mSlideTask = new Runnable() {
		@Override
		public void run() {
			if (mInfos.size() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mInfos.size(), true);
			}
			mHandler.postDelayed(this, SLIDE_DELAY);
		}
	};

	public FocusMap(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.focus_map, this, true);
		mPager = (ViewPager) findViewById(R.id.adv_pager);
		mDots = (LinearLayout) findViewById(R.id.viewGroup);
		mPager.setAdapter(new AdvertAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	/**
	 * Replaces the pictures and shows the first one.
	 */
	public void setAdapter(ArrayList<AdvertInfo> infos) {
		mInfos = infos;
		mPager.getAdapter().notifyDataSetChanged();
		mPager.setCurrentItem(0, false);

		mDots.removeAllViews();
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mInfos.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			dot.setLayoutParams(lp);
			mDots.addView(dot);
		}
		markDot(0);
	}

	public AdvertInfo getItem(int position) {
		return mInfos.get(position);
	}

	/**
	 * Starts (true) or stops (false) moving to the next picture every few seconds.
	 */
	public void setAutomaticsliding(boolean sliding) {
		mSliding = sliding;
		mHandler.removeCallbacks(mSlideTask);
		if (sliding) {
			mHandler.postDelayed(mSlideTask, SLIDE_DELAY);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setAutomaticsliding(mSliding);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer, so a banner that left the screen does not keep its page alive.
		mHandler.removeCallbacks(mSlideTask);
		super.onDetachedFromWindow();
	}

	private void markDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			ShapeDrawable oval = new ShapeDrawable(new OvalShape());
			oval.getPaint().setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
			mDots.getChildAt(i).setBackgroundDrawable(oval);
		}
	}

	private class AdvertAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(
					R.layout.focus_map_item, container, false);
			final AdvertInfo info = mInfos.get(position);
			ImageLoader.getInstance().displayImage(info.src, imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.onItemClick(position, info);
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Rebuilds every page when the adverts are replaced.
			return POSITION_NONE;
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(int position, Object object);
	}
}
