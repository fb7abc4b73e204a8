package com.talsato.zsb2c.base;
import android.util.Log;
import com.talsato.zsb2c.model.AfterSale;
import com.talsato.zsb2c.model.AfterSaleGoodsInfo;
import com.talsato.zsb2c.model.CommonInfo;
import com.talsato.zsb2c.model.ErrorInfo;
import com.talsato.zsb2c.model.GoodsComment;
import com.talsato.zsb2c.model.LogisticInfo;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.util.ZsUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Every method here returns a map with one entry. On success the key is "SUCCESS" and the value is
 * the parsed payload. On failure the key is a message and the value is null. Callers read the key
 * to tell the two cases apart.
 */
public class DataServiceImpl implements DataService {
	
	private final String TAG = getClass().getSimpleName();
	
	@Override
	public Map<String, List<AfterSale>> getRefunseList(String m_id,String page,String pagesize) {
		Map<String, List<AfterSale>> result = new HashMap<String, List<AfterSale>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id",m_id);
			paramsMap.put("page", page);
			paramsMap.put("pagesize", pagesize);
			String resultJson = requestByInterface("fx.refunse.list.get",paramsMap,"json");
			// Any body containing this text is treated as an error, even if it would also parse as
			// a normal result. This check must stay ahead of the success branch. If the error
			// carries no sub_msg, the returned map is empty.
			if(ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")){ //如果返回的值包含Remote service error 证明是错误信息
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				// The error body is mapped onto ErrorInfo, and only its sub_msg is exposed, as the
				// result key.
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkHashMap,ErrorInfo.class,null);
				if(ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
					result.put(errorInfo.getSub_msg(), null);
			}else if(ZsUtils.isNotEmpty(resultJson)){
				LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>  listsMap =  
														new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
				// The list sits two levels deep, under "lists" and then "list". If either level is
				// missing, the method still returns "SUCCESS", with an empty list.
				if(ZsUtils.isNotEmpty(listsMap) 
						&& listsMap.containsKey("lists") 
						&& ZsUtils.isNotEmpty(listsMap.get("lists")) 
						&& ZsUtils.isNotEmpty(listsMap.get("lists").containsKey("list")))
					list = listsMap.get("lists").get("list");
				List<AfterSale> listAfterSale = new ArrayList<AfterSale>();
				// Entries that fail to map to AfterSale are skipped, so the returned list can be
				// shorter than the server's list.
				if(list != null && list.size() > 0){
					for(int i = 0 ; i < list.size() ; i++){
						AfterSale afterSale = (AfterSale) getEntityByListMap(list.get(i), AfterSale.class, "AfterSale");
						if(ZsUtils.isNotEmpty(afterSale)){
							List<AfterSaleGoodsInfo> listAfterSaleGoodsInfo = new ArrayList<AfterSaleGoodsInfo>();
							// goods_info comes back as raw maps, and each one is mapped
							// separately. The converted list is attached only when goods_info is
							// non-empty. Otherwise listAfterSaleGoodsInfo keeps whatever AfterSale
							// had by default.
							if(ZsUtils.isNotEmpty(afterSale.getGoods_info())){
								for(int j = 0 ; j < afterSale.getGoods_info().size() ; j++){
									AfterSaleGoodsInfo afterSaleGoodsInfo = (AfterSaleGoodsInfo)
														getEntityByListMap((LinkedHashMap<String, Object>)
																afterSale.getGoods_info().get(j),AfterSaleGoodsInfo.class,null);
									// A goods entry without a g_id is dropped. For example, three
									// entries with one missing g_id give a list of two.
									if(ZsUtils.isNotEmpty(afterSaleGoodsInfo) && ZsUtils.isNotEmpty(afterSaleGoodsInfo.getG_id()))
										listAfterSaleGoodsInfo.add(afterSaleGoodsInfo);
								}
								afterSale.setListAfterSaleGoodsInfo(listAfterSaleGoodsInfo);
							}
							listAfterSale.add(afterSale);
						}
					}
				}
				result.put("SUCCESS", listAfterSale);
			}else{
				// The body was empty or null, so nothing could be parsed.
				result.put("获取售后列表失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取售后列表，遇到内部应用问题", null);
		}
		return result;
	}
	
	
	
