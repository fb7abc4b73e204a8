/*
 * Lists the signed-in member's point history page by page in an XListView with pull-to-refresh and
 * load-more. onCreate binds the views in initUI, then initData starts the first load with the
 * spinner. QueryItemCollectListTask fetches page nowSize off the main thread and appends the rows
 * to lst_Data. The first non-empty load builds the adapter and registers the pull listener, so
 * later pulls only notify it. nowSize is shared by all loads: refresh resets it to "1", load-more
 * raises it when online, and a failed load-more lowers it again.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.PointLogListItemAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.PointLog;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.XListView;
import com.talsato.zsb2c.util.ZsUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PointLogActivity extends Activity implements XListView.IXListViewListener{
	private final String TAG = this.getClass().getSimpleName();

	private ImageView img_point_log_back;
	private LinearLayout ll_point_log_list_noData;
	private XListView xlst_point_log_list;
	
	private CustomProgress progressDialog;
	
	private PointLogListItemAdapter mAdapter;
	
	private List<PointLog> lst_Data;
	private List<PointLog> lst_DataMore;

	/**
	 * Pages here start at "1"; the string is parsed with Integer.valueOf on each load-more and on
	 * rollback.
	 */
	private String nowSize = "1";	//第几页
	private String pageSize = "10";	//每页显示多少记录
	
	private Handler mHandler;
	@SuppressLint("SimpleDateFormat") 
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//计算刷新时间
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_log);
		initUI();
		initData();
	}
	
	/**
	 * 初始化UI层界面控件
	 */
	public void initUI(){
		progressDialog = new CustomProgress(this);
		img_point_log_back = (ImageView) findViewById(R.id.img_point_log_back);
		img_point_log_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//关闭当前页面
				PointLogActivity.this.finish();
			}
		});
		
		ll_point_log_list_noData = (LinearLayout)findViewById(R.id.ll_point_log_list_noData);
		xlst_point_log_list = (XListView) findViewById(R.id.xlst_point_log_list);
		xlst_point_log_list.setPullLoadEnable(true);
		
	}

	/**
	 * 初始化UI层界面控件的数据
	 */
	public void initData(){
		//定义数据源对象
		lst_Data = new ArrayList<PointLog>();
		//为XListView控件准备的
		mHandler = new Handler();
		//积分明细列表的选中事件（无操作）
		xlst_point_log_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int index,long arg3) {
			}
		});
		// true marks the first load. It shows the spinner, builds the adapter on success, and
		// shows the no-data layout when the server reports no records.
		loadQueryItemCollectListTask(true);
	}
	
	//---------------------------后台交互处理----------------------------
	
	//后台获取积分明细
	private void loadQueryItemCollectListTask(boolean bool) {
		// When offline no task runs and nowSize is not lowered, which matches onLoadMore advancing
		// it only when connected.
		if(MainApplication.thisApplication.isConnected()){
			new QueryItemCollectListTask(bool).execute();
		}else{
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！" , Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}

	/**
	 * 后台获取积分明细
	 */
	class QueryItemCollectListTask extends AsyncTask<Void, Void, Map<String, List<PointLog>>> {
		
		/**
		 * 是否显示对话框('true':显示，false:不显示)
		 */
		public boolean isShowDialogMsg = false;
		public QueryItemCollectListTask(boolean isShowDialogMsg){
			this.isShowDialogMsg = isShowDialogMsg;
		}
	
		@Override
		//任务执行之前 
		protected void onPreExecute() {
			super.onPreExecute();
			 if(isShowDialogMsg){
				 progressDialog = progressDialog.show(PointLogActivity.this, "加载中...", true, null);
			 }
		}
		
		@Override
		//后台运行的方法 参数:会员id
		protected Map<String, List<PointLog>> doInBackground(Void... paramsVoids) {
			
			Log.i(TAG, "查询积分明细：");
			
			//创建DataService 对象，支持远程的接口调用 
			DataService dataService = new DataServiceImpl();
			//获取结果的MapList
			Map<String, List<PointLog>> resultMap  = new HashMap<String, List<PointLog>>();
			String mem_id = "";
			try {
				// A null member_info throws here and is caught, so onPostExecute receives the
				// empty map.
				mem_id = Constants.member_info.getM_id();
				resultMap = dataService.getPointLog(mem_id, nowSize, pageSize);
				
			} catch (Exception e) {
				Log.e(TAG, "dataService.getGoodsInfoByPage(seachType, typeParams , field, orderBy, nowSize, pageSize)" +  e.getMessage());
			}
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, List<PointLog>> resultMap) {
			super.onPostExecute(resultMap);
			
			//关闭正在加载中...对话框
			progressDialog.dismiss();
			
			// The list is made visible again on every result, whatever an earlier empty first load
			// did.
			xlst_point_log_list.setVisibility(View.VISIBLE);
			
			lst_DataMore = new ArrayList<PointLog>();
			//判断是否有报错信息？
			if (resultMap.containsKey("SUCCESS")) {			
				// A SUCCESS key with an empty list adds nothing and takes neither branch below.
				if (ZsUtils.isNotEmpty(resultMap) && resultMap.get("SUCCESS").size() > 0) {
					lst_DataMore = resultMap.get("SUCCESS");
					//追加记录
					lst_Data.addAll(lst_DataMore);
					// After the first load the adapter already exists, because the pull listener
					// that triggers later loads is only registered in fillListView.
					if(isShowDialogMsg){
						//首次加载时创建适配器并填充列表
						 fillListView();
					}else{
						//通知adatpter数据有变化,刷新数据源(这种方式，listView会滚动到底部)
						mAdapter.notifyDataSetChanged();
					}
					
				}
			}else{
				// Example: a load-more moved nowSize from "2" to "3" and failed, so it returns to
				// "2". Page "1" and first loads are never lowered.
				if(!isShowDialogMsg && !"1".equals(nowSize)){
					//加载更多失败，页码回退
					nowSize = String.valueOf(Integer.valueOf(nowSize) - 1);
				}
				String errorMsg = "";
				//错误信息取第一个键
				Iterator<Map.Entry<String, List<PointLog>>> it = resultMap.entrySet().iterator();
				if(it.hasNext()){
					Map.Entry<String, List<PointLog>> entry = it.next();
					errorMsg = entry.getKey();
				}
				if(errorMsg.contains("暂无记录")){
					if(isShowDialogMsg){
						//显示空数据文本信息
						xlst_point_log_list.setVisibility(View.GONE);
						//空数据提示
						ll_point_log_list_noData.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(PointLogActivity.this, "没有更多信息！", Toast.LENGTH_SHORT).show();
					}
				}
			}
			onLoad();
		}
	}
	
	/**
	 * 填充适配器到XListView里
	 */
	private void fillListView(){
		try {
			mAdapter = new PointLogListItemAdapter(this, lst_Data);
            xlst_point_log_list.setAdapter(mAdapter);
            // This is the only place the pull listener is set, so onRefresh and onLoadMore only
            // run once mAdapter has been assigned.
            xlst_point_log_list.setXListViewListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "fillListView()：" + e.getMessage());
		}
	}
	
	/**
	 *  XListView Start
	 **/
	//下拉刷新
	@Override
	public void onRefresh() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The data is cleared and redrawn before the request; if the refresh then
					// fails, the list stays empty until the next pull.
					lst_Data.clear();
					mAdapter.notifyDataSetChanged();
					nowSize = "1"; //开始第几页从1页开始
					loadQueryItemCollectListTask(false);
				}
			} , 200);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onRefresh()：" + e.getMessage());
		}
		
	}

	//上拉加载更多
	@Override
	public void onLoadMore() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					//请求后台，获取下一页面的数据
					if(MainApplication.thisApplication.isConnected()){
						// When offline nowSize is left alone, and loadQueryItemCollectListTask
						// then only shows the timeout toast and stops the indicators.
						nowSize = String.valueOf(Integer.valueOf(nowSize) + 1);
					}
					loadQueryItemCollectListTask(false);
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoadMore()：" + e.getMessage());
		}
		
	}

	//前台更新列表
	private void onLoad() {
		try {
			xlst_point_log_list.stopRefresh();
			xlst_point_log_list.stopLoadMore();
			xlst_point_log_list.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoad()：" + e.getMessage());
		}
	}
	/**
	 * XListView End
	 */
	
	@Override
	public void finish(){
		// Every finish, including the one from the back icon, plays this slide-out animation.
		super.finish();
		//设置该Activity finish()之后的动画
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);//should be used right after startActivity() or finish()
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

}
