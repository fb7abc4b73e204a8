/*
 * Builds a category browsing screen as a fragment. When Constants.listItemCategory has entries, it
 * fills a vertical list of category labels and a ViewPager with one Fragment_pro_type page per
 * category; otherwise it shows an empty-state layout. Tapping a label only moves the pager, and
 * the pager's page-change listener then highlights that label and scrolls the list to centre it,
 * so both selection paths meet in onPageSelected. The title bar opens a scan screen on the left,
 * and on the right opens either the message screen or login, depending on whether a member id is
 * present. On resume, when a member id exists and the device is online, a background task runs the
 * message-count call and then redraws a badge over the right title icon.
 */
package com.talsato.zsb2c.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pgyersdk.crash.PgyCrashManager;
import com.zbar.lib.CaptureActivity;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.fragment.Fragment_pro_type;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.BadgeView;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.PictureManage;
import com.talsato.zsb2c.util.ZsUtils;

public class SeachActivity extends Fragment{
	private final String TAG = this.getClass().getSimpleName();
	private View mView;
	private SwipeRefreshLayout srl_left;
	private ImageView img_seach_title_left,img_seach_title_right;
	private LinearLayout ll_seach_title_left,ll_seach_title_right;
	private LayoutInflater inflater;
	private EditText edt_seach;
	private ViewPager shop_pager;
	private ScrollView scrollView;
	private ShopAdapter shopAdapter;
	/**
	 * These three arrays are parallel and indexed by category position: entry i of each belongs to
	 * the same inflated row, and that row's view id is also i.
	 */
	private TextView[] toolsTextViews;
	private ImageView[] img_imageLineViews;
	private View[] views;
	/**
	 * scrllViewWidth caches the scroll view's height and scrollViewMiddle caches half of it, both
	 * filled lazily, with 0 meaning not yet measured. currentItem is the last selected page and
	 * starts at 0 to match the initial highlight.
	 */
	private int scrllViewWidth = 0, scrollViewMiddle = 0, currentItem = 0;
    private LinearLayout ll_seach_haveData,ll_seach_noData;
	/**
	 * Created lazily by showMessageCount the first time a positive count is seen.
	 */
	private BadgeView mStayEvaluateBadge = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "---onCreate(seach)---");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		mView = inflater.inflate(R.layout.seach, container, false);
		// Kept so showToolsView can inflate one row per category after this method returns.
		this.inflater = inflater;
		// initUI must run after mView is assigned, since every lookup goes through it.
		initUI();//初始化界面
		initData();//初始化数据
		return mView;
	}

	public void initUI(){
		try{
			srl_left = (SwipeRefreshLayout)mView.findViewById(R.id.srl_seach_left_container);
			srl_left.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

				@Override
				public void onRefresh() {
					// Stops the spinner at once; the swipe reloads nothing.
					srl_left.setRefreshing(false);
					
				}
				
			});
			srl_left.setColorSchemeResources(R.color.gray,R.color.gray,R.color.gray,R.color.gray);
			
			img_seach_title_left = (ImageView)mView.findViewById(R.id.img_seach_title_left);
			ll_seach_title_left = (LinearLayout)mView.findViewById(R.id.ll_seach_title_left);
			ll_seach_title_left.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					// 扫一扫
					Intent intent = new Intent(getActivity(),CaptureActivity.class);
					startActivity(intent);
					
				}
				
			});
			
			ll_seach_title_right = (LinearLayout)mView.findViewById(R.id.ll_seach_title_right);
			ll_seach_title_right.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// A member counts as logged in only when both member_info and its id are
					// non-empty.
					if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())){
						Intent memberMessageActivity = new Intent(getActivity(), MemberMessageActivity.class);
	    				startActivity(memberMessageActivity);
		    			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}else{
						Intent intent = new Intent(getActivity(),LoginActivity.class);
	    				startActivity(intent);
	    				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
					
				}
				
			});
			img_seach_title_right = (ImageView)mView.findViewById(R.id.img_seach_title_right);
			// The badge is stored in a shared Constants field, which showBage later writes to.
			Constants.seach_mStayEvaluateBadge = new BadgeView(getActivity(), img_seach_title_right);
			
			edt_seach = (EditText)mView.findViewById(R.id.edt_seach_seach);
			edt_seach.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					// 百宝袋点击搜索时间
					Intent seachEditActivity = new Intent(getActivity(), SeachEditActivity.class);
					startActivity(seachEditActivity);
					getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					return;
				}
				
			});
			
			ll_seach_haveData = (LinearLayout)mView.findViewById(R.id.ll_seach_haveData);
			ll_seach_noData = (LinearLayout)mView.findViewById(R.id.ll_seach_noData);
			// scrollView, shopAdapter and shop_pager are only created in this branch, so
			// changeTextLocation and both listeners rely on the category list being non-empty
			// here.
			if(ZsUtils.isNotEmpty(Constants.listItemCategory)){
				ll_seach_haveData.setVisibility(View.VISIBLE);
				ll_seach_noData.setVisibility(View.GONE);
				scrollView = (ScrollView) mView.findViewById(R.id.scrollview_tools);
				// Uses the child fragment manager because the pages are nested inside this
				// fragment.
				shopAdapter = new ShopAdapter(getChildFragmentManager());
				// Must run before initPager, because the page-change listener attached there reads
				// the arrays this call fills.
				showToolsView(); // 分类菜单
				initPager(); // 商品列表
		    }else{
		    	ll_seach_haveData.setVisibility(View.GONE);
		    	ll_seach_noData.setVisibility(View.VISIBLE);
		    }
			showMessageCount();//显示消息数目
		}catch(Exception e){
			// Any failure is logged and reported, and the screen keeps whatever was set up before
			// the exception.
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	public void initData(){
		
	}
	
	/**
	 * <p>Title: showToolsView</p>
	 * <p>Description: 显示左边工具列表</p>
	 */
	@SuppressLint("InflateParams")
	private void showToolsView(){
		LinearLayout toolsLayout = (LinearLayout)mView.findViewById(R.id.ll_tools);
		// All three arrays are sized to the category count, so an index taken from a page position
		// stays in range only while that list does not change size.
		toolsTextViews = new TextView[Constants.listItemCategory.size()];
		img_imageLineViews = new ImageView[Constants.listItemCategory.size()];
		views = new View[Constants.listItemCategory.size()];
		for(int i = 0; i < Constants.listItemCategory.size(); i++){
			// Inflated without a parent; the row is attached to toolsLayout a few lines below.
			View view = inflater.inflate(R.layout.item_list_b_top_nav_layout, null);
			// The id doubles as the page index that toolsItemListener reads back.
			view.setId(i);
			view.setOnClickListener(toolsItemListener);
			TextView textView = (TextView)view.findViewById(R.id.txt);
			ImageView imageView = (ImageView)view.findViewById(R.id.img_line);
			textView.setText(Constants.listItemCategory.get(i).getCname());
			toolsLayout.addView(view);
			toolsTextViews[i] = textView;
			img_imageLineViews[i] = imageView;
			views[i] = view;
		}
		// Highlights the first entry to match the pager's initial page 0.
		changeTextColor(0);
	}
	/**
	 * <p>Title: initPager</p>
	 * <p>Description: 初始化PageViewer</p>
	 */
	private void initPager(){
		shop_pager = (ViewPager)mView.findViewById(R.id.vp_goods);
		shop_pager.setAdapter(shopAdapter);
		shop_pager.addOnPageChangeListener(onPageChangeListener);
	}
	/**
	 * Highlights the selected category entry and resets the others.
	 */
	private void changeTextColor(int id){
		// Resets every entry except id. Entry id gets a white background, red text and a hidden
		// divider line. An id outside the array throws.
		for(int i = 0; i < toolsTextViews.length; i++){
			if(i != id){
				toolsTextViews[i].setBackgroundResource(android.R.color.transparent);
				toolsTextViews[i].setTextColor(Color.parseColor("#494949"));
				img_imageLineViews[i].setVisibility(View.VISIBLE);
			}
		}
		toolsTextViews[id].setBackgroundResource(android.R.color.white);
		toolsTextViews[id].setTextColor(0xFFFF5D5E);
		img_imageLineViews[id].setVisibility(View.GONE);
	}
	/**
	 * Scrolls the category list so the selected entry is centred.
	 */
	private void changeTextLocation(int clickPosition){
		// Centres the row. For example, with a row top of 500, a scroll view 800 tall (middle 400)
		// and a row 60 tall, x = 500 - 400 + 30 = 130, which brings the row's centre to the middle
		// of the visible area.
		int x = views[clickPosition].getTop() - getScrollViewMiddle() + getViewheight(views[clickPosition])/2;
		scrollView.smoothScrollTo(0, x);
	}
	private int getScrollViewMiddle(){
		// If the view was not yet laid out, its height reads as 0, so the value is recomputed on
		// the next call.
		if(scrollViewMiddle == 0)
			scrollViewMiddle = getScrollViewheight()/2;
		return scrollViewMiddle;
	}
	private int getScrollViewheight(){
		if(scrllViewWidth == 0){
			// Measured from the view's bounds, so this is its height despite the field's name.
			scrllViewWidth = scrollView.getBottom() - scrollView.getTop();
		}
		return scrllViewWidth;
	}
	private int getViewheight(View view){
		return view.getBottom() - view.getTop();
	}
	
	/**
	* <p>Description: 展开二级菜单</p>
	* @param view
	*/
	@SuppressLint("NewApi")
	public static void animateExpanding(final View view) {
		view.setVisibility(View.VISIBLE);
		// Unspecified specs let the view report its natural height, whatever the parent's limits.
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		// Visibility is set first, so the view takes part in layout while it grows from 0 to its
		// measured height.
		final ValueAnimator animator = createHeightAnimator(view, 0, view.getMeasuredHeight());
		animator.start();
	}		
	/**
	* <p>Description: 关闭二级菜单</p>
	* @param view
	*/
	@SuppressLint("NewApi")
	public static void animateCollapsing(final View view) {
		// Starts from the current height. GONE is applied only when the animation ends, so the
		// content stays visible while it shrinks.
		final int origHeight = view.getHeight();
		final ValueAnimator animator = createHeightAnimator(view, origHeight, 0);
		animator.addListener(new AnimatorListenerAdapter() {
				@Override
		        public void onAnimationEnd(final Animator animation) {
					view.setVisibility(View.GONE);
		        }
		    });
		animator.start();
	}
	/**
	* Animates the view's layout height from start to end.
	*/
	@SuppressLint("NewApi")
	public static ValueAnimator createHeightAnimator(final View view, final int start, final int end) {
		// Each frame writes the animated value into layoutParams.height and reapplies the params
		// to trigger a new layout. The run lasts 200 ms.
		final ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(final ValueAnimator valueAnimator) {
					int value = (Integer) valueAnimator.getAnimatedValue();
					ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			        layoutParams.height = value;
					view.setLayoutParams(layoutParams);
				}
		});
		animator.setDuration(200);
		return animator;
	}
    /**
     * Downloads a bitmap off the main thread, then shows it in imageView and saves it under
     * imageName.
     */
    private class ImageAsynTask extends AsyncTask<Void, Void, Bitmap>
	{
		private String imageUrl;
		private String imageName;
		private ImageView imageView;

		public ImageAsynTask(String imageUrl, String imageName,ImageView imageView)
		{
			this.imageUrl = imageUrl;
			this.imageName = imageName;
			this.imageView = imageView;
		}
		
		@Override
		protected Bitmap doInBackground(Void... params)
		{
			String imageUrlTemp = imageUrl;
			// A URL without "http" is treated as a relative path and prefixed with the shop's
			// fixed host.
			if (!imageUrl.contains("http"))
			{
				imageUrlTemp = "http://www.shop.example" + imageUrl;
			}
			PictureManage pm = new PictureManage();
			return pm.loadImages(imageUrlTemp);
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);
			try
			{
				// Only a non-empty result is displayed and saved; errors while doing so are logged
				// and reported.
				if (ZsUtils.isNotEmpty(result))
				{
					this.imageView.setImageBitmap(result);
					PictureManage.saveImage(result, imageName);
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "异步获取图片ImageAsynTask：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	/**
	 * Toggles layout_content, using the clicked view's tag as the open state: "0" expands and any
	 * other tag collapses, and the arrow icon is swapped to match.
	 */
	class LayoutTitleListener implements View.OnClickListener{
		private LinearLayout layout_content;
		private ImageView imageView;
		private boolean isHaveChild;
		
		public LayoutTitleListener(LinearLayout layout_content,ImageView imageView,boolean isHaveChild,String categoryId,String categoryName){
			this.layout_content = layout_content;
			this.imageView = imageView;
			this.isHaveChild = isHaveChild;
		}
		
		@Override
		public void onClick(View view){
			if(isHaveChild){
				if ("0".equals(view.getTag()))
				{
					animateExpanding(layout_content);
					imageView.setImageResource(R.drawable.arrows_up);
					view.setTag("1");
				}else{
					animateCollapsing(layout_content);
					imageView.setImageResource(R.drawable.arrows_down);
					view.setTag("0");
				}
			}
		}
	}
    
	private View.OnClickListener toolsItemListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The row id equals the category index, so it maps straight to a page.
			shop_pager.setCurrentItem(v.getId());
			return;
		}
		
	};
    
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Only moves the pager when it is not already on this page.
			if(shop_pager.getCurrentItem() != position){
				shop_pager.setCurrentItem(position);
			}
			// Comparing with currentItem skips restyling and scrolling when the same page is
			// reported again.
			if(currentItem != position){
				changeTextColor(position);
				changeTextLocation(position);
			}
			currentItem = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		
	};
	
	/**
	 * Each page is a new Fragment_pro_type that receives its position as the string argument
	 * "index". The page count follows the current size of Constants.listItemCategory.
	 */
	private class ShopAdapter extends FragmentPagerAdapter{

		public ShopAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new Fragment_pro_type();
			Bundle bundle = new Bundle();
			bundle.putString("index", String.valueOf(position));
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return Constants.listItemCategory.size();
		}
		
	}
	
	public void backGroundRunLoad(){
	    // The background count query runs only while the application reports a connection.
	    if(MainApplication.thisApplication.isConnected()){
		    // 执行后台任务获取系统消息数
	    	new QueryMessageAsyncTask().execute();
	    }
	}
    
    /***********************************内部类**************************************/
	
    class QueryMessageAsyncTask extends AsyncTask<Void, Void, Integer>{
    	@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The task always returns 0. onPostExecute then has showMessageCount read the count
			// from Constants.member_info instead of using this value.
			Integer result = 0;
		    Log.i(TAG, "后台运行：");
		    DataService dataService = new DataServiceImpl();
		    try{
		    	// Queries only when member info exists, passing its member id.
		    	if(ZsUtils.isNotEmpty(Constants.member_info)){
	    			dataService.getMessageCount(Constants.member_info.getM_id());
		    	}
		    }catch(Exception e){
		    	Log.e(TAG, "后台运行：" + e.getMessage());
		    	PgyCrashManager.reportCaughtException(getActivity(), e);
		    }
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Runs on the main thread, so updating the badge view here is allowed.
			showMessageCount();//显示消息数目
		}
    }
    
    /**
     * <p>Title: showMessageCount</p> 
     * <p>Description: 显示消息数目</p> 
     */
    public void showMessageCount(){
    	try{
    		// Needs both member info and the title icon. A non-numeric count is caught by the
    		// inner handler, and a zero or negative count changes nothing, leaving any earlier
    		// badge as it was.
    		if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(img_seach_title_right)){
        		String num = Constants.member_info.getMessageCount();
        		if(ZsUtils.isNotEmpty(num)){
        			try{
        				Integer numInt = Integer.valueOf(num);
        				if(numInt > 0){
        					if(ZsUtils.isEmpty(mStayEvaluateBadge)){
		            			mStayEvaluateBadge = new BadgeView(this.getActivity(), img_seach_title_right);
		                	}
        					showBage(numInt);
        				}
        			}catch(Exception e){
        				e.printStackTrace();
        				Log.e(TAG," Constants.member_info.getMessageCount()：" + e.getMessage());
        			}
        			
            	}
        	}
    	}catch(Exception e){
    		Log.e(TAG, "后台运行：" + e.getMessage());
	    	PgyCrashManager.reportCaughtException(getActivity(), e);
    	}
    }
	   
    public void showBage(int num){
    	// Writes to the badge that initUI stored in Constants, so initUI must have run first.
    	Constants.seach_mStayEvaluateBadge.setText(String.valueOf(num));
    	Constants.seach_mStayEvaluateBadge.setBadgePosition(2);
    	Constants.seach_mStayEvaluateBadge.setTextSize(12);
    	Constants.seach_mStayEvaluateBadge.setIsShow(false);
    	Constants.seach_mStayEvaluateBadge.toggle();
    }
    
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the message count each time the fragment comes back to the foreground.
		if(ZsUtils.isNotEmpty(Constants.member_info.getM_id())){
			// 执行后台任务获取系统消息数
			backGroundRunLoad();
		}
	}
}
