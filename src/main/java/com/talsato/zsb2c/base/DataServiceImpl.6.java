package com.talsato.zsb2c.base;

import android.util.Log;
import com.talsato.zsb2c.model.Coupon;
import com.talsato.zsb2c.model.CouponType;
import com.talsato.zsb2c.model.ErrorInfo;
import com.talsato.zsb2c.model.GroupPurchase;
import com.talsato.zsb2c.model.ItemCollect;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.model.RedPackge;
import com.talsato.zsb2c.model.SeckillPurchase;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Every method here returns a one-entry map. The key "SUCCESS" means the value holds the parsed
 * data. Any other key is a message to show the user, and its value is null. When the server
 * reports an error with no sub_msg, the map comes back empty, so callers must handle having no key
 * at all.
 */
public class DataServiceImpl implements DataService {
    private final String TAG = this.getClass().getSimpleName();

    @Override
    public Map<String, List<ItemCollect>> itemCollectListGet(String m_id, String page, String pagesize) {
        Map<String, List<ItemCollect>> result = new HashMap<String, List<ItemCollect>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("page", page);
            paramsMap.put("pagesize", pagesize);

            // The error check must run before the normal parse. An error reply is also valid JSON,
            // so parsing it as data would produce an empty "SUCCESS" result.
            String resultJson = requestByInterface("fx.item.collect.list.get", paramsMap, "json");
            // Errors are detected by substring, not by a status field. Any successful body that
            // happens to contain this phrase is handled as an error.
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    // The server's sub_msg becomes the result key, so the caller sees the server's
                    // own wording.
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper = new ObjectMapper();
                // Jackson returns untyped maps, so these nested generics are not checked at
                // runtime. If "lists" or "list" has another shape, a ClassCastException is thrown
                // when it is read and lands in the catch below.
                LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>> map = mapper.readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
                // When the expected structure is missing, list stays as the empty list created
                // above, and the call still reports "SUCCESS" with no items.
                if (ZsUtils.isNotEmpty(map) && map.containsKey("lists") && ZsUtils.isNotEmpty(map.get("lists"))
                        && ZsUtils.isNotEmpty(map.get("lists").containsKey("list"))) {
                    list = map.get("lists").get("list");
                }
                List<ItemCollect> listItemCollect = new ArrayList<ItemCollect>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        // Entries that getEntityByListMap cannot turn into an entity come back
                        // empty and are dropped. The result can therefore be shorter than the page
                        // the server sent.
                        ItemCollect itemCollect = (ItemCollect) getEntityByListMap(list.get(i), ItemCollect.class, "AfterSale");
                        if (ZsUtils.isNotEmpty(itemCollect)) {
                            listItemCollect.add(itemCollect);
                        }
                    }
                }
                // This is a global side effect that runs only on success. The shared collection
                // list is replaced on every successful call, even by an empty page, so a request
                // for page 2 overwrites the page 1 data held there.
                Constants.listItemCollect = listItemCollect;
                result.put("SUCCESS", listItemCollect);
            } else {
                // The reply was null or empty. This message is the failure key.
                result.put("获取收藏列表失败", null);
            }
        } catch (Exception e) {
            // Any parse or network exception becomes a generic failure key, and the method never
            // throws to the caller.
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取收藏列表，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, OtherParams> getInvoiceData() {
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

            // This endpoint takes no parameters, but an empty map is still passed.
            String resultJson = requestByInterface("fx.get.invoice.data", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> map = mapper.readValue(resultJson, LinkedHashMap.class);
                // The whole top-level object maps to a single OtherParams. This result is stored
                // even if the mapping yields null.
                OtherParams otherParams = (OtherParams) getEntityByListMap(map, OtherParams.class, null);
                result.put("SUCCESS", otherParams);
            } else {
                result.put("获取发票内容失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取发票内容，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<GroupPurchase>> getBulk(String type, String page, String pagesize) {
        Map<String, List<GroupPurchase>> result = new HashMap<String, List<GroupPurchase>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("type", type);
            paramsMap.put("page", page);
            paramsMap.put("pagesize", pagesize);

            String resultJson = requestByInterface("fx.bulk.get", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper = new ObjectMapper();
                // The reply has the same "lists" -> "list" nesting as the collection list.
                LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>> map = mapper.readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
                if (ZsUtils.isNotEmpty(map) && map.containsKey("lists") && ZsUtils.isNotEmpty(map.get("lists"))
                        && ZsUtils.isNotEmpty(map.get("lists").containsKey("list"))) {
                    list = map.get("lists").get("list");
                }

                List<GroupPurchase> listGroupPurchase = new ArrayList<GroupPurchase>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        GroupPurchase groupPurchase = (GroupPurchase) getEntityByListMap(list.get(i), GroupPurchase.class, null);
                        if (ZsUtils.isNotEmpty(groupPurchase)) {
                            listGroupPurchase.add(groupPurchase);
                        }
                    }
                }
                result.put("SUCCESS", listGroupPurchase);
            } else {
                result.put("获取团购列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取团购列表，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<SeckillPurchase>> getSpike(String type, String page, String pagesize) {
        Map<String, List<SeckillPurchase>> result = new HashMap<String, List<SeckillPurchase>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("type", type);
            paramsMap.put("page", page);
            paramsMap.put("pagesize", pagesize);

            // The reply has the same shape and parsing as getBulk; only the entity type differs.
            String resultJson = requestByInterface("fx.spike.get", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>> map = mapper.readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
                if (ZsUtils.isNotEmpty(map) && map.containsKey("lists") && ZsUtils.isNotEmpty(map.get("lists"))
                        && ZsUtils.isNotEmpty(map.get("lists").containsKey("list"))) {
                    list = map.get("lists").get("list");
                }
                List<SeckillPurchase> listSeckillPurchase = new ArrayList<SeckillPurchase>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        SeckillPurchase seckillPurchase = (SeckillPurchase) getEntityByListMap(list.get(i), SeckillPurchase.class, null);
                        if (ZsUtils.isNotEmpty(seckillPurchase)) {
                            listSeckillPurchase.add(seckillPurchase);
                        }
                    }
                }
                result.put("SUCCESS", listSeckillPurchase);
            } else {
                result.put("获取秒杀列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取秒杀列表，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<RedPackge>> getRedbag(String m_id, String page, String pagesize) {
        Map<String, List<RedPackge>> result = new HashMap<String, List<RedPackge>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("page", page);
            paramsMap.put("pagesize", pagesize);

            // The paging parameters are named "page" and "pagesize" here, matching the other list
            // calls.
            String resultJson = requestByInterface("fx.redbag.log.get", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper2 = new ObjectMapper();
                LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>> map = mapper2.readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
                if (ZsUtils.isNotEmpty(map) && map.containsKey("lists") && ZsUtils.isNotEmpty(map.get("lists"))
                        && ZsUtils.isNotEmpty(map.get("lists").containsKey("list"))) {
                    list = map.get("lists").get("list");
                }
                List<RedPackge> listRedPackges = new ArrayList<RedPackge>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        RedPackge packge = (RedPackge) getEntityByListMap(list.get(i), RedPackge.class, null);
                        if (ZsUtils.isNotEmpty(packge)) {
                            listRedPackges.add(packge);
                        }
                    }
                }
                result.put("SUCCESS", listRedPackges);
            } else {
                result.put("获取红包列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取秒杀列表，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<CouponType>> getCouponListByCanGet(String m_id) {
        Map<String, List<CouponType>> result = new HashMap<String, List<CouponType>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);

            String resultJson = requestByInterface("fx.available.coupons.get", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper = new ObjectMapper();
                // This reply has two top-level arrays, not a "lists" wrapper. Either array may be
                // absent; each missing one is treated as empty.
                LinkedHashMap<String, List<LinkedHashMap<String, Object>>> map = mapper.readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> zkList = new ArrayList<LinkedHashMap<String, Object>>();
                List<LinkedHashMap<String, Object>> xjList = new ArrayList<LinkedHashMap<String, Object>>();
                if (ZsUtils.isNotEmpty(map) && map.containsKey("zkList") && ZsUtils.isNotEmpty(map.get("zkList"))) {
                    zkList = map.get("zkList");
                }
                if (ZsUtils.isNotEmpty(map) && map.containsKey("xjList") && ZsUtils.isNotEmpty(map.get("xjList"))) {
                    xjList = map.get("xjList");
                }
                List<CouponType> listCouponType = new ArrayList<CouponType>();
                // Exactly one CouponType is returned, and it carries both coupon lists. The result
                // list always holds one element on success, even when both arrays are empty.
                CouponType couponType = new CouponType();
                // When zkList is empty, setListCouponZk is never called, so that field keeps
                // whatever default CouponType has rather than an empty list.
                if (ZsUtils.isNotEmpty(zkList)) {
                    List<Coupon> listCoupon = new ArrayList<Coupon>();
                    for (int i = 0; i < zkList.size(); i++) {
                        Coupon coupon = (Coupon) getEntityByListMap(zkList.get(i), Coupon.class, null);
                        if (ZsUtils.isNotEmpty(coupon)) {
                            listCoupon.add(coupon);
                        }
                    }
                    couponType.setListCouponZk(listCoupon);
                }
                // When xjList is empty, setListCouponXj is never called, so that field keeps
                // whatever default CouponType has.
                if (ZsUtils.isNotEmpty(xjList)) {
                    List<Coupon> listCoupon = new ArrayList<Coupon>();
                    for (int i = 0; i < xjList.size(); i++) {
                        Coupon coupon = (Coupon) getEntityByListMap(xjList.get(i), Coupon.class, null);
                        if (ZsUtils.isNotEmpty(coupon)) {
                            listCoupon.add(coupon);
                        }
                    }
                    couponType.setListCouponXj(listCoupon);
                }
                listCouponType.add(couponType);
                result.put("SUCCESS", listCouponType);
            } else {
                result.put("获取可领取优惠券列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取可领取优惠券列表，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<Coupon>> getCouponList(String m_id, String page, String pagesize) {
        Map<String, List<Coupon>> result = new HashMap<String, List<Coupon>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            // This endpoint uses the keys "p" and "page_size", unlike the "page" and "pagesize"
            // used by the other list calls. Renaming them to match would change the request the
            // server receives.
            paramsMap.put("p", page);
            paramsMap.put("page_size", pagesize);

            String resultJson = requestByInterface("fx.my.coupons.get", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper = new ObjectMapper();
                // The list sits directly under the top-level "list" key, with no "lists" wrapper.
                LinkedHashMap<String, List<LinkedHashMap<String, Object>>> map = mapper.readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
                // If "list" is missing or empty, the call still succeeds and returns an empty
                // list.
                if (ZsUtils.isNotEmpty(map) && map.containsKey("list") && ZsUtils.isNotEmpty(map.get("list"))) {
                    list = map.get("list");
                }
                List<Coupon> listCoupon = new ArrayList<Coupon>();
                if (ZsUtils.isNotEmpty(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        Coupon coupon = (Coupon) getEntityByListMap(list.get(i), Coupon.class, null);
                        if (ZsUtils.isNotEmpty(coupon)) {
                            listCoupon.add(coupon);
                        }
                    }
                }
                result.put("SUCCESS", listCoupon);
            } else {
                result.put("获取我的优惠优惠券列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取我的优惠优惠券列表，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, OtherParams> collectCouponDoit(String m_id, String cname) {
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("cname", cname);

            // This call is an action rather than a query. On success the reply object is mapped to
            // OtherParams for the caller to read.
            String resultJson = requestByInterface("fx.collect.coupon.doit", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> map = mapper.readValue(resultJson, LinkedHashMap.class);
                // An empty JSON object counts as failure here, using the same message as an empty
                // body.
                if (ZsUtils.isNotEmpty(map)) {
                    OtherParams otherParams = (OtherParams) getEntityByListMap(map, OtherParams.class, null);
                    result.put("SUCCESS", otherParams);
                } else {
                    result.put("领取优惠券失败", null);
                }
            } else {
                result.put("领取优惠券失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("领取优惠券，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, OtherParams> getPoint(String m_id, Member member) {
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);

            // The reply is not parsed as JSON. Only the error check is applied, so an error body
            // containing the phrase is still handled like the other calls.
            String resultJson = requestByInterface("fx.my.points.get", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                ObjectMapper mapper = new ObjectMapper();
                LinkedHashMap<String, Object> errorMap = mapper.readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                // The reply body is the points value itself
                OtherParams otherParams = new OtherParams();
                // The raw body string is stored unchanged. For example, a reply of 120 gives
                // points "120", including any surrounding quotes or whitespace the server sends.
                otherParams.setPoints(resultJson);
                if (ZsUtils.isNotEmpty(member)) {
                    // The caller's member is updated only on success; on failure it is left
                    // unchanged.
                    member.setPoints(otherParams.getPoints());
                }
                result.put("SUCCESS", otherParams);
            } else {
                result.put("查询我的积分失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            // Unlike the other methods, this catch does not print the stack trace; it only logs
            // the message and sets the failure key.
            result.put("查询我的积分，遇到内部应用问题", null);
        }
        return result;
    }

}
