package com.talsato.zsb2c.util;

import android.widget.RadioGroup;

import com.talsato.zsb2c.adapter.FragmentTabAdapter;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.model.CommonInfo;
import com.talsato.zsb2c.model.ItemCategory;
import com.talsato.zsb2c.model.ItemCollect;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.model.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared between the screens: the member (a guest has an empty m_id), the cart, lists
 * loaded at start, values handed from one screen to the next, and the version check result.
 */
public class Constants {

	// 当前会员，游客的m_id为空
	public static Member member_info = new Member();

	public static RadioGroup mRadioGroup;
	public static FragmentTabAdapter fragmentTabAdapter;
	public static BadgeView home_mStayEvaluateBadge;
	public static BadgeView seach_mStayEvaluateBadge;
	public static CustomImageView center_imag_head;
	public static CustomImageView manage_my_picture_image;

	// 购物车
	public static List<CarGoodsInfo> listOrderItem = new ArrayList<CarGoodsInfo>();
	// 去结算的pdt_id（或pdt_id+fc_id）
	public static List<String> confirmListOrderItem = new ArrayList<String>();
	// 收藏
	public static List<ItemCollect> listItemCollect = new ArrayList<ItemCollect>();
	// 商品分类
	public static List<ItemCategory> listItemCategory = new ArrayList<ItemCategory>();
	public static List<TimerTextView> listTimerTextViewByPage = new ArrayList<TimerTextView>();
	public static Order orderDetail;
	public static CommonInfo commonInfo;

	public static String goodsInfo_app_desc;
	public static String goodsInfo_productParams;
	public static String g_id;

	// 从地址选择返回订单
	public static boolean is_addAdress_return_order;
	public static String addAdress_return_order_ra_id;
	public static String addAdress_return_order_name;
	public static String addAdress_return_order_telephone;
	public static String addAdress_return_order_address;
	public static String addAdress_return_order_detailAddress;
	public static boolean is_addAdress_Update;

	// 版本更新
	public static boolean isVersionDowload;
	public static String versionDowloadUrl;
	public static String versionNewCode;
	public static String versionNewContent;

	// 上次查询消息数的时间，和两次查询的最小间隔（秒）
	public static String lastQueryMsgCountStrTime;
	public static int queryMsgCountBetween = 60;

	// 图片服务的100x100缩略图后缀
	public static final String API_PICTURE_URL_END_100x100 = "&w=100&h=100";

	/**
	 * 订单状态
	 */
	public static String getOrderStatus_TWO(Order order) {
		// Checked in this order. Cancelled and completed win over pay and ship state, so an order
		// with o_status "5" reads 已完成 whatever its goods lines say.
		if ("2".equals(order.getO_status())) {
			return "已取消";
		}
		if ("5".equals(order.getO_status())) {
			return "已完成";
		}
		// Counts as unpaid only while o_status is "1". Any other status with pay status "0" falls
		// through to the ship check.
		if ("1".equals(order.getO_status()) && "0".equals(order.getO_pay_status())) {
			return "待付款";
		}
		// Only the first goods line decides 已发货. With no goods lines, or a first line not at ship
		// status "2", the result is 待发货.
		if (ZsUtils.isNotEmpty(order.getListGoodsInfo())
				&& "2".equals(order.getListGoodsInfo().get(0).getOi_ship_status())) {
			return "已发货";
		}
		return "待发货";
	}
}
