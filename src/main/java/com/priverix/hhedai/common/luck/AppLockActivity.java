/*
 * Shows a pattern lock screen whose behaviour depends on the integer "type" read from the
 * launching intent: 0 sets a new passcode by asking for it twice, 1 checks it and then clears it,
 * 2 checks the current one and then carries on as set-up, and 3 unlocks the app while counting
 * failures. The LocusPassWordView hands each finished pattern to onPasscodeInputed, which reads
 * and writes the passcode through LockManager's app lock. Every failure goes through
 * onPasscodeError, which shows the message and resets the view. The lock's visible flag is set in
 * onCreate and cleared in finish.
 */
package com.priverix.hhedai.common.luck;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.locus.LocusPassWordView;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.ui.Login;

import java.util.HashMap;

public class AppLockActivity extends BaseLockActivity implements ApiAsyncTask.ApiRequestListener{

	
	public static final String TAG = "AppLockActivity";
	private LocusPassWordView lpwv;
	/**
	 * Stays -1 when the intent has no extras or no "type"; in that case no prompt is set and every
	 * input falls through the switch and returns true.
	 */
	private int type=-1;
	/**
	 * First entry during set-up; null means the first entry is still awaited.
	 */
	private String oldPasscode = null;
	protected InputFilter[] filters = null;
	protected TextView tvMessage = null;
	/**
	 * Counts consecutive failed unlocks in mode 3 and is reset on success.
	 */
	int number=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with finish, which sets the flag back to false on every exit path.
		LockManager.getInstance().getAppLock().setVisible(true);
		setContentView(R.layout.page_passcode);
		((TextView)findViewById(R.id.name)).setText("您好  "+mSession.getRealname());
		tvMessage = (TextView) findViewById(R.id.tv_message);
		Bundle bd = getIntent().getExtras();
		if(bd != null) {
			String msg = bd.getString("message");
			if(msg != null) {
				tvMessage.setText(msg);
			}
			type = bd.getInt("type", -1);
		}
		filters = new InputFilter[2];
		filters[0] = new InputFilter.LengthFilter(1);
		filters[1] = numberFilter;
		overridePendingTransition(R.anim.slide_up, R.anim.nothing);

