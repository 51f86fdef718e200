package com.priverix.hhedai.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.utils.Utils;

/**
 * 倒计时
 *
 */
public class CountDownView extends LinearLayout {

	TextView titleTv,timeTv;
	
	protected LayoutInflater mInflater;
	protected Context mContext;
	
	private long distanceTime=0,Time=0;
	
	private volatile boolean RuningState = false;

	private volatile Ticker ticker;

	public CountDownView(Context context) {
		super(context);
		init(context);
	}
	
	public CountDownView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	private void init(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		View mHeaderView=mInflater.inflate(R.layout.view_countdown,this, false);
		titleTv=(TextView)mHeaderView.findViewById(R.id.text);
		timeTv=(TextView)mHeaderView.findViewById(R.id.time);
		addView(mHeaderView);
	}

	public void setTitle(String title){
		titleTv.setText(title);
	}
	
	public void setTitleColor(String color){
		titleTv.setTextColor(Color.parseColor(color));
	}

	// Time is in seconds; the countdown only runs within the last hour
	public void setTime(long time){
		Time=time;
		// Seconds left until Time. For example, Time = now + 3725 gives 3725, which is at least
		// 3600, so no countdown runs and the placeholder title is shown.
		distanceTime=Time-System.currentTimeMillis()/1000;
		if(distanceTime<=0||distanceTime>= 60 * 60){
			StopCountDown();
		}else{
			StartCountDown();
		}
	}
	
	private void StopCountDown(){
		// More than an hour away shows the placeholder. Already past shows the release time.
		if(distanceTime>= 60 * 60){
			setTitle("敬请期待");			
		}else{
			setTitle(Utils.formatTime(Time)+"  发布");
		}
		RuningState = false;
		timeTv.setText("");
	}
	
	private void StartCountDown(){
		setTitle("倒计时：");
		setText(distanceTime);
		// The flag allows repeated setTime calls to refresh the display without starting a second
		// ticker thread. A ticker from an earlier run that is still sleeping ends instead.
		if (!RuningState) {
			RuningState = true;
			ticker = new Ticker();
			new Thread(ticker).start();
		}
	}
	
	private void setText(long time){
		if (time > 0) {
			// Splits the seconds into hours, minutes and seconds within a day. For example, 3725
			// gives 1, 2 and 5, shown as "01:02:05".
			long hours = (time % (24 * 60 * 60)) / (60 * 60);
			long minutes = (time % (24 * 60 * 60)) % (60 * 60) / 60;
			long seconds = (time % (24 * 60 * 60)) % (60 * 60) % 60;
			timeTv.setText(timeStrFormat(String.valueOf(hours)) + ":"+ timeStrFormat(String.valueOf(minutes)) + ":"+ timeStrFormat(String.valueOf(seconds)));
		} else {
			timeTv.setText("");
			StopCountDown();
		}		
	}
	
	private class Ticker implements Runnable {
		@Override
		public void run() {
			// The loop notices a cleared flag or a newer ticker at most about a second later. Ticks
			// go through the handler, so distanceTime and the views change only on the handler's
			// thread, which drops the ticks of a stopped or replaced ticker.
			while (RuningState && ticker == this) {
				try {
					Thread.sleep(1000);
					Message message = new Message();
					message.what = 1;
					message.obj = this;
					handler.sendMessage(message);
				} catch (Exception e) {

				}
			}
		}
	}

	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!RuningState || msg.obj != ticker) {
					break;
				}
				distanceTime--;
				if (distanceTime <= 0) {
					titleTv.setText("倒计时已结束");
					StopCountDown();
				} else {
					setText(distanceTime);
				}
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * Stops the ticker thread when the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		RuningState = false;
	}
	
	private static String timeStrFormat(String timeStr) {
		switch (timeStr.length()) {
		case 1:
			timeStr = "0" + timeStr;
			break;
		}
		return timeStr;
	}
	
}
