/*
 * Lists the goods of one shared order, lets the user give each item a star rating and a comment of
 * at most 150 characters, and posts each comment in the background. The row count, item lookup and
 * row binding all read the static Constants.orderDetail, so every change to that order's goods
 * list shows up in this list. A submit click checks the text, checks connectivity, then runs
 * AddGoodsCommentAsyncTask. On success the task marks the item as commented in the shared order
 * and switches the clicked row's holder to the commented layout.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.GoodsComment;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.ui.CommentsActivity;
import com.talsato.zsb2c.ui.ItemInfoSlidingActivity;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.PictureManage;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps no copy of its data; every read goes to Constants.orderDetail.getListGoodsInfo().
 */
public class CommentsListItemAdapter extends BaseAdapter {

	/**
	 * Used both as the Context for inflating and toasts and as the Activity that starts item
	 * detail screens with a slide transition.
	 */
	private CommentsActivity mContext;
	private final String TAG = this.getClass().getSimpleName();
	
	/**
	 * One listener shared by all rows, so its record of shown URIs covers the whole adapter.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Replaced by the dialog that show() returns each time a submit starts, and dismissed when
	 * that task finishes.
	 */
	private CustomProgress progressDialog;
	
	private DisplayImageOptions options;
	
	/**
	 * @param context
	 *            上下文
	 */
	public CommentsListItemAdapter(CommentsActivity context, CustomProgress progressDialog) {
		this.mContext = context;
		this.progressDialog = progressDialog;
		this.options = ZsUtils.getDisplayImageOptions();
	}

	/**
	 * Returns 0 when there is no order or no goods list, so the list shows empty instead of
	 * failing.
	 */
	@Override
	public int getCount() {
		if (null != Constants.orderDetail && null != Constants.orderDetail.getListGoodsInfo())
			return Constants.orderDetail.getListGoodsInfo().size();
		return 0;
	}

