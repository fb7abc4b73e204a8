/*
 * Binds the shared cart list Constants.listOrderItem to shopping-cart rows and turns taps on those
 * rows into cart actions on the owning ShoppingCarActivity. getView reads each CarGoodsInfo, loads
 * its picture through Universal Image Loader, and picks visibility and colors from the goods type
 * and from whether neighbouring rows share an fc_id. The quantity buttons only ask the activity to
 * edit the cart. The selection checkbox flips selection flags in the list, then either asks the
 * activity to reload or clears its state and calls dataIsChange. dataIsChange syncs the empty and
 * non-empty layouts, the item count and the bottom bar before the list redraws. Every handler
 * reports exceptions to PgyCrashManager instead of rethrowing them.
 */
package com.talsato.zsb2c.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.talsato.zsb2c.model.AryPriceData;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.ui.ItemInfoSlidingActivity;
import com.talsato.zsb2c.ui.ShoppingCarActivity;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.PictureManage;
import com.talsato.zsb2c.util.ZsUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ShoppingCarItemAdapter extends BaseAdapter {
    private Context mContext;
    private DisplayImageOptions options;
    /**
     * One listener is shared by every row, so its record of shown URIs covers the whole list and a
     * picture fades in only the first time it appears.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ShoppingCarActivity shoppingCarActivity;
    /**
     * These three views belong to the activity's screen, not to any row; dataIsChange is the only
     * code that updates them.
     */
    private TextView shoppingCar_goodsSum;
    private LinearLayout shoppingCar_content_lay_haveGoods;
    private LinearLayout shoppingCar_content_lay_empty;
    public ShoppingCarItemAdapter(Context context, ShoppingCarActivity activity,LinearLayout shoppingCar_content_lay_empty,LinearLayout shoppingCar_content_lay_haveGoods,TextView shoppingCar_goodsSum) {
        mContext = context;
        this.shoppingCarActivity = activity;
        this.shoppingCar_content_lay_empty = shoppingCar_content_lay_empty;
        this.shoppingCar_content_lay_haveGoods = shoppingCar_content_lay_haveGoods;
        this.shoppingCar_goodsSum = shoppingCar_goodsSum;
        // The same display options are passed to every displayImage call in getView.
        options = ZsUtils.getDisplayImageOptions();
    }
    @Override
    public int getCount() {
        // A null shared list counts as an empty cart, so the list shows no rows instead of
        // failing.
        return Constants.listOrderItem!=null?Constants.listOrderItem.size():0;
    }

    @Override
    public Object getItem(int i) {
        // An index at or past the end returns null rather than throwing.
        return Constants.listOrderItem!=null&&Constants.listOrderItem.size()>i?Constants.listOrderItem.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; row identity is carried by view ids and tags set in getView
        // instead.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are inflated and their child views looked up once, then cached in a ViewHolder tag
        // so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list_shopping_car, null);

            viewHolder.shopping_car_list_item_shopTitle = (RelativeLayout)convertView.findViewById(R.id.rl_shopping_car_list_item_shopTitle);
            viewHolder.shopping_car_list_item_shopTitle_imageBtn = (ImageView)convertView.findViewById(R.id.img_shopping_car_list_item_shopTitle_imageBtn);
            viewHolder.shopping_car_list_item_itemInfo = (RelativeLayout)convertView.findViewById(R.id.rl_shopping_car_list_item_itemInfo);
            viewHolder.shopping_car_list_item_itemInfo_imageBtn = (ImageView)convertView.findViewById(R.id.img_shopping_car_list_item_itemInfo_imageBtn);
            viewHolder.shopping_car_list_item_shopName = (TextView)convertView.findViewById(R.id.txt_shopping_car_list_item_shopName);
            viewHolder.shopping_car_standard = (TextView) convertView.findViewById(R.id.txt_shopping_car_standard);
            viewHolder.shopping_car_left_image = (ImageView)convertView.findViewById(R.id.img_shopping_car_left);
            viewHolder.shopping_car_itemTextName = (TextView)convertView.findViewById(R.id.txt_shopping_car_itemTextName);
            viewHolder.shopping_car_itemTextPrice = (TextView)convertView.findViewById(R.id.txt_shopping_car_itemTextPrice);
            viewHolder.shopping_car_itemTextNum = (TextView)convertView.findViewById(R.id.txt_shopping_car_itemTextNum);
            viewHolder.shopping_car_list_item_numJian = (ImageView)convertView.findViewById(R.id.img_shopping_car_list_item_numJian);
            viewHolder.shopping_car_list_item_numJia = (ImageView)convertView.findViewById(R.id.img_shopping_car_list_item_numJia);

            viewHolder.shopping_car_list_item_bottom_image = (ImageView)convertView.findViewById(R.id.img_shopping_car_list_item_bottom);
            viewHolder.shopping_car_rule_name = (TextView)convertView.findViewById(R.id.txt_shopping_car_rule_name);

            viewHolder.shopping_car_list_item_numLay = (LinearLayout)convertView.findViewById(R.id.ll_shopping_car_list_item_numLay);
            viewHolder.shopping_car_list_item_line = (ImageView)convertView.findViewById(R.id.img_shopping_car_list_item_line);
            viewHolder.shopping_car_list_item_blank = (ImageView)convertView.findViewById(R.id.img_shopping_car_list_item_blank);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            if (ZsUtils.isNotEmpty(Constants.listOrderItem)){
                // Only the last row shows the bottom image; with 4 items that is position 3, and
                // all other positions hide it because recycled views may still have it visible.
                if (Constants.listOrderItem.size()-1==position){//判断显示方式
                    viewHolder.shopping_car_list_item_bottom_image.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.shopping_car_list_item_bottom_image.setVisibility(View.GONE);
                }
                CarGoodsInfo item = Constants.listOrderItem.get(position);
                if (item!=null){
                    // The placeholder is set before the async load so a recycled row does not keep
                    // showing the previous item's picture while the new one loads.
                    viewHolder.shopping_car_left_image.setImageResource(R.drawable.default_picture);
                    String pic_Url_str = item.getG_picture();
                    if (ZsUtils.isNotEmpty(pic_Url_str)){
                        // A value with no "http" anywhere in it is treated as a relative picture
                        // key and wrapped in the fixed image service address plus the 100x100 size
                        // suffix; anything containing "http" is loaded as given.
                        if (!pic_Url_str.contains("http")){
                            pic_Url_str = "http://www.shop.example/Erpapi/Tool/show?o="+pic_Url_str+ Constants.API_PICTURE_URL_END_100x100;
                        }
                        ImageLoader.getInstance().displayImage(pic_Url_str, viewHolder.shopping_car_left_image, options, animateFirstListener);
                    }
                    // Goods of type "2" get no checkbox, a distinct name color and no quantity
                    // controls; every other type restores all of these, which a recycled row
                    // needs.
                    if ("2".equals(item.getGoodsType())){
                        viewHolder.shopping_car_list_item_itemInfo_imageBtn.setVisibility(View.INVISIBLE);
                        viewHolder.shopping_car_itemTextName.setTextColor(Color.parseColor("#E45A5B"));
                        viewHolder.shopping_car_list_item_numJian.setVisibility(View.GONE);
                        viewHolder.shopping_car_itemTextNum.setVisibility(View.GONE);
                        viewHolder.shopping_car_list_item_numJia.setVisibility(View.GONE);
                    }else {
                        viewHolder.shopping_car_list_item_itemInfo_imageBtn.setVisibility(View.VISIBLE);
                        viewHolder.shopping_car_itemTextName.setTextColor(Color.parseColor("#494949"));
                        viewHolder.shopping_car_list_item_numJian.setVisibility(View.VISIBLE);
                        viewHolder.shopping_car_itemTextNum.setVisibility(View.VISIBLE);
                        viewHolder.shopping_car_list_item_numJia.setVisibility(View.VISIBLE);
                    }
                    // Rows with an fc_id form a group with their neighbours and never show the
                    // quantity layout. The blank spacer and divider are first turned back on, then
                    // hidden below depending on the adjacent rows.
                    if (ZsUtils.isNotEmpty(item.getFc_id())){
                        viewHolder.shopping_car_list_item_numLay.setVisibility(View.GONE);
                        // reset state left over from a recycled row
                        viewHolder.shopping_car_list_item_blank.setVisibility(View.VISIBLE);
                        viewHolder.shopping_car_list_item_line.setVisibility(View.VISIBLE);
                        // Checks that position+1 is a valid index; with 3 items, position 1 gives
                        // 3<=3 and compares against index 2, while position 2 gives 4>3 and skips.
                        // A next row in the same group hides this row's blank spacer so the group
                        // stays joined.
                        if ((position+1+1)<=Constants.listOrderItem.size()){
                            CarGoodsInfo tmp = Constants.listOrderItem.get(position+1);
                            if (ZsUtils.isNotEmpty(tmp.getFc_id())){
                                if (item.getFc_id().equals(tmp.getFc_id())) {
                                    viewHolder.shopping_car_list_item_blank.setVisibility(View.GONE);
                                }
                            }
                        }


                        // A row whose previous row has the same fc_id is a follower in the group:
                        // its name is greyed and both its checkbox and divider are hidden, so only
                        // the group's first row can be toggled.
                        if (position>0){
                            CarGoodsInfo tmp = Constants.listOrderItem.get(position-1);
                            if (ZsUtils.isNotEmpty(tmp.getFc_id())){
                                if (item.getFc_id().equals(tmp.getFc_id())) {
                                    viewHolder.shopping_car_itemTextName.setTextColor(Color.parseColor("#696969"));
                                    viewHolder.shopping_car_list_item_itemInfo_imageBtn.setVisibility(View.INVISIBLE);
                                    viewHolder.shopping_car_list_item_line.setVisibility(View.GONE);
                                }

                            }
                        }
                    }else {
                        // Rows without an fc_id always show quantity controls, spacer and divider.
                        viewHolder.shopping_car_list_item_numLay.setVisibility(View.VISIBLE);
                        viewHolder.shopping_car_list_item_blank.setVisibility(View.VISIBLE);
                        viewHolder.shopping_car_list_item_line.setVisibility(View.VISIBLE);
                    }



                    viewHolder.shopping_car_standard.setText(item.getPdt_spec());
                    viewHolder.shopping_car_itemTextName.setText(item.getG_name());
                    // The price is formatted by ZsUtils.isNumberTow and shown after a yuan sign.
                    viewHolder.shopping_car_itemTextPrice.setText("￥"+ZsUtils.isNumberTow(item.getF_price()));
                    viewHolder.shopping_car_itemTextNum.setText(item.getPdt_nums());
                    String rule_name_str = item.getPdt_rule_name();
                    if (ZsUtils.isNotEmpty(rule_name_str)){
                        // Names of one or two characters are padded with three spaces on each
                        // side, so "XL" becomes "   XL   "; longer names are shown unchanged.
                        if (rule_name_str.length()<=2){
                            rule_name_str = "   "+rule_name_str+"   ";
                        }
                        viewHolder.shopping_car_rule_name.setVisibility(View.VISIBLE);
                        viewHolder.shopping_car_rule_name.setText(rule_name_str);
                    }else {
                        viewHolder.shopping_car_rule_name.setVisibility(View.GONE);
                        viewHolder.shopping_car_rule_name.setText("");
                    }
                    if (ZsUtils.isNotEmpty(item.getPdt_nums())){
                        // The minus icon shows jian2 when the quantity is above 1 and jian1 at 1.
                        // A non-numeric quantity throws here and skips the rest of the binding
                        // through the outer catch.
                        if (Integer.valueOf(item.getPdt_nums())>1){
                            viewHolder.shopping_car_list_item_numJian.setImageResource(R.drawable.jian2);
                        }else {
                            viewHolder.shopping_car_list_item_numJian.setImageResource(R.drawable.jian1);
                        }
                    }

                    // The goods id is stored as the view id so the click listener can read it back
                    // without holding the item; a g_id that is not a number throws and is reported
                    // by the catch.
                    viewHolder.shopping_car_list_item_itemInfo.setId(Integer.valueOf(item.getG_id()));
                    viewHolder.shopping_car_list_item_itemInfo.setOnTouchListener(PictureManage.VIEW_TOUCH_DARK);
                    viewHolder.shopping_car_list_item_itemInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, ItemInfoSlidingActivity.class);
                            intent.putExtra("g_id", String.valueOf(view.getId()));
                            mContext.startActivity(intent);
                            shoppingCarActivity.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                        }
                    });
                    // The pdt_id tag is what both quantity listeners send to
                    // loadEditGoodsInfoToCarAsyncTask as the product to edit.
                    viewHolder.shopping_car_list_item_numJian.setTag(item.getPdt_id());
                    viewHolder.shopping_car_list_item_numJian.setOnClickListener(new NumJianListener(viewHolder,item));
                    viewHolder.shopping_car_list_item_numJia.setTag(item.getPdt_id());
                    viewHolder.shopping_car_list_item_numJia.setOnClickListener(new NumJiaListener(viewHolder,item));

                    // The listener keeps the position from this bind, so it acts on whatever item
                    // sits at that index when tapped.
                    viewHolder.shopping_car_list_item_itemInfo_imageBtn.setOnClickListener(new itemInfoContentImageBtnListener(position));
                    if (item.isContentSelected()){
                        viewHolder.shopping_car_list_item_itemInfo_imageBtn.setImageResource(R.drawable.gou2);
                    }else {
                        viewHolder.shopping_car_list_item_itemInfo_imageBtn.setImageResource(R.drawable.gouhei2);
                    }
                    // The shop title checkbox is only refreshed on rows flagged as a group's first
                    // item; other rows leave it as it was.
                    if (item.isFirstItem()){
                        if (item.isTitleSelected()){
                            viewHolder.shopping_car_list_item_shopTitle_imageBtn.setImageResource(R.drawable.gou2);
                        }else {
                            viewHolder.shopping_car_list_item_shopTitle_imageBtn.setImageResource(R.drawable.gouhei2);
                        }
                    }
                }
            }

        }catch (Exception e){
            // Any failure while binding is reported and the partly bound row is still returned, so
            // one bad item does not crash the list.
            PgyCrashManager.reportCaughtException(mContext,e);
        }

        return convertView;
    }

    /**
     * Toggles the selection of the item at its stored position and, when the item has an fc_id,
     * sets every item in the whole list with that fc_id to the same value so a group is always
     * selected or cleared together. It then asks ZsUtils.getSeletedByCar for a string; if that is
     * non-empty the activity reloads the cart, otherwise the activity clears its cart state and
     * dataIsChange(null) refreshes this screen directly.
     */
    class itemInfoContentImageBtnListener implements android.view.View.OnClickListener {
        private int position;
        public itemInfoContentImageBtnListener(int pos){
            position = pos;
        }
        @Override
        public void onClick(View view) {
            try {
                if (ZsUtils.isNotEmpty(Constants.listOrderItem)){
                    CarGoodsInfo carGoodsInfo = Constants.listOrderItem.get(position);
                    if (carGoodsInfo.isContentSelected()){
                        carGoodsInfo.setContentSelected(false);
                        if (ZsUtils.isNotEmpty(carGoodsInfo.getFc_id())){
                            for (CarGoodsInfo item:Constants.listOrderItem) {
                                if (carGoodsInfo.getFc_id().equals(item.getFc_id())){
                                    item.setContentSelected(false);
                                }
                            }
                        }
                    }else {
                        carGoodsInfo.setContentSelected(true);
                        if (ZsUtils.isNotEmpty(carGoodsInfo.getFc_id())){
                            for (CarGoodsInfo item:Constants.listOrderItem) {
                                if (carGoodsInfo.getFc_id().equals(item.getFc_id())){
                                    item.setContentSelected(true);
                                }
                            }
                        }
                    }
                    String sgp = ZsUtils.getSeletedByCar();
                    if(ZsUtils.isNotEmpty(sgp)){
                        shoppingCarActivity.loadQueryCarAsyncTask();
                    }else {
                        shoppingCarActivity.cleanCarZp();
                        dataIsChange(null);
                    }
                }
            }catch (Exception e){
                PgyCrashManager.reportCaughtException(mContext,e);
            }
        }
    }

    /**
     * Caches one row's child views so getView can rebind recycled rows without looking them up
     * again.
     */
    class ViewHolder {
        public RelativeLayout shopping_car_list_item_shopTitle;
        public ImageView shopping_car_list_item_shopTitle_imageBtn;
        public RelativeLayout shopping_car_list_item_itemInfo;
        public ImageView shopping_car_list_item_itemInfo_imageBtn;
        public TextView shopping_car_list_item_shopName;


        public TextView shopping_car_itemTextName;
        public TextView shopping_car_itemTextPrice_right;
        public ImageView shopping_car_left_image;
        private ImageView shopping_car_list_item_bottom_image;
        private ImageView shopping_car_list_item_line;
        private ImageView shopping_car_list_item_blank;
        private TextView shopping_car_rule_name;
        private TextView shopping_car_standard;
        private LinearLayout shopping_car_list_item_numLay;
        public TextView shopping_car_itemTextPrice;
        public TextView shopping_car_itemTextNum;
        public ImageView shopping_car_list_item_numJian;
        public ImageView shopping_car_list_item_numJia;
    }

    /**
     * Lowers the quantity by one and asks the activity to save it, using the text shown in the row
     * as the current quantity. At 1 or below nothing happens; with stock 5, a shown 3 sends 2,
     * while a shown 6 exceeds stock and only shows the low-stock toast.
     */
    class NumJianListener implements View.OnClickListener{
        private ViewHolder viewHolder;
        private CarGoodsInfo item;
        public NumJianListener(ViewHolder viewHolder,CarGoodsInfo item){
            this.viewHolder = viewHolder;
            this.item = item;
        }
        @Override
        public void onClick(View view) {
            try {
                String num_str = viewHolder.shopping_car_itemTextNum.getText().toString();
                if (ZsUtils.isNotEmpty(num_str)){
                    int num = ZsUtils.parseInt(num_str);
                    if (num>1){
                        // Integer.valueOf throws on a non-numeric stock value, which the catch
                        // reports without changing the cart.
                        if (ZsUtils.isNotEmpty(item)&&num<=Integer.valueOf(item.getPdt_stock())){
                            num = num-1;
                            shoppingCarActivity.loadEditGoodsInfoToCarAsyncTask(view.getTag().toString(), String.valueOf(num));
                        }else {
                            Toast.makeText(mContext, "库存不足！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }catch (Exception e){
                PgyCrashManager.reportCaughtException(mContext,e);
            }
        }
    }
    /**
     * Raises the quantity by one only while it is below the stock count; with stock 5, a shown 4
     * sends 5 to loadEditGoodsInfoToCarAsyncTask, and a shown 5 shows the low-stock toast instead.
     */
    class NumJiaListener implements View.OnClickListener{
        private ViewHolder viewHolder;
        private CarGoodsInfo item;
        public NumJiaListener(ViewHolder viewHolder,CarGoodsInfo item){
            this.viewHolder = viewHolder;
            this.item = item;
        }
        @Override
        public void onClick(View view) {
            try {
                String num_str = viewHolder.shopping_car_itemTextNum.getText().toString();
                if (ZsUtils.isNotEmpty(num_str)){
                    int num = ZsUtils.parseInt(num_str);
                    if (ZsUtils.isNotEmpty(item)&&num<Integer.valueOf(item.getPdt_stock())){
                        num = num+1;
                        shoppingCarActivity.loadEditGoodsInfoToCarAsyncTask(view.getTag().toString(), String.valueOf(num));
                    }else {
                        Toast.makeText(mContext, "库存不足！", Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (Exception e){
                PgyCrashManager.reportCaughtException(mContext,e);
            }
        }
    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading; later loads of the
     * same URI, such as when a row is recycled, display without animation.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * A synchronized list, since loading callbacks may touch it from other threads; it only
         * grows for the adapter's lifetime.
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
     * Call this after Constants.listOrderItem changes: it swaps between the empty-cart and
     * has-goods layouts, updates the item count and lets the activity show or hide its bottom bar
     * for the given price data, which may be null. notifyDataSetChanged comes last so rows redraw
     * against the updated list.
     */
    public void dataIsChange(AryPriceData aryPriceData){
        try {
            if (ZsUtils.isNotEmpty(Constants.listOrderItem)){
                // Each of the activity's views is checked before use, since the adapter may have
                // been built with any of them missing.
                if (ZsUtils.isNotEmpty(shoppingCar_content_lay_empty)){
                    shoppingCar_content_lay_empty.setVisibility(View.GONE);
                }
                if (ZsUtils.isNotEmpty(shoppingCar_content_lay_haveGoods)){
                    shoppingCar_content_lay_haveGoods.setVisibility(View.VISIBLE);
                }
            }else {
                if (ZsUtils.isNotEmpty(shoppingCar_content_lay_empty)){
                    shoppingCar_content_lay_empty.setVisibility(View.VISIBLE);
                }
                if (ZsUtils.isNotEmpty(shoppingCar_content_lay_haveGoods)){
                    shoppingCar_content_lay_haveGoods.setVisibility(View.GONE);
                }
            }
            if (ZsUtils.isNotEmpty(shoppingCar_goodsSum)){
                // The count label shows the number of rows in parentheses, so 3 items display as
                // "(3)".
                shoppingCar_goodsSum.setText("("+Constants.listOrderItem.size()+")");
            }
            if (ZsUtils.isNotEmpty(shoppingCarActivity)){
                shoppingCarActivity.isShowOrHideBottomLay(aryPriceData);
            }
            notifyDataSetChanged();
        }catch (Exception e){
            PgyCrashManager.reportCaughtException(mContext,e);
        }
    }
}