	@Override
	public Map<String, OtherParams> getOrderPayCallBack(String m_id, String bankback,String code) {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id",m_id);
			paramsMap.put("bankback", bankback);
			paramsMap.put("code", code);
			// The reply to the payment callback is mapped onto OtherParams. Errors follow the
			// shared "Remote service error" rule.
			String resultJson = requestByInterface("fx.order.pay.call.back",paramsMap,"json");
			if(ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")){ //如果返回的值包含Remote service error 证明是错误信息
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkHashMap,ErrorInfo.class,null);
				if(ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
					result.put(errorInfo.getSub_msg(), null);
			}else if(ZsUtils.isNotEmpty(resultJson)){
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				// The whole response object is mapped onto OtherParams and returned as is, with no
				// field checks.
				OtherParams otherParams = (OtherParams) getEntityByListMap(linkHashMap,OtherParams.class,null);
				result.put("SUCCESS", otherParams);
			}else{
				// The body was empty or null, so nothing could be parsed.
				result.put("获订单回调失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获订单回调，遇到内部应用问题", null);
		}
		return result;
	}
	
	@Override
	public Map<String, List<LogisticInfo>> getLogisticList(String ra_id, String sgp) {
		Map<String, List<LogisticInfo>> result = new HashMap<String, List<LogisticInfo>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("ra_id",ra_id);
			// sgp is sent Base64-encoded from its bytes in the platform default charset. A null
			// sgp throws here, and the catch block reports it.
			paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
			String resultJson = requestByInterface("fx.get.logistic.list",paramsMap,"json");
			if(ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")){ //如果返回的值包含Remote service error 证明是错误信息
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkHashMap,ErrorInfo.class,null);
				if(ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
					result.put(errorInfo.getSub_msg(), null);
			}else if(ZsUtils.isNotEmpty(resultJson)){
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				List<LogisticInfo> listLogisticInfo = new ArrayList<LogisticInfo>();
				if(ZsUtils.isNotEmpty(linkHashMap)){
					// Each top-level value in the response is taken as one logistics record. A
					// value that is not a JSON object fails the cast and the whole call goes to
					// the catch block. Records keep the server's order, because LinkedHashMap
					// preserves insertion order.
					Iterator iterator = linkHashMap.entrySet().iterator();
					while(iterator.hasNext()){
						Map.Entry entry = (Map.Entry<String,Object>)iterator.next();
						LinkedHashMap<String,Object> linkedHashMap = (LinkedHashMap<String,Object>) entry.getValue();
						LogisticInfo logisticInfo = (LogisticInfo) getEntityByListMap(linkedHashMap, LogisticInfo.class, null);
						if(ZsUtils.isNotEmpty(logisticInfo))
							listLogisticInfo.add(logisticInfo);
					}
				}
				result.put("SUCCESS", listLogisticInfo);
			}else{
				// The body was empty or null, so nothing could be parsed.
				result.put("获取物流公司失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取物流公司，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, List<LogisticInfo>> getLogisticListByTgMs(String m_id,String ra_id, String sgp) {
		Map<String, List<LogisticInfo>> result = new HashMap<String, List<LogisticInfo>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("ra_id",ra_id);
			// Same encoding rule as in getLogisticList: default-charset bytes, then Base64. A null
			// sgp throws and is caught.
			paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
			// Marks the request as coming from the Android client.
			paramsMap.put("from", "android");
			String resultJson = requestByInterface("fx.logistic.list.get",paramsMap,"json");
			if(ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")){ //如果返回的值包含Remote service error 证明是错误信息
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkHashMap,ErrorInfo.class,null);
				if(ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
					result.put(errorInfo.getSub_msg(), null);
			}else if(ZsUtils.isNotEmpty(resultJson)){
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				List<LogisticInfo> listLogisticInfo = new ArrayList<LogisticInfo>();
				if(ZsUtils.isNotEmpty(linkHashMap)){
					// Same top-level walk as getLogisticList: every value must be an object, and
					// server order is kept.
					Iterator iterator = linkHashMap.entrySet().iterator();
					while(iterator.hasNext()){
						Map.Entry entry = (Map.Entry<String,Object>)iterator.next();
						LinkedHashMap<String,Object> linkedHashMap = (LinkedHashMap<String,Object>) entry.getValue();
						LogisticInfo logisticInfo = (LogisticInfo) getEntityByListMap(linkedHashMap, LogisticInfo.class, null);
						if(ZsUtils.isNotEmpty(logisticInfo))
							listLogisticInfo.add(logisticInfo);
					}
				}
				result.put("SUCCESS", listLogisticInfo);
			}else{
				result.put("获取物流公司失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取物流公司，遇到内部应用问题", null);
		}
		return result;
	}
	
	
	@Override
	public Map<String, CommonInfo> getCommonInfo() {
		Map<String, CommonInfo> result = new HashMap<String, CommonInfo>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// This endpoint takes no parameters. An empty map is still passed so the request call
			// has a non-null argument.
			String resultJson = requestByInterface("fx.get.common.info",paramsMap,"json");
			if(ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")){ //如果返回的值包含Remote service error 证明是错误信息
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkHashMap,ErrorInfo.class,null);
				if(ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
					result.put(errorInfo.getSub_msg(), null);
			}else if(ZsUtils.isNotEmpty(resultJson)){
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				// The whole response object is mapped onto CommonInfo. A null mapping result is
				// still stored under "SUCCESS".
				CommonInfo commonInfo = (CommonInfo) getEntityByListMap(linkHashMap, CommonInfo.class, null);
				result.put("SUCCESS", commonInfo);
			}else{
				result.put("获取物流公司失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取物流公司，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, List<String>> getPicToQn(String picture, int width,
			int height) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("picture", picture);
			String resultJson = requestByInterface("fx.get.pic.to.qn",paramsMap,"json");
			if(ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")){ //如果返回的值包含Remote service error 证明是错误信息
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkHashMap,ErrorInfo.class,null);
				if(ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
					result.put(errorInfo.getSub_msg(), null);
			}else if(ZsUtils.isNotEmpty(resultJson)){
				List<String> resultListStr = new ArrayList<String>();
				// The body must be a JSON array. A JSON object here throws and is reported through
				// the catch block.
				List<String> list = new ObjectMapper().readValue(resultJson,List.class);
				// Empty or null strings are filtered out. For example, ["a", "", "b"] yields ["a",
				// "b"].
				if(ZsUtils.isNotEmpty(list) && list.size() > 0){
					for(String str : list){
						if(ZsUtils.isNotEmpty(str))
							resultListStr.add(str);
					}
				}
				result.put("SUCCESS", resultListStr);
			}else{
				result.put("获取第三方服务器图片失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取第三方服务器图片，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, GoodsComment> addGoodsComment(String m_id,
			String g_id, String o_id, String gcom_content, String gcom_title,String gcom_star_score) {
		Map<String, GoodsComment> result = new HashMap<String, GoodsComment>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("g_id", g_id);
			paramsMap.put("o_id", o_id);
			paramsMap.put("gcom_content", gcom_content);
			paramsMap.put("gcom_title", gcom_title);
			paramsMap.put("gcom_star_score", gcom_star_score);
			String resultJson = requestByInterface("fx.add.goods.comment",paramsMap,"json");
			if(ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")){ //如果返回的值包含Remote service error 证明是错误信息
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkHashMap,ErrorInfo.class,null);
				if(ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
					result.put(errorInfo.getSub_msg(), null);
			}else if(ZsUtils.isNotEmpty(resultJson)){
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				// The created comment is returned as the server echoes it. A failed mapping still
				// yields "SUCCESS" with a null value.
				GoodsComment goodsComment = (GoodsComment) getEntityByListMap(linkHashMap,GoodsComment.class,null);
				result.put("SUCCESS", goodsComment);
			}else{
				result.put("商品评论提交失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("商品评论提交，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, OtherParams> itemCollectAdd(String m_id, String g_id) {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("g_id", g_id);
			String resultJson = requestByInterface("fx.item.collect.add",paramsMap,"json");
			if(ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")){ //如果返回的值包含Remote service error 证明是错误信息
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkHashMap,ErrorInfo.class,null);
				if(ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
					result.put(errorInfo.getSub_msg(), null);
			}else if(ZsUtils.isNotEmpty(resultJson)){
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				// Adding a favourite returns the server's reply as OtherParams under "SUCCESS".
				OtherParams otherParams = (OtherParams) getEntityByListMap(linkHashMap,OtherParams.class,null);
				result.put("SUCCESS", otherParams);
			}else{
				result.put("商品加入收藏失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("商品加入收藏，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, OtherParams> itemCollectDelete(String m_id, String g_id) {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("g_id", g_id);
			String resultJson = requestByInterface("fx.item.collect.delete",paramsMap,"json");
			if(ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")){ //如果返回的值包含Remote service error 证明是错误信息
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkHashMap,ErrorInfo.class,null);
				if(ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
					result.put(errorInfo.getSub_msg(), null);
			}else if(ZsUtils.isNotEmpty(resultJson)){
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				// Removing a favourite mirrors itemCollectAdd: same parameters and the same reply
				// shape.
				OtherParams otherParams = (OtherParams) getEntityByListMap(linkHashMap,OtherParams.class,null);
				result.put("SUCCESS", otherParams);
			}else{
				result.put("商品取消收藏失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("商品取消收藏，遇到内部应用问题", null);
		}
		return result;
	}

}
