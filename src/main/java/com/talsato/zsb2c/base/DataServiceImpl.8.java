package com.talsato.zsb2c.base;

import android.annotation.SuppressLint;
import android.util.Log;
import com.talsato.zsb2c.model.Article;
import com.talsato.zsb2c.model.CollGoods;
import com.talsato.zsb2c.model.ErrorInfo;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.util.ZsUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.codehaus.jackson.map.ObjectMapper;

public class DataServiceImpl implements DataService {
	private final String TAG = getClass().getSimpleName();
	@Override
	public Map<String, List<CollGoods>> getFreeGoods(String g_id) {
		Map<String, List<CollGoods>> result = new HashMap<String, List<CollGoods>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("g_id", g_id);
			String resultJson = requestByInterface("fx.free.item.get",
					paramsMap, "json");
			if (ZsUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (ZsUtils.isNotEmpty(errorInfo)
						&& ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (ZsUtils.isNotEmpty(resultJson)) {
				LinkedHashMap<String, Object> map = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				List<CollGoods> listCollGoods = new ArrayList<CollGoods>();
				String fc_id = null;
				if (ZsUtils.isNotEmpty(map) && map.containsKey("fc_id")
						&& ZsUtils.isNotEmpty(map.get("fc_id"))) {
					fc_id = (String) map.get("fc_id");
				}
				if (ZsUtils.isNotEmpty(map) && map.containsKey("this_coll")
						&& ZsUtils.isNotEmpty(map.get("this_coll"))) {
					LinkedHashMap<String, Object> mapColl = (LinkedHashMap<String, Object>) map
							.get("this_coll");
					CollGoods collGoods = (CollGoods) getEntityByListMap(
							mapColl, CollGoods.class, null);
					if (ZsUtils.isNotEmpty(mapColl)
							&& mapColl.containsKey("skuNames")
							&& ZsUtils.isNotEmpty(mapColl.get("skuNames"))) {
						LinkedHashMap<String, String[]> mapSkus = (LinkedHashMap<String, String[]>) mapColl
								.get("skuNames");
						if (ZsUtils.isNotEmpty(mapSkus)) {
							Map<String, String[]> mapSkusModel = new HashMap<String, String[]>();
							Iterator iter = mapSkus.entrySet().iterator();
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								String key = (String) entry.getKey();
								List<String> list = (List<String>) entry
										.getValue();
								if (ZsUtils.isNotEmpty(key)
										&& !mapSkusModel.containsKey(key)
										&& ZsUtils.isNotEmpty(list)) {
									String[] strArr = new String[list.size()];
									for (int i = 0; i < list.size(); i++) {
										strArr[i] = list.get(i);
									}
									mapSkusModel.put(key, strArr);
								}
							}
							if (ZsUtils.isNotEmpty(mapSkusModel)) {
								collGoods.setMapSkus(mapSkusModel);
							}
						}
					}
					if (ZsUtils.isNotEmpty(collGoods)
							&& ZsUtils.isNotEmpty(collGoods.getGid())) {
						collGoods.setFc_id(fc_id);
						collGoods.setRootGoods(true);
						listCollGoods.add(collGoods);
					}
				}
				if (ZsUtils.isNotEmpty(map) && map.containsKey("coll_goods")) {
					List<LinkedHashMap<String, Object>> ListObj = (List<LinkedHashMap<String, Object>>) map
							.get("coll_goods");
					if (ZsUtils.isNotEmpty(ListObj)) {
						for (LinkedHashMap<String, Object> mapColl : ListObj) {
							CollGoods collGoods = (CollGoods) getEntityByListMap(
									mapColl, CollGoods.class, null);
							if (ZsUtils.isNotEmpty(mapColl)
									&& mapColl.containsKey("skuNames")
									&& ZsUtils.isNotEmpty(mapColl
											.get("skuNames"))) {
								LinkedHashMap<String, String[]> mapSkus = (LinkedHashMap<String, String[]>) mapColl
										.get("skuNames");
								if (ZsUtils.isNotEmpty(mapSkus)) {
									Map<String, String[]> mapSkusModel = new HashMap<String, String[]>();
									Iterator iter = mapSkus.entrySet()
											.iterator();
									while (iter.hasNext()) {
										Map.Entry entry = (Map.Entry) iter
												.next();
										String key = (String) entry.getKey();
										List<String> list = (List<String>) entry
												.getValue();
										if (ZsUtils.isNotEmpty(key)
												&& !mapSkusModel
														.containsKey(key)
												&& ZsUtils.isNotEmpty(list)) {
											String[] strArr = new String[list
													.size()];
											for (int i = 0; i < list.size(); i++) {
												strArr[i] = list.get(i);
											}
											mapSkusModel.put(key, strArr);
										}
									}
									if (ZsUtils.isNotEmpty(mapSkusModel)) {
										collGoods.setMapSkus(mapSkusModel);
									}
								}
							}
							if (ZsUtils.isNotEmpty(collGoods)
									&& ZsUtils.isNotEmpty(collGoods.getGid())) {
								collGoods.setFc_id(fc_id);
								collGoods.setRootGoods(false);
								listCollGoods.add(collGoods);
							}
						}
					}
				}
				result.put("SUCCESS", listCollGoods);
			} else {
				result.put("获取自由组合商品失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取自由组合商品，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, List<Article>> getArticle(String aid, String page,
			String pagesize) {
		Map<String, List<Article>> result = new HashMap<String, List<Article>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			if (ZsUtils.isNotEmpty(aid)) {
				paramsMap
						.put("fields", "aid,title,content,create_time,update_time");
				paramsMap.put("condition", "aid=" + aid);
			} else {
				paramsMap
						.put("fields", "aid,title,create_time,update_time");
				paramsMap.put("page_no", page);
				paramsMap.put("page_size", pagesize);
				paramsMap.put("orderby", "create_time");
				paramsMap.put("orderbytype", "DESC");
			}
			String resultJson = requestByInterface("fx.article.get",
					paramsMap, "json");
			if (ZsUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (ZsUtils.isNotEmpty(errorInfo)
						&& ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (ZsUtils.isNotEmpty(resultJson)) {
				LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>> map = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
				if (ZsUtils.isNotEmpty(map)
						&& map.containsKey("member_list")
						&& ZsUtils.isNotEmpty(map.get("member_list"))
						&& ZsUtils.isNotEmpty(map.get("member_list")
								.containsKey("member"))) {
					list = map.get("member_list").get("member");
				}
				List<Article> listArticle = new ArrayList<Article>();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						Article article = (Article) getEntityByListMap(
								list.get(i), Article.class, "Article");
						if (ZsUtils.isNotEmpty(article)) {
							listArticle.add(article);
						}
					}
				}
				result.put("SUCCESS", listArticle);
			} else {
				result.put("获取文章", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			result.put("获取文章，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, List<GoodsInfo>> getRelateGoods(String gid) {
		Map<String, List<GoodsInfo>> result = new HashMap<String, List<GoodsInfo>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("gid", gid);
			paramsMap.put("limit", "5");
			paramsMap.put("notCache", "1");
			String resultJson = requestByInterface(
					"fx.relate.goods.get", paramsMap, "json");
			if (ZsUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (ZsUtils.isNotEmpty(errorInfo)
						&& ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (ZsUtils.isNotEmpty(resultJson)) {
				LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>> map = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
				if (ZsUtils.isNotEmpty(map)
						&& map.containsKey("items")
						&& ZsUtils.isNotEmpty(map.get("items"))
						&& ZsUtils.isNotEmpty(map.get("items").containsKey(
								"items"))) {
					list = map.get("items").get("item");
				}
				List<GoodsInfo> listGoodsInfo = new ArrayList<GoodsInfo>();
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap(
								list.get(i), GoodsInfo.class, "GoodsInfo");
						if (ZsUtils.isNotEmpty(goodsInfo)) {
							listGoodsInfo.add(goodsInfo);
						}
					}
				}
				result.put("SUCCESS", listGoodsInfo);
			} else {
				result.put("获取猜你喜欢失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取猜你喜欢，遇到内部应用问题", null);
		}
		return result;
	}
	/**
	 * 上传、修改会员头像
	 */
	@Override
	public Map<String, OtherParams> uploadMemberPic(String mid, String picture) {
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("mid", mid);
			paramsMap.put("upPic", picture);
			String resultJson = requestByInterface("fx.upload.pic",
					paramsMap, "json");
			if (ZsUtils.isNotEmpty(resultJson)
					&& resultJson.contains("Remote service error")) {
				LinkedHashMap<String, Object> errorMap = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap,
						ErrorInfo.class, null);
				if (ZsUtils.isNotEmpty(errorInfo)
						&& ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
					result.put(errorInfo.getSub_msg(), null);
				}
			} else if (ZsUtils.isNotEmpty(resultJson)) {
				LinkedHashMap<String, Object> map = new ObjectMapper()
						.readValue(resultJson, LinkedHashMap.class);
				OtherParams otherParams = (OtherParams) getEntityByListMap(
						map, OtherParams.class, null);
				result.put("SUCCESS", otherParams);
			} else {
				result.put("上传、修改会员头像失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("上传、修改会员头像，遇到内部应用问题", null);
		}
		return result;
	}
	@SuppressLint("DefaultLocale")
	public Object getEntityByListMap(LinkedHashMap<String, Object> linkMap,
			Class<?> entity, String classType) throws Exception {
		Object obj = entity.newInstance();
		Field[] field = obj.getClass().getDeclaredFields(); // 获取实体类的所有属性
		Map<String, String> mapFieldName = new HashMap<String, String>();
		for (int j = 0; j < field.length; j++) { // 遍历所有属性
			mapFieldName.put(field[j].getName(), null);
		}
		if (linkMap == null) {
			return obj;
		} else {
			Set<String> set = linkMap.keySet();
			for (Iterator<String> it = set.iterator(); it.hasNext();) {
				String key = it.next();
				if (mapFieldName.containsKey(key)) {
					String fieldName = new StringBuilder(key.substring(0, 1)
							.toUpperCase()).append(key.substring(1)).toString();
					if ("shopInfoData".equals(classType)
							&& "data".equals(key)) {
						Map<String, List<Map<String, Object>>> value = (Map<String, List<Map<String, Object>>>) linkMap
								.get(key);
						List<Map<String, Object>> valueArr = value
								.get("goods");
						Method m = obj.getClass().getMethod(
								new StringBuilder("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, valueArr);
						continue;
					} else if ("orderData".equals(classType)
							&& "goods_data".equals(key)) {
						List<Map<String, Object>> value = (List<Map<String, Object>>) linkMap
								.get(key);
						Method m = obj.getClass().getMethod(
								new StringBuilder("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
						continue;
					} else if ("ItemCategoryDetail".equals(classType)
							&& "sub".equals(key)) {
						List<Map<String, Object>> value = (List<Map<String, Object>>) linkMap
								.get(key);
						Method m = obj.getClass().getMethod(
								new StringBuilder("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
						continue;
					} else if ("GoodsStandard".equals(classType)
							&& "sku_value".equals(key)) {
						List<Object> value = (List<Object>) linkMap.get(key);
						Method m = obj.getClass().getMethod(
								new StringBuilder("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
						continue;
					} else if ("AfterSale".equals(classType)
							&& "goods_info".equals(key)) {
						List<Object> value = (List<Object>) linkMap.get(key);
						Method m = obj.getClass().getMethod(
								new StringBuilder("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
						continue;
					} else if ("CheckAppVersion".equals(classType)
							&& "data".equals(key)) {
						Map<String, Object> value = (Map<String, Object>) linkMap
								.get(key);
						Method m = obj.getClass().getMethod(
								new StringBuilder("set").append(fieldName)
										.toString(), LinkedHashMap.class);
						m.invoke(obj, value);
						continue;
					} else if ("GoodsComment".equals(classType)
							&& "recomment".equals(key)) {
						List<Map<String, Object>> value = (List<Map<String, Object>>) linkMap
								.get(key);
						Method m = obj.getClass().getMethod(
								new StringBuilder("set").append(fieldName)
										.toString(), List.class);
						m.invoke(obj, value);
						continue;
					} else if ("GoodsComment".equals(classType)
							&& "reply".equals(key)) {
						Map<String, Object> value = (Map<String, Object>) linkMap
								.get(key);
						Method m = obj.getClass().getMethod(
								new StringBuilder("set").append(fieldName)
										.toString(), LinkedHashMap.class);
						m.invoke(obj, value);
						continue;
					} else if ("Recomment".equals(classType)
							&& "reply".equals(key)) {
						Map<String, Object> value = (Map<String, Object>) linkMap
								.get(key);
						Method m = obj.getClass().getMethod(
								new StringBuilder("set").append(fieldName)
										.toString(), LinkedHashMap.class);
						m.invoke(obj, value);
						continue;
					}
					Method m = obj.getClass().getMethod(
							new StringBuilder("set").append(fieldName)
									.toString(), String.class);
					String value = String.valueOf(linkMap.get(key));
					m.invoke(obj, value);
				}
			}
			return obj;
		}
	}
	/**
	 * sql语句
	 * @param sql
	 * @param format(xml或json)
	 * @return
	 */
	public String requestBySql(String sql, String format) {
		TreeMap<String, String> apiparamsMap = new TreeMap<String, String>();
		apiparamsMap.put("format", format); // 格式
		apiparamsMap.put("method", "fx.all.powerful.get");
		apiparamsMap.put("sign_method", "md5");
		apiparamsMap.put("app_key", "YOUR_APP_KEY");
		apiparamsMap.put("v", "2.0");
		apiparamsMap.put("timestamp", ZsUtils.getNowDate());
		if (ZsUtils.isNotEmpty(sql)) {
			apiparamsMap.put("sql", Base64.encode(sql.getBytes()));
		}
		String sign = ZsUtils.md5Signature(apiparamsMap,
				"YOUR_APP_SECRET");
		apiparamsMap.put("sign", sign); // 签名
		StringBuilder param = new StringBuilder();
		for (Iterator<Map.Entry<String, String>> it = apiparamsMap
				.entrySet().iterator(); it.hasNext();) {
			java.util.Map.Entry<String, String> e = it.next();
			param.append("&").append(e.getKey()).append("=")
					.append(e.getValue());
		}
		String paramStr = param.toString().substring(1);
		String result = ZsUtils.getResult(
				"http://shop.example/Erpapi/Index/index", paramStr);
		if (ZsUtils.isEmpty(result)) { // 判断返回数据是否为空
			result = "{\"code\":10101,\"msg\":\"Remote service error\",\"sub_code\":[],\"sub_msg\":\"服务器请求超时！\"}";
		}
		if ("xml".equals(apiparamsMap.get("format"))) { // 判断返回数据格式
			if (result.contains("?>")) {
				result = result.substring(result.indexOf("?>") + 2,
						result.length());
			}
			if (result.contains("<data_response>")
					&& result.contains("</data_response>")) {
				result = result.substring(
						result.indexOf("<data_response>") + 15,
						result.length() - 16);
			}
		} else if ("json".equals(apiparamsMap.get("format"))) {
			if (result.contains("{\"data_response\":")) {
				result = result.substring(
						result.indexOf("{\"data_response\":") + 17,
						result.length() - 1);
			}
			if (result.contains("{\"data_info\":")) {
				result = result.substring(
						result.indexOf("{\"data_info\":") + 13,
						result.length() - 1);
			}
			if (result.contains("{\"error_response\":")) {
				result = result.substring(
						result.indexOf("{\"error_response\":") + 18,
						result.length() - 1);
			}
		}
		return result;
	}
}
