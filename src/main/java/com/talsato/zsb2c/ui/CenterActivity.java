/*
 * Fragment for the member centre screen: a header with the member's name, avatar, points and
 * balance (or a login prompt for guests), shortcut rows that open other screens, and up to five
 * related-goods tiles. onCreateView binds every view through initUI and initMyLikeUI, and
 * onActivityCreated and onResume rely on those bindings. Each onResume calls updateUI, which
 * switches between guest and member layouts and, for a member, starts QueryMemberInfoAsyncTask.
 * That task fetches points, balance and related goods off the UI thread, then calls initData on
 * the UI thread to fill the header and the tiles. State is shared through static Constants fields
 * (member_info, g_id, center_imag_head) and through listLikeData, which the background task writes
 * and the UI thread reads.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomImageView;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类说明: 会员中心
 * 
 */
public class CenterActivity extends Fragment implements OnClickListener{
	/**
	 * Taken from the runtime class name and used as the tag for every log call here.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * A single instance serves both the avatar and the goods tiles, so its record of already-faded
	 * URIs covers both.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private View mView;

	private Dialog headDialog;
	private ProgressBar center_progressBar;
	private LinearLayout center_member_info_lay;
	private TextView center_member_info_points;
	private TextView center_member_info_amount;
	private LinearLayout center_myfootprint_layout;
	private DisplayImageOptions options;

	/**
	 * Raw picture path of the avatar last handed to the image loader; initData compares against it
	 * to avoid reloading an unchanged avatar.
	 */
	private String historyPicUrl;

	/**
	 * Related goods shown in the tiles; starts as an empty list from initUI and is replaced by the
	 * background task only when the service returns a "SUCCESS" entry.
	 */
	private List<GoodsInfo> listLikeData;


	private SwipeRefreshLayout swipeLayout;

	/**
	 * Loaded in initUI and played on center_myfootprint_layout when the footprint row is clicked.
	 */
	private Animation mAnimation = null;// 加载动画

	private TextView center_member_name;
	//小登录
	private ImageView center_login_button;
	private TextView center_member_other_info;
	//设置
	private ImageView center_set;
	//我的订单
	private RelativeLayout center_myorder;
	//售后
	private RelativeLayout center_after_sale;
	//优惠券
	private RelativeLayout center_coupon;
	//收藏
	private RelativeLayout center_collect;
	//历史足迹
	private RelativeLayout center_footprint;
	//管理
	private TextView center_my_manage;
	//积分
	private LinearLayout center_point_lay;
	//余额
	private LinearLayout center_amount_lay;
	//红包
	private LinearLayout center_redpackge_lay;
	//猜你喜欢
	//我的足迹View
	private FootPrintActivity menuWindow;
	/**
	 * Five fixed tile slots; setMyLikeView fills them by list index 0 to 4 and ignores any further
	 * items.
	 */
	private RelativeLayout my_footpring_1;
	private RelativeLayout my_footpring_2;
	private RelativeLayout my_footpring_3;
	private RelativeLayout my_footpring_4;
	private RelativeLayout my_footpring_5;
	private ImageView my_footpring_image_1;
	private ImageView my_footpring_image_2;
	private ImageView my_footpring_image_3;
	private ImageView my_footpring_image_4;
	private ImageView my_footpring_image_5;
	private TextView my_footpring_textName_1;
	private TextView my_footpring_textName_2;
	private TextView my_footpring_textName_3;
	private TextView my_footpring_textName_4;
	private TextView my_footpring_textName_5;
	private TextView my_footpring_salesPrice_1;
	private TextView my_footpring_salesPrice_2;
	private TextView my_footpring_salesPrice_3;
	private TextView my_footpring_salesPrice_4;
	private TextView my_footpring_salesPrice_5;

