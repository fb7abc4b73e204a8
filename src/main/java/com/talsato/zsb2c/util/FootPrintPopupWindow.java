/*
 * Shows a popup that lists viewed goods, read page by page through GoodsInfoDao and filtered by
 * the logged-in member's id, or "0" when there is none. The constructor inflates the layout, sets
 * up the window and list, and runs the first query. Only a first query that returns rows creates
 * the adapter and registers this class as the XListView listener, so later refresh and load-more
 * callbacks depend on it. nowSize is the page position shared by the query, refresh and load-more.
 * It is stepped back whenever a load brings nothing. Tapping an item opens the item detail screen
 * with its g_id.
 */
package com.talsato.zsb2c.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.MyFootpringAdapter;
import com.talsato.zsb2c.ormlite.GoodsInfoDao;
import com.talsato.zsb2c.ormlite.GoodsInfoEntity;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.ui.ItemInfoSlidingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FootPrintPopupWindow extends PopupWindow implements XListView.IXListViewListener {

    private final String TAG = getClass().getSimpleName();
    private View mView;
    /**
     * Page position kept as a string and parsed to Long for each query; starts at "0".
     */
    private String nowSize = "0";
    /**
     * Rows per query, parsed to Long each time.
     */
    private String pageSize = "10";
    private Handler mHandler;
    private XListView footprintXListView;
    private MyFootpringAdapter mAdapter;
    private List<GoodsInfoEntity> listData;
    /**
     * Holds only the most recently loaded page; listData holds everything shown.
     */
    private List<GoodsInfoEntity> listDataMore;

    @SuppressLint("InflateParams")
    public FootPrintPopupWindow(Context mContext) {

        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.footprint, null);
        mView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // initView must come first, because initData uses the list view that it looks up.
        initView();
        initData();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true); // 设置PopupWindow可获得焦点
        this.setAnimationStyle(R.style.myFootprint);
        // A fully transparent background, so the area around the content stays see-through.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        this.setBackgroundDrawable(dw);

        //点击标题栏左侧的区域时关闭窗口
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The left edge of the title bar inside the popup. A touch released to the left of
                // it closes the window: with the edge at 120 px, a release at x=50 dismisses and
                // one at x=200 does not. Returning true consumes every touch on the root view.
                int mChange = mView.findViewById(R.id.rl_title).getLeft();

                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (x < mChange) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        //初始化足迹列表
        footprintXListView = (XListView) mView.findViewById(R.id.lst_footprint_xListView);
        // Enables the load-more footer so onLoadMore can fire.
        footprintXListView.setPullLoadEnable(true);
    }


    public void initData() {
        try {
            //初始化数据
            listData = new ArrayList<GoodsInfoEntity>();
            // The Handler is created on the constructing thread and runs the 200 ms delayed posts
            // in onRefresh and onLoadMore.
            mHandler = new Handler();
            footprintXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    GoodsInfoEntity goodsInfoEntity = (GoodsInfoEntity) adapterView.getItemAtPosition(position);
                    // Positions with no entity open nothing.
                    if (goodsInfoEntity != null) {
                        Intent itemInfoActivity = new Intent();
                        itemInfoActivity.setClass(mView.getContext(), ItemInfoSlidingActivity.class);
                        itemInfoActivity.putExtra("g_id", goodsInfoEntity.getG_id());
                        mView.getContext().startActivity(itemInfoActivity); //启动商品详情
                        //添加Activity切换效果
                        ((Activity) mView.getContext()).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                    }
                }
            });
            // Passing true makes a successful result build the adapter and register the listener
            // through fillListView.
            loadQueryGoodsInfoTask(true, null);
        } catch (Exception e) {
            Log.e(TAG, "initData()：" + e.getMessage());
            PgyCrashManager.reportCaughtException(mView.getContext(), e);
        }

    }


    /**
     * bool decides whether a successful result creates the adapter (true) or only refreshes the
     * existing one (false). A type of "onRefresh" replaces the current rows instead of appending.
     */
    private void loadQueryGoodsInfoTask(boolean bool, String type) {
        // With no connection, nothing is queried, but onLoad still stops the refresh and
        // load-more indicators.
        if (MainApplication.thisApplication.isConnected()) {
            new QueryGoodsInfoTask(bool, type).execute();
        } else {
            // Steps nowSize back through ZsUtils.previousPage, so a load-more that could not run
            // does not skip a page.
            nowSize = ZsUtils.previousPage(nowSize, 0);
            Toast.makeText(mView.getContext(),
                    "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT)
                    .show();
            onLoad();
        }
    }

    /**
     * 初始化 数据
     */
    @SuppressWarnings("rawtypes")
    class QueryGoodsInfoTask extends AsyncTask<Void, Void, Map<String, List<GoodsInfoEntity>>> {
        /**
         * Despite its name, this flag only chooses between fillListView and notifyDataSetChanged.
         */
        public boolean isShowDialogMsg = false;
        public String type;

        public QueryGoodsInfoTask(boolean isShowDialogMsg, String type) {
            this.isShowDialogMsg = isShowDialogMsg;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Map<String, List<GoodsInfoEntity>> doInBackground(Void... params) {

            Log.i(TAG, "查询我的足迹：");
            // The map stays empty when there are no rows or the query throws; onPostExecute treats
            // both cases as "no data".
            Map<String, List<GoodsInfoEntity>> resultMap = new HashMap<String, List<GoodsInfoEntity>>();
            try {
                Map<String, Object> fieldValues = new HashMap<String, Object>();
                Map<String, Boolean> orderBy = new HashMap<String, Boolean>();
                if (ZsUtils.isNotEmpty(Constants.member_info) && ZsUtils.isNotEmpty(Constants.member_info.getM_id())) {
                    fieldValues.put("m_id", Constants.member_info.getM_id());
                } else {
                    fieldValues.put("m_id", "0");
                }
                orderBy.put("id", false);

                GoodsInfoDao goodsInfoDao = new GoodsInfoDao(mView.getContext());
                // Runs off the UI thread and reads nowSize as it stands when the task runs.
                List<GoodsInfoEntity> listEntity = goodsInfoDao.query(fieldValues, orderBy, Long.valueOf(nowSize), Long.valueOf(pageSize));
                if (ZsUtils.isNotEmpty(listEntity)) {
                    resultMap.put("SUCCESS", listEntity);
                }
            } catch (Exception e) {
                Log.e(TAG, "doInBackground()：" + e.getMessage());
                PgyCrashManager.reportCaughtException(mView.getContext(), e);
            }
            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String, List<GoodsInfoEntity>> map) {
            super.onPostExecute(map);

            // The list is made visible after every query, whether or not rows came back.
            footprintXListView.setVisibility(View.VISIBLE);

            listDataMore = new ArrayList<GoodsInfoEntity>();
            if (ZsUtils.isNotEmpty(map) && ZsUtils.isNotEmpty(map.get("SUCCESS"))) {
                // On refresh, old rows are dropped before the new page is added, so the first page
                // replaces the list instead of being appended.
                if (ZsUtils.isNotEmpty(type) && "onRefresh".equals(type)) {
                    listData.clear();
                    listDataMore.clear();
                }
                listDataMore = map.get("SUCCESS");
                listData.addAll(listDataMore);
                if (isShowDialogMsg) {
                    fillListView();
                } else {
                    // Relies on mAdapter already existing from an earlier fillListView call.
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // No rows: step the page back, so the next load-more asks for the same page again.
                nowSize = ZsUtils.previousPage(nowSize, 0);
            }
            // Stops both indicators whatever the outcome.
            onLoad();
        }
    }

    /**
     * 初始化商品列表
     */
    private void fillListView() {
        try {
            mAdapter = new MyFootpringAdapter(mView.getContext(), listData);
            footprintXListView.setAdapter(mAdapter);
            footprintXListView.setXListViewListener(this);
        } catch (Exception e) {
            Log.e(TAG, "fillListView()：" + e.getMessage());
            PgyCrashManager.reportCaughtException(mView.getContext(), e);
        }
    }

    /**
     * 刷新PULL事件
     */
    @Override
    public void onRefresh() {
        try {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Empties the list on screen at once and restarts paging from "0" before
                    // querying again.
                    listData.clear();
                    mAdapter.notifyDataSetChanged();
                    nowSize = "0";
                    loadQueryGoodsInfoTask(false, "onRefresh");
                }
            }, 200L);
        } catch (Exception e) {
            Log.e(TAG, "onRefresh()：" + e.getMessage());
            PgyCrashManager.reportCaughtException(mView.getContext(), e);
        }
    }

    /**
     * LoadMore事件
     */
    @Override
    public void onLoadMore() {
        try {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: "0" becomes "1" after the first load more, and back to "0" if it
                    // brings no rows. The value goes to the query as it is, so its meaning is set
                    // by GoodsInfoDao.
                    nowSize = String.valueOf(Long.valueOf(nowSize) + 1L);
                    loadQueryGoodsInfoTask(false, null);
                }
            }, 200L);
        } catch (Exception e) {
            Log.e(TAG, "onLoadMore()：" + e.getMessage());
            PgyCrashManager.reportCaughtException(mView.getContext(), e);
        }
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one started the load.
     */
    private void onLoad() {
        try {
            footprintXListView.stopRefresh();
            footprintXListView.stopLoadMore();
        } catch (Exception e) {
            Log.e(TAG, "onLoad()：" + e.getMessage());
            PgyCrashManager.reportCaughtException(mView.getContext(), e);
        }
    }

}
