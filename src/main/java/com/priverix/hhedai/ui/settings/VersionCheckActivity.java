/*
 * Version-check screen with a back row, bold content text and an update button. Of the clicks it
 * registers, only the back row has an action.
 */
package com.priverix.hhedai.ui.settings;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.luck.BaseLockActivity;

/**
 * 版本检查
 * 
 */
public class VersionCheckActivity extends BaseLockActivity implements View.OnClickListener {

	Button btnUpdate;
	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_check);
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("版本检查");
		
		tvContent = (TextView) findViewById(R.id.tv_content);
		// Bold is applied twice: once through the bold typeface, and once as fake bold on the
		// paint, which still thickens the strokes when the font has no real bold face.
		tvContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tvContent.getPaint().setFakeBoldText(true);
		
		btnUpdate = (Button) findViewById(R.id.btn_update);
		btnUpdate.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;

		default:
			break;
		}
	}



}
