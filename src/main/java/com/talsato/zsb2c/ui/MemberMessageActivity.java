package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.Message;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.ListViewCompatTwo;
import com.talsato.zsb2c.util.SlideViewTwo;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists the member's messages in rows that slide open. Tapping a row shows the message in a dialog
 * and marks it read on the server if its rsl_is_look is "0".
 */
public class MemberMessageActivity extends BaseActivity implements SlideViewTwo.OnSlideListener {
	private final String TAG = getClass().getSimpleName();
	private List<Message> messageList = new ArrayList<Message>();
	private LinearLayout member_message_list_noData_lay;
	private SwipeRefreshLayout swipeLayout;
	private CustomProgress progressDialog;
	private ImageView imgMessageBack;
	private ListViewCompatTwo mListView;
	private SlideAdapter adapter;
	private Dialog message_dialog;

	private SlideViewTwo mLastSlideViewWithStatusOn;
	/**
	 * Set when a row slides open. The item click that follows the slide only clears this flag and
	 * does not open the dialog.
	 */
	private boolean isSlide = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_member_message);
		// initUI starts the list query before initData creates the adapter. This works because
		// onPostExecute runs on the main thread after onCreate returns, when the adapter is set.
		initUI();
		initData();
	}

	public void initUI() {
		try {
			progressDialog = new CustomProgress(this);
			swipeLayout = (SwipeRefreshLayout) findViewById(R.id.srl_member_message_list_container);
			// 下拉刷新
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Pulling down only stops the spinner. The list is not reloaded.
					swipeLayout.setRefreshing(false);
				}
			});
			// 设置下拉刷新时的颜色值,颜色值需要定义在xml中
			swipeLayout.setColorSchemeResources(R.color.gray, R.color.gray, R.color.gray, R.color.gray);
			
			// One dialog is reused for every message. Its text views are looked up and refilled on
			// each tap.
			message_dialog = new Dialog(this);
			message_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			message_dialog.setContentView(R.layout.message_dialog);
			message_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			message_dialog.setCanceledOnTouchOutside(true);
			
			member_message_list_noData_lay = (LinearLayout) findViewById(R.id.member_message_list_noData_lay);
			imgMessageBack = (ImageView) findViewById(R.id.img_message_back);
			// 点击返回图片返回
			imgMessageBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			mListView = (ListViewCompatTwo) findViewById(R.id.member_message_list);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

					// A slide gesture also arrives as an item click. That click is used up here so
					// an opened row does not also show the dialog.
					if (!isSlide) {
						if (ZsUtils.isNotEmpty(messageList)) {
							try {
								Message messageTmp = messageList.get(arg2);
								// "0" means unread. The read request is sent only for those, and
								// the dialog opens at once without waiting for it.
								if ("0".equals(messageTmp.getRsl_is_look())) {
									loadMessageReadAsyncTask(messageTmp.getSl_id());
								} 
								message_dialog.show();
								TextView message_dialog_title = (TextView) message_dialog.getWindow().findViewById(R.id.txt_message_dialog_title);
								TextView message_dialog_sendByPeople = (TextView) message_dialog.findViewById(R.id.txt_message_dialog_sendByPeople);
								TextView message_dialog_sendTime = (TextView) message_dialog.findViewById(R.id.txt_message_dialog_sendTime);
								TextView message_dialog_content = (TextView) message_dialog.findViewById(R.id.txt_message_dialog_content);
								TextView message_dialog_back = (TextView) message_dialog.findViewById(R.id.txt_message_dialog_back);
								message_dialog_back.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										message_dialog.dismiss();
									}
								});
								message_dialog_title.setText("标题：【"+messageTmp.getSl_title()+"】");
								message_dialog_sendByPeople.setText("发件人：（"+messageTmp.getFrom_name()+"）");
								message_dialog_sendTime.setText("发送时间："+messageTmp.getSl_create_time());
								// The dialog renders the content as HTML, while the list preview
								// shows the raw string.
								message_dialog_content.setText(Html.fromHtml(messageTmp.getSl_content()));
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "messageList.get(arg2)：" + e.getMessage());
							}
						}
					} else {
						isSlide = false;
					}

				}

			});
			loadQueryMessageListAsyncTask();
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(MemberMessageActivity.this, e);
		}
	}

	public void initData() {
		try {
			adapter = new SlideAdapter();
			mListView.setAdapter(adapter);
		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(MemberMessageActivity.this, e);
		}
	}
	
	/**
	 * 开始消息列表加载过程
	 */
	private void loadQueryMessageListAsyncTask() {
		// When offline only a toast is shown, and the list stays empty until the activity is
		// created again.
		if (MainApplication.thisApplication.isConnected()) {// 加载新数据
			QueryMessageListAsyncTask query = new QueryMessageListAsyncTask();
			query.execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 开始消息读取过程
	 */
	private void loadMessageReadAsyncTask(final String sl_id) {
		if (MainApplication.thisApplication.isConnected()) {// 加载新数据
			MessageReadAsyncTask query = new MessageReadAsyncTask(sl_id);
			query.execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSlide(View view, int status) {
		try {
			// Only one row stays open: sliding another row shrinks the one opened before.
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 2：滑动展开
			if (status == 2) {
				isSlide = true;
				mLastSlideViewWithStatusOn = (SlideViewTwo) view;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onSlide()：" + e.getMessage());
		}
	}

	private class SlideAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public SlideAdapter() {
			super();
			mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			// Reads the activity field on every call, so the list reassigned in onPostExecute is
			// picked up after notifyDataSetChanged.
			return messageList.size();
		}

		@Override
		public Object getItem(int position) {
			return messageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are always SlideViewTwo instances made below, so this cast holds.
			SlideViewTwo slideView = (SlideViewTwo) convertView;
			ViewHolder holder;
			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.item_list_member_message, null);

				slideView = new SlideViewTwo(MemberMessageActivity.this);
				slideView.setContentView(itemView);

				holder = new ViewHolder(slideView);
				slideView.setOnSlideListener(MemberMessageActivity.this);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			try {
				Message addItem = messageList.get(position);
				// Each recycled row is linked to its current message and shrunk, so an open state
				// does not carry over to another message.
				addItem.slideView = slideView;
				addItem.slideView.shrink();

				holder.message_sl_title.setText("标题：【" + addItem.getSl_title() + "】");
				holder.message_from_name.setText("发件人：（" + addItem.getFrom_name() + "）");
				// Content longer than 10 characters shows its first 9 plus "...". For example, 12
				// characters give 9 plus "...", while exactly 10 are shown whole.
				if (ZsUtils.isNotEmpty(addItem.getSl_content()) && addItem.getSl_content().length() > 10) {
					String temp = addItem.getSl_content().substring(0, 9);
					holder.message_content.setText(temp + "...");
				} else {
					holder.message_content.setText(addItem.getSl_content());
				}
				
				// Unread messages get orange title and sender text. Read ones go back to grey
				// because rows are recycled.
				if ("0".equals(addItem.getRsl_is_look())) {
					holder.message_sl_title.setTextColor(Color.parseColor("#E06F0F"));
					holder.message_from_name.setTextColor(Color.parseColor("#E06F0F"));
				} else {
					holder.message_sl_title.setTextColor(Color.parseColor("#494949"));
					holder.message_from_name.setTextColor(Color.parseColor("#696969"));
				}
				// The delete button only shows a "coming later" toast.
				holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("ShowToast")
					@Override
					public void onClick(View v) {
						Toast.makeText(MemberMessageActivity.this, "该功能稍后开放！", Toast.LENGTH_SHORT).show();
					}
				});
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(MemberMessageActivity.this, e);
			}
			return slideView;
		}
	}

	private static class ViewHolder {
		public TextView message_sl_title;
		public TextView message_from_name;
		public TextView message_content;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			message_sl_title = (TextView) view.findViewById(R.id.txt_message_sl_title);
			message_from_name = (TextView) view.findViewById(R.id.txt_message_from_name);
			message_content = (TextView) view.findViewById(R.id.txt_message_content);
			deleteHolder = (ViewGroup) view.findViewById(R.id.rl_holder_two);
		}
	}

	/**
	 * 查询消息列表异步线程
	 */
	class QueryMessageListAsyncTask extends AsyncTask<Void, Void, Map<String, List<Message>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show() returns the dialog that is kept, so dismiss() in onPostExecute closes this
			// one.
			progressDialog = progressDialog.show(MemberMessageActivity.this, "加载中...", true, null);
		}

		@Override
		protected Map<String, List<Message>> doInBackground(Void... params) {
			Log.i(TAG, "查询消息列表：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<Message>> resultMap = new HashMap<String, List<Message>>();
			try {
				// Needs Constants.member_info to be set. On any exception the empty map is
				// returned.
				resultMap = dataService.getMessageList(Constants.member_info.getM_id(), "0", "0", "10000");
			} catch (Exception e) {
				Log.e(TAG, "dataService.deleteMemberAddress(m_id, ra_id)：" + e.getMessage());
				PgyCrashManager.reportCaughtException(MemberMessageActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<Message>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// The result map has a single meaningful key: "SUCCESS" carries the list, and any
			// other key is itself the error text.
			if (resultMap.containsKey("SUCCESS")) {// 访问服务器成功
				if (ZsUtils.isNotEmpty(resultMap.get("SUCCESS")) && resultMap.get("SUCCESS").size() > 0) {
					// The old list is emptied and then the field is replaced with the server's
					// list object.
					messageList.clear();
					messageList = resultMap.get("SUCCESS");
					adapter.notifyDataSetChanged();
				} else {
					// An empty result hides the list container for good. Nothing here makes it
					// visible again.
					swipeLayout.setVisibility(View.GONE);
					member_message_list_noData_lay.setVisibility(View.VISIBLE);
				}

			} else {
				// The first key becomes the toast text. An empty map, as after an exception, gives
				// an empty toast.
				String errorMsg = "";
				Iterator<Map.Entry<String, List<Message>>> iter = resultMap.entrySet().iterator();
				if (iter.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry entry = (Map.Entry) iter.next();
					errorMsg = (String) entry.getKey();
				}
				Toast.makeText(MemberMessageActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

			}
		}
	}
	
	/**
	 * Marks one message read on the server, then sets its local flag to "1" and lowers the unread
	 * badge count by one.
	 */
	class MessageReadAsyncTask extends AsyncTask<Void, Void, Map<String, List<Message>>> {
		private String sl_id = "";
		public MessageReadAsyncTask(String sl_id) {
			this.sl_id = sl_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(MemberMessageActivity.this, "加载中...", true, null);
		}

		@Override
		protected Map<String, List<Message>> doInBackground(Void... params) {
			Log.i(TAG, "查询消息列表：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<Message>> resultMap = new HashMap<String, List<Message>>();
			try {
				// Failures here are only logged and end in the error toast branch.
				resultMap = dataService.messageRead(Constants.member_info.getM_id(), sl_id);
			} catch (Exception e) {
				Log.e(TAG, "dataService.deleteMemberAddress(m_id, ra_id)：" + e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<Message>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			if (resultMap.containsKey("SUCCESS")) {// 访问服务器成功
				if (ZsUtils.isNotEmpty(messageList) && messageList.size() > 0) {
					// Stops at the first message whose sl_id matches, so the count is lowered once
					// per request.
					for (Message messageTmp:messageList) {
						if (ZsUtils.isNotEmpty(messageTmp) && ZsUtils.isNotEmpty(messageTmp.getSl_id()) 
								&& ZsUtils.isNotEmpty(sl_id) && sl_id.equals(messageTmp.getSl_id())) {
							messageTmp.setRsl_is_look("1");
							adapter.notifyDataSetChanged();
							try {
								if (ZsUtils.isNotEmpty(Constants.member_info)) {
									String messages = Constants.member_info.getMessageCount();
									if (ZsUtils.isNotEmpty(messages)) {
										try {
											// messageCount is stored as a string, e.g. "3" becomes
											// "2". It is not clamped, so "0" becomes "-1". A
											// non-numeric value is logged and left unchanged.
											Integer messageCells = Integer.valueOf(messages);
											messageCells  = messageCells - 1;
											Constants.member_info.setMessageCount(String.valueOf(messageCells));
											showBage(messageCells);
										} catch (Exception e) {
											e.printStackTrace();
											Log.e(TAG, " 查询消息数："+e.getMessage());
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e(TAG, "后台运行："+e.getMessage());
							}
							break;
						}
					}
				} 
			} else {
				String errorMsg = "";
				Iterator<Map.Entry<String, List<Message>>> iter = resultMap.entrySet().iterator();
				if (iter.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry entry = (Map.Entry) iter.next();
					errorMsg = (String) entry.getKey();
				}
				Toast.makeText(MemberMessageActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}
	/**
	 * <p>
	 * Description:滑动动结束
	 */
	@Override
	public void finish() {
		super.finish();
		// Back presses go through finish() too, so every exit uses the slide-out animation.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// A restored instance closes itself at once instead of rebuilding. super.finish() skips
		// the animation above.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	/**
	 * 显示消息数
	 * @param num
	 */
	@Override
	public void showBage(int num){
		// Each badge is updated only if that screen has put one in Constants. Both badges get the
		// same number.
		if(ZsUtils.isNotEmpty(Constants.home_mStayEvaluateBadge)){
			Constants.home_mStayEvaluateBadge.setText(num+"");
			Constants.home_mStayEvaluateBadge.setBadgePosition(2);
			Constants.home_mStayEvaluateBadge.setTextSize(12);
			if(num>0){
				Constants.home_mStayEvaluateBadge.setIsShow(false);
			}else{
				Constants.home_mStayEvaluateBadge.setIsShow(true);
			} 
			Constants.home_mStayEvaluateBadge.toggle();
		}
		if(ZsUtils.isNotEmpty(Constants.seach_mStayEvaluateBadge)){
			Constants.seach_mStayEvaluateBadge.setText(num+"");
			Constants.seach_mStayEvaluateBadge.setBadgePosition(2);
			Constants.seach_mStayEvaluateBadge.setTextSize(12);
			if(num>0){
				Constants.seach_mStayEvaluateBadge.setIsShow(false);
			}else{
				Constants.seach_mStayEvaluateBadge.setIsShow(true);
			} 
			Constants.seach_mStayEvaluateBadge.toggle();
		}
	}
}
