/*
 * Builds the right-side menu shown inside the sliding activities: a header with the member's
 * avatar and name, several navigation entries, and one button that either logs out or opens login.
 * onCreateView() inflates the layout, and initUI() binds the views and click listeners once.
 * onResume() calls updateUI(), which reads the shared Constants.member_info and sets the avatar,
 * name and button text. The exit button's listener chooses its action from that text, so the
 * button's behavior follows whatever updateUI() last wrote.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomImageView;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 商品列表右侧菜单的Fragment
 */
public class ItemListRightMenuFragment extends Fragment{
	private final String TAG = this.getClass().getSimpleName();
	private View mView;
	private TextView right_menu_exit_system;
	private CustomImageView head_view;
	private TextView right_menu_name_textview;
	private DisplayImageOptions options;
	private TextView right_menu_go_home;
	private TextView right_menu_go_seachHistory;
	private TextView right_menu_go_seachCategory;
	private TextView right_menu_go_shoppingCart;
	private TextView right_menu_go_myCenter;
	//图片加载的动画
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated without a parent, and the framework attaches the returned view to
		// the container.
		this.mView = inflater.inflate(R.layout.item_list_seach_right_menu_fragment, null);
		initUI();
		return mView;
	}
	/**首次对界面进行初始化*/
	public void initUI() {
		try {
			options = ZsUtils.getDisplayImageOptions();
			//退出系统
			right_menu_exit_system = (TextView)mView.findViewById(R.id.txt_right_menu_exit_system);
			//姓名
			right_menu_name_textview = (TextView)mView.findViewById(R.id.txt_right_menu_name);
			// image
			head_view = (CustomImageView)mView.findViewById(R.id.img_head);
			//首页
			right_menu_go_home = (TextView)mView.findViewById(R.id.txt_right_menu_go_home);
			// The home, category, shopping cart and personal center entries all finish activities
			// and reopen MainActivity, differing only in the isShowIndex string (0, 1, 3, 4).
			right_menu_go_home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//不清除登录
					MainApplication.finishAllActivity(true, false);
					Intent intent = new Intent(getActivity(), MainActivity.class);
					intent.putExtra("isShowIndex", "0");
					startActivity(intent);
				}
			});
			//最近搜索
			right_menu_go_seachHistory = (TextView)mView.findViewById(R.id.txt_right_menu_go_seachHistory);
			right_menu_go_seachHistory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Unlike the other entries, this one opens SeachEditActivity and passes false
					// as the first argument to finishAllActivity.
					Intent intent = new Intent(getActivity(), SeachEditActivity.class);
					//不清除登录
					MainApplication.finishAllActivity(false, false);
					startActivity(intent);
				}
			});
			//浏览分类
			right_menu_go_seachCategory = (TextView)mView.findViewById(R.id.txt_right_menu_go_seachCategory);
			right_menu_go_seachCategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//不清除登录
					MainApplication.finishAllActivity(true, false);
					Intent intent = new Intent(getActivity(), MainActivity.class);
					intent.putExtra("isShowIndex", "1");
					startActivity(intent);
				}
			});
			//我要购买
			right_menu_go_shoppingCart = (TextView)mView.findViewById(R.id.txt_right_menu_go_shoppingCart);
			right_menu_go_shoppingCart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//不清除登录
					MainApplication.finishAllActivity(true, false);
					Intent intent = new Intent(getActivity(), MainActivity.class);
					intent.putExtra("isShowIndex", "3");
					startActivity(intent);
				}
			});
			//个人中心
			right_menu_go_myCenter = (TextView)mView.findViewById(R.id.txt_right_menu_go_myCenter);
			right_menu_go_myCenter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//不清除登录
					MainApplication.finishAllActivity(true, false);
					Intent intent = new Intent(getActivity(), MainActivity.class);
					intent.putExtra("isShowIndex", "4");
					startActivity(intent);
				}
			});
			
			//设置点击监听
			right_menu_exit_system.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						// The button text set by updateUI() selects the branch; contains() matches
						// despite the leading spaces, and any other text does nothing.
						String str = right_menu_exit_system.getText().toString();
						if(ZsUtils.isNotEmpty(str) && str.contains("注销")){
							//如果文字包含注销
							List<String> listData = ZsUtils.getSdCard("loginNameHistory.txt", "@;@");
							// 取名称
							String tempName = null;
							// Only the first stored login name is kept, and an empty entry or the
							// literal string "null" becomes null; for example, entries [a, b]
							// leave a.
							if (ZsUtils.isNotEmpty(listData) && listData.size() > 0) {
								String temp = null;
								if(ZsUtils.isNotEmpty(listData.get(0)) && !"null".equals(listData.get(0))){
									temp = listData.get(0);
								}
								tempName = temp;
							}
							//将名称写回去
							MainApplication.thisApplication.writeOptToSDCard(tempName, "loginNameHistory.txt", true);
							//清空Activity栈,清除登录
							MainApplication.finishAllActivity(true,true);
							Intent intent = new Intent(getActivity(), MainActivity.class);
							startActivity(intent);
						}else if(ZsUtils.isNotEmpty(str) && str.contains("登陆/注册")){
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							startActivity(intent);
							
							getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}
					} catch (Exception e) {
						//清空Activity栈,清除登录
						MainApplication.finishAllActivity(true,true);
					}
				}
			});
		} catch (Exception e) {
			// Any failure while binding views stops the remaining setup, is logged, and is
			// reported to the Pgyer crash manager; listeners set before the failure stay active.
			Log.e(TAG, "initUI()："+e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	/**
	 * 更新界面，用于登录数据写入更新界面
	 */
	public void updateUI(){
		//如果登录实体非空并且登录ID非空_表示已经登录
		if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())){
			// image
			String imageUrl = Constants.member_info.getM_pic();
			// With no picture URL, the previous avatar is left as it is.
			if(ZsUtils.isNotEmpty(imageUrl)){
				String imageUrlFull = imageUrl;
				// A path without "http" is treated as relative and wrapped with the image service
				// prefix and the 100x100 suffix constant, so "p/1.jpg" becomes prefix + "p/1.jpg"
				// + suffix.
				if(!imageUrlFull.contains("http")){
					imageUrlFull = "http://img.shop.example/Erpapi/Tool/show?o=" + imageUrl + Constants.API_PICTURE_URL_END_100x100;
				}
				ImageLoader.getInstance().displayImage(imageUrlFull, head_view, 
						options, animateFirstListener);
			}
			//name
			right_menu_name_textview.setText(Constants.member_info.getM_name());
			// In the logged-in state, this text makes the exit button log out.
			right_menu_exit_system.setText("    注销");
		}else{
			// When not logged in, the default head image replaces any earlier avatar and the
			// button offers login.
			head_view.setImageResource(R.drawable.item_list_right_menu_head);
			right_menu_exit_system.setText("    登陆/注册");
		}
	}
	/**OnResume,刷新界面*/
	@Override
	public void onResume() {
		// This runs on each return to the fragment, for instance after LoginActivity closes, so
		// the header reflects the current Constants.member_info.
		super.onResume();
		//更新界面
		updateUI();
	}
	/**
	 * 图片加载的动画
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Holds the URIs already shown; the list is synchronized and entries are never removed
		 * here, so each URI animates once per listener.
		 */
		private final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A null bitmap skips the animation; a first display fades in over 500 ms and
				// records the URI, while later displays of the same URI appear without fading.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
