/*
 * Shows the member's saved products as rows with picture, name, code, price and save count, and
 * lets the member remove a row through the server. A tap on a row's delete icon reads the row
 * index from the icon's tag, stores the product id and index in adapter fields, and opens a
 * confirm dialog. Confirming starts ItemCollectDelAsyncTask, which deletes on the server and
 * reloads the full saved list into a shared global. On a "true" status the row leaves listData,
 * and the overridden notifyDataSetChanged switches between the list view and the empty-state
 * layout.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talsato.zsb2c.model.ItemCollect;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.ui.CollectActivity;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.CustomProgress;
import com.talsato.zsb2c.util.XListView;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 收藏夹列表适配器
 */
public class CollectListItemAdapter extends BaseAdapter {
    private final String          TAG                  = this.getClass().getSimpleName();
    private CustomProgress        progressDialog;                                        //提示窗
    private List<ItemCollect>     listData;                                              //适配器 数据集
    private CollectActivity       collectActivity;
    /**
     * One listener is shared by every row, so each image URI fades in only the first time it
     * finishes loading in this adapter.
     */
    private ImageLoadingListener  animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions   options;                                               //网络图片设置对象
    /**
     * Rebuilt on every delete tap; the field keeps the dialog reachable from its own OK and cancel
     * listeners.
     */
    private Dialog                public_help_dialog;
    /**
     * g_id and position hold the row picked by the last delete tap; the OK listener reads them
     * when it starts the task.
     */
    private String                g_id;
    private int                   position;
    private XListView             collect_list_xListView;                                //上下拉列表
    private LinearLayout          collect_list_noData_lay;                               //暂无数据界面

