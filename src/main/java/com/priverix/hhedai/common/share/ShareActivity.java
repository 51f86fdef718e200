package com.priverix.hhedai.common.share;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.luck.BaseLockActivity;

/**
 * Base of the screens that share a link. getShareDialog prepares the bottom share dialog from the
 * server's share data, and showShareDialog opens it. Each icon hands the description and the link
 * to the system share chooser (ACTION_SEND, text/plain), titled after the icon's target.
 */
public class ShareActivity extends BaseLockActivity {

	private Dialog shareDialog;
	private String shareText;

	/**
	 * logo is the picture the share data names. A text share has no place for it, so only the
	 * description and the link are sent.
	 */
	protected void getShareDialog(String description, String url, String logo) {
		shareText = description + " " + url;
		shareDialog = new Dialog(this, R.style.BottomDialog);
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
		layout.setMinimumWidth(5000);
		shareDialog.setContentView(layout);
		// A listener of its own, because subclasses such as InviteFriendsActivity are click
		// listeners themselves and would otherwise hide these clicks.
		layout.findViewById(R.id.iv_qq).setOnClickListener(shareClick);
		layout.findViewById(R.id.iv_qzone).setOnClickListener(shareClick);
		layout.findViewById(R.id.iv_wx).setOnClickListener(shareClick);
		layout.findViewById(R.id.iv_wxf).setOnClickListener(shareClick);
		layout.findViewById(R.id.tv_cancel).setOnClickListener(shareClick);
		// Anchored to the bottom of the screen, like the other bottom dialogs.
		Window w = shareDialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setWindowAnimations(R.style.mDialogAnimation);
		lp.gravity = Gravity.BOTTOM;
		shareDialog.onWindowAttributesChanged(lp);
		shareDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Does nothing until getShareDialog has prepared the dialog, that is before the share data
	 * has arrived.
	 */
	protected void showShareDialog() {
		if (shareDialog != null) {
			shareDialog.show();
		}
	}

	private void share(String title) {
		shareDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		startActivity(Intent.createChooser(intent, title));
	}

	private View.OnClickListener shareClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_qq:
				share("分享到QQ");
				break;
			case R.id.iv_qzone:
				share("分享到QQ空间");
				break;
			case R.id.iv_wx:
				share("分享到微信");
				break;
			case R.id.iv_wxf:
				share("分享到朋友圈");
				break;
			case R.id.tv_cancel:
				shareDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
}
