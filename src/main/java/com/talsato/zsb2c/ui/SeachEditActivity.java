/*
 * Provides the search entry screen: a text box with a clear icon, a search button, and two tabs
 * that host SeachHistoryActivity and SeachHotActivity. A search with non-empty text reads the
 * saved history. If the term is not already in it, the code writes a new comma-joined list to
 * seachHistory.txt, with the term first and up to nine earlier entries after it. It then hides the
 * keyboard and opens ItemListSlidingActivity with the term as a goods-name query. The clear icon's
 * tag, kept in step by a text watcher, tells its click handler whether the icon currently acts as
 * a delete button.
 */
package com.talsato.zsb2c.ui;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.crash.PgyCrashManager;
import com.talsato.zsb2c.R;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>Description:打开搜索时，跳出的文本框 </p>
 */
public class SeachEditActivity extends TabActivity {
	private final String TAG = this.getClass().getSimpleName();
	private ImageView img_seach_edit;
	private EditText edt_seach_edit;
	private Button btn_seach_edit ;
	private ImageView imgSeachBack;//返回按钮
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI looks up its views.
        setContentView(R.layout.seach_edit);
        initUI();
    }
    
    /**
     * <p>Title: initUI</p>
     * <p>Description: 初始化界面</p>
     */
    @SuppressLint("InflateParams")
    public void initUI(){
    	try{
	        img_seach_edit=(ImageView) findViewById(R.id.seach_edit_image);
	        edt_seach_edit=(EditText)findViewById(R.id.seach_edit_edit);
	        btn_seach_edit=(Button)findViewById(R.id.btn_seach_edit_Search);
	        imgSeachBack = (ImageView)findViewById(R.id.img_seach_back);
	        imgSeachBack.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					SeachEditActivity.this.finish();
				}
	        });
	        //文本框中有文本时显示删除键，否则显示默认图像
	        img_seach_edit.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The tag "del" means the box holds text. Clearing the text fires the watcher,
					// which switches the icon back and sets the tag to "seach".
					if(ZsUtils.isNotEmpty(img_seach_edit.getTag())&&"del".equals(img_seach_edit.getTag().toString())){
						edt_seach_edit.setText("");
					}
				}
			});
	        edt_seach_edit.addTextChangedListener(new TextWatcher(){
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					// Keeps the icon and its tag in step with whether the box is empty.
					if(s.length()==0){
						img_seach_edit.setImageResource(R.drawable.search_btn_bg);
						img_seach_edit.setTag("seach");
					}else{
						img_seach_edit.setImageResource(R.drawable.seach_btn_delete);
						img_seach_edit.setTag("del");
					}
				}
	        });
	        btn_seach_edit.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					//判断输入框是否输入内容,有内容则进行搜索
					if(edt_seach_edit.getText().toString()!=null &&!"".equals(edt_seach_edit.getText().toString())){
						//进行搜索,保存文本
						// 读取SD卡已保存的历史搜索
				    	DataService ds = new DataServiceImpl();
				    	// The saved list is only taken from the "SUCCESS" key. Any other key
				    	// leaves seachHistoryItem empty, so the duplicate check finds nothing and
				    	// the term is saved.
				    	Map<String, List<String>> map =  ds.readSeachHistoryFromSDCard("seachHistory.txt");
				    	List<String> seachHistoryItem = new ArrayList<String>();
						//取出map中key对应的值
						if (map.containsKey("SUCCESS")) {
							seachHistoryItem = map.get("SUCCESS");
						}else{
							// 遍历Map
							for (Map.Entry<String, List<String>> entry : map.entrySet()) {
								String key = entry.getKey();
								break;
							}
						}
						String seachItemStr = edt_seach_edit.getText().toString();
						boolean isSet = false;
						// 遍历历史搜索集合来判断是否有重复值
						if(seachHistoryItem != null && seachHistoryItem.size() > 0){
							for(String str : seachHistoryItem){
								// 判断搜索条件是否存在历史集合里
								if(seachItemStr.equals(str)){
									isSet = true;
									break;
								}
							}
						}
						if(!isSet){
							//获取缓存中的搜索数据
						    StringBuffer sb = new StringBuffer("");
						    // The list written back is rebuilt from ZsUtils.getSdCard, not from
						    // the map read above.
						    List<String> listData = ZsUtils.getSdCard("seachHistory.txt");
						    //保存最新的搜索记录
						    List<String> listDataNew = new ArrayList<String>();
						    listDataNew.add(seachItemStr);
						    if(ZsUtils.isNotEmpty(listData)){
						    	// 记录存在10条数据，则清除最后一条
				                for (int i = 0; i < listData.size(); i++){
				                	if (i == 9) break;
				                    listDataNew.add(listData.get(i));
				                }
						    }
						    if(ZsUtils.isNotEmpty(listDataNew)){
						    	// With these loop bounds every entry, including the last, is
						    	// followed by a comma, so ["shoes","tea"] is written as
						    	// "shoes,tea,".
						    	for(int i = 0; i < listDataNew.size(); i++){
						    		if(i == listDataNew.size()){
						    			sb.append(listDataNew.get(i));
						    		}else{
						    			sb.append(listDataNew.get(i)+",");
						    		}	
						    	}
						    }
						    // 不存在-重新保存
					        MainApplication.thisApplication.writeOptToSDCard(sb.toString(), "seachHistory.txt", true);
						}
				        // 隐藏键盘
						InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
						}
				        // The search opens even when the term was already in the history; only the
				        // save is skipped.
				        Intent itemListActivity = new Intent(SeachEditActivity.this,ItemListSlidingActivity.class);
				        itemListActivity.putExtra("seachType", "goodsName");
				        itemListActivity.putExtra("typeParams", seachItemStr);
				        startActivity(itemListActivity);
					}else{
						// Empty text shows a prompt and saves nothing.
						Toast.makeText(SeachEditActivity.this, "请输入商品名称！", Toast.LENGTH_SHORT).show();
					}
					
				}
	        });
	        
	        // 建立一个菜单
	        RelativeLayout historyTab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.minitab, null);
	        TextView achievementsText=(TextView)historyTab.findViewById(R.id.txt_tab_label);
	        achievementsText.setText("最近搜索");
	        achievementsText.setTextColor(Color.parseColor("#696969"));
	         
	        RelativeLayout hotTab = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.minitab, null);
	        TextView stateText=(TextView)hotTab.findViewById(R.id.txt_tab_label);
	        stateText.setText("热门搜索");
	        stateText.setTextColor(Color.parseColor("#696969"));
	        
	        // 添加一个选项卡
	        TabHost tabHost =this.getTabHost();
	         
	        // Each tab's content is a separate activity, which the TabHost starts from its intent.
	        Intent intent = new Intent().setClass(this,SeachHistoryActivity.class);
	        TabHost.TabSpec spec = tabHost.newTabSpec("historyTab").setIndicator(historyTab).setContent(intent);
	        tabHost.addTab(spec);
	         
	        intent = new Intent().setClass(this,SeachHotActivity.class);
	        spec = tabHost.newTabSpec("hotTab").setIndicator(hotTab).setContent(intent);
	        tabHost.addTab(spec);
	        
	        //设置默认选项为第一个选项卡  
	        tabHost.setCurrentTab(0);
    	}catch(Exception e){
    		Log.e(TAG, "initUI()：" + e.getMessage());
    		// Setup failures are logged and reported, and the screen keeps whatever was built
    		// before the exception.
    		PgyCrashManager.reportCaughtException(SeachEditActivity.this, e);
    	}
       
    }
    
    @Override
	public void finish()
	{
		super.finish();
		// Every finish, including the back icon's, fades out instead of using the default
		// transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Calls super.finish() directly, so an instance recreated with saved state closes without
    	// the fade set in finish().
    	super.finish();
    	super.onRestoreInstanceState(savedInstanceState);
    	
    }
    
}
