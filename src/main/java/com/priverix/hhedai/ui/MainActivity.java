/*
 * Switches among three tab fragments and keeps the bottom tab icons and the title in step with the
 * visible tab. The fragments are found in the fragment manager by the tags "tab0" to "tab2". A tab
 * is changed by hiding all three fragments and showing one. Bottom-tab taps and the user icon go
 * through onClick. The second tab and the account screen need a login: without one, Login is
 * started for a result, and onActivityResult opens the requested target only when the result code
 * is 1. A back press asks for confirmation, then clears the response cache and closes the session
 * before finishing.
 */
package com.priverix.hhedai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ResponseCacheManager;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockFragmentActivity;
import com.priverix.hhedai.common.utils.DialogUtil;
import com.priverix.hhedai.common.utils.UpdateVersionService;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseLockFragmentActivity implements View.OnClickListener{

	public static final int TAB1 = 0;
	public static final int TAB2 = 1;
	public static final int TAB3 = 2;
	/**
	 * Static, so its value is shared by every instance of this activity. setUpFragmentLayout reads
	 * it to reset the previous tab's icon, then overwrites it.
	 */
	public static int currentIndex =0;
	List<ImageView> imageViews;
	private Fragment[] mFragments = null;
	/**
	 * Starts empty so the first onResume never resets the tab. After that it holds the username
	 * seen at the last resume.
	 */
	String username=new String();
	View main;
	View main_tab_group;
	PushAgent mPushAgent;//推送
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		//开启推送
		mPushAgent.enable();

		View ivUser = findViewById(R.id.iv_user);
		main_tab_group = findViewById(R.id.main_tab_group);
		ivUser.setVisibility(View.VISIBLE);
		ivUser.setOnClickListener(this);
		
		// Must run before setUpFragmentLayout(0), which indexes the imageViews and imgs that this
		// call creates.
		setUpBottomTabLayout();
		/*解决键盘高度遮挡*/
		main = findViewById(R.id.main_lt);
		main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Root height minus content height estimates the space the soft keyboard takes.
				// For example, a root of 1920 and content of 1100 gives 820, so the tab bar is
				// hidden. When the keyboard closes, the difference falls back under 100 and the
				// bar returns.
				int heightDiff = main.getRootView().getHeight()- main.getHeight();
				if (heightDiff > 100) { // the soft keyboard is treated as shown
					main_tab_group.setVisibility(View.GONE);
				} else {
					main_tab_group.setVisibility(View.VISIBLE);
				}
			}
		});

		setUpFragmentLayout(0);

		UpdateVersionService updateVersionService = new UpdateVersionService(Zurl.version_url, this, true);
		updateVersionService.checkUpdate(mContext);//升级
	}

	private void setUpFragmentLayout(int type){
		// Resets the old tab to its idle icon and marks the new one selected. For example, moving
		// from tab 0 to tab 2 puts imgs[0] on the first icon and imgs[5] on the third.
		imageViews.get(currentIndex).setImageResource(imgs[currentIndex]);
		imageViews.get(type).setImageResource(imgs[3+type]);
		switch (type) {
		case 0:
			((TextView)findViewById(R.id.tv_title)).setText("黄河金融");
			break;
		case 1:
			((TextView)findViewById(R.id.tv_title)).setText("充值/提现");
			break;
		case 2:
			((TextView)findViewById(R.id.tv_title)).setText("服务大厅");
			break;
		default:
			break;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The fragments are looked up by tag only on the first switch; later switches reuse the
		// array.
		if(mFragments == null){
			mFragments= new Fragment[3];
			mFragments[0] = getSupportFragmentManager().findFragmentByTag("tab0");
			mFragments[1] = getSupportFragmentManager().findFragmentByTag("tab1");
			mFragments[2] = getSupportFragmentManager().findFragmentByTag("tab2");
		}
		// Hiding all three before showing one leaves exactly one tab visible, whatever was shown
		// before. Fragments are never added or removed, so each keeps its state across switches.
		ft.hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]);
		ft.show(mFragments[type]).commit();
		// Recorded so the next switch knows which icon to reset to idle.
		currentIndex = type;
	}

	/**
	 * Filled by setUpBottomTabLayout: indices 0 to 2 hold the idle icons and 3 to 5 the selected
	 * icons, in tab order.
	 */
	int[] imgs;
	private void setUpBottomTabLayout(){
		ImageView imageView0 = (ImageView) findViewById(R.id.home_tab0);
		ImageView imageView1 = (ImageView) findViewById(R.id.home_tab1);
		ImageView imageView2 = (ImageView) findViewById(R.id.home_tab2);
		// The list order matches the tab index, so imageViews.get(i) is the icon of tab i.
		imageViews = new ArrayList<ImageView>();
		imgs = new int[]{
				R.drawable.tab1_0,
				R.drawable.tab2_0,
				R.drawable.tab3_0,

				R.drawable.tab1_1,
				R.drawable.tab2_1,
				R.drawable.tab3_1
		};
		imageViews.add(imageView0);
		imageViews.add(imageView1);
		imageViews.add(imageView2);
		imageView0.setOnClickListener(this);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Returns to tab 0 when tab 1 was showing and the session user changed since the last
		// resume. For example, username "a" against a session name of "b" triggers the reset. The
		// empty-string check skips this on the first resume.
		if(currentIndex == 1 && !username.equals("")&&!username.equals(mSession.getUsername())){
			setUpFragmentLayout(0);
		}
		username = mSession.getUsername();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.home_tab0:
			setUpFragmentLayout(0);
			break;

		case R.id.home_tab1:
			if(!mSession.isLogin()){
				Intent intent = new Intent();
				intent.setClass(mContext, Login.class);
				// Request code 1 marks the tab-1 case; onActivityResult shows tab 1 only after a
				// result code of 1.
				startActivityForResult(intent,1);
			}else{
				setUpFragmentLayout(1);
			}
			break;
		case R.id.home_tab2:
			setUpFragmentLayout(2);
			break;
		case R.id.iv_user:
			if(!mSession.isLogin()){
				Intent intent = new Intent();
				intent.setClass(mContext, Login.class);
				// Request code 2 marks the account-screen case in onActivityResult.
				startActivityForResult(intent,2);
			}else{
				startActivity(new Intent(mContext, MyAccountActivity.class));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// Only the first down event of a back press opens the exit dialog, so a held key does not
		// stack dialogs. Returning true keeps that event from super.
		if((event.getKeyCode() == KeyEvent.KEYCODE_BACK)&&(event.getAction() == KeyEvent.ACTION_DOWN)&&(event.getRepeatCount() == 0)){
			DialogUtil.showExitAlert(this,new DialogUtil.OnAlertSelectId() {

				@Override
				public void onClick(View v) {
					exit();
				}
			});
			ret = true;
		}else{
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}


	private void exit(){
		// After these steps mSession is null, so nothing that runs later in this activity may use
		// it.
		ResponseCacheManager.getInstance().clear();
		mSession.deleteObservers();
		mSession.close();
		mSession=null;
		finish();
	}

	/**
	 * 登录返回后打开对应页面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if(resultCode==1){
				setUpFragmentLayout(1);
			}
			break;
		case 2:
			if(resultCode==1){
				startActivity(new Intent(mContext, MyAccountActivity.class));
			}
			break;
		default:
			break;
		}
	}
}