		switch (type) {
		case 0: // set up a new passcode
			((TextView)findViewById(R.id.name)).setText("初始化密码");
			tvMessage.setText("请输入密码");
			break;
		case 1: // remove the passcode
			tvMessage.setText("请输入密码");
			break;
		case 2: // change the passcode
			tvMessage.setText("请输入密码");
			break;
		case 3: // unlock before entering the app
			findViewById(R.id.button).setVisibility(View.VISIBLE);
			findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Request code 1 is handled in onActivityResult.
					startActivityForResult(new Intent(mContext, Login.class), 1);
				}
			});
			tvMessage.setText("请输入密码");
			break;
		default:
			break;
		}
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			   @Override
		           public boolean onComplete(String mPassword, int size) {
		            return onPasscodeInputed(mPassword, size);
		        }
		});
	}

	public int getType() {
		return type;
	}
	
	protected boolean onPasscodeInputed(String passLock, int size) {
		boolean r = true;
		// Any input with size below 4 is rejected before the mode is checked, so it never counts
		// as a failed unlock.
		if(size<4)
			return onPasscodeError("密码太短,请重新输入");
		
		switch (type) {
		
		case 0:
			// Two-step entry: the first pattern is stored and the user is asked again; only a
			// matching second pattern is saved as the passcode.
			if(oldPasscode == null){
				tvMessage.setTextColor(getResources().getColor(R.color.main));
				tvMessage.setText(R.string.reenter_passcode);
				oldPasscode = passLock;
			}else{
				if(passLock.equals(oldPasscode)){
					setResult(RESULT_OK);
					LockManager.getInstance().getAppLock().setPasscode(passLock);
					finish();
				}else{
					// A mismatch clears the stored first entry, so set-up starts over from the
					// first step.
					oldPasscode = null;
					tvMessage.setTextColor(getResources().getColor(R.color.main));
					tvMessage.setText(R.string.enter_passcode_again);
					return onPasscodeError("密码错误，请再试一次");
				}
			}
			break;
		case 1:
			if(LockManager.getInstance().getAppLock().checkPasscode(passLock)) {
				setResult(RESULT_OK);
				LockManager.getInstance().getAppLock().setPasscode(null);
				finish();
			}else{
				return onPasscodeError("密码错误，请再试一次");
			}
			break;
		case 2:
			// On success type becomes 0 and oldPasscode is still null, so the next two inputs
			// follow the set-up path and replace the passcode.
			if(LockManager.getInstance().getAppLock().checkPasscode(passLock)) {
				tvMessage.setTextColor(getResources().getColor(R.color.main));
				tvMessage.setText(R.string.enter_passcode);
				// old passcode verified, continue as setting up a new one
				type = 0;
			}else {
				return onPasscodeError("密码错误，请再试一次");
			}
			break;
		case 3:
			if(LockManager.getInstance().getAppLock().checkPasscode(passLock)) {
				number = 0;
				setResult(RESULT_OK);
				finish();
			}else{
				// Trace: failure 1 shows a plain retry; failures 2, 3 and 4 show 3, 2 and 1
				// chances left.
				number++;
				if(number>=2){
					// On the fifth failure the session is logged out and Login is opened; the
					// error message with 0 chances is still returned after finish.
					if(number==5){
						Utils.showCustomToast(mContext, "尝试次数过多,请重新登录");
						mSession.logout();
						startActivity(new Intent(mContext, Login.class));
						finish();
					}
					return onPasscodeError("密码错误，还有"+(5-number)+"次机会");
				}else{
					return onPasscodeError("密码错误，请再试一次");
				}
			}
			break;
		default:
			break;
		}
		return r;
	}

	@Override
	public void onBackPressed() {
		// In unlock mode, back sends the user to the home screen instead of only closing the lock.
		if (type == 3) {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			finish();
		}
		else{
			finish();
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        switch (keyCode) {
        // The delete key clears the whole pattern, not one point.
        case KeyEvent.KEYCODE_DEL:
            res = true;
            onDeleteKey();
            break;
        default:
            res = super.onKeyDown(keyCode, event);
            break;
        }
        return res;
    } 

    private void onDeleteKey() {
        lpwv.clearPassword();
    }
	
	/**
	 * Accepts one digit at a time: "7" stays "7", while "a" or "12" become "" and are dropped. An
	 * empty source returns null, which leaves deletions as they are.
	 */
	private InputFilter numberFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String text = null;
			if (source.length() > 1) {
				text = "";
			} else if (source.length() == 0) {
				text = null;
			} else {
				text = "";
				try {
					final int value = Integer.parseInt(source.toString());
					if (value >= 0 && value <= 9) {
						text = String.valueOf(value);
					}
				} catch (NumberFormatException e) {
					// Just to be safe
				}
			}
			return text;
		}
	};

	protected boolean onPasscodeError(String info) {
		tvMessage.setTextColor(getResources().getColor(R.color.text_error));
		tvMessage.setText(info);
		// runOnUiThread only calls this object's run method on the UI thread; the thread itself is
		// never started.
		Thread t = new Thread() {
			@Override
			public void run() {
				Animation shake = AnimationUtils.loadAnimation(AppLockActivity.this, R.anim.shake);
				findViewById(R.id.tv_message).startAnimation(shake);
				lpwv.clearPassword(800);
			}
		};
		runOnUiThread(t);
		// Returning false marks the input as rejected for the completion listener.
		return false;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		
		switch (method) {
		case HhedaiAPI.ACTION_LOGIN:
			HashMap<String, String> map = (HashMap<String, String>) obj;
			// Status "1" marks the session as logged in and stores the token; any other status
			// shows the server's "msg" text.
			if (map.get("status").equals("1")) {
				mSession.setLogin(true);
				mSession.setToken(map.get("token"));
				setResult(RESULT_OK);
				finish();
			} else {
				Utils.showCustomToast(mContext, map.get("msg"));
			}
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		Utils.showCustomToast(mContext, msg);
		startActivityForResult(new Intent(mContext, Login.class), 1);
	}

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		// Timeouts and unknown codes show the same message; only business errors show a different
		// one.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Finishes with RESULT_OK only when Login returns result code 1.
			if (resultCode == 1) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void finish() {
		LockManager.getInstance().getAppLock().setVisible(false);
		super.finish();
	}
	
}
