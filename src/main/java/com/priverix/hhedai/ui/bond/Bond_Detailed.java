/*
 * Shows the details of one bond transfer and lets a logged-in user start buying it. Details are
 * requested through HhedaiAPI.BondsDetails on create and on every pull-to-refresh. Each resume
 * while logged in also refreshes the user profile into the session and the available balance. All
 * three replies come back through the shared onSuccess, onWarning and onError callbacks. The buy
 * button checks login and balance before opening Bond_Buy for a result, and a successful purchase
 * finishes this screen with result 1 too. Two header tabs slide a half-width cursor and toggle the
 * borrower-content web view.
 */
package com.priverix.hhedai.ui.bond;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.BondsInfo;
import com.priverix.hhedai.common.vo.UserAccountInfo;
import com.priverix.hhedai.common.vo.UserInfo;
import com.priverix.hhedai.common.widget.AssureModelView;
import com.priverix.hhedai.ui.Login;
import com.priverix.hhedai.ui.MyAccountActivity;

public class Bond_Detailed extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    TextView recover_account_capital_wait, borrow_name, account, bonds, repay_last_time, lastDays, borrow_apr;

    AssureModelView modelView;//保障措施
    WebView verify_remark, borrow_contents_wap;
    TextView title, balance, recover_times;
    View button;
    PullToRefreshScrollView mPullToRefreshScrollView;
    BondsInfo bondsInfo;
    String id;
    View userlt;
    /**
     * Half the screen width, used both as the cursor's width and as the distance it slides between
     * tabs.
     */
    private int mWidth;
    ImageView cursor;
    /**
     * Selected tab: 0 for text1, 1 for text2.
     */
    int Current = 0;
    int TextColorTrue = 0xFF2BA7E0;
    int TextColorFalse = 0xFFa8a8a8;
    /**
     * Stays 0 until a non-empty balance arrives, so before that any positive bond amount fails the
     * balance check.
     */
    double mbalance = 0;
    TextView t1, t2;

    /**
     * 设置背景图片的宽度
     */
    private void InitImageView() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // On a 1080-pixel-wide display this gives 540, so the cursor covers exactly one of the two
        // tabs.
        mWidth = metric.widthPixels / 2;
        cursor = (ImageView) findViewById(R.id.cursor);
        ViewGroup.LayoutParams params = cursor.getLayoutParams();
        params.width = mWidth;
        cursor.setLayoutParams(params);
    }

    /**
     * 初始化两个text
     */
    private void initTextView() {
        t1 = (TextView) findViewById(R.id.text1);
        t2 = (TextView) findViewById(R.id.text2);
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard skips re-animating when the tab is already selected. The animation
                // slides the cursor from the right half back to x 0, and fill-after keeps it
                // there.
                if (Current != 0) {
                    Current = 0;
                    t1.setTextColor(TextColorTrue);
                    t2.setTextColor(TextColorFalse);
                    Animation animation = new TranslateAnimation(mWidth, 0, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    cursor.startAnimation(animation);
                    borrow_contents_wap.setVisibility(View.GONE);
                }
            }
        });
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Current != 1) {
                    Current = 1;
                    t1.setTextColor(TextColorFalse);
                    t2.setTextColor(TextColorTrue);
                    Animation animation = new TranslateAnimation(0, mWidth, 0, 0);//显然动画结束时的位置是距离当前位置1个蹲位
                    animation.setFillAfter(true);//设置动画结束后停留在当前位置
                    animation.setDuration(300);//设置动画时间
                    cursor.startAnimation(animation);
                    // The second tab is the one that shows the borrower content page.
                    borrow_contents_wap.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bid_assignment_detailed);

        View linearBack, ivUser;
        ivUser = findViewById(R.id.iv_user);
        ivUser.setVisibility(View.VISIBLE);
        ivUser.setOnClickListener(this);

        title = (TextView) findViewById(R.id.tv_title);
        title.setText("债权转让");
        balance = (TextView) findViewById(R.id.balance);
        userlt = findViewById(R.id.userlt);

        linearBack = findViewById(R.id.linear_back);
        linearBack.setVisibility(View.VISIBLE);
        linearBack.setOnClickListener(this);
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recover_account_capital_wait = (TextView) findViewById(R.id.recover_account_capital_wait);
        borrow_name = (TextView) findViewById(R.id.borrow_name);
        repay_last_time = (TextView) findViewById(R.id.repay_last_time);
        account = (TextView) findViewById(R.id.account);
        bonds = (TextView) findViewById(R.id.bonds);
        lastDays = (TextView) findViewById(R.id.lastDays);
        borrow_apr = (TextView) findViewById(R.id.borrow_apr);
        recover_times = (TextView) findViewById(R.id.recover_times);
        verify_remark = (WebView) findViewById(R.id.verify_remark);
        borrow_contents_wap = (WebView) findViewById(R.id.borrow_contents_wap);
        borrow_contents_wap.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this web
                // view.
                view.loadUrl(url);
                return true;
            }
        });
        modelView = (AssureModelView) findViewById(R.id.assure);
        button = findViewById(R.id.button);
        // Stays disabled until bond details arrive, so bondsInfo is normally set when it is
        // tapped.
        button.setEnabled(false);
        button.setOnClickListener(this);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // The first callback to arrive dismisses this dialog.
        showLoadingDialog("请稍候");
        getBondDetails(id);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        findViewById(R.id.borrower).setOnClickListener(this);
        InitImageView();
        initTextView();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Each callback calls onRefreshComplete, so the pull indicator stops on success, warning
        // or error.
        getBondDetails(id);
    }

    private void getBondDetails(String id) {
        HhedaiAPI.BondsDetails(mContext, this, id);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.button:
                // Login is started with request code 1, which onActivityResult does not handle, so
                // the user taps buy again after logging in.
                if (!mSession.isLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, Login.class);
                    startActivityForResult(intent, 1);
                    break;
                }
                if (bondsInfo != null && !bondsInfo.account.equals("")) {
                    // Compares the bond's amount with the last loaded balance. For example, an
                    // account of "5000" against a balance of 3000.0 shows a toast and opens
                    // nothing.
                    if (Double.valueOf(bondsInfo.account) > mbalance) {
                        Utils.showCustomToast(mContext, "可用余额不足");
                        break;
                    }
                    intent = new Intent(mContext, Bond_Buy.class);
                    // tender_id goes out as "id", which Bond_Buy sends as the id form parameter.
                    intent.putExtra("id", bondsInfo.tender_id);
                    intent.putExtra("account", bondsInfo.account);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.borrower:
                // Shows borrower content without changing Current or moving the cursor.
                title.setText("借款人详情");
                borrow_contents_wap.setVisibility(View.VISIBLE);
                break;
            case R.id.linear_back:
                finish();
                break;
            case R.id.iv_user:
                if (!mSession.isLogin()) {
                    intent = new Intent();
                    intent.setClass(mContext, Login.class);
                    // Request code 3 makes onActivityResult open the account screen after a login
                    // that returns result 1.
                    startActivityForResult(intent, 3);
                    break;
                }
                startActivity(new Intent(mContext, MyAccountActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The web views are destroyed before the activity's own teardown.
        borrow_contents_wap.destroy();
        verify_remark.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        borrow_contents_wap.onPause();
        verify_remark.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Refreshed on every resume, so the balance is current after returning from Bond_Buy or
        // Login. The balance row stays hidden until fund information arrives.
        if (mSession.isLogin()) {
            UserInformation();
            getFundInformation();
        } else {
            userlt.setVisibility(View.INVISIBLE);
        }
        borrow_contents_wap.onResume();
        verify_remark.onResume();
        super.onResume();
    }

    private void getFundInformation() {
        HhedaiAPI.FundInformation(mContext, mSession, this);
    }

    private void UserInformation() {
        HhedaiAPI.UserInformation(mContext, mSession, this);
    }

    @Override
    public void onSuccess(int method, Object obj) {
        // The refresh and the dialog end here whichever of the three requests finished.
        mPullToRefreshScrollView.onRefreshComplete();
        dismissLoadingDialog();
        switch (method) {
            case HhedaiAPI.ACTION_BONDS_DETAILS:
                button.setEnabled(true);
                bondsInfo = (BondsInfo) obj;
                loadHtml(verify_remark, bondsInfo.verify_remark);
                borrow_name.setText(bondsInfo.borrow_name);
                title.setText(bondsInfo.borrow_name);
                // The capital amount is rounded to a whole number. For example, "12345.6" is shown
                // as "12346元".
                recover_account_capital_wait.setText(String.format("%.0f", Double.valueOf(bondsInfo.recover_account_capital_wait)) + "元");
                account.setText(bondsInfo.account);
                bonds.setText(bondsInfo.shouyi);
                lastDays.setText(bondsInfo.lastDays + "天");
                borrow_apr.setText(bondsInfo.borrow_apr);
                // Builds the repayment text from the monthly payment day and the final repayment
                // date.
                repay_last_time.setText("每月" + bondsInfo.repay_each_time + "日付息，" + bondsInfo.repay_last_time + "还本");
                recover_times.setText(bondsInfo.change_period + "期（共" + bondsInfo.borrow_period + "期）");
                Utils.E("***Zurl.app_borrow_content+id=" + Zurl.app_borrow_content + id);
                borrow_contents_wap.loadUrl(Zurl.app_borrow_content + bondsInfo.borrow_nid);
                modelView.setAdapter(bondsInfo.assure_model_list);
                break;
            case HhedaiAPI.ACTION_USER_INFORMATION:
                UserInfo info = (UserInfo) obj;
                // Copies the profile into the session, where other screens read it; Bond_Buy's
                // analytics event uses the username.
                mSession.setRealname(info.realname);
                mSession.setUsername(info.username);
                mSession.setPhone(info.phone);
                mSession.setVip_status(info.vip_status);
                mSession.setNewUser(info.is_new);
                break;
            case HhedaiAPI.ACTION_FUND_INFORMATION:
                userlt.setVisibility(View.VISIBLE);
                UserAccountInfo userAccountInfo = (UserAccountInfo) obj;
                // An empty balance displays "0.00" and leaves mbalance at its previous value.
                if (userAccountInfo.balance.equals("")) {
                    balance.setText("0.00");
                } else {
                    balance.setText(userAccountInfo.balance);
                    mbalance = Double.valueOf(userAccountInfo.balance);
                }
                break;
        }
    }

    @Override
    public void onWarning(int method, String msg) {
        mPullToRefreshScrollView.onRefreshComplete();
        dismissLoadingDialog();
        // Warnings from any of the three requests only show the server message.
        Utils.showCustomToast(mContext, msg);
    }

    @Override
    public void onError(int method, int statusCode) {
        mPullToRefreshScrollView.onRefreshComplete();
        dismissLoadingDialog();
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

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of Back finishes the screen. Repeats and up events go to the
        // default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void loadHtml(WebView webView, String html) {
        webView.loadDataWithBaseURL("file://", html, "text/html", "UTF-8", "about:blank");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 3 comes from the user icon's login. Request 2 comes from Bond_Buy, whose
            // result 1 means the purchase succeeded, so this screen also returns result 1 and
            // closes.
            case 3:
                if (resultCode == 1) startActivity(new Intent(mContext, MyAccountActivity.class));
                break;
            case 2:
                if (resultCode == 1) {
                    setResult(1);
                    finish();
                }
                break;
        }
    }
}
