/*
 * Shows the signed-in member's messages in a list of swipeable rows, and opens a selected message
 * in a dialog. When the view is created, initUI builds the dialog and the list handlers and starts
 * QueryMessageListAsyncTask, and initData attaches SlideAdapter. SlideAdapter reads the shared
 * messageList. Tapping an unread message starts MessageReadAsyncTask, which marks that entry read,
 * lowers the member's stored message count and updates the two global badges through showBage.
 * onSlide and the isSlide flag keep a swipe gesture from also opening the dialog.
 */
package com.talsato.zsb2c.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

public class DiscoverActivity extends Fragment implements SlideViewTwo.OnSlideListener {
    private final String TAG = this.getClass().getSimpleName();
    private View view;

    private Message message;
    /**
     * The query task replaces this list as a whole. Both the adapter and the click handler index
     * into it by list position, so they always see the same list.
     */
    private List<Message> messageList = new ArrayList<Message>();
    /**
     * Set by onSlide when a row opens. The next item click is then used only to clear it, so
     * finishing a swipe does not also open the message dialog.
     */
    private boolean isSlide = false;

    private ListViewCompatTwo mListView;
    private SlideAdapter adapter;
    /**
     * The row that most recently reported SLIDE_STATUS_ON. When another row slides, this one is
     * shrunk first, so only one row stays open at a time.
     */
    private SlideViewTwo mLastSlideViewWithStatusOn;

    /** 消息列表为空时显示的消息   */
    private LinearLayout member_message_list_noData_lay;

    /** 加载进度条*/
    private CustomProgress progressDialog;

    private SwipeRefreshLayout swipeLayout;
    /**
     * Built once in initUI and reused for every message. Each click refills its text views and
     * rebinds its back button.
     */
    private Dialog message_dialog;

