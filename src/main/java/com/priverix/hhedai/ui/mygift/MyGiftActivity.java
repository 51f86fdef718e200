/*
 * Shows the user's platform vouchers in three swipeable tabs: unused, used and expired. onCreate
 * sizes the tab cursor to a third of the screen and inflates three copies of one list layout into
 * a ViewPager. It then posts a single request whose JSON reply reaches handler, which sorts
 * vouchers by use status into three lists and binds each list to its page. Tapping a voucher packs
 * its fields into a Bundle for GiftOneActivity. Tab taps and swipes stay in step because both go
 * through the ViewPager, whose page-change listener recolours the titles and slides the cursor.
 */
package com.priverix.hhedai.ui.mygift;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Lurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.vo.MyGiftInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台礼券
 * 
 */
public class MyGiftActivity extends BaseLockActivity implements
		View.OnClickListener { 
	int TextColorTrue = 0xff2BA7E0;//顶部标题栏选中文字颜色值
	int TextColorFalse = 0xffA8A8A8;//顶部标题栏未选中文字颜色值
	
	/**
	 * A third of the screen width in pixels, e.g. 360 on a 1080-pixel display. It is both the
	 * cursor's width and the distance between neighbouring tab positions.
	 */
	private int width;//平移动画的位移长度
	private ImageView ivCursor;
	private TextView text1,text2,text3;
    /**
     * Starts at 0, matching the page the ViewPager shows first. It is updated after each animation
     * is chosen, so the next animation starts from the right place.
     */
    int  current;  // 该参数用于保存之前选中的页的索引  
    private ViewPager viewPager;  // 对应的viewPager  
    View [] views;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift);
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        // Computed before initImageView, which uses it to size the cursor.
        width = dm.widthPixels/3;  

		View view=findViewById(R.id.linear_back);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
		showTitle("平台礼券");
		
		initImageView();
		
		text1=(TextView) findViewById(R.id.text1);  
        text2=(TextView) findViewById(R.id.text2);  
        text3=(TextView) findViewById(R.id.text3);  
        text1.setOnClickListener(new MyOnClickListener(0));  
        text2.setOnClickListener(new MyOnClickListener(1));  
        text3.setOnClickListener(new MyOnClickListener(2));  
        
        // Index i of views is page i: handler fills page 0 with unused, page 1 with used and page
        // 2 with expired vouchers.
        views = new View[3];  
        views[0] = LayoutInflater.from(mContext).inflate(R.layout.activity_my_gift_view,null);
        views[1] = LayoutInflater.from(mContext).inflate(R.layout.activity_my_gift_view,null);
        views[2] = LayoutInflater.from(mContext).inflate(R.layout.activity_my_gift_view,null);
        MyAdapter adapter = new MyAdapter(views);
        
        viewPager=(ViewPager) findViewById(R.id.view_pager);  
        viewPager.setAdapter(adapter);   
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());  
		
		getMyGiftList();
	}

	/**
	 * 初始化滑动条动画
	 */
	private void initImageView() {
		ivCursor = (ImageView) findViewById(R.id.iv_cursor);
		ViewGroup.LayoutParams params=ivCursor.getLayoutParams();
		params.width=width;
		ivCursor.setLayoutParams(params);
	}

    /**
     * 服务器获取我的礼券信息
     */
	private void getMyGiftList() {
		// The request code 1 passed here is the only arg1 value that handler parses.
		QHttpClient.PostConnection(mContext, Lurl.MyGiftList,
				"&act=my_vouchers&request_from=app&request_code=utf8&app_token="+mSession.getToken(),
				1, handler);
	}

	/**
	 * 解析获取的我的平台礼券json
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only a message with arg1 1, arg2 200 and a non-null JSONObject is parsed; anything
			// else is dropped without feedback.
			switch (msg.arg1) {
			case 1:
				switch (msg.arg2) {
				case 200:	
						if(msg.obj!=null){
							ArrayList<MyGiftInfo> items1 = new ArrayList<MyGiftInfo>();
							ArrayList<MyGiftInfo> items2 = new ArrayList<MyGiftInfo>();
							ArrayList<MyGiftInfo> items3 = new ArrayList<MyGiftInfo>();
							JSONObject jsonObject = (JSONObject) msg.obj;
					       try {
							// response_time is taken from the response rather than the device, and
							// is used below to decide expiry.
							long response_time = jsonObject.getLong("response_time");
							JSONArray jsonArray=jsonObject.getJSONArray("data");
								for(int i=0;i<jsonArray.length();i++){
							        JSONObject js = jsonArray.getJSONObject(i);
							        MyGiftInfo mygift = new MyGiftInfo();
							        mygift.name = js.getString("name");
							        // Type 2 amounts get a percent sign and type 1 amounts a ￥
							        // prefix, so amount "5" becomes "5%" or "￥5". Other types keep
							        // the bare value.
							        if(js.getInt("type")==2){
							        	mygift.amount = js.getString("amount")+"%";
							        } else if(js.getInt("type")==1){
							        	mygift.amount = "￥"+js.getString("amount");
							        } else{
							        	mygift.amount=js.getString("amount");
							        }
							        mygift.use_range = js.getString("use_range");
							        mygift.use_limit = js.getString("use_limit");
							        mygift.isuse = js.getInt("isuse");
							        mygift.receivetime = js.getLong("receivetime");
							        mygift.endtime = js.getLong("endtime");
							        mygift.usetime = js.getLong("usetime");
							        // An unused voucher whose endtime is earlier than
							        // response_time is reclassified as expired (2). For example,
							        // endtime 100 with response_time 150 moves it from the unused
							        // list to the expired list.
							        if(mygift.isuse == 0 && response_time>mygift.endtime){
							        	mygift.isuse = 2;
							        }
							        // Status values other than 0, 1 and 2 are dropped and appear
							        // on no page.
							        switch (mygift.isuse) {
									case 0:
										items1.add(mygift);
										break;
									case 1:
										items2.add(mygift);
										break;
									case 2:
										items3.add(mygift);
										break;
									}
								}
								// The pages are bound only after the whole array parses, so a
								// JSONException partway through leaves all three pages without an
								// adapter.
								initMyGiftLView(items1,views[0]);
						        initMyGiftLView(items2,views[1]);
						        initMyGiftLView(items3,views[2]);
					       } catch (JSONException e) {
							    e.printStackTrace();
						    }
					    }
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * ViewPager 适配器
	 */
    class MyAdapter extends PagerAdapter{  
        View[] viewLists;  
  
        public MyAdapter(View[] views) {  
            viewLists = views;  
        }  
        @Override  
        public int getCount() {  
            return viewLists.length;  
        }  
      
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return arg0 == arg1;  
        }  
  
          
        @Override  
        public void destroyItem(View container, int position, Object object) {  
            ((ViewPager)container).removeView(viewLists[position]);  
        }  
  
  
        @Override  
        public Object instantiateItem(View container, int position) {  
            ((ViewPager)container).addView(viewLists[position] ,0);
            return viewLists[position];  
        }  
    }  
      
    public class MyOnClickListener implements View.OnClickListener{  
        private int index=0;  
        public MyOnClickListener(int i){  
            index=i;                          
        }   
        @Override  
        public void onClick(View v) {
            // Tapping a title only moves the pager. Colours and the cursor are updated by
            // onPageSelected, so taps and swipes share one path.
            viewPager.setCurrentItem(index);//设置当前页  
        }  
    }  
   
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{  
  
        public MyOnPageChangeListener(){  
        }  
        @Override  
        public void onPageSelected(int position) {  
            // Stays null when position equals current, so no animation runs for the page already
            // selected.
            TranslateAnimation ta = null;
            //textView的装换动画
            switch (position) {
            case 0:
            	  text1.setTextColor(TextColorTrue);
            	  text2.setTextColor(TextColorFalse);
            	  text3.setTextColor(TextColorFalse);
                if(current == 1){  
                    // Offsets are relative to the cursor's laid-out position at tab 0, so tab n
                    // sits at n*width. For example, going from tab 1 (360) back to tab 0 (0)
                    // animates from 360 to 0.
                    ta = new TranslateAnimation(width, 0, 0, 0);  
                }else if(current ==2){  
                    ta = new TranslateAnimation(2*width, 0, 0, 0);  
                }  
                break;
            case 1:
          	      text1.setTextColor(TextColorFalse);
        	      text2.setTextColor(TextColorTrue);
        	      text3.setTextColor(TextColorFalse);
            	if(current==0){
            		ta = new TranslateAnimation(0, width, 0, 0); 
            	}else if(current == 2){
            		ta = new TranslateAnimation(2*width,width, 0, 0); 
            	}
            	break;
            case 2:
        	    text3.setTextColor(TextColorTrue);
        	    text2.setTextColor(TextColorFalse);
        	    text1.setTextColor(TextColorFalse);
            	if(current == 0){
            		ta = new TranslateAnimation(0, 2*width, 0, 0); 
            	}else if(current == 1){
            		ta = new TranslateAnimation(width,2*width, 0, 0); 
            	}
            	break;
            }
            
            current = position;  
            if(ta != null){  
                // Fill-after keeps the cursor at the animation's end offset; without it the cursor
                // would snap back to tab 0 after 300 ms.
                ta.setFillAfter(true);  
                ta.setDuration(300);  
                ivCursor.startAnimation(ta);  
            }     
        }  
        
        @Override  
        public void onPageScrolled(int arg0, float arg1, int arg2) {  
        }  
        @Override  
        public void onPageScrollStateChanged(int arg0) {  
        }  
    }  
    
    
	/**
	 * itemList is final so the click listener can look up the tapped voucher by its position in
	 * it.
	 */
	private void initMyGiftLView(final List<MyGiftInfo> itemList,View view) {  
		ListView mygiftfLview=(ListView) view.findViewById(R.id.mygift_lv);
		//创建适配器 准备数据源
		MyGiftAdapter myGiftadapter = new MyGiftAdapter(mContext, itemList);
		mygiftfLview.setAdapter(myGiftadapter); 
		
		mygiftfLview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyGiftInfo info=itemList.get(position);
				Intent intent = new Intent(mContext,GiftOneActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("name", info.name);
				bundle.putString("amount", info.amount);
				bundle.putString("use_limit", info.use_limit);
				bundle.putString("use_range", info.use_range);
				bundle.putLong("receivetime", info.receivetime);
				// Key case matters: GiftOneActivity reads "Endtime" with a capital E, while the
				// field here is endtime.
				bundle.putLong("Endtime", info.endtime);
				bundle.putLong("usetime", info.usetime);
				// isuse holds the possibly reclassified value, so an expired voucher also shows as
				// expired on the detail screen.
				bundle.putInt("isuse", info.isuse);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back control is the only view registered with this listener; the tab titles use
		// MyOnClickListener.
		case R.id.linear_back:
			finish();
			break;
		}
		
	}
	
}