	/**
	 * Only logs; all view work happens in onCreateView.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "---onCreate(center)---");
	}

	/**
	 * Inflates R.layout.center without attaching it, then binds views; any exception is logged and
	 * reported to the crash manager, and the inflated view is still returned.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.center, container, false);
		try {
			initUI();
			initMyLikeUI();
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
		return mView;
	}
	
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so it replaces the listener that initUI set to this
		// fragment on center_footprint; clicks on that row come here, not to onClick.
		center_footprint.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 开启动画与隐藏切换界面
				mAnimation.setFillAfter(true);
				center_myfootprint_layout.startAnimation(mAnimation);
				center_myfootprint_layout.setVisibility(View.VISIBLE);
				// 实例化PopupWindows
				menuWindow = new FootPrintActivity(getActivity());
				// 显示窗口
				menuWindow.showAtLocation(
						(View) mView.findViewById(R.id.center_parent_view),
						Gravity.RIGHT, 0, 0);
				// On dismiss the overlay is hidden and fill-after is cleared, so the next click
				// starts the animation from its initial state.
				menuWindow.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss() {
						center_myfootprint_layout.setVisibility(View.GONE);
						mAnimation.setFillAfter(false);
					}
				});
			}
		});
	}

	/***
	 * 必要的UI初始化
	 */
	private void initUI() throws Exception{

			// Display options shared by the avatar load in initData and the tile loads in
			// loadMyLikePic.
			options = ZsUtils.getDisplayImageOptions();

			swipeLayout = (SwipeRefreshLayout) mView
					.findViewById(R.id.center_swipe_container);
			// The swipe spinner is stopped at once; center_progressBar, shown by the task, signals
			// loading instead. Guests get no refresh at all.
			swipeLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh() {
					swipeLayout.setRefreshing(false);
					// The same member test as updateUI: member_info and its m_id must both be
					// non-empty.
					if (ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
						LoadQueryMemberInfoAsyncTask();
					} 
				}

			});
			swipeLayout.setColorSchemeResources(R.color.gray, R.color.gray,
					R.color.gray, R.color.gray);
			//游客状态下的控件
			center_member_other_info = (TextView) mView.findViewById(R.id.center_member_other_info);
			center_login_button = (ImageView) mView.findViewById(R.id.center_login_button);
			center_login_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {  
					Intent intentLogin = new Intent(getActivity(),LoginActivity.class);
					startActivity(intentLogin);
					getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			});

			//到时需要动画的界面
			mAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.alpha);
			//弹出菜单
			headDialog = new Dialog(getActivity());
			// Android requires window features to be requested before setContentView, so this
			// order must stay.
			headDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			headDialog.setContentView(R.layout.center_head_dialog);
			// The size is set after the content so the dialog spans the full width and wraps its
			// height.
			headDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT); 
			headDialog.setCanceledOnTouchOutside(true);


			//加载修改
			center_progressBar = (ProgressBar) mView
					.findViewById(R.id.center_progressBar);

			center_member_info_lay = (LinearLayout) mView
					.findViewById(R.id.center_member_info_lay);
			center_member_info_points = (TextView) mView
					.findViewById(R.id.center_member_info_points);
			center_member_info_amount = (TextView) mView
					.findViewById(R.id.center_member_info_amount);
			center_footprint = (RelativeLayout) mView
					.findViewById(R.id.center_footprint);
			center_myfootprint_layout = (LinearLayout) mView.findViewById(R.id.center_myfootprint_layout);
			center_myorder = (RelativeLayout) mView
					.findViewById(R.id.center_myorder);
			center_after_sale = (RelativeLayout) mView
					.findViewById(R.id.center_after_sale);
			center_coupon = (RelativeLayout) mView
					.findViewById(R.id.center_coupon);
			center_collect = (RelativeLayout) mView
					.findViewById(R.id.center_collect);
			center_set = (ImageView) mView.findViewById(R.id.center_set);
			//头像
			Constants.center_imag_head = (CustomImageView) mView.findViewById(R.id.center_imag_head);
			center_member_name = (TextView) mView.findViewById(R.id.center_member_name);
			center_my_manage = (TextView) mView.findViewById(R.id.center_my_manage);
			center_point_lay = (LinearLayout) mView.findViewById(R.id.center_point_lay);
			center_amount_lay = (LinearLayout) mView.findViewById(R.id.center_amount_lay);
			center_redpackge_lay = (LinearLayout) mView.findViewById(R.id.center_redbao_lay);


			// Every row below is routed to this fragment's onClick, which enforces the login
			// check.
			center_myorder.setOnClickListener(this);
			center_after_sale.setOnClickListener(this);
			center_coupon.setOnClickListener(this);
			center_collect.setOnClickListener(this);
			center_set.setOnClickListener(this);
			center_my_manage.setOnClickListener(this);
			Constants.center_imag_head.setOnClickListener(this);
			center_point_lay.setOnClickListener(this);
			center_amount_lay.setOnClickListener(this);
			center_redpackge_lay.setOnClickListener(this);
			//我的足迹点击事件
			center_footprint.setOnClickListener(this);

			//猜你喜欢的数据
			listLikeData = new ArrayList<GoodsInfo>();

	}
	
	/**
	 * 我的喜欢UI
	 */
	public void initMyLikeUI() {
		// Needs mView already inflated; all twenty tile fields are read by setMyLikeView and
		// loadMyLikePic.
		my_footpring_1 = (RelativeLayout) mView.findViewById(R.id.my_footpring_1);
		my_footpring_2 = (RelativeLayout) mView.findViewById(R.id.my_footpring_2);
		my_footpring_3 = (RelativeLayout) mView.findViewById(R.id.my_footpring_3);
		my_footpring_4 = (RelativeLayout) mView.findViewById(R.id.my_footpring_4);
		my_footpring_5 = (RelativeLayout) mView.findViewById(R.id.my_footpring_5);
		my_footpring_image_1 = (ImageView) mView.findViewById(R.id.img_my_footpring_1);
		my_footpring_image_2 = (ImageView) mView.findViewById(R.id.img_my_footpring_2);
		my_footpring_image_3 = (ImageView) mView.findViewById(R.id.img_my_footpring_3);
		my_footpring_image_4 = (ImageView) mView.findViewById(R.id.img_my_footpring_4);
		my_footpring_image_5 = (ImageView) mView.findViewById(R.id.img_my_footpring_5);
		my_footpring_textName_1 = (TextView) mView.findViewById(R.id.txt_my_footpring_textName_1);
		my_footpring_textName_2 = (TextView) mView.findViewById(R.id.txt_my_footpring_textName_2);
		my_footpring_textName_3 = (TextView) mView.findViewById(R.id.txt_my_footpring_textName_3);
		my_footpring_textName_4 = (TextView) mView.findViewById(R.id.txt_my_footpring_textName_4);
		my_footpring_textName_5 = (TextView) mView.findViewById(R.id.txt_my_footpring_textName_5);
		my_footpring_salesPrice_1 = (TextView) mView.findViewById(R.id.txt_my_footpring_salesPrice_1);
		my_footpring_salesPrice_2 = (TextView) mView.findViewById(R.id.txt_my_footpring_salesPrice_2);
		my_footpring_salesPrice_3 = (TextView) mView.findViewById(R.id.txt_my_footpring_salesPrice_3);
		my_footpring_salesPrice_4 = (TextView) mView.findViewById(R.id.txt_my_footpring_salesPrice_4);
		my_footpring_salesPrice_5 = (TextView) mView.findViewById(R.id.txt_my_footpring_salesPrice_5);
	}

	/***
	 * 初始化数据
	 */
	private void initData() {
		// Runs on the UI thread from onPostExecute and reads the fields of Constants.member_info;
		// any exception is logged and reported rather than thrown.
		try {
			center_member_name.setText(Constants.member_info.getM_name());
			// The amount is formatted through ZsUtils.isNumberTow before display.
			center_member_info_amount.setText(ZsUtils.isNumberTow(Constants.member_info.getAmount()));
			center_member_info_points.setText(Constants.member_info.getPoints());

			String picture = Constants.member_info.getM_pic();
			// The avatar is reloaded only when the path is non-empty and differs from
			// historyPicUrl; the same path on two refreshes loads once.
			if (ZsUtils.isNotEmpty(picture) && !picture.equals(historyPicUrl)) {
				String imageUrlFull = picture;
				// Paths without "http" are treated as relative: "a/b.jpg" becomes the image
				// endpoint, then "a/b.jpg", then the 100x100 size suffix.
				if (!imageUrlFull.contains("http")) {
					imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o="+picture+Constants.API_PICTURE_URL_END_100x100;
				}
				ImageLoader.getInstance().displayImage(imageUrlFull, Constants.center_imag_head,options, animateFirstListener);
				// The raw path is stored, not the expanded URL, so the next comparison is made
				// against the raw value.
				historyPicUrl = picture;
			}
			// Tiles are rebuilt only when goods exist; with an empty list the tiles keep whatever
			// state they had.
			if (ZsUtils.isNotEmpty(listLikeData)) {
				setMyLikeView();
			}

		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/***
	 * 更新UI
	 */
	@SuppressLint("RtlHardcoded")
	public void updateUI(){
			// Called on every resume, so logging in or out elsewhere is reflected when the user
			// returns.
			if (ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {

				center_member_info_lay.setVisibility(View.VISIBLE);
				center_member_name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				Constants.center_imag_head.setVisibility(View.VISIBLE);
				center_login_button.setVisibility(View.GONE);
				center_member_other_info.setVisibility(View.VISIBLE);
				center_my_manage.setVisibility(View.VISIBLE);
				// A member triggers a fresh network query on each resume.
				LoadQueryMemberInfoAsyncTask();
				
			} else {
				
				center_member_info_lay.setVisibility(View.GONE);
				// Guest greeting is built from the app_name string resource.
				center_member_name.setText("欢迎来到"+getText(R.string.app_name));
				center_member_name.setGravity(Gravity.CENTER);
				Constants.center_imag_head.setVisibility(View.GONE);
				center_login_button.setVisibility(View.VISIBLE);
				center_member_other_info.setVisibility(View.GONE);
				center_my_manage.setVisibility(View.GONE);
			}
	}
	


	/***
	 * 监听获取各个按钮数据
	 */
	@Override
	public void onClick(View v) {

		//判断不为空，加上登录监听
		//setting界面不判断登录
		if(v.getId() != R.id.center_set && (ZsUtils.isEmpty(Constants.member_info) || ZsUtils.isEmpty(Constants.member_info.getM_id()))){
			// Every click except settings requires a logged-in member; otherwise the login screen
			// opens instead. Guests can therefore still reach settings.
			Intent intentLogin = new Intent(getActivity(),LoginActivity.class);
			startActivity(intentLogin);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}else{

			// Each case starts one screen with the same slide transition; the avatar and the
			// manage label both open CenterManageActivity.
			switch (v.getId()) {
			//设置
			case  R.id.center_set:
				startActivity(new Intent(getActivity(),CenterSetActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
				//头像跳转管理界面
			case R.id.center_imag_head:
				Intent centerManager = new Intent(getActivity(),CenterManageActivity.class);
				startActivity(centerManager);
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
				//管理
			case R.id.center_my_manage:
				Intent centerManagerActivity = new Intent(getActivity(),CenterManageActivity.class);
				startActivity(centerManagerActivity);
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
				//余额
			case R.id.center_amount_lay:
				Intent amountLogActivity = new Intent(getActivity(),AmountLogActivity.class);
				startActivity(amountLogActivity);
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
				//红包
			case R.id.center_redbao_lay:
				Intent redpackgeActivity = new Intent(getActivity(),RedPackgeActivity.class);
				startActivity(redpackgeActivity);
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
				//积分
			case R.id.center_point_lay:
				Intent pointLogActivity = new Intent(getActivity(),PointLogActivity.class);
				startActivity(pointLogActivity);
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
				//我的订单
			case R.id.center_myorder:
				startActivity(new Intent(getActivity(),CenterMyOrderActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
				//售后
			case R.id.center_after_sale:
				startActivity(new Intent(getActivity(),AfterSaleListActivity.class));
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
				//优惠券
			case R.id.center_coupon:
				Intent centerMyCouponActivity = new Intent(getActivity(),CenterMyCouponActivity.class);
				startActivity(centerMyCouponActivity);
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
				//收藏
			case R.id.center_collect:
				Intent collectActivityActivity = new Intent(getActivity(),CollectActivity.class);
				startActivity(collectActivityActivity);
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
			default:
				break;
			}
		}


	}

	/**
	 * 启动异步任务-查询会员相关信息
	 */
	private void LoadQueryMemberInfoAsyncTask() {
		// Offline, a toast is shown and no task is started, so the progress bar stays hidden.
		if (MainApplication.thisApplication.isConnected()) {
			QueryMemberInfoAsyncTask task = new QueryMemberInfoAsyncTask();
			task.execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Inner (non-static) task so it can reach the fragment's views and listLikeData.
	 */
	class QueryMemberInfoAsyncTask extends AsyncTask<Void, Void, Map<String,OtherParams>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the work starts and hidden in onPostExecute after initData.
			center_progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Map<String,OtherParams> doInBackground(Void... params) {
			// The result map is never read by onPostExecute, which refreshes from
			// Constants.member_info instead.
			Map<String,OtherParams> resultMap =null;
			Log.i(TAG, "获取会员相关信息：");
			DataService dataService = new DataServiceImpl();
			resultMap = new HashMap<String,OtherParams>();
			try {
				if (ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
					// Point and amount results are stored under the same "SUCCESS" key, so when
					// both succeed the amount entry replaces the point entry.
					Map<String,OtherParams> resultPoint = dataService.getPoint(Constants.member_info.getM_id(),Constants.member_info);
					if (resultPoint.containsKey("SUCCESS"))
						resultMap.put("SUCCESS", resultPoint.get("SUCCESS"));
					Map<String,OtherParams> resultAmount = dataService.getAmount(Constants.member_info.getM_id(),Constants.member_info);
					if (resultAmount.containsKey("SUCCESS"))
						resultMap.put("SUCCESS", resultAmount.get("SUCCESS"));
					// Related goods come from Constants.g_id; on success the list is replaced from
					// this background thread, and AsyncTask runs onPostExecute only after this
					// method returns.
					Map<String,List<GoodsInfo>> resultGoodsInfo = dataService.getRelateGoods(Constants.g_id);
					if (resultGoodsInfo.containsKey("SUCCESS"))
						listLikeData = resultGoodsInfo.get("SUCCESS");
				}
			} catch (Exception e) {
				// Failures are logged only; the possibly partial map is returned and onPostExecute
				// still runs initData.
				Log.e(TAG, String.valueOf(e.getMessage()));
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OtherParams> resultMap) {
			super.onPostExecute(resultMap);
			// initData runs even after a failed query and shows whatever member_info and
			// listLikeData hold.
			initData();
			center_progressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * Fades an image in only the first time its URI completes loading through this listener; later
	 * loads of the same URI appear without animation.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Synchronized list so concurrent callbacks can check and add URIs.
		 */
		private List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// 500 ms fade-in; the URI is then recorded so it never fades again while this
					// listener lives.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}


	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-evaluates login state on every return to this fragment.
		updateUI();
	}
	
	private void setMyLikeView() {
		try {
			// All five tiles are hidden first, then only filled slots are shown, so a shorter list
			// leaves no stale tiles visible.
			my_footpring_5.setVisibility(View.GONE);
			my_footpring_4.setVisibility(View.GONE);
			my_footpring_3.setVisibility(View.GONE);
			my_footpring_2.setVisibility(View.GONE);
			my_footpring_1.setVisibility(View.GONE);
			if (ZsUtils.isNotEmpty(listLikeData)) {
				// Items past index 4 match no branch; an empty item leaves its slot hidden.
				for (int i=0;i<listLikeData.size();i++) {
					GoodsInfo goodsInfo = listLikeData.get(i);
					if(ZsUtils.isNotEmpty(goodsInfo)){
						if ( i == 0 ) {
							loadMyLikePic(my_footpring_image_1, my_footpring_textName_1, my_footpring_salesPrice_1, my_footpring_1, goodsInfo);
						} else if (i == 1) {
							loadMyLikePic(my_footpring_image_2, my_footpring_textName_2, my_footpring_salesPrice_2, my_footpring_2, goodsInfo);
						} else if (i == 2) {
							loadMyLikePic(my_footpring_image_3, my_footpring_textName_3, my_footpring_salesPrice_3, my_footpring_3, goodsInfo);
						} else if (i == 3) {
							loadMyLikePic(my_footpring_image_4, my_footpring_textName_4, my_footpring_salesPrice_4, my_footpring_4, goodsInfo);
						} else if ( i == 4 ) {
							loadMyLikePic(my_footpring_image_5, my_footpring_textName_5, my_footpring_salesPrice_5, my_footpring_5, goodsInfo);
						}
					}
				}
			}
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	private void loadMyLikePic(ImageView imageView,final TextView textViewName,final TextView textViewPrice,
			RelativeLayout relativeLayout,final GoodsInfo goodsInfo) {
		try {
			relativeLayout.setVisibility(View.VISIBLE);
			// A placeholder is set before the asynchronous load so the tile does not keep the
			// previous goods image meanwhile.
			imageView.setImageResource(R.drawable.default_picture);
			// Tapping the tile opens the goods detail screen with the goods' g_id, using mView's
			// context as the Activity for the transition.
			relativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent itemInfoActivity =new Intent(mView.getContext(), ItemInfoSlidingActivity.class);
					itemInfoActivity.putExtra("g_id", goodsInfo.getG_id());
					mView.getContext().startActivity(itemInfoActivity);
					((Activity) mView.getContext()).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			});
			String picture = goodsInfo.getG_picture();
			if (ZsUtils.isNotEmpty(picture)) {
				String imageUrlFull = picture;
				// Same relative-path expansion as the avatar in initData.
				if (!imageUrlFull.contains("http")) {
					imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o="+picture+Constants.API_PICTURE_URL_END_100x100;
				}
				ImageLoader.getInstance().displayImage(imageUrlFull, imageView, options, animateFirstListener);	
			}
			textViewName.setText(goodsInfo.getG_name());
			// The price is formatted through ZsUtils.isNumberTow and prefixed with a yen sign.
			textViewPrice.setText("￥"+ZsUtils.isNumberTow(goodsInfo.getG_price()));
				
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

}
