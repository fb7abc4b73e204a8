package com.talsato.zsb2c.base;
import android.util.Log;
import com.talsato.zsb2c.model.AmountLog;
import com.talsato.zsb2c.model.Coupon;
import com.talsato.zsb2c.model.CouponPrice;
import com.talsato.zsb2c.model.ErrorInfo;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.model.OrdersPayments;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.model.PointLog;
import com.talsato.zsb2c.util.ZsUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

public class DataServiceImpl implements DataService {
    private final String TAG = getClass().getSimpleName();

    /**
     * 描述：查询我的余额
     */
    @Override
    public Map<String, OtherParams> getAmount(String m_id, Member rMber) {
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            // 调用查询我的余额接口
            String resultJson = requestByInterface(
                    "fx.my.balance.get", paramsMap,
                    "json");
            if (ZsUtils.isNotEmpty(resultJson)
                    && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> linkMap = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap,
                        ErrorInfo.class,null);
                if (ZsUtils.isNotEmpty(errorInfo)
                        && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                // 接口直接返回余额
                OtherParams otherParams = new OtherParams();
                otherParams.setAmount(resultJson);
                if (ZsUtils.isNotEmpty(rMber)) {
                    rMber.setAmount(otherParams.getAmount());
                }
                result.put("SUCCESS", otherParams);
            } else {
                result.put("查询我的余额失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("查询我的余额，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * 描述：checkout可使用优惠券列表
     *
     * @param m_id 会员id
     * @param sgp 订单数据
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map<String, List<Coupon>> checkoutAvailableCoupons(String m_id,
                                                              String sgp) {
        Map<String, List<Coupon>> result = new HashMap<String, List<Coupon>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("cart_items", sgp);
            // 获取本次订单可使用的优惠券接口
            String resultJson = requestByInterface(
                    "fx.checkout.available.coupons.get",
                    paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson)
                    && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> linkMap = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap,
                        ErrorInfo.class,null);
                if (ZsUtils.isNotEmpty(errorInfo)
                        && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                // 解析可使用的优惠券列表
                List<LinkedHashMap<String, Object>> mapList = new ObjectMapper()
                        .readValue(resultJson, List.class);
                List<Coupon> listCoupon = new ArrayList<Coupon>();
                if (ZsUtils.isNotEmpty(mapList)) {
                    for (int i = 0; i < mapList.size(); i++) {
                        Coupon object_Coupon = (Coupon) getEntityByListMap(
                                mapList.get(i), Coupon.class,null);
                        if (ZsUtils.isNotEmpty(object_Coupon)) {
                            listCoupon.add(object_Coupon);
                        }
                    }
                }
                result.put("SUCCESS", listCoupon);
            } else {
                result.put("获取本次订单可使用的优惠券失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取本次订单可使用的优惠券，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * 描述：checkout可使用积分
     *
     * @param m_id 会员id
     */
    @Override
    public Map<String, OtherParams> checkoutAvailablePoints(String m_id,
                                                            String pdt_ids) {
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("p_ids", pdt_ids);
            // 获取本次订单可使用的积分接口
            String resultJson = requestByInterface(
                    "fx.checkout.available.points.get",
                    paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson)
                    && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> linkMap = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap,
                        ErrorInfo.class,null);
                if (ZsUtils.isNotEmpty(errorInfo)
                        && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                // 可使用的积分
                LinkedHashMap<String, Object> map = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                if (ZsUtils.isNotEmpty(map)) {
                    OtherParams otherParams = (OtherParams) getEntityByListMap(map,
                            OtherParams.class,null);
                    result.put("SUCCESS", otherParams);
                } else {
                    result.put("获取本次订单可使用的积分失败", null);
                }
            } else {
                result.put("获取本次订单可使用的积分失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取本次订单可使用的积分，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * 描述：获取取积分和优惠券启动状态
     */
    @Override
    public Map<String, OtherParams> getCouponPointStatus() {
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // 获取取积分和优惠券启动状态
            String resultJson = requestByInterface(
                    "fx.couponpoint.status.get", paramsMap,
                    "json");
            if (ZsUtils.isNotEmpty(resultJson)
                    && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> linkMap = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap,
                        ErrorInfo.class,null);
                if (ZsUtils.isNotEmpty(errorInfo)
                        && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                // 可使用的状态
                LinkedHashMap<String, Object> map = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                if (ZsUtils.isNotEmpty(map)) {
                    OtherParams object_OtherParams = (OtherParams) getEntityByListMap(
                            map, OtherParams.class,null);
                    result.put("SUCCESS", object_OtherParams);
                } else {
                    result.put("取积分和优惠券启动状态失败", null);
                }
            } else {
                result.put("取积分和优惠券启动状态失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("取积分和优惠券启动状态，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * 描述：使用优惠券(折扣券)
     *
     * @param m_id 用户id(必传)
     */
    @Override
    public Map<String, OtherParams> usePromotionsDoit(String m_id, String lt_id,
                                                      String sgp, String type, String csn) {
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("lt_id", lt_id);
            paramsMap.put("sgp", Base64.encode(sgp
                    .getBytes()));
            paramsMap.put("type", type);
            paramsMap.put("csn", csn);
            // 使用优惠券(折扣券)接口
            String resultJson = requestByInterface(
                    "fx.use.promotions.doit", paramsMap,
                    "json");
            if (ZsUtils.isNotEmpty(resultJson)
                    && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> linkMap = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap,
                        ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo)
                        && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                // 使用优惠券(折扣券)
                LinkedHashMap<String, Object> map = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                if (ZsUtils.isNotEmpty(map)) {
                    OtherParams object_OtherParams = (OtherParams) getEntityByListMap(
                            map, OtherParams.class, null);
                    result.put("SUCCESS", object_OtherParams);
                } else {
                    result.put("使用优惠券(折扣券)失败", null);
                }
            } else {
                result.put("使用优惠券(折扣券)失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("使用优惠券(折扣券)，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * 描述：获取订单实际需要支付的金额
     */
    @Override
    public Map<String, CouponPrice> OrderConfirmVal(String m_id, String ra_id,
                                                    String pc_id, String sgp, String lt_id, String min_point,
                                                    String csn, String bonus, String cards) {
        Map<String, CouponPrice> result = new HashMap<String, CouponPrice>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("ra_id", ra_id);
            paramsMap.put("pc_id", pc_id);
            paramsMap.put("lt_id", lt_id);
            paramsMap.put("sgp", Base64.encode(sgp
                    .getBytes()));
            paramsMap.put("resource", "android");
            paramsMap.put("point", min_point);
            paramsMap.put("csn", csn);
            paramsMap.put("bonus", bonus);
            paramsMap.put("cards", cards);
            // 获取订单实际需要支付的金额
            String resultJson = requestByInterface(
                    "fx.confirm.order", paramsMap,
                    "json");
            if (ZsUtils.isNotEmpty(resultJson)
                    && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> linkMap = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap,
                        ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo)
                        && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                LinkedHashMap<String, Object> map = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                if (ZsUtils.isNotEmpty(map) && map.size() > 0) {
                    CouponPrice object_CouponPrice = (CouponPrice) getEntityByListMap(
                            map, CouponPrice.class, null);
                    result.put("SUCCESS", object_CouponPrice);
                } else {
                    result.put("获取订单价格失败", null);
                }
            } else {
                result.put("获取订单价格失败", null);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取订单价格，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * 描述：支付类型
     */
    @Override
    public Map<String, List<OrdersPayments>> getOrdersPayments() {
        Map<String, List<OrdersPayments>> result = new HashMap<String, List<OrdersPayments>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("from", "app");
            // 获取支付类型
            String resultJson = requestByInterface(
                    "fx.orders.payments.get", paramsMap,
                    "json");
            if (ZsUtils.isNotEmpty(resultJson)
                    && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> linkMap = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap,
                        ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo)
                        && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                // 解析list
                List<OrdersPayments> listOrdersPayments = new ArrayList<OrdersPayments>();
                LinkedHashMap<String, Object> map = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                if (ZsUtils.isNotEmpty(map) && map.size() > 0) {
                    if (ZsUtils.isNotEmpty(map)
                            && map.containsKey("order_payments")
                            ) {
                        List<LinkedHashMap<String, Object>> listOrderPayments = (List<LinkedHashMap<String, Object>>) map.get("order_payments");
                        if (ZsUtils.isNotEmpty(listOrderPayments)) {
                            for (int i = 0; i < listOrderPayments.size(); i++) {

                                OrdersPayments object_OrdersPayments = (OrdersPayments) getEntityByListMap(
                                        listOrderPayments.get(i),
                                        OrdersPayments.class, null);
                                if (ZsUtils.isNotEmpty(object_OrdersPayments)
                                        && ZsUtils.isNotEmpty(object_OrdersPayments
                                        .getPc_id())) {
                                    listOrdersPayments.add(object_OrdersPayments);
                                }
                            }
                        }
                    }
                }
                result.put("SUCCESS", listOrdersPayments);
            } else {
                result.put("获取支付类型失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取支付类型，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * 描述：获取积分明细
     */
    @Override
    public Map<String, List<PointLog>> getPointLog(String m_id, String pageNo,
                                                   String pageSize) {
        Map<String, List<PointLog>> result = new HashMap<String, List<PointLog>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("mid", m_id);
            paramsMap.put("page", pageNo);
            paramsMap.put("pagesize", pageSize);
            // 获取积分明细接口
            String resultJson = requestByInterface(
                    "fx.point.log.get", paramsMap,
                    "json");
            if (ZsUtils.isNotEmpty(resultJson)
                    && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> linkMap = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap,
                        ErrorInfo.class,null);
                if (ZsUtils.isNotEmpty(errorInfo)
                        && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                List<LinkedHashMap<String, Object>> mapList = new ObjectMapper()
                        .readValue(resultJson, List.class);
                if (ZsUtils.isNotEmpty(mapList)) {
                    List<PointLog> listPointLog = new ArrayList<PointLog>();
                    for (LinkedHashMap<String, Object> mapItem :
                            mapList) {
                        PointLog object_PointLog = (PointLog) getEntityByListMap(
                                mapItem, PointLog.class,null);
                        if (ZsUtils.isNotEmpty(object_PointLog)) {
                            listPointLog.add(object_PointLog);
                        }
                    }
                    result.put("SUCCESS", listPointLog);
                } else {
                    result.put("获取积分明细失败", null);
                }
            } else {
                result.put("获取积分明细失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取积分明细，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * 描述：获取收支明细
     */
    @Override
    public Map<String, List<AmountLog>> getAmountLog(String m_id,
                                                     String pageNo, String pageSize) {
        Map<String, List<AmountLog>> result = new HashMap<String, List<AmountLog>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap
                    .put("fields",
                            "name,money,type_code,tradeno,memo,djbh,create_time");
            paramsMap.put("condition", "name='" + m_id + "'");
            paramsMap.put("page_no", pageNo);
            paramsMap.put("page_size", pageSize);
            paramsMap.put("orderby", "create_time");
            paramsMap.put("orderbytype", "DESC");
            // 获取收支明细接口
            String resultJson = requestByInterface(
                    "fx.vjyktzdmx.get", paramsMap,
                    "json");
            if (ZsUtils.isNotEmpty(resultJson)
                    && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> linkMap = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap,
                        ErrorInfo.class,null);
                if (ZsUtils.isNotEmpty(errorInfo)
                        && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>> map = new ObjectMapper()
                        .readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> mapList = new ArrayList<LinkedHashMap<String,Object>>();
                if (ZsUtils.isNotEmpty(map) && map.containsKey("vjyktzdmx_list") && ZsUtils.isNotEmpty(map.get("vjyktzdmx_list")) && ZsUtils.isNotEmpty(map.get("vjyktzdmx_list").containsKey("vjyktzdmx"))) {
                    mapList = map.get("vjyktzdmx_list").get("vjyktzdmx");
                }
                List<AmountLog> listAmountLog = new ArrayList<AmountLog>();
                if (mapList != null && mapList.size() > 0) {
                    for (int i = 0; i < mapList.size(); i++) {
                        AmountLog object_AmountLog = (AmountLog) getEntityByListMap(
                                mapList.get(i), AmountLog.class, "AfterSale");
                        if (ZsUtils.isNotEmpty(object_AmountLog)) {
                            listAmountLog.add(object_AmountLog);
                        }
                    }
                }
                result.put("SUCCESS", listAmountLog);
            } else {
                result.put("获取收支明细失败", null);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取收支明细，遇到内部应用问题", null);
        }
        return result;
    }

}