    private ImageView member_message_back_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "---onCreate(discover)---");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager adds the
        // returned view itself.
        view = inflater.inflate(R.layout.list_member_message, container, false);
        initUI();
        initData();

        return view;
    }

    private void initUI() {
        try {
            progressDialog = new CustomProgress(getActivity());

            swipeLayout = (SwipeRefreshLayout)view.findViewById(
                    R.id.srl_member_message_list_container);

            // Pull-to-refresh only stops the spinner at once. No reload is triggered, so the list
            // changes only through the initial query.
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeLayout.setRefreshing(false);
                }
            });
            swipeLayout.setColorSchemeResources(R.color.gray, R.color.gray,
                    R.color.gray, R.color.gray);

            // 消息展示
            message_dialog = new Dialog(getActivity());
            message_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            message_dialog.setContentView(R.layout.message_dialog);
            message_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            message_dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

            member_message_list_noData_lay = (LinearLayout)view.findViewById(
                    R.id.member_message_list_noData_lay);

            mListView = (ListViewCompatTwo) view.findViewById(R.id.member_message_list);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, final View arg1, int arg2, long arg3) {
                    // A click that arrives while isSlide is set belongs to a swipe. It resets the
                    // flag and shows nothing.
                    if (!isSlide) {
                        /**
                         * 当前选中的对象
                         */
                        if(ZsUtils.isNotEmpty(messageList)) {
                            try {
                                // arg2 is the clicked position, and it lines up with messageList
                                // because SlideAdapter serves rows from that same list in order.
                                Message message = messageList.get(arg2);

                                // Only messages whose read flag is "0" are reported to the server,
                                // so reopening a read message sends no request.
                                if("0".equals(message.getRsl_is_look())) {
                                    loadMessageReadAsyncTask(message.getSl_id());
                                }
                                message_dialog.show();

                                // 消息主题
                                TextView message_dialog_title = (TextView) message_dialog.getWindow().
                                        findViewById(R.id.txt_message_dialog_title);
                                // 发件人
                                TextView message_dialog_sendByPeople = (TextView) message_dialog.
                                        findViewById(R.id.txt_message_dialog_sendByPeople);
                                // 发送时间
                                TextView message_dialog_sendTime = (TextView) message_dialog.
                                        findViewById(R.id.txt_message_dialog_sendTime);
                                // 消息内容
                                TextView message_dialog_content = (TextView) message_dialog.
                                        findViewById(R.id.txt_message_dialog_content);

                                TextView message_dialog_back = (TextView) message_dialog.
                                        findViewById(R.id.txt_message_dialog_back);
                                // The listener is set again on every click, replacing the previous
                                // one on the same reused button.
                                message_dialog_back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        message_dialog.dismiss();
                                    }
                                });

                                message_dialog_title.setText("标题：【" + message.getSl_title() + "】");
                                message_dialog_sendByPeople.setText("发件人：（" + message.getFrom_name() + "）");
                                message_dialog_sendTime.setText("发送时间：" + message.getSl_create_time());
                                // The dialog renders the content as HTML, while the list row shows
                                // the raw string cut short.
                                message_dialog_content.setText(Html.fromHtml(message.getSl_content()));

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "messageList.get(arg2)："+e.getMessage());
                            }
                        }

                    } else {
                        isSlide = false;
                    }
                }
            });
            // The query starts before initData sets the adapter. This is fine because
            // onPostExecute runs later on the main thread, after onCreateView has returned and the
            // adapter exists.
            loadQueryMessageListAsyncTask();
        } catch (Exception e) {
            // Any setup failure is reported to the crash manager and swallowed, which can leave
            // the fragment partly initialised.
            PgyCrashManager.reportCaughtException(
                    getActivity(), e);
        }
    }

    private void loadQueryMessageListAsyncTask() {
        // Without a connection no task runs; only a toast is shown.
        if(MainApplication.thisApplication.isConnected()) {
            QueryMessageListAsyncTask queryMessageListAsyncTask = new QueryMessageListAsyncTask();
            queryMessageListAsyncTask.execute();
        } else {
            Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same connectivity guard as the list query, applied to a single message id.
     */
    private void loadMessageReadAsyncTask(String sl_id) {
        if(MainApplication.thisApplication.isConnected()) {
            MessageReadAsyncTask messageReadAsyncTask = new MessageReadAsyncTask(sl_id);
            messageReadAsyncTask.execute();
        } else {
            Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void initData() {

        try {
            adapter = new SlideAdapter();
            // The adapter reads messageList when it is asked, so later changes appear after
            // notifyDataSetChanged.
            mListView.setAdapter(adapter);

        }
        catch(Exception e){
            Log.e(TAG, "initData()："+e.getMessage());
            PgyCrashManager.reportCaughtException(
                    getActivity(), e);
        }
    }

    @Override
    public void onSlide(View view, int status) {
        try {
            // Shrinks the previously open row whenever a different row reports any status change.
            if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                mLastSlideViewWithStatusOn.shrink();
            }

            // Only an opening row is remembered. A closing event leaves mLastSlideViewWithStatusOn
            // pointing at the row it already had.
            if (status == SLIDE_STATUS_ON) {
                isSlide = true;

                mLastSlideViewWithStatusOn = (SlideViewTwo) view;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "onSlide()："+e.getMessage());
        }
    }

    private class SlideAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public SlideAdapter() {
            super();
            // Needs the fragment to be attached, since getActivity is used. It is created from
            // onCreateView, where that holds.
            mInflater = getActivity().getLayoutInflater();
        }

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when messageList is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because the only recycled views this adapter receives are the
            // SlideViewTwo rows it returned itself.
            SlideViewTwo slideView = (SlideViewTwo) convertView;
            ViewHolder viewHolder;

            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.item_list_member_message, null);

                slideView = new SlideViewTwo(getActivity());
                slideView.setContentView(itemView);

                // The holder looks up the child views once per new row and rides on the row's tag,
                // so recycled rows skip the findViewById calls.
                viewHolder = new ViewHolder(slideView);
                // The listener is this fragment, so onSlide tracks the open row.
                slideView.setOnSlideListener(DiscoverActivity.this);
                slideView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) slideView.getTag();
            }

            //通过convertview来展示效果
            try {
                Message addItem = (Message) messageList.get(position);
                // The message keeps a reference to its current row, and shrink closes any reveal
                // left over from the row's earlier use.
                addItem.slideView = slideView;
                addItem.slideView.shrink();

                // data
                viewHolder.message_sl_title.setText("标题：【" + addItem.getSl_title() + "】");
                viewHolder.message_from_name.setText("发件人：（" + addItem.getFrom_name() + "）");
                // Content longer than 10 characters is cut to its first 9 plus "...". For example,
                // a 12-character text shows 9 characters and "...", while exactly 10 characters
                // are shown in full.
                if(ZsUtils.isNotEmpty(addItem.getSl_content()) && addItem.getSl_content().length() > 10) {
                    String content = addItem.getSl_content().substring(0, 9);
                    viewHolder.message_content.setText(content + "...");
                } else {
                    viewHolder.message_content.setText(addItem.getSl_content());
                }

                // Unread messages (flag "0") get orange title and sender text; otherwise both are
                // drawn in grey shades.
                if("0".equals(addItem.getRsl_is_look())) {
                    viewHolder.message_sl_title.setTextColor(Color.parseColor("#E06F0F"));
                    viewHolder.message_from_name.setTextColor(Color.parseColor("#E06F0F"));
                } else {
                    viewHolder.message_sl_title.setTextColor(Color.parseColor("#494949"));
                    viewHolder.message_from_name.setTextColor(Color.parseColor("#696969"));
                }

                //绑定事件监听
                viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Toast.makeText(getActivity(), "该功能稍后开放！", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                PgyCrashManager.reportCaughtException(
                        getActivity(), e);
            }
            return slideView;
        }
    }

    /**
     * Caches the title, sender, content and the hidden action container of one row.
     */
    private static class ViewHolder {
        public TextView message_sl_title;
        public TextView message_from_name;
        public TextView message_content;
        public ViewGroup deleteHolder;

        /**
         * 查找控件，减少查找
         * @param view:
         */
        ViewHolder(View view) {
            message_sl_title = (TextView)view.findViewById(R.id.txt_message_sl_title);
            message_from_name = (TextView)view.findViewById(R.id.txt_message_from_name);
            message_content = (TextView)view.findViewById(R.id.txt_message_content);
            deleteHolder = (ViewGroup)view.findViewById(R.id.rl_holder_two);
        }
    }

    /**
     * Loads the member's message list off the main thread and then fills the list, or switches to
     * the no-data layout.
     */
    class QueryMessageListAsyncTask extends AsyncTask<Void, Void, Map<String, List<Message>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The returned dialog is stored back into the shared field, which both tasks later
            // dismiss.
            progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
        }

        @Override
        protected Map<String, List<Message>> doInBackground(Void... params) {
            Log.i(TAG, "查询消息列表：");
            DataService dataService = new DataServiceImpl();
            // If the service call throws, this empty map is returned, and onPostExecute then takes
            // the branch without "SUCCESS".
            Map<String, List<Message>> resultMap = new HashMap<String,  List<Message>>();
            try {
                // The member id comes from the global member_info, and the three fixed string
                // arguments are passed as they stand.
                resultMap = dataService.getMessageList(Constants.member_info.getM_id(),
                        "0", "0", "10000");
            } catch (Exception e) {
                Log.e(TAG, "dataService.deleteMemberAddress(m_id, ra_id)："+e.getMessage());
                PgyCrashManager.reportCaughtException(
                        getActivity(), e);
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String, List<Message>> resultMap) {
            super.onPostExecute(resultMap);

            progressDialog.dismiss();
            // A "SUCCESS" key marks a good response, and its value is the message list.
            if (resultMap.containsKey("SUCCESS")) {

                if(ZsUtils.isNotEmpty(resultMap.get("SUCCESS"))
                        && resultMap.get("SUCCESS").size() > 0) {

                    messageList.clear();
                    // The list is swapped for the returned one, and the adapter picks it up on its
                    // next reads.
                    messageList = resultMap.get("SUCCESS");
                    adapter.notifyDataSetChanged();

                } else {
                    // An empty or missing list hides the swipe container and shows the empty-state
                    // layout instead.
                    swipeLayout.setVisibility(View.GONE);
                    member_message_list_noData_lay.setVisibility(View.VISIBLE);

                }
            } else {
                String errorMessage = "";
                Iterator<Map.Entry<String, List<Message>>> it = resultMap.entrySet().iterator();
                if (it.hasNext()) {
                    Map.Entry<String, List<Message>> entry = it.next();
                    errorMessage = entry.getKey();
                }
                // Every non-success result, including an empty map from a failed call, shows this
                // same fixed login prompt.
                Toast.makeText(getActivity(),"您还未登录，请先进行登录", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Tells the server that one message, identified by sl_id, has been read, then updates the
     * local list and the unread badges.
     */
    class MessageReadAsyncTask extends AsyncTask<Void, Void, Map<String, List<Message>>> {
        private String sl_id;

        public MessageReadAsyncTask(String sl_id) {
            this.sl_id = sl_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
        }

        @Override
        protected Map<String, List<Message>> doInBackground(Void... params) {
            Log.i(TAG, "查询消息列表：");
            DataService dataService = new DataServiceImpl();
            Map<String, List<Message>> resultMap = new HashMap<String,  List<Message>>();
            try {
                // Unlike the list query, a failure here is only logged, and the resulting empty
                // map leads to the error branch.
                resultMap = dataService.messageRead(Constants.member_info.getM_id(), sl_id);
            } catch (Exception e) {
                Log.e(TAG, "dataService.deleteMemberAddress(m_id, ra_id)："+e.getMessage());
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String, List<Message>> resultMap) {
            super.onPostExecute(resultMap);

            progressDialog.dismiss();
            if (resultMap.containsKey("SUCCESS")) {

                if(ZsUtils.isNotEmpty(messageList) && messageList.size()>0){
                    // Searches for the entry with the same id. Null entries, and empty ids on
                    // either side, are skipped through isNotEmpty.
                    for(Message message : messageList) {
                        if(ZsUtils.isNotEmpty(message)
                                && ZsUtils.isNotEmpty(message.getSl_id())
                                && ZsUtils.isNotEmpty(sl_id)
                                && sl_id.equals(message.getSl_id())) {

                            // Marks the entry read locally so the row redraws in the read colours
                            // without a reload.
                            message.setRsl_is_look("1");
                            adapter.notifyDataSetChanged();
                            try {
                                if(ZsUtils.isNotEmpty(Constants.member_info)) {
                                    String messageCount = Constants.member_info.getMessageCount();

                                    if(ZsUtils.isNotEmpty(messageCount)) {
                                        // The count is parsed from the member's stored string,
                                        // reduced by one and stored back, so the next read lowers it again.
                                        Integer count = 0;
                                        try {
                                            // A stored "3" becomes 2, is saved as "2" and is shown
                                            // on the badges. A non-numeric string throws here, is
                                            // caught and leaves the count unchanged.
                                            count = Integer.valueOf(messageCount);
                                            count--;
                                            Constants.member_info.setMessageCount(String.valueOf(count));
                                            showBage(count);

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

                            // Stops after the first match, so the count is lowered at most once
                            // per task.
                            break;
                        }
                    }
                }
                // A second dismiss on the same dialog after the one made on entry.
                progressDialog.dismiss();
            } else {
                String errorMessage = "";
                Iterator<Map.Entry<String, List<Message>>> it = resultMap.entrySet().iterator();
                if (it.hasNext()) {
                    Map.Entry<String, List<Message>> entry = it.next();
                    errorMessage = entry.getKey();
                }
                progressDialog.dismiss();
                // On failure, the first key of the result map is treated as the error text, and an
                // empty map gives an empty toast.
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                /** 错误   */
                Log.e("错误1", errorMessage);
            }
        }
    }

    /**
     * 消息数展示方法
     * @param count
     */
    @Override
    public void showBage(int count) {
        // Each badge is updated only if it has been set globally, so either one may be absent.
        if(ZsUtils.isNotEmpty(Constants.home_mStayEvaluateBadge)) {
            Constants.home_mStayEvaluateBadge.setText(String.valueOf(count));
            Constants.home_mStayEvaluateBadge.setBadgePosition(2);
            Constants.home_mStayEvaluateBadge.setTextSize(12);
            // A positive count passes false to setIsShow, and zero or below passes true; toggle is
            // called after that.
            if(count>0){
                Constants.home_mStayEvaluateBadge.setIsShow(false);
            } else {
                Constants.home_mStayEvaluateBadge.setIsShow(true);
            }
            Constants.home_mStayEvaluateBadge.toggle();
        }

        if(ZsUtils.isNotEmpty(Constants.seach_mStayEvaluateBadge)) {
            Constants.seach_mStayEvaluateBadge.setText(String.valueOf(count));
            Constants.seach_mStayEvaluateBadge.setBadgePosition(2);
            Constants.seach_mStayEvaluateBadge.setTextSize(12);
            if(count>0){
                Constants.seach_mStayEvaluateBadge.setIsShow(false);
            } else {
                Constants.seach_mStayEvaluateBadge.setIsShow(true);
            }
            Constants.seach_mStayEvaluateBadge.toggle();
        }

    }
}
