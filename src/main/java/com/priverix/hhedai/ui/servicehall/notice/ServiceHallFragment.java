/*
 * Fragment for the service-hall menu. Seven rows, lt1 to lt7, share one click handler, which opens
 * the notice list, one of five web pages in WebActivity, or the phone dialer.
 */
package com.priverix.hhedai.ui.servicehall.notice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priverix.hhedai.R;
import com.priverix.hhedai.base.BaseFragment;
import com.priverix.hhedai.ui.WebActivity;

public class ServiceHallFragment extends BaseFragment implements View.OnClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView is set before super.onCreateView runs, and the fragment returns whatever view the
		// base class returns.
		mView = inflater.inflate(R.layout.service_hall, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void init() {
		// Each row sends its taps to onClick below. A row missing from the layout would make
		// findViewById return null here.
		findViewById(R.id.lt1).setOnClickListener(this);
		findViewById(R.id.lt2).setOnClickListener(this);
		findViewById(R.id.lt3).setOnClickListener(this);
		findViewById(R.id.lt4).setOnClickListener(this);
		findViewById(R.id.lt5).setOnClickListener(this);
		findViewById(R.id.lt6).setOnClickListener(this);
		findViewById(R.id.lt7).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lt1:
	    	// A switch body is one scope, so the intent declared in this case is the same variable
	    	// the later cases reassign.
	    	Intent intent = new Intent(mContext, NoticeListActivity.class);
	    	startActivity(intent);
			break;
		case R.id.lt2:
			// Rows lt2 to lt6 differ only in the q value of the address handed to WebActivity
			// through the "http_url" extra.
			intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("http_url", "http://www.lender.example/?channel&q=app_about");
			startActivity(intent);
			break;
		case R.id.lt3:
			intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("http_url", "http://www.lender.example/?channel&q=app_safe");
			startActivity(intent);
			break;
		case R.id.lt4:
			intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("http_url", "http://www.lender.example/?channel&q=app_study");
			startActivity(intent);
			break;
		case R.id.lt5:
			intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("http_url", "http://www.lender.example/?channel&q=app_cjwt");
			startActivity(intent);
			break;
		case R.id.lt6:
			intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("http_url", "http://www.lender.example/?channel&q=app_zfsm");
			startActivity(intent);
			break;
		case R.id.lt7:
	    	// ACTION_DIAL only opens the dialer with the number filled in. The user still places
	    	// the call, so no call permission is needed.
	    	intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
	    	startActivity(intent);
	    	break;
		default:
			break;
		}
	}
}
