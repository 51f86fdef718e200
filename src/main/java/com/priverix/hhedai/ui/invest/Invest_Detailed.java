/*
 * Shows one loan's details and checks an investment amount before handing off to Invest_Buy.
 * onCreate binds the views and requests details for the intent's borrow_nid, and pull-to-refresh
 * repeats that request. onResume, when logged in, also requests account funds and user info, which
 * fill mbalance and the session flags. Every response arrives in onSuccess, keyed by action. The
 * details replace mInvestInfo, which both the amount watcher's interest preview and the invest
 * button's checks read. Two tabs slide a half-width cursor and show or hide the content web view.
 * Result 1 from Invest_Buy is passed on to this screen's caller and triggers a reload.
 */
package com.priverix.hhedai.ui.invest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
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
import com.priverix.hhedai.common.vo.InvestInfo;
import com.priverix.hhedai.common.vo.UserAccountInfo;
import com.priverix.hhedai.common.vo.UserInfo;
import com.priverix.hhedai.common.widget.AssureModelView;
import com.priverix.hhedai.common.widget.ProgressWheel;
import com.priverix.hhedai.ui.Login;
import com.priverix.hhedai.ui.MyAccountActivity;

public class Invest_Detailed extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener,
    com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ScrollView> {
    TextView tender_account_min;
    TextView title;
    TextView name;
    TextView tender_account_max;
    EditText money;
    ProgressWheel borrow_account_scale;
    WebView verify_remark;
    WebView borrow_contents_wap;
    TextView balance;
    TextView bonds;
    TextView borrow_apr;
    TextView borrow_period;
    TextView repay_last_time;
    TextView borrow_account_wait;
    ImageView borrow_new;
    /**
     * userlt is kept invisible while logged out and made visible once the funds response arrives.
     */
    View button, userlt;
    /**
     * Starts as an empty InvestInfo, so the watcher and the button checks read its default values
     * until the details response replaces it.
     */
    InvestInfo mInvestInfo;
    String borrow_nid;
    PullToRefreshScrollView mPullToRefreshScrollView;
    AssureModelView modelView;

    TextView t1, t2;
    ImageView cursor;
    /**
     * Half the screen width. It is both the cursor's width and the distance it slides between
     * tabs.
     */
    private int mWidth;
    /**
     * Selected tab, 0 or 1. Tapping the tab that is already selected does nothing, so the cursor
     * animation does not replay.
     */
    int Current = 0;
    private void InitImageView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // For example, a 1080-pixel-wide display gives a 540-pixel cursor that covers one tab.
        mWidth = dm.widthPixels / 2;

        cursor = (ImageView) findViewById(R.id.cursor);
        ViewGroup.LayoutParams params = cursor.getLayoutParams();
        params.width = mWidth;
        cursor.setLayoutParams(params);
    }

    private void initTextView() {

        t1 = (TextView) findViewById(R.id.text1);
        t2 = (TextView) findViewById(R.id.text2);

        t1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Current != 0) {
                    Current = 0;

                    t1.setTextColor(TextColorTrue);
                    t2.setTextColor(TextColorFalse);

                    // Slides the cursor from the right half back to the left. fillAfter keeps it
                    // at the end position once the 300 ms animation ends.
                    Animation animation = new TranslateAnimation(mWidth, 0, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    cursor.startAnimation(animation);

                    // Tab 0 hides the content web view, and tab 1 shows it again.
                    borrow_contents_wap.setVisibility(View.GONE);
                }
            }
        });

        t2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Current != 1) {
                    Current = 1;
                    t1.setTextColor(TextColorFalse);
                    t2.setTextColor(TextColorTrue);

                    Animation animation = new TranslateAnimation(0, mWidth, 0, 0);
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    cursor.startAnimation(animation);

                    borrow_contents_wap.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Text colours for the selected and unselected tab.
     */
    int TextColorTrue = 0xff2ba7e0; // 蓝色
    int TextColorFalse = 0xffa8a8a8; // 灰色

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invest_detailed);
        View iv_user = findViewById(R.id.iv_user);
        iv_user.setVisibility(View.VISIBLE);
        iv_user.setOnClickListener(this);
        mInvestInfo = new InvestInfo();
        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.invest_scrollview);
        // Only pulling down from the top starts a refresh, which calls onRefresh.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("项目详情");
        View linear_back = findViewById(R.id.linear_back);
        linear_back.setVisibility(View.VISIBLE);
        linear_back.setOnClickListener(this);
        borrow_account_scale = (ProgressWheel) findViewById(R.id.borrow_account_scale);
        name = (TextView) findViewById(R.id.name);
        tender_account_min = (TextView) findViewById(R.id.tender_account_min);
        tender_account_max = (TextView) findViewById(R.id.tender_account_max);
        verify_remark = (WebView) findViewById(R.id.verify_remark);
        balance = (TextView) findViewById(R.id.balance);
        modelView = (AssureModelView) findViewById(R.id.assure);

        bonds = (TextView) findViewById(R.id.bonds);
        money = (EditText) findViewById(R.id.money);
        borrow_apr = (TextView) findViewById(R.id.borrow_apr);
        borrow_period = (TextView) findViewById(R.id.borrow_period);
        repay_last_time = (TextView) findViewById(R.id.repay_last_time);
        borrow_account_wait = (TextView) findViewById(R.id.borrow_account_wait);
        borrow_new = (ImageView) findViewById(R.id.borrow_new);
        borrow_contents_wap = (WebView) findViewById(R.id.borrow_contents_wap);

        // Links tapped inside the content page load in this same web view, because returning true
        // means the default handling is skipped.
        borrow_contents_wap.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        userlt = findViewById(R.id.userlt);
        button = findViewById(R.id.button);
        button.setOnClickListener(this);
        // Dismissed by whichever request callback comes first, along with the pull-to-refresh
        // indicator.
        showLoadingDialog("请稍候");
        borrow_nid = getIntent().getStringExtra("borrow_nid");
        getInvestDetailed(borrow_nid);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        findViewById(R.id.borrower).setOnClickListener(this);

        money.addTextChangedListener(new TextWatcher() {
            // Last parsed amount. It makes the advice toast appear only when the amount first
            // crosses above 50000, not on every further keystroke.
            double old;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mInvestInfo != null) {
                    // A lone decimal point is no amount yet, and shows no interest.
                    if (s.length() > 0 && !s.toString().equals(".")) {
                        // The preview is yearly rate percent × amount × days / 365 / 100. For
                        // example, 12 × 10000 × 30 / 365 / 100 gives 98.63.
                        double money = Double.valueOf(s.toString());
                        bonds.setText(String.format("%.2f", mInvestInfo.borrow_apr * money * mInvestInfo.borrow_day
                            / 365 / 100));
                        // The advice applies only when the loan has no cap (0) or a cap above
                        // 50000.
                        if (mInvestInfo.tender_account_max == 0 || mInvestInfo.tender_account_max > 50000) {
                            if (money > 50000 && old <= 50000) {
                                Utils.showCustomToast(mContext, "为了便于转让, 建议单笔投资不超过5万元");
                            }
                        }
                        old = money;
                    } else {
                        bonds.setText("0.00");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        InitImageView();
        initTextView();
    }

    private void getInvestDetailed(String borrow_nid) {
        HhedaiAPI.InvestDetailed(mContext, this, borrow_nid);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getInvestDetailed(borrow_nid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user:
                if (!mSession.isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, Login.class);
                    // Request code 3 sends the user on to the account screen after a login that
                    // returns result 1.
                    startActivityForResult(intent, 3);
                } else {
                    startActivity(new Intent(mContext, MyAccountActivity.class));
                }
                break;
            case R.id.linear_back:
                finish();
                break;
            case R.id.borrower:
                borrow_contents_wap.setVisibility(View.VISIBLE);
                break;
            case R.id.button: // 投标
                if (!mSession.isLogin()) {
                    Intent intent1 = new Intent();
                    intent1.setClass(mContext, Login.class);
                    startActivityForResult(intent1, 1);
                    break;
                }

                // The loan type gates who may buy. Type 2 is refused when the session's VIP status
                // is 0, and type 1 is refused when the session's new-user flag is 0.
                if (mInvestInfo.borrow_new == 2 && mSession.getVip_status() == 0) {
                    Utils.showCustomToast(mContext, "此标只允许VIP购买，您不符合要求");
                    break;
                }
                if (mInvestInfo.borrow_new == 1) {// 是新手标
                    if (mSession.getisNewUser() == 0) { // 0 不是, 1 是
                        Utils.showCustomToast(mContext, "此标只允许新手购买，您不符合要求");
                        break;
                    }
                }

                String moneyString = money.getText().toString();
                // A lone decimal point counts as empty, the same as in the watcher.
                if (moneyString.equals("") || moneyString.equals(".")) {
                    Utils.showCustomToast(mContext, "投资金额不能为空");
                    break;
                }
                // A cap of 0 means no cap, so this check is skipped. The order of checks is cap,
                // then balance, then minimum, and the first failure stops the flow.
                if (mInvestInfo.tender_account_max != 0 && Double.valueOf(moneyString) > mInvestInfo.tender_account_max) {
                    Utils.showCustomToast(mContext, "本项目可投总额" + mInvestInfo.tender_account_max + "元");
                    break;
                }
                // mbalance stays 0 until a funds response with a non-empty balance arrives, so
                // before that any positive amount fails here.
                if (Double.valueOf(moneyString) > mbalance) {
                    Utils.showCustomToast(mContext, "可用余额不足");
                    break;
                }
                if (Double.valueOf(moneyString) < mInvestInfo.tender_account_min) {
                    Utils.showCustomToast(mContext, "本项目" + mInvestInfo.tender_account_min + "元起投");
                    break;
                }

                Intent intent3 = new Intent(mContext, Invest_Buy.class);
                intent3.putExtra("money", moneyString);
                intent3.putExtra("borrow_nid", borrow_nid);
                // Invest_Buy uses the loan type as the voucher query type.
                intent3.putExtra("borrow_new", mInvestInfo.borrow_new);
                // Request code 2 is handled in onActivityResult to pass the result on and reload.
                startActivityForResult(intent3, 2);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {

        // Funds and user info are re-fetched on every resume, so the balance and the VIP and
        // new-user flags are current after returning from login or purchase.
        if (mSession.isLogin()) {
            getFundInformation();
            UserInformation();
        } else {
            userlt.setVisibility(View.INVISIBLE);
        }
        // Both web views follow the activity's lifecycle: resumed here, paused in onPause and
        // destroyed in onDestroy before super.
        borrow_contents_wap.onResume();
        verify_remark.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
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

    private void getFundInformation() {
        HhedaiAPI.FundInformation(mContext, mSession, this);
    }

    private void UserInformation() {
        HhedaiAPI.UserInformation(mContext, mSession, this);
    }

    /**
     * Available balance parsed from the funds response, used by the balance check before moving to
     * Invest_Buy.
     */
    double mbalance = 0;

    @Override
    public void onSuccess(int method, Object data) {
        // Runs for every request type, so the refresh spinner and loading dialog end on any
        // response.
        mPullToRefreshScrollView.onRefreshComplete();
        dismissLoadingDialog();
        switch (method) {
            case HhedaiAPI.ACTION_INVEST_DETAILS:

                mInvestInfo = (InvestInfo) data;
                title.setText(mInvestInfo.name);
                name.setText(mInvestInfo.name);

                // The max label always gets fixed text, and the real range goes into the input
                // hint, which shows the unlimited text when the cap is 0.
                tender_account_min.setText(Utils.ShortMoney(mInvestInfo.tender_account_min) + "元起");
                tender_account_max.setText("不限");
                if (mInvestInfo.tender_account_max == 0) {
                    money.setHint(Utils.ShortMoney(mInvestInfo.tender_account_min) + "元-不限");
                } else {
                    money.setHint(Utils.ShortMoney(mInvestInfo.tender_account_min) + "元-"
                        + Utils.ShortMoney(mInvestInfo.tender_account_max) + "元");
                }

                loadHtml(verify_remark, mInvestInfo.verify_remark);
                // The remaining amount is shown with no decimals, over the total shortened by
                // ShortMoney.
                borrow_account_wait.setText("可投" + String.format("%.0f", mInvestInfo.borrow_account_wait) + "/"
                    + Utils.ShortMoney(mInvestInfo.account));
                borrow_apr.setText(mInvestInfo.borrow_apr + "");
                borrow_period.setText(mInvestInfo.borrow_day + "天");
                repay_last_time.setText("每月" + mInvestInfo.repay_each_time + "日付息，" + mInvestInfo.repay_last_time
                    + "还本");

                borrow_account_scale.setProgress((float) mInvestInfo.borrow_account_scale);
                // The content page URL is a fixed base with the loan id appended.
                borrow_contents_wap.loadUrl(Zurl.app_borrow_content + borrow_nid);

                Utils.E("investInfo.borrow_full_status=" + mInvestInfo.borrow_full_status);

                // 满标
                if (mInvestInfo.borrow_account_wait == 0) {
                    // A loan with nothing left to invest cannot be bought, and any other remaining
                    // amount re-enables the button, for example after a refresh.
                    button.setEnabled(false);
                } else {
                    button.setEnabled(true);
                }

                modelView.setAdapter(mInvestInfo.assure_model_list);

                break;
            case HhedaiAPI.ACTION_USER_INFORMATION:
                UserInfo userInfo = (UserInfo) data;

                // These session values feed the VIP and new-user checks in onClick.
                mSession.setRealname(userInfo.realname);
                mSession.setUsername(userInfo.username);
                mSession.setPhone(userInfo.phone);
                mSession.setVip_status(userInfo.vip_status);

                mSession.setNewUser(userInfo.is_new);

                break;
            case HhedaiAPI.ACTION_FUND_INFORMATION:
                userlt.setVisibility(View.VISIBLE);
                UserAccountInfo userAccountInfo = (UserAccountInfo) data;
                // An empty balance displays 0.00 and leaves mbalance at its previous value.
                if (userAccountInfo.balance.equals("")) {
                    balance.setText("0.00");
                } else {
                    mbalance = Double.valueOf(userAccountInfo.balance);
                    balance.setText(userAccountInfo.balance);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onWarning(int method, String msg) {
        mPullToRefreshScrollView.onRefreshComplete();
        dismissLoadingDialog();
        // Every warning, whatever its request, is shown as a toast.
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

    private void loadHtml(WebView webView, String html) {
        webView.loadDataWithBaseURL("file://", html, "text/html", "UTF-8", "about:blank");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isHandle = false;

        // Only the first down press of Back finishes the screen. Repeats and other keys go to the
        // default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
            && event.getRepeatCount() == 0) {
            finish();
            isHandle = true;
        } else {
            isHandle = super.dispatchKeyEvent(event);
        }

        return isHandle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2: // 投标完成
                // After a completed purchase, this screen returns result 1 to its own caller and
                // reloads the details so the remaining amount and progress are current.
                if (resultCode == 1) {
                    setResult(1);
                    getInvestDetailed(borrow_nid);
                }
                break;
            case 3:
                // A login that returns result 1 is followed straight away by the account screen.
                if (resultCode == 1) {
                    startActivity(new Intent(mContext, MyAccountActivity.class));
                }
                break;

            default:
                break;
        }
    }
}