    /**
     * listData is kept by reference, so removals and clearData change the caller's list too; the
     * view and empty layout are what notifyDataSetChanged toggles.
     */
    public CollectListItemAdapter(CollectActivity collectActivity, List<ItemCollect> listData,
            CustomProgress progressDialog, XListView collect_list_xListView, LinearLayout collect_list_noData_lay) {
        this.collectActivity = collectActivity;
        this.listData = listData;
        this.progressDialog = progressDialog;
        this.collect_list_xListView = collect_list_xListView;
        this.collect_list_noData_lay = collect_list_noData_lay;
        options = ZsUtils.getDisplayImageOptions();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (listData != null) {
            count = listData.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // An index at or past the end gives null instead of throwing.
        if (listData != null && listData.size() > position) {
            obj = listData.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        long id = 0;
        return id;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are inflated only when there is no row to recycle; the looked-up children are
        // cached in the tag and reused on later calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            RelativeLayout relativeLayout = null;
            // 通过LayoutInflater显示用到的布局文件
            LayoutInflater layoutInflater = (LayoutInflater) collectActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.item_list_collect, null);
            viewHolder.colloectListItemLeftImage = (ImageView) relativeLayout.findViewById(R.id.img_colloect_list_item_left);
            viewHolder.colloectListItemTextName = (TextView) relativeLayout.findViewById(R.id.txt_colloect_list_item_itemTextName);
            viewHolder.colloectListItemTextSales = (TextView) relativeLayout.findViewById(R.id.txt_colloect_list_item_itemTextSales);
            viewHolder.colloectListItemTextPrice = (TextView) relativeLayout.findViewById(R.id.txt_colloect_list_item_itemTextPrice);
            viewHolder.colloectListItemMarketPrice = (TextView) relativeLayout.findViewById(R.id.txt_colloect_list_item_pdt_market_price);
            viewHolder.colloectListItemDelImage = (ImageView) relativeLayout.findViewById(R.id.img_colloect_list_item_del);
            convertView = relativeLayout;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is sent to the crash reporter, and the row is returned as
        // far as it got filled.
        try {
            if (listData != null && listData.size() > 0) {

                // 商品数据
                ItemCollect itemCollect = listData.get(position);
                if (itemCollect != null) {

                    // Resetting to the placeholder first stops a recycled row from showing the
                    // previous product's picture while the new one loads.
                    viewHolder.colloectListItemLeftImage.setImageResource(R.drawable.default_picture);

                    String picture = itemCollect.getG_picture();
                    if (ZsUtils.isNotEmpty(picture)) {
                        String imageUrlFull = picture;
                        // 相对路径时补全图片地址
                        if (!imageUrlFull.contains("http")) {
                            imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o=" + picture
                                           + Constants.API_PICTURE_URL_END_100x100;
                        }

                        // 加载图片
                        ImageLoader.getInstance().displayImage(imageUrlFull,
                            viewHolder.colloectListItemLeftImage,
                            options,
                            animateFirstListener);
                    }

                    // 移除删除
                    viewHolder.colloectListItemDelImage.setTag(String.valueOf(position));
                    // The index travels as a string tag and is parsed back at click time, so the
                    // click acts on the position this view was last bound to.
                    viewHolder.colloectListItemDelImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadItemCollectDelAsyncTask(listData.get(Integer.valueOf(v.getTag()
                                .toString())).getG_id(), Integer.valueOf(v.getTag().toString()));
                        }
                    });

                    // 商品名称
                    viewHolder.colloectListItemTextName.setText(itemCollect.getG_name());

                    // 商品编码
                    viewHolder.colloectListItemTextSales.setText("商品编码：" + itemCollect.getG_sn());

                    // 商品本店价格
                    viewHolder.colloectListItemTextPrice.setText("￥"
                                                                 + ZsUtils.isNumberTow(itemCollect.getG_price()));

                    // 收藏人气
                    viewHolder.colloectListItemMarketPrice.setText("收藏人气：" + itemCollect.getNums());
                }
            }

        } catch (Exception e) {
            PgyCrashManager.reportCaughtException(collectActivity,e);
        }
        return convertView;
    }

    /**
     * Works only while the application reports a connection; otherwise a timeout toast is shown
     * and nothing is deleted. The id and index go into fields before the dialog opens, because the
     * OK listener reads them later.
     */
    private void loadItemCollectDelAsyncTask(String g_id, int position) {
        this.g_id = g_id;
        this.position = position;
        if (MainApplication.thisApplication.isConnected()) {
            public_help_dialog = new Dialog(collectActivity);
            public_help_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            public_help_dialog.setContentView(R.layout.public_help_dialog);
            public_help_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
            // A tap outside the dialog closes it just like cancel, with no request sent.
            public_help_dialog.setCanceledOnTouchOutside(true);
            public_help_dialog.show();

            TextView public_help_dialog_title = (TextView) public_help_dialog.getWindow()
                .findViewById(R.id.txt_public_help_dialog_title);

            TextView public_help_dialog_content = (TextView) public_help_dialog.getWindow()
                .findViewById(R.id.txt_public_help_dialog_content);

            TextView public_help_dialog_ok = (TextView) public_help_dialog.getWindow()
                .findViewById(R.id.txt_public_help_dialog_ok);

            TextView public_help_dialog_cancel = (TextView) public_help_dialog.getWindow()
                .findViewById(R.id.txt_public_help_dialog_cancel);

            public_help_dialog_title.setText("提示！");
            public_help_dialog_content.setText("确定要把该商品从收藏夹移除吗？");
            public_help_dialog_ok.setText("确定");
            public_help_dialog_cancel.setText("取消");

            public_help_dialog_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The dialog is closed before the task starts, and the task copies the current
                    // field values, so a later tap does not change a request already running.
                    public_help_dialog.dismiss();
                    new ItemCollectDelAsyncTask(CollectListItemAdapter.this.g_id,
                        CollectListItemAdapter.this.position).execute();
                }
            });
            public_help_dialog_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    public_help_dialog.dismiss();
                }
            });
        } else {
            Toast.makeText(collectActivity,
                "很抱歉，当前您的网络请求超时！",
                Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cached child views of one row, stored in the row's tag by getView.
     */
    class ViewHolder {
        public ImageView colloectListItemLeftImage;    // 收藏夹项左侧图片
        public TextView  colloectListItemTextName;     // 商品名称
        public TextView  colloectListItemTextSales;    // 商品编码
        public TextView  colloectListItemTextPrice;    // 商品本店价格
        public TextView  colloectListItemMarketPrice;  // 收藏人气
        public ImageView colloectListItemDelImage;     // 移除按钮
    }

    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * A synchronized list of URIs already faded in; it only grows while the adapter lives.
         */
        private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fade lasts 500 ms; later completions of the same URI show the bitmap without
                    // animation, and a null bitmap is skipped.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * 异步请求删除收藏处理过程
     */
    class ItemCollectDelAsyncTask extends AsyncTask<Void, Void, Map<String, OtherParams>> {
        /**
         * The task's own copies of the product id and row index taken when OK was pressed.
         */
        private String g_id;
        private int    position;

        public ItemCollectDelAsyncTask(String g_id, int position) {
            this.g_id = g_id;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The field is replaced by the dialog that show returns, so onPostExecute dismisses
            // the one opened here.
            progressDialog = progressDialog.show(collectActivity, "移除中...", true, null);
        }

        /**
         * Starts from an empty map, so a missing member or a thrown exception still gives
         * onPostExecute a non-null map with no "SUCCESS" key. After the delete call it fetches
         * page "1" with size "10000" of the saved list and appends that result to
         * Constants.listItemCollect.
         */
        @Override
        protected Map<String, OtherParams> doInBackground(Void... params) {
            Log.i(TAG, "加入或删除收藏：");
            DataService dataService = new DataServiceImpl();
            Map<String, OtherParams> ret = new HashMap<String, OtherParams>();
            try {
                // Nothing is requested unless member info is present.
                if (ZsUtils.isNotEmpty(Constants.member_info)) {
                    ret = dataService.itemCollectDelete(Constants.member_info.getM_id(), g_id);
                    Map<String, List<ItemCollect>> resultItemCollect = dataService.itemCollectListGet(Constants.member_info.getM_id(),
                        "1",
                        "10000");
                    if (ZsUtils.isNotEmpty(resultItemCollect)
                        && resultItemCollect.containsKey("SUCCESS")) {
                        Constants.listItemCollect.addAll(resultItemCollect.get("SUCCESS"));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()), e);
                PgyCrashManager.reportCaughtException(collectActivity,e);
            }
            return ret;
        }

        /**
         * A "SUCCESS" entry with status "true" removes the row; "SUCCESS" with any other status
         * changes nothing and shows no message. Without "SUCCESS" the first key in the map becomes
         * the toast text, e.g. an empty map shows just "！".
         */
        @Override
        protected void onPostExecute(Map<String, OtherParams> resultMap) {
            super.onPostExecute(resultMap);
            progressDialog.dismiss();
            if (resultMap.containsKey("SUCCESS")) {
                OtherParams otherParams = resultMap.get("SUCCESS");
                if (ZsUtils.isNotEmpty(otherParams.getStatus())
                    && "true".equals(otherParams.getStatus())) {
                    // Removes by the index captured at confirm time, then refreshes the list and
                    // empty-state views.
                    listData.remove(position);
                    notifyDataSetChanged();
                }
            } else {
                String errorMsg = "";
                // Only the first key is used; with several keys, which one comes first depends on
                // the map's iteration order.
                for (Map.Entry<String, OtherParams> entry : resultMap.entrySet()) {
                    errorMsg = entry.getKey();
                    break;
                }
                Toast.makeText(collectActivity, errorMsg + "！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Clears the list shared with the caller, then refreshes so the empty-state layout shows.
        listData.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The list view shows when listData has items and the empty layout shows otherwise; this
        // runs on every refresh, including the ones after a delete and clearData.
        if (ZsUtils.isNotEmpty(listData)) {
            collect_list_xListView.setVisibility(View.VISIBLE);
            collect_list_noData_lay.setVisibility(View.GONE);
        } else {
            collect_list_xListView.setVisibility(View.GONE);
            collect_list_noData_lay.setVisibility(View.VISIBLE);
        }
        super.notifyDataSetChanged();
    }
}
