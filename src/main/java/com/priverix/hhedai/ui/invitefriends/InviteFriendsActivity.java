/*
 * Fetches the user's invite link with the session token and draws the returned url as a QR code.
 * It also hands the description, url and logo to ShareActivity's getShareDialog, so the share
 * button can later open showShareDialog. The request posts to the Handler with request code 1, and
 * only status 200 with a JSON "status" of 1 fills the fields. The info icon opens the
 * invited-friends list, and the back view finishes.
 */
package com.priverix.hhedai.ui.invitefriends;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.share.ShareActivity;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendsActivity extends ShareActivity implements
		View.OnClickListener {
	private Button btnShare;
	private String logo, subject, description, url;
	ImageView imageView;
	/**
	 * Dismisses the loading dialog for every message before checking codes, so the spinner ends on
	 * failures too. arg1 1 matches the code passed in InviteFriends.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			switch (msg.arg1) {
			case 1:
				switch (msg.arg2) {
				case 200:
					JSONObject jo = (JSONObject) msg.obj;
					try {
						// Any other status is ignored with no toast. A missing field throws
						// partway, leaving the earlier fields set and the QR image and share
						// dialog unset.
						if (jo.getInt("status") == 1) {
							jo = jo.getJSONObject("data");
							logo = jo.getString("logo");
							subject = jo.getString("subject");
							description = jo.getString("description");
							url = jo.getString("url");
							// The url is drawn as the QR code first, then passed with the
							// description and logo to prepare the share dialog.
							imageView.setImageBitmap(generateQRCode(url));
							getShareDialog(description, url, logo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					Utils.showCustomToast(mContext, "网络连接失败");
					break;
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends);
		imageView = (ImageView) findViewById(R.id.img);
		initTitle();
		init();
		InviteFriends();
	}

	private void init() {
		btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);
	}

	private void initTitle() {

		View v = findViewById(R.id.linear_back);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(this);
		showTitle("邀请好友");
		View sv = findViewById(R.id.iv_invite_friends_info);
		sv.setVisibility(View.VISIBLE);
		sv.setOnClickListener(this);
	}

	private void InviteFriends() {
		showLoadingDialog("请稍候");
		// The session token is appended to the post body as app_token.
		QHttpClient.PostConnection(mContext, Zurl.InviteLink,
				"&act=invite&type=url&request_from=app&request_code=utf8&app_token="
						+ mSession.getToken(), 1, handler);
	}

	/**
	 * Copies the module matrix into a row-major pixel array, where x=i and y=j land at i + j*w.
	 * With w=700, (3,2) goes to 3+1400=1403, matching the stride w given to setPixels. Black and
	 * white need no alpha, so RGB_565 is used.
	 */
	private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] rawData = new int[w * h];
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int color = Color.WHITE;
				if (matrix.get(i, j)) {
					color = Color.BLACK;
				}
				rawData[i + (j * w)] = color;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Encodes the content as a 700x700 QR matrix; on a WriterException it logs and returns null.
	 */
	private Bitmap generateQRCode(String content) {
		Bitmap m = null;
		try {
			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			BitMatrix bitMatrix = qrCodeWriter.encode(content,
					BarcodeFormat.QR_CODE, 700, 700);
			m = bitMatrix2Bitmap(bitMatrix);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return m;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.iv_invite_friends_info:
			Intent intent = new Intent(mContext, FriendsListInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_share:

			showShareDialog();
			break;
		}
	}
}
