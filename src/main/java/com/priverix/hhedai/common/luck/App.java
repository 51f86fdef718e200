/*
 * Sets up app-wide services when the process starts: the image loader, then the app lock through
 * the LockManager singleton, then push messaging. initPush registers two callbacks with the
 * PushAgent: one for incoming messages and one for taps on their notifications.
 */
package com.priverix.hhedai.common.luck;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.priverix.hhedai.common.utils.ImageloaderUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class App extends Application {
	
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";
	private static final String TAG = Application.class.getName();
	private PushAgent mPushAgent;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		ImageloaderUtil.initImageLoader(App.this);
		
		// The lock is initialised with the application before it is enabled; both calls go to the
		// same singleton instance.
		LockManager.getInstance().initAppLock(this);
		LockManager.getInstance().enableAppLock();

		initPush();
	}
	  public void initPush() {
	        mPushAgent = PushAgent.getInstance(this);

	        mPushAgent.setDebugMode(false);

	        // Handles push messages in the agent's callbacks; custom messages are not shown but
	        // only recorded as clicked.
	        UmengMessageHandler messageHandler = new UmengMessageHandler() {  
	        	@Override  
	        	public void dealWithCustomMessage(final Context context, final UMessage msg) {  
	        		// The Handler is bound to the main looper, so the tracking call runs on the UI
	        		// thread whatever thread delivered the message.
	        		Handler handler = new Handler(getMainLooper());  
	        		handler.post(new Runnable() {  
	        			@Override  
	        			public void run() {  
	        				UTrack.getInstance(getApplicationContext()).trackMsgClick(msg, false);  
	        			}  
	        		});  
	        	}  
	        	@Override  
	        	public Notification getNotification(Context context,  
	        			UMessage msg) {//getNotification决定通知栏的样式  
	        		// Keeps the default notification layout by deferring to the parent handler.
	        		return super.getNotification(context, msg);  
	        	}  
	        };  
	       

	        mPushAgent.setMessageHandler(messageHandler);
	        
	        // A tap on a notification that carries a custom action shows the message's custom text
	        // as a long toast.
	        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
	            @Override
	            public void dealWithCustomAction(Context context, UMessage msg) {
	            	Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
	            }

	        };
	        mPushAgent.setNotificationClickHandler(notificationClickHandler);
	    } 

}
