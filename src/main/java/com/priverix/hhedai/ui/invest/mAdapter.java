/*
 * Backs the advert list with a JSON array of ad objects and turns each entry into an adv_item row
 * whose image is loaded from its "src" URL by Universal Image Loader. A null array is replaced
 * with an empty one, so getCount returns 0 instead of failing.
 */
package com.priverix.hhedai.ui.invest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priverix.hhedai.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class mAdapter extends BaseAdapter {
	Context mContext;
	JSONArray mArray;

	public mAdapter(Context context, JSONArray jsonArray) {
		mContext = context;
		if (jsonArray == null) {
			mArray = new JSONArray();
		} else {
			mArray = jsonArray;
		}
	}

	@Override
	public int getCount() {
		return mArray.length();
	}

	@Override
	public JSONObject getItem(int position) {
		JSONObject json = null;
		try {
			json = mArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new adv_item row is inflated on each call, so convertView is never reused.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.adv_item,
				null);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);

		try {
			// An entry without a "src" string logs the exception and returns the row with its
			// image unset.
			ImageLoader.getInstance().displayImage(
					mArray.getJSONObject(position).getString("src"), img);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
