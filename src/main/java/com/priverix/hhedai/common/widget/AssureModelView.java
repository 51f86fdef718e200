/*
 * Builds one image/text pair for each map passed to setAdapter and adds them as children of this
 * LinearLayout. Each image is loaded from the "src" value through Universal Image Loader, and its
 * text comes from "assure_model". Only one text is visible at a time. Each image's Integer tag
 * holds its index, so a tap can find its Child in mChildList and show that text while hiding the
 * others.
 */
package com.priverix.hhedai.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class AssureModelView extends LinearLayout {
	protected LayoutInflater mInflater;
	protected ArrayList<Child> mChildList;
	protected Context mContext;


	public AssureModelView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}

	public AssureModelView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		// Text cells get zero width and weight 1, so they share whatever space the fixed 65x65 px
		// images leave; both param objects are reused for every child added in setAdapter.
		textparams = new LinearLayout.LayoutParams(0,65);
		textparams.weight=1;
		imgparams = new LinearLayout.LayoutParams(65,65);
	}

	public void setAdapter(ArrayList<HashMap<String, String>> arrayList) {

		// Rebuilding the list and removing all views makes each call replace the previous pairs
		// entirely rather than append to them.
		mChildList=new ArrayList<Child>();

		this.removeAllViews();

		for(int i=0;i<arrayList.size();i++){
			HashMap<String, String> hashMap=arrayList.get(i);
			Child mChild=new Child();
			mChild.img=new ImageView(mContext);
			mChild.img.setPadding(5, 5, 5, 5);
			mChild.img.setOnClickListener(clickListener);
			ImageLoader.getInstance().displayImage(hashMap.get("src"),mChild.img);
			// This index must match the order of mChildList.add below, because the click listener
			// reads it back as the position in mChildList.
			mChild.img.setTag(i);
			mChild.text=new TextView(mContext);
			// Only the first entry's text starts visible; with three entries, texts 1 and 2 stay
			// GONE until their image is tapped.
			if(i!=0){
				mChild.text.setVisibility(View.GONE);
			}
			mChild.text.setGravity(Gravity.CENTER_VERTICAL);
			mChild.text.setPadding(0, 0, 5, 0);
			mChild.text.setTextColor(0xff585858);
			mChild.text.setTextSize(12);
			mChild.text.setMaxLines(2);
			mChild.text.setText(hashMap.get("assure_model"));
			mChildList.add(mChild);
			addView(mChild.img,imgparams);
			addView(mChild.text,textparams);
		}


	}
	LinearLayout.LayoutParams textparams;
	LinearLayout.LayoutParams imgparams;
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int p=(Integer)v.getTag();
			Selector(p);

		}
	};

	// Shows only the text next to the tapped image
	private void Selector(int p){
		// GONE rather than INVISIBLE frees the hidden texts' width, so the one visible weighted
		// text takes all the space left over.
		for(int i=0;i<mChildList.size();i++){
			if(p==i)
				mChildList.get(i).text.setVisibility(View.VISIBLE);
			else
				mChildList.get(i).text.setVisibility(View.GONE);
		}
	}


	/**
	 * Keeps each image with its text so Selector can reach the text by the image's index.
	 */
	private class Child{
		ImageView img;
		TextView text;
	}




}
