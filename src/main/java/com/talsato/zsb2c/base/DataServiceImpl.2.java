package com.talsato.zsb2c.base;

import android.util.Log;
import com.talsato.zsb2c.model.AryPriceData;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.model.ErrorInfo;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.GoodsStandardDetail;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Every method returns a map with exactly one entry on each path that sets one: the key "SUCCESS"
 * with the data, or an error message as the key with a null value. Callers read the outcome from
 * the key, not from the value.
 */
public class DataServiceImpl implements DataService {
    private final String TAG = getClass().getSimpleName();

    @Override
    public Map<String, List<GoodsInfo>> getGoodsInfo(String g_id) {
        Map<String, List<GoodsInfo>> result = new HashMap<String, List<GoodsInfo>>();
        String resultJson = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("fields", "title,desc,item_weight,pic_url,num,price,outer_id,list_time,delist_time,created,modified,approve_status,item_imgs,app_desc,app,skus,itemextraunsaleprop,mprice");
            paramsMap.put("num_iid", g_id);
            resultJson = requestByInterface("fx.item.get", paramsMap, "json");

            // A server error is recognised by this substring in the raw body, before any success
            // parsing, so an error body is never read as an item.
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(map, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    // Only the server's sub_msg becomes the key. If it is missing, the map stays
                    // empty.
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                // The response is expected to be shaped as {"item": [ {...}, ... ]}. Each element
                // is a raw map of one item.
                LinkedHashMap<String, List<LinkedHashMap<String, Object>>> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
                if (ZsUtils.isNotEmpty(map) && map.containsKey("item") && ZsUtils.isNotEmpty(map.get("item"))) {
                    // Without a non-empty "item" the loop is skipped, and the caller still gets
                    // "SUCCESS" with an empty list.
                    list = map.get("item");
                }
                List<GoodsInfo> listGoodsInfo = new ArrayList<GoodsInfo>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap(list.get(i), GoodsInfo.class, null);
                        // skus is a nested map of the form {"sku": [ ... ]}. Entries that fail to
                        // convert are dropped, so listSkus can be shorter than the source list.
                        if (list.get(i).containsKey("skus") && ZsUtils.isNotEmpty(list.get(i).get("skus"))) {
                            LinkedHashMap<String, List<LinkedHashMap<String, Object>>> skus = (LinkedHashMap<String, List<LinkedHashMap<String, Object>>>) list.get(i).get("skus");
                            if (ZsUtils.isNotEmpty(skus) && ZsUtils.isNotEmpty(skus.get("sku"))) {
                                List<GoodsStandardDetail> listSkus = new ArrayList<GoodsStandardDetail>();
                                List<LinkedHashMap<String, Object>> sku = skus.get("sku");
                                GoodsStandardDetail goodsStandardDetail;
                                for (int j = 0; j < sku.size(); j++) {
                                    goodsStandardDetail = (GoodsStandardDetail) getEntityByListMap(sku.get(j), GoodsStandardDetail.class, null);
                                    if (ZsUtils.isNotEmpty(goodsStandardDetail)) {
                                        listSkus.add(goodsStandardDetail);
                                    }
                                }
                                if (ZsUtils.isNotEmpty(goodsInfo)) {
                                    goodsInfo.setListSkus(listSkus);
                                }
                            }
                        }
                        // The main picture goes first and the item_imgs urls follow in server
                        // order. For example, a main picture plus two item_img entries gives three
                        // addresses.
                        List<String> detailPictures = new ArrayList<String>();// 放置图片的所有地址
                        // 放置主图片地址
                        if (ZsUtils.isNotEmpty(goodsInfo.getG_picture())) {
                            detailPictures.add(goodsInfo.getG_picture());
                        }
                        if (list.get(i).containsKey("item_imgs") && ZsUtils.isNotEmpty(list.get(i).get("item_imgs"))) {
                            LinkedHashMap<String, List<LinkedHashMap<String, Object>>> item_imgs = (LinkedHashMap<String, List<LinkedHashMap<String, Object>>>) list.get(i).get("item_imgs");
                            if (ZsUtils.isNotEmpty(item_imgs) && ZsUtils.isNotEmpty(item_imgs.get("item_img"))) {
                                List<LinkedHashMap<String, Object>> item_img = item_imgs.get("item_img");
                                for (int j = 0; j < item_img.size(); j++) {
                                    // Entries without a "url" key are skipped rather than adding a
                                    // null address.
                                    if (ZsUtils.isNotEmpty(item_img.get(j)) && item_img.get(j).containsKey("url")) {
                                        detailPictures.add((String) item_img.get(j).get("url"));
                                    }
                                }
                            }
                        }
                        // An item whose conversion produced nothing is left out of the result
                        // entirely.
                        if (ZsUtils.isNotEmpty(goodsInfo)) {
                            goodsInfo.setDetailPictures(detailPictures);
                            listGoodsInfo.add(goodsInfo);
                        }
                    }
                }
                result.put("SUCCESS", listGoodsInfo);
            } else {
                // Reached only when the body is empty.
                result.put("查询商品详情or商品图片失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            result.put("查询商品详情or商品图片，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<CarGoodsInfo>> getCarGoodsInfo(String m_id, boolean isChangeSelectStatus) {
        Map<String, List<CarGoodsInfo>> result = new HashMap<String, List<CarGoodsInfo>>();
        String resultJson = null;
        try {
            Map<String, String> mapStatus = new HashMap<String, String>();
            // The selected keys must be captured before the clear below, because that clear drops
            // the old selection state. Grouped goods use pdt_id followed directly by fc_id as the
            // key, for example "12" + "3" gives "123". Other goods use pdt_id alone.
            if (isChangeSelectStatus && ZsUtils.isNotEmpty(Constants.listOrderItem)) {
                for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
                    if (carGoodsInfo.isContentSelected()) {
                        if (ZsUtils.isNotEmpty(carGoodsInfo.getFc_id())) {
                            mapStatus.put(new StringBuilder(String.valueOf(carGoodsInfo.getPdt_id())).append(carGoodsInfo.getFc_id()).toString(), null);
                        } else {
                            mapStatus.put(carGoodsInfo.getPdt_id(), null);
                        }
                    }
                }
            }
            // The list is cleared even if the request then fails or returns an error. In that case
            // it stays empty.
            Constants.listOrderItem.clear();
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            resultJson = requestByInterface("fx.carts.get", paramsMap, "json");

            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(map, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                List<CarGoodsInfo> listCarGoodsInfo = new ArrayList<CarGoodsInfo>();
                LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                // ary_cart maps a key to either a single goods map or, when it contains fc_id, a
                // map of goods maps that belong to one group.
                if (ZsUtils.isNotEmpty(map) && map.containsKey("ary_cart")) {
                    LinkedHashMap<String, Object> mapCarGoods = (LinkedHashMap<String, Object>) map.get("ary_cart");
                    Iterator<Map.Entry<String, Object>> iter = mapCarGoods.entrySet().iterator();
                    CarGoodsInfo carGoodsInfo;
                    while (iter.hasNext()) {
                        Map.Entry<String, Object> entry = iter.next();
                        LinkedHashMap<String, Object> val = (LinkedHashMap<String, Object>) entry.getValue();
                        // This test looks at the whole value's string form, so any nested
                        // occurrence of "fc_id" sends the entry down the grouped path.
                        if (val.toString().contains("fc_id")) {
                            Iterator<Map.Entry<String, Object>> iter_fc_id = val.entrySet().iterator();
                            while (iter_fc_id.hasNext()) {
                                Map.Entry<String, Object> entry_fc_id = iter_fc_id.next();
                                LinkedHashMap<String, Object> goods_fc_id = (LinkedHashMap<String, Object>) entry_fc_id.getValue();
                                carGoodsInfo = (CarGoodsInfo) getEntityByListMap(goods_fc_id, CarGoodsInfo.class, null);
                                if (ZsUtils.isNotEmpty(carGoodsInfo) && ZsUtils.isNotEmpty(carGoodsInfo.getG_id())) {
                                    // Type "1" marks ordinary cart goods, as distinct from the
                                    // type "2" gifts added by the sgp variant.
                                    carGoodsInfo.setGoodsType("1");
                                    if (isChangeSelectStatus) {
                                        // This must build the key the same way as the snapshot
                                        // above, or grouped items lose their selection.
                                        String key = new StringBuilder(String.valueOf(carGoodsInfo.getPdt_id())).append(carGoodsInfo.getFc_id()).toString();
                                        if (mapStatus.containsKey(key)) {
                                            carGoodsInfo.setContentSelected(true);
                                        }
                                    }
                                    // Entries without a g_id are skipped in both branches.
                                    listCarGoodsInfo.add(carGoodsInfo);
                                }
                            }
                        } else {
                            carGoodsInfo = (CarGoodsInfo) getEntityByListMap(val, CarGoodsInfo.class, null);
                            if (ZsUtils.isNotEmpty(carGoodsInfo) && ZsUtils.isNotEmpty(carGoodsInfo.getG_id())) {
                                carGoodsInfo.setGoodsType("1");
                                if (isChangeSelectStatus && mapStatus.containsKey(carGoodsInfo.getPdt_id())) {
                                    carGoodsInfo.setContentSelected(true);
                                }
                                listCarGoodsInfo.add(carGoodsInfo);
                            }
                        }
                    }
                }
                // Only on success is the shared list refilled with the fresh cart contents.
                Constants.listOrderItem.addAll(listCarGoodsInfo);
                result.put("SUCCESS", listCarGoodsInfo);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取购物车商品，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<AryPriceData>> getCarGoodsInfo(String m_id, String sgp) {
        Map<String, List<AryPriceData>> result = new HashMap<String, List<AryPriceData>>();
        String resultJson = null;
        try {
            List<CarGoodsInfo> list = new ArrayList<CarGoodsInfo>();
            // Any type "2" gifts from an earlier call are removed first, so repeated calls do not
            // stack duplicate gifts. The type "1" goods are kept in their order.
            if (ZsUtils.isNotEmpty(Constants.listOrderItem)) {
                for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
                    if ("1".equals(carGoodsInfo.getGoodsType())) {
                        list.add(carGoodsInfo);
                    }
                }
                Constants.listOrderItem.clear();
                Constants.listOrderItem.addAll(list);
            }
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            if (ZsUtils.isNotEmpty(sgp)) {
                // sgp is sent Base64-encoded from its platform-default bytes. When sgp is empty,
                // the parameter is omitted.
                paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
            }
            resultJson = requestByInterface("fx.carts.get", paramsMap, "json");

            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(map, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                List<CarGoodsInfo> listCarGoodsInfo = new ArrayList<CarGoodsInfo>();
                LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                // cart_gifts_data is a list of goods maps. Each one that converts and has a g_id
                // becomes a type "2" gift.
                if (ZsUtils.isNotEmpty(map) && map.containsKey("cart_gifts_data")) {
                    List<LinkedHashMap<String, Object>> listCarGiftsData = (List<LinkedHashMap<String, Object>>) map.get("cart_gifts_data");
                    if (ZsUtils.isNotEmpty(listCarGiftsData)) {
                        CarGoodsInfo carGoodsInfo;
                        for (int i = 0; i < listCarGiftsData.size(); i++) {
                            carGoodsInfo = (CarGoodsInfo) getEntityByListMap(listCarGiftsData.get(i), CarGoodsInfo.class, null);
                            if (ZsUtils.isNotEmpty(carGoodsInfo) && ZsUtils.isNotEmpty(carGoodsInfo.getG_id())) {
                                carGoodsInfo.setGoodsType("2");
                                listCarGoodsInfo.add(carGoodsInfo);
                            }
                        }
                    }
                }
                List<AryPriceData> listPrice = new ArrayList<AryPriceData>();
                // ary_price_data is a single map, so the returned list holds at most one
                // AryPriceData.
                if (ZsUtils.isNotEmpty(map) && map.containsKey("ary_price_data")) {
                    LinkedHashMap<String, Object> aryPriceDataMap = (LinkedHashMap<String, Object>) map.get("ary_price_data");
                    if (ZsUtils.isNotEmpty(aryPriceDataMap)) {
                        AryPriceData aryPriceData = (AryPriceData) getEntityByListMap(aryPriceDataMap, AryPriceData.class, null);
                        if (ZsUtils.isNotEmpty(aryPriceData)) {
                            listPrice.add(aryPriceData);
                        }
                    }
                }
                // The gifts are appended after the type "1" goods kept above, so the list stays
                // ordered as goods first, then gifts.
                Constants.listOrderItem.addAll(listCarGoodsInfo);
                result.put("SUCCESS", listPrice);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取购物车商品，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<CarGoodsInfo>> addCarGoodsInfo(String m_id, String pdt_id, String num, String fc_id, String g_id) {
        Map<String, List<CarGoodsInfo>> result = new HashMap<String, List<CarGoodsInfo>>();
        String resultJson = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("pdt_id", pdt_id);
            paramsMap.put("num", num);
            // g_id and type "4" are sent only for grouped goods, which are identified by fc_id.
            // Plain goods send only m_id, pdt_id and num.
            if (ZsUtils.isNotEmpty(fc_id)) {
                paramsMap.put("g_id", g_id);
                paramsMap.put("fc_id", fc_id);
                paramsMap.put("type", "4");
            }
            resultJson = requestByInterface("fx.add.cart", paramsMap, "json");

            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(map, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("success")) {
                result = getCarGoodsInfo(m_id, false);
            } else {
                result.put("加入购物车失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("加入购物车，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<AryPriceData>> editCarGoodsInfo(String m_id, String pdt_id, String num, String sgp) {
        Map<String, List<AryPriceData>> result = new HashMap<String, List<AryPriceData>>();
        String resultJson = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("pdt_id", pdt_id);
            paramsMap.put("num", num);
            resultJson = requestByInterface("fx.edit.cart", paramsMap, "json");

            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(map, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("success")) {
                if (ZsUtils.isNotEmpty(sgp)) {
                    // This call comes first so the shared list is rebuilt while keeping the
                    // current selections. The sgp call that follows then filters that list and
                    // appends gifts to it.
                    getCarGoodsInfo(m_id, true);
                    result = getCarGoodsInfo(m_id, sgp);
                } else {
                    // A failed refetch leaves the result empty, even though the edit itself
                    // succeeded.
                    if (getCarGoodsInfo(m_id, false).containsKey("SUCCESS")) {
                        result.put("SUCCESS", null);
                    }
                }
            } else {
                result.put("加入购物车失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("编辑购物车商品，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<CarGoodsInfo>> deleteCarGoodsInfo(String m_id, String pdt_id, String fc_id) {
        Map<String, List<CarGoodsInfo>> result = new HashMap<String, List<CarGoodsInfo>>();
        String resultJson = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            // For grouped goods, fc_id is sent in place of pdt_id together with type "4".
            // Otherwise the plain pdt_id is sent.
            if (ZsUtils.isNotEmpty(fc_id)) {
                paramsMap.put("pdt_id", fc_id);
                paramsMap.put("type", "4");
            } else {
                paramsMap.put("pdt_id", pdt_id);
            }
            resultJson = requestByInterface("fx.remove.cart", paramsMap, "json");

            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(map, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("success")) {
                // The cart is refetched without keeping selections, so every item comes back
                // unselected.
                result = getCarGoodsInfo(m_id, false);
            } else {
                result.put("加入购物车失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("删除购物车商品，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, String> getOrderFreight(String m_id, String ra_id, String sgp) {
        Map<String, String> result = new HashMap<String, String>();
        String resultJson = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("ra_id", ra_id);
            paramsMap.put("lt_id", "1");
            // sgp is Base64-encoded from its platform-default bytes. A null sgp throws here and
            // ends in the internal-error entry.
            paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
            resultJson = requestByInterface("fx.freight.total", paramsMap, "json");

            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(map, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                result.put("SUCCESS", resultJson);
            } else {
                result.put("计算运费失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("计算运费，遇到内部应用问题", null);
        }
        return result;
    }

}
