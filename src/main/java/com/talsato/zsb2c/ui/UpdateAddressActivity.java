/*
 * Lets a member add a delivery address or edit an existing one, chosen by the static
 * Constants.is_addAdress_Update flag and, when editing, filled from intent extras. The region
 * field opens a chain of three dialogs: initSpinner1 reads provinces from the local city_region
 * database, and ProvinceAdapter receives the shared MemberAddress plus the city and district
 * dialogs. Saving checks the default-address rule and the form fields, copies them into
 * memberAddressEntity and submits it through DataServiceImpl in an AsyncTask. A SUCCESS result
 * replaces Constants.member_info's address list and closes the screen; any other result toasts the
 * first key.
 */
package com.talsato.zsb2c.ui;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsato.zsb2c.R;
import com.talsato.zsb2c.adapter.ProvinceAdapter;
import com.talsato.zsb2c.base.DataService;
import com.talsato.zsb2c.base.DataServiceImpl;
import com.talsato.zsb2c.model.MemberAddress;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.AddressListItem;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.DBManager;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView img_add_back; // 标题中的返回按钮
	private TextView txt_add_ok; // 标题中的完成按钮

	private EditText edt_addressAdd_ra_name;//收货人
	private EditText edt_addressAdd_ra_detail;//详细地址
	private EditText edt_addressAdd_ra_mobile_phone;//手机号码
	private EditText edt_addressAdd_ra_post_code;//邮政编码

	private TextView txt_address_add_addressName; // 省市区选择按钮

	/**
	 * All three dialogs are built once in initUI and handed together to ProvinceAdapter, which
	 * gets the city and district dialogs for the later levels.
	 */
	private Dialog addressDialog; // 省市区三级列表第一级弹出窗口
	private Dialog addressCityDialog; // 省市区三级列表第二级弹出窗口
	private Dialog addressDistrictDialog; // 省市区三级列表第三级弹出窗口

	private CustomProgress progressDialog = null;

	private final String TAG = this.getClass().getSimpleName();

	/**
	 * Holds the form values and the chosen region ids, and also carries the add/update mode and
	 * the region TextView into ProvinceAdapter.
	 */
	private MemberAddress memberAddressEntity;//新增的地址

	private ImageView img_addressAdd_ra_is_default;//是否作为默认地址（操作、新增、取消）

	/**
	 * Mirrors the switch image; on save it decides ra_is_default ("1" or "0") and drives the
	 * single-default check.
	 */
	private boolean swith_btn_state = false; //是否作为默认地址按钮的状态（true:开，false：关）

	private TextView txt_addressEdit_title_top; //编辑标题 或 添加标题

	// 省市区基础数据库
	private DBManager dbm;
	/**
	 * Opened and closed inside each initSpinner1 call, not held open between picker openings.
	 */
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_add);
		initUI();
		initData();

	}

	// 初始化界面,显示3联动弹出窗
	private void initUI() {
		try {
			progressDialog = new CustomProgress(UpdateAddressActivity.this);

			txt_addressEdit_title_top = (TextView) this.findViewById(R.id.addressEdit_title_top_tv);

			txt_address_add_addressName = (TextView) this
					.findViewById(R.id.address_add_addressName);
			txt_address_add_addressName.setOnClickListener(this);

			// FEATURE_NO_TITLE has to be requested before setContentView, and the layout size is
			// set afterwards so the dialog spans the screen width.
			addressDialog = new Dialog(this);
			addressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addressDialog.setContentView(R.layout.pop_address);
			addressDialog.getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			addressDialog.setCanceledOnTouchOutside(true);

			addressCityDialog = new Dialog(this);
			addressCityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addressCityDialog.setContentView(R.layout.pop_address_city);
			addressCityDialog.getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			addressCityDialog.setCanceledOnTouchOutside(true);

			addressDistrictDialog = new Dialog(this);
			addressDistrictDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addressDistrictDialog.setContentView(R.layout.pop_address_district);
			addressDistrictDialog.getWindow().setLayout(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			addressDistrictDialog.setCanceledOnTouchOutside(true);

			// 初始化标题UI
			img_add_back = (ImageView) this.findViewById(R.id.add_back_image);
			img_addressAdd_ra_is_default = (ImageView)this.findViewById(R.id.addressAdd_ra_is_default);
			txt_add_ok = (TextView) this.findViewById(R.id.center_address_addok);
			edt_addressAdd_ra_name = (EditText)this.findViewById(R.id.addressAdd_ra_name);
			edt_addressAdd_ra_detail = (EditText)this.findViewById(R.id.addressAdd_ra_detail);
			edt_addressAdd_ra_mobile_phone = (EditText)this.findViewById(R.id.addressAdd_ra_mobile_phone);
			edt_addressAdd_ra_post_code = (EditText)this.findViewById(R.id.addressAdd_ra_post_code);
			img_add_back.setOnClickListener(this);
			img_addressAdd_ra_is_default.setOnClickListener(this);
			txt_add_ok.setOnClickListener(this);


		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initUI()：" + e.getMessage());
		}


	}

	public void initData() {
		try {

			memberAddressEntity = new MemberAddress();
			// Mode starts as "add"; getData switches it to "update" when editing.
			memberAddressEntity.setAddAddressTextView(txt_address_add_addressName);
			memberAddressEntity.setIsAddOrUpdate("add");

			// The static flag is cleared right after it is read, so the next opening of this
			// screen falls back to add mode unless the caller sets it again.
			if (Constants.is_addAdress_Update) {//更新数据
				txt_addressEdit_title_top.setText(R.string.center_xml_text_address_update);
				getData();
				// 修改标志
				Constants.is_addAdress_Update = false;
			} else {//新增数据
				txt_addressEdit_title_top.setText(R.string.center_xml_text_address_add);

			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initData()：" + e.getMessage());
		}

	}

	private void getData(){

		try {
			Intent intent = getIntent();
			// Region ids come from the intent so an unchanged region still passes the region check
			// on save; the visible region text is set separately from
			// country_province_city_district.
			memberAddressEntity.setRa_id(intent.getStringExtra("ra_id"));
			memberAddressEntity.setProvince_id(intent.getStringExtra("province_id"));
			memberAddressEntity.setCity_id(intent.getStringExtra("city_id"));
			memberAddressEntity.setDistrict_id(intent.getStringExtra("district_id"));
			memberAddressEntity.setIsAddOrUpdate("update");

			edt_addressAdd_ra_name.setText(intent.getStringExtra("ra_name"));
			edt_addressAdd_ra_mobile_phone.setText(intent.getStringExtra("ra_mobile_phone"));
			edt_addressAdd_ra_detail.setText(intent.getStringExtra("ra_detail"));
			txt_address_add_addressName.setText(intent.getStringExtra("country_province_city_district"));
			String ra_post_code = intent.getStringExtra("ra_post_code");
			if(ZsUtils.isNotEmpty(ra_post_code)){
				edt_addressAdd_ra_post_code.setText(ra_post_code);
			}
			String ra_is_default = intent.getStringExtra("ra_is_default");
			// Only the exact string "1" turns the switch on; null or any other value leaves it
			// off.
			if("1".equals(ra_is_default)){

				swith_btn_state = true;
				img_addressAdd_ra_is_default.setImageResource(R.drawable.setting_buuton_open);
			}else{
				swith_btn_state = false;
				img_addressAdd_ra_is_default.setImageResource(R.drawable.setting_buuton_close);
			}

		}catch (Exception e){
			e.printStackTrace();
			Log.e(TAG, "getData()：" + e.getMessage());
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			// 标题中的返回按钮
			// v v:被触发了监听器的那个视图组件
			case R.id.add_back_image:
				this.finish();
				break;

			// 标题中的完成按钮
			// v v:被触发了监听器的那个视图组件
			case R.id.center_address_addok:

				// Runs before field validation: saving is blocked when the switch is on and
				// another of the member's addresses (different ra_id) is already marked "1"; with
				// the switch off, existing defaults never block.
				if(ZsUtils.isNotEmpty(Constants.member_info)
						&&ZsUtils.isNotEmpty(Constants.member_info.getMemberAddress())){

					for(MemberAddress m : Constants.member_info.getMemberAddress()){
						if(ZsUtils.isNotEmpty(m)
								&&!m.getRa_id().equals(memberAddressEntity.getRa_id())
								&&"1".equals(m.getRa_is_default())&&swith_btn_state){
							Toast.makeText(UpdateAddressActivity.this, "默认地址只能有一个，请先取消已选择的默认地址！", Toast.LENGTH_SHORT)
									.show();
							return;
						}
					}
				}

				// Checks stop at the first failure, in order: name, region, detail, phone, post
				// code. The region check fails only when both province and city ids are empty, and
				// the phone check tests length only, so "1380013800" (10 characters) is rejected.
				if (ZsUtils.isEmpty(edt_addressAdd_ra_name.getText()
						.toString())) {
					Toast.makeText(UpdateAddressActivity.this, "请输入收货人姓名！", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (ZsUtils.isEmpty(memberAddressEntity
						.getProvince_id())
						&& ZsUtils.isEmpty(memberAddressEntity
						.getCity_id())) {
					Toast.makeText(UpdateAddressActivity.this, "请选择所在地区！", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (ZsUtils.isEmpty(edt_addressAdd_ra_detail
						.getText().toString())) {
					Toast.makeText(UpdateAddressActivity.this, "请输入详细地址！", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (ZsUtils.isEmpty(edt_addressAdd_ra_mobile_phone
						.getText().toString())) {
					Toast.makeText(UpdateAddressActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if (edt_addressAdd_ra_mobile_phone.getText().toString().length() != 11) {
					Toast.makeText(UpdateAddressActivity.this, "手机号码格式不正确！", Toast.LENGTH_SHORT)
							.show();
					return;
				} else if(ZsUtils.isNotEmpty(edt_addressAdd_ra_post_code.getText().toString())&&edt_addressAdd_ra_post_code.getText().toString().length()!=6){
					Toast.makeText(UpdateAddressActivity.this, "邮政编码格式不正确，请输入6位数的邮政编码！", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					// The entity is filled from the form only here, so a rejected save leaves its
					// text fields unchanged.
					memberAddressEntity.setM_id(Constants.member_info.getM_id());
					memberAddressEntity
							.setRa_name(edt_addressAdd_ra_name.getText().toString());
					memberAddressEntity.setRa_detail(edt_addressAdd_ra_detail.getText()
							.toString());
					memberAddressEntity
							.setRa_mobile_phone(edt_addressAdd_ra_mobile_phone
									.getText().toString());
					// An empty post code is stored as an empty string rather than left unset.
					memberAddressEntity.setRa_post_code(ZsUtils.isEmpty(edt_addressAdd_ra_post_code.getText())?"":edt_addressAdd_ra_post_code
							.getText().toString());
					if(swith_btn_state){
						memberAddressEntity
								.setRa_is_default("1");
					}else{
						memberAddressEntity
								.setRa_is_default("0");
					}
					memberAddressEntity.setRa_phone("");

					// Submission runs off the UI thread; on success the task closes this screen.
					loadAddAddressAsyncTask();
				}
				break;

			case R.id.address_add_addressName:
				// The province list is queried again and a new adapter is set on every tap of the
				// region field.
				addressDialog.show();
				TextView pop_address_back = (TextView) addressDialog
						.getWindow().findViewById(R.id.txt_pop_address_back);
				// The listener is attached on each opening; setOnClickListener replaces the
				// previous one.
				pop_address_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						addressDialog.dismiss();
					}
				});

				ListView pop_address_list = (ListView) addressDialog
						.getWindow().findViewById(R.id.lst_pop_address);

				List<AddressListItem> list1 = initSpinner1();
				ProvinceAdapter provinceAdapter = new ProvinceAdapter(
						UpdateAddressActivity.this, list1,memberAddressEntity, addressDialog,
						addressCityDialog, addressDistrictDialog);
				pop_address_list.setAdapter(provinceAdapter);
				break;
			// Toggles only local state and the image; nothing is sent until the save button.
			case R.id.addressAdd_ra_is_default:
				if(swith_btn_state){
					img_addressAdd_ra_is_default.setImageResource(R.drawable.setting_buuton_close);
					swith_btn_state = false;
				}else{
					img_addressAdd_ra_is_default.setImageResource(R.drawable.setting_buuton_open);
					swith_btn_state = true;
				}
				break;
		}
	}

	private void loadAddAddressAsyncTask(){
		// 检查网络连接
		if (MainApplication.thisApplication.isConnected()) {

			new AddAddressAsyncTask().execute();
		} else {
			Toast.makeText(UpdateAddressActivity.this, "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
		}
	}

	class AddAddressAsyncTask extends
			AsyncTask<Void, Void, Map<String, List<MemberAddress>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The field is replaced with the dialog returned by show, which onPostExecute later
			// dismisses.
			progressDialog = progressDialog.show(UpdateAddressActivity.this,
					"添加中...", true, null);

		}

		@Override
		protected Map<String, List<MemberAddress>> doInBackground(Void... params) {
			Log.i(TAG, "编辑收货地址：");
			// 提交收货地址
			DataService dataService = new DataServiceImpl();

			Map<String, List<MemberAddress>> resultMap = new HashMap<String, List<MemberAddress>>();

			try {
				// If the call throws, the error text is toasted and an empty map is returned, so
				// onPostExecute takes its error branch.
				if (ZsUtils.isNotEmpty(memberAddressEntity)) {
					resultMap = dataService.addMemberAddress(memberAddressEntity);
				}
			} catch (Exception e) {

				Log.e(TAG, e.toString());
				final String errorText = e.toString();
				// Toast只能在UI线程显示
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(UpdateAddressActivity.this, errorText,
								Toast.LENGTH_LONG).show();
					}
				});
			}

			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<MemberAddress>> resultMap) {
			super.onPostExecute(resultMap);
			// 关闭等待窗口
			progressDialog.dismiss();
			// A "SUCCESS" key carries the member's refreshed address list, which replaces the
			// cached one before the screen closes.
			if(resultMap.containsKey("SUCCESS")){//新增成功后
				Constants.member_info.setMemberAddress(resultMap.get("SUCCESS"));
				UpdateAddressActivity.this.finish();
			}else{
				String errorMsg = "";
				// On failure the key itself is the message; only the first entry is used, and
				// HashMap iteration order is unspecified when there are several.
				for(Map.Entry<String, List<MemberAddress>> entry : resultMap.entrySet()){
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(UpdateAddressActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}

		}

	}


	// 初始化三级列表第一级省列表,现实3联动弹出窗
	public List<AddressListItem> initSpinner1() {

		// 打开基础数据库
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();

		// 创建列表组件的模型数据
		List<AddressListItem> list = new ArrayList<AddressListItem>();
		try {

			// Provinces are the rows whose parent id is 1; their names are stored as blobs and
			// decoded as UTF-8.
			String sql = "select cr_id,cr_name from city_region where cr_parent_id = 1";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// The loop stops before the last row, which is read after it, so each row is added
			// once; a single-row result skips the loop and is handled entirely by the code after
			// it.
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("cr_id"));
				byte bytes[] = cursor.getBlob(cursor.getColumnIndex("cr_name"));
				String name = new String(bytes, "utf-8");
				AddressListItem myListItem = new AddressListItem();
				myListItem.setCr_name(name);
				myListItem.setCr_id(code);
				list.add(myListItem);
				cursor.moveToNext();
			}

			// 最后一行
			String code = cursor.getString(cursor.getColumnIndex("cr_id"));
			byte bytes[] = cursor.getBlob(cursor.getColumnIndex("cr_name"));
			String name = new String(bytes, "utf-8");
			AddressListItem myListItem = new AddressListItem();
			myListItem.setCr_name(name);
			myListItem.setCr_id(code);
			list.add(myListItem);

		} catch (Exception e) {
			// A failure here is logged and the rows read so far are returned.
			e.printStackTrace();
			Log.e(TAG, String.valueOf(e.getMessage()));
		}

		// 关闭数据库
		dbm.closeDatabase();
		// The database is closed after every query, so the next tap reopens it through DBManager.
		db.close();

		return list;

	}

	/**
	 * 销毁此Activity的时候调用的方法
	 */
	@Override
	public void finish() {
		// The slide transition applies to every finish of this screen, including the back button
		// and a successful save.
		super.finish();
		// 定义界面的切换效果
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 * 恢复状态时直接关闭此Activity
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		// Calls the superclass finish directly, bypassing the overridden finish so no slide
		// transition runs; a screen recreated by the system closes instead of showing restored
		// state.
		UpdateAddressActivity.super.finish();
		UpdateAddressActivity.super.onRestoreInstanceState(savedInstanceState);

	}
}
