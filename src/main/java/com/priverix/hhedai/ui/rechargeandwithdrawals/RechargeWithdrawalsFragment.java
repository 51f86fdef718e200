/*
 * Hosts the recharge and withdrawal tabs in a ViewPager with a sliding cursor and only opens them
 * once identity and bank card checks pass. getStatus resets both statuses to -1 and starts two
 * asynchronous API calls. Each reply sets one status in onSuccess or onWarning and calls
 * updateStatus, which acts only when both are known. It then shows the real-name prompt, the
 * bind-card prompt or the tabs, and in the last case notifies the child tabs' listeners so they
 * read the public bank fields. Status is refreshed on resume, when the fragment becomes visible,
 * and after the bind or real-name screens return 1.
 */
package com.priverix.hhedai.ui.rechargeandwithdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.base.BaseFragment;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.UserInfo;
import com.priverix.hhedai.ui.personalinfo.bindbankcard.BankCardBindActivity;
import com.priverix.hhedai.ui.personalinfo.realnameauthentication.RealNameAuthenticationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargeWithdrawalsFragment extends BaseFragment implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private View manage_lt, bind_bank_lt, realname_lt;

	private ImageView cursor;
	/**
	 * ARGB colors for the selected and unselected tab titles.
	 */
	private int TextColorTrue = 0xff2ba7e0, TextColorFalse = 0xffa8a8a8;
	private TextView t1, t2;
	private int mWidth;
	private ViewPager pager;
	/**
	 * -1 means not yet known; updateStatus does nothing while either status is -1.
	 */
	private int realname_status = -1;
	/**
	 * 0 means no card (bank info warning), 1 means use_llpay is not "0", and 2 means use_llpay is
	 * "0". It is public because RechargeFragment reads it.
	 */
	public int bank_card_status = -1;
	/**
	 * These public bank fields are filled from the bank info reply and read by the child tabs;
	 * they hold empty strings until the first reply.
	 */
	public String bank_url = new String();
	public String account = new String();
	public String balance_cash = new String();
	public String bank = new String();
	public String id = new String();
	public String expiry_date = new String();
	public RechargeUpdateListener mRechargeUpdateListener;
	public WithdrawalsUpdateListener mWithdrawalsUpdateListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.recharge_withdrawals, container,
				false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * The two requests finish independently and in either order; resetting both first makes
	 * updateStatus wait for both fresh replies.
	 */
	void getStatus() {
		realname_status = -1;
		bank_card_status = -1;
		HhedaiAPI.UserInformation(mContext, mSession, this);
		HhedaiAPI.BankInfo(mContext, this, mSession);
	}

	private void updateStatus() {
		if (realname_status != -1 && bank_card_status != -1) {
			// The real-name check comes first; for example realname 0 with bank 1 still shows the
			// real-name prompt.
			if (realname_status == 0) {
				realname_lt.setVisibility(View.VISIBLE);
				bind_bank_lt.setVisibility(View.GONE);
				// INVISIBLE rather than GONE keeps the tab area's layout space while it is hidden.
				manage_lt.setVisibility(View.INVISIBLE);
			} else if (bank_card_status == 0) {
				realname_lt.setVisibility(View.GONE);
				bind_bank_lt.setVisibility(View.VISIBLE);
				manage_lt.setVisibility(View.INVISIBLE);
			} else {
				realname_lt.setVisibility(View.GONE);
				bind_bank_lt.setVisibility(View.GONE);
				manage_lt.setVisibility(View.VISIBLE);
				if (mRechargeUpdateListener != null) {
					mRechargeUpdateListener.update();
				}
				if (mWithdrawalsUpdateListener != null) {
					mWithdrawalsUpdateListener.update();
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// When logged out, updateStatus does nothing with both statuses at -1, so the layouts
			// keep their last state.
			if (mSession.isLogin()) {
				showLoadingDialog("请稍候");
				getStatus();
			} else {
				realname_status = -1;
				bank_card_status = -1;
				updateStatus();
			}
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		// onHiddenChanged covers show/hide switches within the activity, and this covers first
		// display and returning from another activity; both run the same refresh.
		if (!isHidden()) {
			if (mSession.isLogin()) {
				showLoadingDialog("请稍候");
				getStatus();
			} else {
				realname_status = -1;
				bank_card_status = -1;
				updateStatus();
			}
		}
		super.onResume();
	}

	@Override
	protected void init() {
		manage_lt = findViewById(R.id.manage_lt);
		realname_lt = findViewById(R.id.realname_lt);
		bind_bank_lt = findViewById(R.id.bind_bank_lt);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Half the screen width, used for the cursor width and slide distance of the two tabs; for
		// example 540 on a 1080 px screen.
		mWidth = dm.widthPixels / 2;
		initTextView();
		InitImageView();
		List<Fragment> fragments = new ArrayList<Fragment>();
		Fragment fragment = new RechargeFragment();
		fragments.add(fragment);
		Fragment fragment2 = new WithdrawalsFragment();
		fragments.add(fragment2);
		FragAdapter adapter = new FragAdapter(getChildFragmentManager(),
				fragments);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		pager.setCurrentItem(0);
		findViewById(R.id.btn_bind_bank).setOnClickListener(this);
		findViewById(R.id.btn_realname).setOnClickListener(this);
		// Kept hidden until both status replies confirm the checks pass.
		manage_lt.setVisibility(View.INVISIBLE);
	}

	class FragAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;

		public FragAdapter(FragmentManager fm) {
			super(fm);
		}

		public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Position 0 is RechargeFragment and 1 is WithdrawalsFragment, in the order added in
			// init.
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		ViewGroup.LayoutParams params = cursor.getLayoutParams();
		params.width = mWidth;
		cursor.setLayoutParams(params);
	}

	private void initTextView() {
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);

		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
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
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				t1.setTextColor(TextColorTrue);
				t2.setTextColor(TextColorFalse);
				// The cursor slides back from mWidth to 0; setFillAfter keeps it at the end
				// position because the animation does not move the view itself.
				animation = new TranslateAnimation(mWidth, 0, 0, 0);
				break;
			case 1:
				t1.setTextColor(TextColorFalse);
				t2.setTextColor(TextColorTrue);
				animation = new TranslateAnimation(0, mWidth, 0, 0);
				break;
			}
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind_bank:
			// Request codes 1 and 2 are handled in onActivityResult.
			startActivityForResult(new Intent(mContext,
					BankCardBindActivity.class), 1);
			break;
		case R.id.btn_realname:
			startActivityForResult(new Intent(mContext,
					RealNameAuthenticationActivity.class), 2);
			break;
		default:
			break;
		}

	}

	@Override
	public void onSuccess(int method, Object obj) {
		// Each of the two replies dismisses the dialog, so it can close before the second reply
		// arrives.
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_USER_INFORMATION:
			UserInfo userInfo = (UserInfo) obj;
			realname_status = userInfo.realname_status;
			expiry_date=userInfo.expiry_date;
			Utils.E("---------"+expiry_date);
			updateStatus();
			break;
		case HhedaiAPI.ACTION_BANK_INFO:
			HashMap<String, String> resultMap = (HashMap<String, String>) obj;
			bank_url = resultMap.get("bank_url");
			account = resultMap.get("account");
			balance_cash = resultMap.get("balance_cash");
			bank = resultMap.get("bank");
			id = resultMap.get("id");
			// "0" gives 2, which makes RechargeFragment show its confirmation layout first; any
			// other value gives 1.
			if (resultMap.get("use_llpay").equals("0")) {
				bank_card_status = 2;
			} else {
				bank_card_status = 1;
			}
			updateStatus();
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		switch (method) {
		// A bank info warning is treated as no card bound: status 0 with no toast, which shows the
		// bind prompt once real name has passed. Other warnings only show a toast and leave their
		// status at -1.
		case HhedaiAPI.ACTION_BANK_INFO:
			bank_card_status = 0;
			updateStatus();
			break;
		default:
			Utils.showCustomToast(mContext, msg);
			break;
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		// Timeout and unknown codes share error_no_data, and only the business error uses
		// error_data_fail; statuses stay as they were, so the layouts do not change.
		switch (statusCode) {
		case ApiAsyncTask.TIMEOUT_ERROR:
			Utils.showCustomToast(mContext, R.string.error_no_data);
			break;
		case ApiAsyncTask.BUSSINESS_ERROR:
			Utils.showCustomToast(mContext, R.string.error_data_fail);
			break;
		default:
			Utils.showCustomToast(mContext, R.string.error_no_data);
			break;
		}
	}

	/**
	 * Implemented by the child tabs through the public fields; called each time both statuses are
	 * known and both checks pass.
	 */
	public interface RechargeUpdateListener {
		public void update();
	}

	public interface WithdrawalsUpdateListener {
		public void update();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Binding changes the bank fields, which only the server supplies, so both statuses
			// are fetched again.
			if (resultCode == 1) {
				showLoadingDialog("请稍候");
				getStatus();
			}
			break;
		case 2:
			if (resultCode == 1) {
				// Real name is marked as passed locally with no request; the tabs open only if the
				// bank status is already known.
				realname_status = 1;
				updateStatus();
			}
			break;
		default:
			break;
		}
	}
}