	/**
	 * Bounds-checks only the upper end; a position at or past the list size yields null.
	 */
	@Override
	public Object getItem(int position) {
		if (null != Constants.orderDetail && null != Constants.orderDetail.getListGoodsInfo() && Constants.orderDetail.getListGoodsInfo().size() > position)
			return Constants.orderDetail.getListGoodsInfo().get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns null when either the order or its goods list is empty, as judged by
	 * ZsUtils.isNotEmpty.
	 */
	public List<GoodsInfo> getData() {
		if (ZsUtils.isNotEmpty(Constants.orderDetail) && ZsUtils.isNotEmpty(Constants.orderDetail.getListGoodsInfo())) {
			return Constants.orderDetail.getListGoodsInfo();
		}
		return null;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		// New rows inflate the layout once and cache their views in a ViewHolder kept as the row's
		// tag; recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout) inflater.inflate(R.layout.item_list_comments, null);
			
			holder.commentsListGoodsSubmit = (Button) convertView.findViewById(R.id.btn_comments_list_goods_submit);
			holder.commentsListLeftImage = (ImageView) convertView.findViewById(R.id.img_comments_list_left);
			holder.commentsListItemTextName = (TextView) convertView.findViewById(R.id.txt_comments_list_itemTextName);
			holder.commentsListEdt = (EditText) convertView.findViewById(R.id.edt_comments_list);	
			holder.commentsListRatingbar = (RatingBar) convertView.findViewById(R.id.ratingbar_comments_list);
			holder.commentsListLayOne = (LinearLayout) convertView.findViewById(R.id.ll_comments_list_one);
			holder.commentsListIsHaveCommentTxt = (TextView) convertView.findViewById(R.id.txt_comments_list_isHaveComment);
			holder.commentsListLayOneRating = (LinearLayout) convertView.findViewById(R.id.ll_comments_list_one_rating);
			// The layout's own button text is saved so that a recycled row can later restore it
			// after it has shown the commented label.
			holder.commentsListGoodsSubmitLabel = holder.commentsListGoodsSubmit.getText();
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(null != Constants.orderDetail && null != Constants.orderDetail.getListGoodsInfo()) {
			
			// Unlike getItem, this lookup has no size check, so position must lie within the
			// current goods list.
			final GoodsInfo item = Constants.orderDetail.getListGoodsInfo().get(position);
			if(null != item) {
				holder.commentsListLeftImage.setImageResource(R.drawable.default_picture);
				holder.commentsListLeftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Typed text and stars belong to the item the row last showed, so they are reset
				// when the row is bound to a different item.
				if (holder.commentsListEdt.getTag() != item) {
					holder.commentsListEdt.setTag(item);
					holder.commentsListEdt.setText("");
					holder.commentsListRatingbar.setRating(1.0f);
				}
				
				String picture = item.getG_picture();
				if (ZsUtils.isNotEmpty(picture)) {
					String imageUrlFull = picture;
					// A picture value with no "http" in it is treated as an image key: it is
					// embedded in the image service URL and gets the 100x100 suffix constant
					// appended. Full URLs, including https ones, pass through unchanged.
					if (!imageUrlFull.contains("http")) {
						imageUrlFull = "http://img.shop.example/Erpapi/Tool/show?o="+picture+Constants.API_PICTURE_URL_END_100x100;
					}
					
					ImageLoader.getInstance().displayImage(imageUrlFull, holder.commentsListLeftImage, options, animateFirstListener);
				}
				holder.commentsListItemTextName.setText(item.getOi_g_name());
				// The goods id stored here is what the click handler below reads to open the item
				// detail screen.
				holder.commentsListLeftImage.setTag(item.getG_id());
				holder.commentsListLeftImage.setOnTouchListener(PictureManage.VIEW_TOUCH_DARK);
				holder.commentsListLeftImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent itemInfoActivity = new Intent(mContext, ItemInfoSlidingActivity.class);
						itemInfoActivity.putExtra("g_id", v.getTag().toString());
						mContext.startActivity(itemInfoActivity);
						mContext.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				});
				
				// Only the string "1" counts as already commented. Those rows hide the rating
				// area, show the commented text, and relabel the button for a follow-up comment
				// with an empty score tag.
				if("1".equals(item.getIs_have_comment())) {
					holder.commentsListLayOneRating.setVisibility(View.GONE);
					holder.commentsListIsHaveCommentTxt.setVisibility(View.VISIBLE);
					holder.commentsListGoodsSubmit.setText("追加评论");
					holder.commentsListGoodsSubmit.setTag("");
				} else {
					holder.commentsListIsHaveCommentTxt.setVisibility(View.GONE);
					holder.commentsListLayOneRating.setVisibility(View.VISIBLE);
					holder.commentsListGoodsSubmit.setText(holder.commentsListGoodsSubmitLabel);
					// Rows not yet commented take the score tag from the rating bar, which starts
					// at 1.0 for a newly bound item. If the user never touches the rating bar, this
					// value is what gets sent, and it arrives as the string "1.0".
					holder.commentsListGoodsSubmit.setTag(holder.commentsListRatingbar.getRating());
				}
				
				// The listener captures this binding's item, position and holder. It sends the
				// button's tag at click time as the star score, so the score is whatever the
				// rating listener or the binding code last stored.
				holder.commentsListGoodsSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String content = holder.commentsListEdt.getText().toString();
						if(ZsUtils.isEmpty(content)) {
							Toast.makeText(mContext, "请输入对该商品的评论！", Toast.LENGTH_SHORT).show();
						} else if(content.trim().length() > 150) {
							Toast.makeText(mContext, "字数不能超过150个字！", Toast.LENGTH_SHORT).show();
						} else {
							//提交商品评论
							LoadAddGoodsCommentAsyncTask(item.getG_id(),Constants.orderDetail.getO_id(),content,"",v.getTag().toString(), position, holder);
						}
					}
				});
				// Each rating change overwrites the submit button's tag with the new score as a
				// Float, whose string form is, for example, "3.5".
				holder.commentsListRatingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						Log.i(TAG, "当前分数："+rating);
						holder.commentsListGoodsSubmit.setTag(rating);
					}
				});
			}
		}
		return convertView;
	}
	
	/**
	 * Posts the comment only when the application reports a connection; otherwise it shows a toast
	 * and starts no task.
	 */
	private void LoadAddGoodsCommentAsyncTask(String g_id, String o_id, String gcom_content, String gcom_title, String gcom_star_score, int position, ViewHolder viewHolder) {
		if (MainApplication.thisApplication.isConnected()) {
			new AddGoodsCommentAsyncTask(g_id, o_id, gcom_content,gcom_title,gcom_star_score, position, viewHolder).execute();
		} else {
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	 /**
	  * Carries the row's position and holder so that, once the post returns, it can update both
	  * the shared order data and the row on screen.
	  */
	 class AddGoodsCommentAsyncTask extends AsyncTask<Void, Void, Map<String, GoodsComment>> {
		private String g_id, o_id, gcom_content, gcom_title, gcom_star_score;
		private int position;
		private ViewHolder viewHolder;

		public AddGoodsCommentAsyncTask(String g_id, String o_id, String gcom_content,String gcom_title,String gcom_star_score, int position, ViewHolder viewHolder) {
			super();
			this.g_id = g_id;
			this.o_id = o_id;
			this.gcom_content = gcom_content;
			this.gcom_title = gcom_title;
			this.gcom_star_score = gcom_star_score;
			this.position = position;
			this.viewHolder = viewHolder;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The shared progressDialog field is reassigned to the dialog that show() returns, and
			// that dialog is the one onPostExecute dismisses.
			progressDialog = progressDialog.show(mContext, "提交中...", true, null);
		}

		/**
		 * Starts from an empty map, so the result is never null. The map stays empty when no
		 * member is logged in or when the service call throws, because the exception is only
		 * logged.
		 */
		@Override
		protected Map<String, GoodsComment> doInBackground(Void... params) {
			Log.i("MyOrderAdapter", "提交商品评论：");
			DataService dataService = new DataServiceImpl();
			Map<String, GoodsComment> resultMap = new HashMap<String, GoodsComment>();
			try {
				if(ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id()))
					resultMap = dataService.addGoodsComment(Constants.member_info.getM_id(), g_id, o_id, gcom_content,gcom_title,gcom_star_score);
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()), e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, GoodsComment> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// Success requires a non-empty "SUCCESS" entry holding a comment with a non-empty
			// gcom_id.
			if (resultMap.containsKey("SUCCESS") && ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				GoodsComment goodsComment = resultMap.get("SUCCESS");
				if(ZsUtils.isNotEmpty(goodsComment) && ZsUtils.isNotEmpty(goodsComment.getGcom_id())) {
					Toast.makeText(mContext, "评价成功！", Toast.LENGTH_SHORT).show();
					// Marks the goods item in the shared order so that later rebinding of this
					// position also shows the commented state.
					Constants.orderDetail.getListGoodsInfo().get(position).setIs_have_comment("1");
					
					viewHolder.commentsListLayOneRating.setVisibility(View.GONE);
					viewHolder.commentsListIsHaveCommentTxt.setVisibility(View.VISIBLE);
					viewHolder.commentsListGoodsSubmit.setText("追加评论");
					viewHolder.commentsListGoodsSubmit.setTag("");
					viewHolder.commentsListEdt.setText("");
				} else {
					Toast.makeText(mContext, "商品评价失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				// On failure the first map key is used as the message. For the empty map that no
				// member or an exception produces, the toast shows only the trailing mark.
				String errorMsg = "";
				for(Map.Entry<String, GoodsComment> entry : resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(mContext, errorMsg+"！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading, and shows it
	 * directly on later loads.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	    /**
	     * Synchronized because the image loader can report completions from threads other than the
	     * UI thread. Entries are never removed, so the list grows with each distinct URI.
	     */
	    private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	    
	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	        if (loadedImage != null) {
	            ImageView imageView = (ImageView) view;
	            boolean firstDisplay = !displayedImages.contains(imageUri);
	            if (firstDisplay) {
	                FadeInBitmapDisplayer.animate(imageView, 500);
	                displayedImages.add(imageUri);
	            }
	        }
	    }
    }

    
	/**
	 * Cached child views of one row plus the button label saved at inflation. The holder stays
	 * with its row view across rebinding.
	 */
	class ViewHolder {
		public ImageView commentsListLeftImage;
		public TextView commentsListIsHaveCommentTxt;// 底部文本：是否有评论
		public Button commentsListGoodsSubmit;
		public CharSequence commentsListGoodsSubmitLabel;
		public EditText commentsListEdt;
		public TextView commentsListItemTextName;// 商品名称
		public LinearLayout commentsListLayOne;
		public RatingBar commentsListRatingbar;
		public LinearLayout commentsListLayOneRating;
	}
	
}
