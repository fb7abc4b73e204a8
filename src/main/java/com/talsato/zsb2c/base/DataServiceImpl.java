/*
 * Turns app requests into signed calls on a remote shop API and turns the JSON replies into model
 * objects. Each service method fills a parameter map and hands it, with an API method name, to
 * requestByInterface. That method copies only the fields listed for the API method into a sorted
 * map, adds the common fields and an MD5 signature, posts the query through ZsUtils.getResult and
 * strips the reply's named wrapper. The caller then either turns a body containing "Remote service
 * error" into an ErrorInfo, or parses the JSON with Jackson and fills models through the
 * reflective getEntityByListMap. The cart methods also rewrite the shared Constants.listOrderItem,
 * so the boolean getCarGoodsInfo must run before the overload taking sgp whenever both are needed.
 */
package com.talsato.zsb2c.base;

import android.annotation.SuppressLint;
import android.util.Log;
import com.talsato.zsb2c.model.AfterSale;
import com.talsato.zsb2c.model.AfterSaleGoodsInfo;
import com.talsato.zsb2c.model.AmountLog;
import com.talsato.zsb2c.model.Article;
import com.talsato.zsb2c.model.AryPriceData;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.model.CollGoods;
import com.talsato.zsb2c.model.CommonInfo;
import com.talsato.zsb2c.model.Coupon;
import com.talsato.zsb2c.model.CouponPrice;
import com.talsato.zsb2c.model.CouponType;
import com.talsato.zsb2c.model.ErrorInfo;
import com.talsato.zsb2c.model.GoodsComment;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.GoodsStandard;
import com.talsato.zsb2c.model.GoodsStandardDetail;
import com.talsato.zsb2c.model.GroupPurchase;
import com.talsato.zsb2c.model.ItemCategory;
import com.talsato.zsb2c.model.ItemCategoryDetail;
import com.talsato.zsb2c.model.ItemCollect;
import com.talsato.zsb2c.model.LogisticInfo;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.model.MemberAddress;
import com.talsato.zsb2c.model.Message;
import com.talsato.zsb2c.model.Order;
import com.talsato.zsb2c.model.OrderConfirmResult;
import com.talsato.zsb2c.model.OrderParams;
import com.talsato.zsb2c.model.OrdersPayments;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.model.PointLog;
import com.talsato.zsb2c.model.Recomment;
import com.talsato.zsb2c.model.RedPackge;
import com.talsato.zsb2c.model.Reply;
import com.talsato.zsb2c.model.SeckillPurchase;
import com.talsato.zsb2c.sys.CheckAppVersion;
import com.talsato.zsb2c.sys.CheckAppVersionResult;
import com.talsato.zsb2c.sys.MainApplication;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ResolutionHelper;
import com.talsato.zsb2c.util.ZsUtils;
import com.thoughtworks.xstream.core.util.Base64Encoder;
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
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Data service that calls the remote interface and maps its JSON results onto
 * model objects. Each result map holds "SUCCESS" with the data, or an error
 * message as key with a null value.
 */
public class DataServiceImpl implements DataService {

	/**
	 * The log tag comes from the runtime class's simple name, so a subclass logs under its own
	 * name. The catch blocks log through it, except the two version-check parsers at the end,
	 * which use a fixed tag.
	 */
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * 会员登录
	 * 
	 * @param m_name
	 * @param m_password
	 * @return
	 */
	@Override
	public Map<String, Member> memberLogin(String m_name, String m_password) {
		// Results are keyed by "SUCCESS" with the data as value, or by a message with a null
		// value, so callers test for the "SUCCESS" key before reading. A null name or password is
		// sent as an empty string rather than failing here, so only the server rejects it.
		Map<String, Member> map = new HashMap<String, Member>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("login_type", "3");
			paramsMap.put("m_name", m_name == null ? "" : m_name.trim());
			// The password is trimmed and sent as its ZsUtils.stringToMD5 digest, never as typed.
			// Registration and password change digest the same way, so the server compares like
			// with like.
			paramsMap.put("m_password", m_password == null ? "" : ZsUtils.stringToMD5(m_password.trim()));
			// requestByInterface has already removed the Login_response wrapper from the text it
			// returns. It has also replaced an empty network reply with a synthetic timeout body
			// containing the error phrase, so the test that follows catches a timeout as well.
			String resultJson = requestByInterface("fx.do.login", paramsMap, "json");
			// Error detection is a plain substring search over the whole reply text. The error's
			// sub_msg becomes the map's only key, with a null value. When the ErrorInfo has no
			// sub_msg, the map comes back with no keys at all: neither "SUCCESS" nor a message.
			if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				// 错误
				LinkedHashMap<String, Object> linkMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				// getEntityByListMap copies only the keys that match ErrorInfo's own declared
				// fields, each written as text through its String setter. Any other keys in the
				// error body, such as a nested sub_code array without a matching field, are
				// ignored.
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap, ErrorInfo.class, null);
				if (ZsUtils.isNotEmpty(errorInfo)) {
					if (ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
						map.put(errorInfo.getSub_msg(), null);
					}
				}
			} else {
				// requestByInterface can leave an empty string after stripping a wrapper. Here
				// that leaves the map empty, so the caller receives a map with no keys, which it
				// has to treat as a failure.
				if (ZsUtils.isNotEmpty(resultJson)) {
					// 成功
					LinkedHashMap<String, Object> linkMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					Member member = (Member) getEntityByListMap(linkMap, Member.class, null);
					// The head picture arrives as a nested object, which the reflective mapper
					// does not unpack, so its "content" entry is copied into m_pic by hand. When
					// "content" is absent, m_pic keeps whatever the mapper gave it, if anything.
					if(linkMap.containsKey("headPic")){
						Map<String,String> mapPic = (Map<String, String>) linkMap.get("headPic");
						if(ZsUtils.isNotEmpty(mapPic) && mapPic.containsKey("content")){
							member.setM_pic(mapPic.get("content"));
						}
					}
					map.put("SUCCESS", member);
				}
			}
		} catch (Exception e) {
			// Every exception thrown inside the try ends here: a Jackson parse error, a cast of an
			// unexpected JSON shape, a missing setter found by reflection. String.valueOf keeps a
			// null exception message from reaching Log.e, and the fixed message becomes the
			// result's only key.
			Log.e(TAG, String.valueOf(e.getMessage()));
			map.put("用户登录，遇到内部应用问题", null);
		}
		return map;
	}
	
	/**
	 * 查询会员收货地址
	 * 
	 * @param m_id
	 * @return
	 */
	@Override
	public Map<String, List<MemberAddress>> getMemberAddress(String m_id) {
		// Returns the member's active delivery addresses, each with a display line joining
		// province, city and district. On failure it returns an error message key instead.
		// requestByInterface sends only m_id for fx.member.address.get.
		Map<String, List<MemberAddress>> map = new HashMap<String, List<MemberAddress>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			String resultJson = requestByInterface("fx.member.address.get", paramsMap, "json");
			if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				// 错误
				LinkedHashMap<String, Object> linkMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap, ErrorInfo.class, null);
				if (ZsUtils.isNotEmpty(errorInfo)) {
					if (ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
						map.put(errorInfo.getSub_msg(), null);
					}
				}
			} else {
				if (ZsUtils.isNotEmpty(resultJson)) {
					// 成功
					List<LinkedHashMap<String, Object>> listAddress = new ObjectMapper().readValue(resultJson,
							List.class);
					// The reply is a JSON array of address objects. Each element is mapped to a
					// MemberAddress, and only those whose ra_status is "1" are kept. For example,
					// a reply of three addresses with one at status "0" yields a list of two.
					List<MemberAddress> listMemberAddress = new ArrayList<MemberAddress>();
					if (listAddress != null && listAddress.size() > 0) {
						for (int i = 0; i < listAddress.size(); i++) {
							MemberAddress address = (MemberAddress) getEntityByListMap(listAddress.get(i),
									MemberAddress.class, null);
							if (ZsUtils.isNotEmpty(address)) {
								// 区级别有可能为null
								String districtName = address.getDistrict();
								// The reflective mapper writes every value through String.valueOf,
								// so a JSON null district arrives as the four-letter text "null".
								// Both that text and an empty value are blanked, so the display
								// line never shows the word.
								if (ZsUtils.isEmpty(districtName) || "null".equals(districtName)) {
									districtName = "";
								}
								// The separator is appended even when the district is blank.
								// Province P, city C and a null district therefore give "P C "
								// with a trailing space, and a full address gives "P C D".
								if (ZsUtils.isNotEmpty(address.getRa_status()) && "1".equals(address.getRa_status())) {
									// 返回前台的时候，拼接一下省市区的名称（空格分隔符）
									address.setCountry_province_city_district(address.getProvince() + " " + address.getCity() + " "
											+ districtName);
									listMemberAddress.add(address);
								}
							}
						}
					}
					// SUCCESS is stored even when the filtered list is empty. A member with no
					// active addresses therefore gets a success with an empty list, not an error.
					map.put("SUCCESS", listMemberAddress);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			map.put("查询会员收货地址，遇到内部应用问题", null);
		}
		return map;
	}
	
	/**
	 * 删除会员收货地址地址
	 * 
	 * @param m_id
	 * @param ra_id
	 * @return
	 */
	@Override
	public Map<String, List<MemberAddress>> deleteMemberAddress(String m_id, String ra_id) {
		// Deletes one address, then parses the reply as the remaining address list. It keeps only
		// ra_status "1" entries and builds the same display line as getMemberAddress.
		// requestByInterface sends only m_id and ra_id for fx.member.address.del.
		Map<String, List<MemberAddress>> map = new HashMap<String, List<MemberAddress>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("ra_id", ra_id);
			String resultJson = requestByInterface("fx.member.address.del", paramsMap, "json");
			if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				// 错误
				LinkedHashMap<String, Object> linkMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap, ErrorInfo.class, null);
				if (ZsUtils.isNotEmpty(errorInfo)) {
					if (ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
						map.put(errorInfo.getSub_msg(), null);
					}
				}
			} else {
				if (ZsUtils.isNotEmpty(resultJson)) {
					// 成功
					List<LinkedHashMap<String, Object>> listAddress = new ObjectMapper().readValue(resultJson,
							List.class);
					List<MemberAddress> listMemberAddress = new ArrayList<MemberAddress>();
					if (listAddress != null && listAddress.size() > 0) {
						for (int i = 0; i < listAddress.size(); i++) {
							MemberAddress address = (MemberAddress) getEntityByListMap(listAddress.get(i),
									MemberAddress.class, null);
							// The status checks come before the district handling here, the
							// reverse of getMemberAddress, but the kept addresses and their
							// display lines are the same. An address with no ra_status is dropped.
							if (ZsUtils.isNotEmpty(address) && ZsUtils.isNotEmpty(address.getRa_status())) {
								if ("1".equals(address.getRa_status())) {
									// 区级别有可能为null
									String districtName = address.getDistrict();
									if (ZsUtils.isEmpty(districtName) || "null".equals(districtName)) {
										districtName = "";
									}
									// 返回前台的时候，拼接一下省市区的名称（空格分隔符）
									address.setCountry_province_city_district(address.getProvince() + " " + address.getCity() + " "
											+ districtName);
									listMemberAddress.add(address);
								}
							}

						}
					}
					// The caller receives the refreshed list straight from the delete reply, so no
					// separate getMemberAddress call is needed to redraw the address book.
					map.put("SUCCESS", listMemberAddress);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			map.put("删除会员收货地址，遇到内部应用问题", null);
		}
		return map;
	}

	/**
	 * 新增和修改会员地址
	 * 
	 * @param address
	 * @return
	 */
	@Override
	public Map<String, List<MemberAddress>> addMemberAddress(MemberAddress address) {
		// Adds or edits an address depending on getIsAddOrUpdate, then parses the reply as the
		// member's address list, with the same status filter and display line as getMemberAddress.
		// A null address throws on the first getter and is reported through the catch as an
		// internal problem.
		Map<String, List<MemberAddress>> map = new HashMap<String, List<MemberAddress>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// Every address field is copied, even for an edit. requestByInterface sends each null
			// getter value as present in the map, and StringBuilder then appends it as the text
			// "null" in the query.
			paramsMap.put("m_id", address.getM_id());
			paramsMap.put("ra_name", address.getRa_name());
			paramsMap.put("province_id", address.getProvince_id());
			paramsMap.put("city_id", address.getCity_id());
			paramsMap.put("district_id", address.getDistrict_id());
			paramsMap.put("ra_detail", address.getRa_detail());
			paramsMap.put("ra_mobile_phone", address.getRa_mobile_phone());
			paramsMap.put("ra_phone", address.getRa_phone());
			paramsMap.put("ra_post_code", address.getRa_post_code());
			paramsMap.put("ra_is_default", address.getRa_is_default());
			String resultJson = "";
			// Any value other than "add" or "update" sends no request at all. resultJson stays
			// empty, neither branch below runs, and an empty map is returned.
			if ("add".equals(address.getIsAddOrUpdate())) {
				// 新增
				resultJson = requestByInterface("fx.member.address.add", paramsMap, "json");
			} else if ("update".equals(address.getIsAddOrUpdate())) {
				// 修改
				paramsMap.put("ra_id", address.getRa_id());
				// ra_id is added only for an edit, because only the fx.member.address.edit field
				// list in requestByInterface carries it. The add list has no ra_id and would drop
				// it anyway.
				resultJson = requestByInterface("fx.member.address.edit", paramsMap, "json");
			}
			if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				// 错误
				LinkedHashMap<String, Object> linkMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap, ErrorInfo.class, null);
				if (ZsUtils.isNotEmpty(errorInfo)) {
					if (ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
						map.put(errorInfo.getSub_msg(), null);
					}
				}
			} else {
				if (ZsUtils.isNotEmpty(resultJson)) {
					// 成功
					List<LinkedHashMap<String, Object>> listAddress = new ObjectMapper().readValue(resultJson,
							List.class);
					List<MemberAddress> listMemberAddress = new ArrayList<MemberAddress>();
					if (listAddress != null && listAddress.size() > 0) {
						for (int i = 0; i < listAddress.size(); i++) {
							MemberAddress memberAddress = (MemberAddress) getEntityByListMap(listAddress.get(i),
									MemberAddress.class, null);
							if (ZsUtils.isNotEmpty(memberAddress) && ZsUtils.isNotEmpty(memberAddress.getRa_status())) {
								if ("1".equals(memberAddress.getRa_status())) {
									// 区级别有可能为null
									String districtName = memberAddress.getDistrict();
									if (ZsUtils.isEmpty(districtName) || "null".equals(districtName)) {
										districtName = "";
									}
									// 返回前台的时候，拼接一下省市区的名称（空格分隔符）
									memberAddress.setCountry_province_city_district(memberAddress.getProvince() + " "
											+ memberAddress.getCity() + " " + districtName);
									listMemberAddress.add(memberAddress);
								}
							}
						}
					}
					map.put("SUCCESS", listMemberAddress);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			map.put("新增or修改会员收货地址，遇到内部应用问题", null);
		}
		return map;
	}
	
	/**
	 * 分页获取商品信息列表
	 * 
	 * @param type
	 * @param typeParams
	 * @param field
	 * @param orderBy
	 * @param nowSize
	 * @param pageSize
	 * @return
	 */
	@Override
	public Map<String, List<GoodsInfo>> getGoodsInfoByPage(String type, String typeParams, String field, String orderBy, String nowSize,
			String pageSize) {
		// Pages through the goods list by keyword, by category, by category and brand, or by an
		// explicit id list, with at most one sort column. It returns the goods that carry a g_id.
		// The parameter building runs before the try, so anything it throws goes to the caller
		// instead of the catch below.
		Map<String, List<GoodsInfo>> map = new HashMap<String, List<GoodsInfo>>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		// 是否排序
		String price = "0";// 默认不排序
		String salenum = "0";// 默认不排序
		String updatetime = "0";// 默认不排序
		// field is matched with contains, so a qualified name such as "g.g_price" also selects the
		// price column. Checks run in the order on-sale time, price, sale count, and the first
		// match wins. A recognised field with an orderBy other than asc or desc in either case
		// leaves all flags at "0". A null or unrecognised field falls back to updatetime "2",
		// newest first.
		if (ZsUtils.isNotEmpty(field) && field.contains("g_on_sale_time")) {
			if ("DESC".equals(orderBy) || "desc".equals(orderBy)) {
				updatetime = "2";// 降序
			} else if ("ASC".equals(orderBy) || "asc".equals(orderBy)) {
				updatetime = "1";// 升序
			}
		} else if (ZsUtils.isNotEmpty(field) && field.contains("g_price")) {
			if ("DESC".equals(orderBy) || "desc".equals(orderBy)) {
				price = "2";// 降序
			} else if ("ASC".equals(orderBy) || "asc".equals(orderBy)) {
				price = "1";// 升序
			}
		} else if (ZsUtils.isNotEmpty(field) && field.contains("g_salenum")) {
			if ("DESC".equals(orderBy) || "desc".equals(orderBy)) {
				salenum = "2";// 降序
			} else if ("ASC".equals(orderBy) || "asc".equals(orderBy)) {
				salenum = "1";// 升序
			}
		} else {
			// 默认时间倒叙
			updatetime = "2";// 降序
		}
		// ==========================根据商品关键字查询
		if (ZsUtils.isNotEmpty(type) && "goodsName".equals(type)) {
			// For type "goodsName", typeParams is the search keyword and the three id filters are
			// sent empty. page carries nowSize, so the caller passes the page number, not an item
			// offset.
			paramsMap.put("cate_id", "");
			paramsMap.put("brand_id", "");
			paramsMap.put("g_id", "");
			paramsMap.put("keyword", typeParams);
			paramsMap.put("price", price);
			paramsMap.put("salenum", salenum);
			paramsMap.put("updatetime", updatetime);
			paramsMap.put("page", nowSize);
			paramsMap.put("pagesize", pageSize);
		}
		// ===========================根据分类查询
		else if (ZsUtils.isNotEmpty(type) && "cate".equals(type)) {
			// For type "cate", typeParams is the category id; keyword, brand and goods id are sent
			// empty.
			paramsMap.put("cate_id", typeParams);
			paramsMap.put("brand_id", "");
			paramsMap.put("g_id", "");
			paramsMap.put("keyword", "");
			paramsMap.put("price", price);
			paramsMap.put("salenum", salenum);
			paramsMap.put("updatetime", updatetime);
			paramsMap.put("page", nowSize);
			paramsMap.put("pagesize", pageSize);
		}
		// ==========================根据分类和品牌查询
		else if (ZsUtils.isNotEmpty(type) && "cate_brand".equals(type)) {
			// For type "cate_brand", typeParams holds "category,brand". For example, "12,34" gives
			// cate_id "12" and brand_id "34", and a value without a comma sends both ids empty.
			String gc_id = "";
			String gb_id = "";
			if (ZsUtils.isNotEmpty(typeParams) && typeParams.contains(",")) {
				String[] str = typeParams.split(",");
				gc_id = str[0];
				gb_id = str[1];
			}
			paramsMap.put("cate_id", gc_id);
			paramsMap.put("brand_id", gb_id);
			paramsMap.put("g_id", "");
			paramsMap.put("keyword", "");
			paramsMap.put("price", price);
			paramsMap.put("salenum", salenum);
			paramsMap.put("updatetime", updatetime);
			paramsMap.put("page", nowSize);
			paramsMap.put("pagesize", pageSize);
		}
		// ==============================无规则查询
		else if (ZsUtils.isNotEmpty(type) && "norule".equals(type)) {
			paramsMap.put("cate_id", "");
			paramsMap.put("brand_id", "");
			// For type "norule", typeParams is a comma-separated list of goods ids passed through
			// unchanged as g_id, with no category or keyword filter.
			paramsMap.put("g_id", typeParams);// 逗号分隔的商品ids
			paramsMap.put("keyword", "");
			paramsMap.put("price", price);
			paramsMap.put("salenum", salenum);
			paramsMap.put("updatetime", updatetime);
			paramsMap.put("page", nowSize);
			paramsMap.put("pagesize", pageSize);
		}

		// The picture size is added whatever the type. If type matches none of the four branches,
		// w and h are the only entries, and requestByInterface sends every other goods-list field
		// as an empty string. Both values come from ResolutionHelper.rTgetHeight(120), so width
		// and height get the same scaled number.
		paramsMap.put("w", ResolutionHelper.rTgetHeight(120) + "");
		paramsMap.put("h", ResolutionHelper.rTgetHeight(120) + "");
		try {
			String resultJson = requestByInterface("fx.goods.list.get", paramsMap, "json");
			if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				// 错误
				LinkedHashMap<String, Object> linkMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap, ErrorInfo.class, null);
				if (ZsUtils.isNotEmpty(errorInfo)) {
					if (ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
						map.put(errorInfo.getSub_msg(), null);
					}
				}
			} else {
				if (ZsUtils.isNotEmpty(resultJson)) {
					// 成功
					List<LinkedHashMap<String, Object>> listGoodsInfo = new ObjectMapper().readValue(resultJson,
							List.class);
					List<GoodsInfo> listGoods = new ArrayList<GoodsInfo>();
					if (listGoodsInfo != null && listGoodsInfo.size() > 0) {
						for (int i = 0; i < listGoodsInfo.size(); i++) {
							GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap(listGoodsInfo.get(i),
									GoodsInfo.class, null);
							// Goods without a g_id are skipped, so the returned page can be
							// shorter than pagesize even when the server sent a full page.
							if (ZsUtils.isNotEmpty(goodsInfo)) {
								if (ZsUtils.isNotEmpty(goodsInfo.getG_id())) {
									listGoods.add(goodsInfo);
								}
							}
						}
					}
					map.put("SUCCESS", listGoods);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			map.put("查询商品列表，遇到内部应用问题", null);
		}
		return map;
	}

	/**
	 * 查询商品规格
	 * 
	 * @param g_id
	 * @return
	 */
	@Override
	public Map<String, List<GoodsStandard>> getGoodsStandard(String g_id) {
		// Returns the specification groups of one goods id. Each group's value list is cleaned and
		// an array of display values is built from it, one slot per remaining value.
		Map<String, List<GoodsStandard>> map = new HashMap<String, List<GoodsStandard>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("g_id", g_id);
			String resultJson = requestByInterface("fx.Good.Spec.Get", paramsMap, "json");
			if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				// 错误
				LinkedHashMap<String, Object> linkMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap, ErrorInfo.class, null);
				if (ZsUtils.isNotEmpty(errorInfo)) {
					if (ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
						map.put(errorInfo.getSub_msg(), null);
					}
				}
			} else {
				if (ZsUtils.isNotEmpty(resultJson)) {
					// 成功
					List<LinkedHashMap<String, Object>> listGoodsStandard = new ObjectMapper().readValue(resultJson,
							List.class);
					List<GoodsStandard> listGoodsStand = new ArrayList<GoodsStandard>();
					if (listGoodsStandard != null && listGoodsStandard.size() > 0) {
						for (int i = 0; i < listGoodsStandard.size(); i++) {
							// classType "GoodsStandard" makes the mapper pass sku_value to its
							// setter as a List instead of as its text form. Without it, the list
							// handling below would have nothing to iterate.
							GoodsStandard goodsStand = (GoodsStandard) getEntityByListMap(listGoodsStandard.get(i),
									GoodsStandard.class, "GoodsStandard");
							if (ZsUtils.isNotEmpty(goodsStand)) {
								// 对规格值进行处理：去掉空值
								if (ZsUtils.isNotEmpty(goodsStand.getSku_value())
										&& goodsStand.getSku_value().size() > 0) {
									// Empty values are removed in place: the filtered copy
									// replaces the contents of the list the getter returns, so the
									// model's own list changes. For example, ["Red", "", "Blue"]
									// becomes ["Red", "Blue"].
									List<String> list = new ArrayList<String>();
									for (String item : goodsStand.getSku_value()) {
										if (ZsUtils.isNotEmpty(item)) {
											list.add(item);
										}
									}
									goodsStand.getSku_value().clear();
									goodsStand.getSku_value().addAll(list);
									// 继续规格值的处理
									String[] valueArr = new String[goodsStand.getSku_value().size()];
									goodsStand.setValueArr(valueArr);
									for (int j = 0; j < goodsStand.getSku_value().size(); j++) {
										String value = null;
										if (ZsUtils.isNotEmpty(goodsStand.getSku_value().get(j))) {
											value = goodsStand.getSku_value().get(j).trim();
											// 只截取“|http”以前的值即可
											if (value.contains("|http")) {
												value = value.substring(0, value.indexOf("|http"));
											}
										}
										// A value that trims to an empty string leaves its slot in
										// valueArr null. Callers reading the array must allow for
										// null entries.
										if (ZsUtils.isNotEmpty(value)) {
											goodsStand.getValueArr()[j] = value;
										}
									}
								}
								// 将当前的商品规格类保存到集合中
								listGoodsStand.add(goodsStand);
							}
						}
					}
					// Groups whose sku_value was missing or empty are still added, with no
					// valueArr built for them. An empty reply array gives SUCCESS with an empty
					// list.
					map.put("SUCCESS", listGoodsStand);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			map.put("查询商品规格，遇到内部应用问题", null);
		}
		return map;
	}

	/**
	 * 查询商品规格详情
	 * 
	 * @param g_id
	 * @param spec
	 */
	@Override
	public Map<String, List<GoodsStandardDetail>> getGoodsStandardDetail(String g_id, String spec) {
		// Looks up one product variant by goods id and spec text. requestByInterface has already
		// cut the nested pdt_stock object out of this reply, leaving a flat object whose plain
		// values map onto GoodsStandardDetail.
		Map<String, List<GoodsStandardDetail>> map = new HashMap<String, List<GoodsStandardDetail>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("g_id", g_id);
			paramsMap.put("spec", spec);
			String resultJson = requestByInterface("fx.Get.Pdt.Detail", paramsMap, "json");
			if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
				// 错误
				LinkedHashMap<String, Object> linkMap = (LinkedHashMap<String, Object>) new ObjectMapper().readValue(
						resultJson, LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkMap, ErrorInfo.class, null);
				if (ZsUtils.isNotEmpty(errorInfo)) {
					if (ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
						map.put(errorInfo.getSub_msg(), null);
					}
				}
			} else {
				if (ZsUtils.isNotEmpty(resultJson)) {
					// 成功
					LinkedHashMap<String, Object> linkMap = (LinkedHashMap<String, Object>) new ObjectMapper()
							.readValue(resultJson, LinkedHashMap.class);
					// The single detail is wrapped in a list of at most one element so it fits the
					// list-valued result shape the interface declares.
					List<GoodsStandardDetail> listGoodsDetail = new ArrayList<GoodsStandardDetail>();
					if (ZsUtils.isNotEmpty(linkMap)) {
						// 判断是否有商品规格详情属性
						GoodsStandardDetail standDetail = (GoodsStandardDetail) getEntityByListMap(linkMap,
								GoodsStandardDetail.class, null);
						if (ZsUtils.isNotEmpty(standDetail)) {
							listGoodsDetail.add(standDetail);
						}
					}
					map.put("SUCCESS", listGoodsDetail);
				} else {
					// Unlike several list methods here, an empty body is reported with a message
					// key rather than an empty map.
					map.put("查询商品规格详情失败", null);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			map.put("查询商品规格详情，遇到内部应用问题", null);
		}
		return map;
	}


    /**
     * Fetches items by num_iid with a fixed field list. Each returned item carries its variants as
     * GoodsStandardDetail objects and an ordered list of picture addresses.
     */
    @Override
    public Map<String, List<GoodsInfo>> getGoodsInfo(String g_id) {
        Map<String, List<GoodsInfo>> result = new HashMap<String, List<GoodsInfo>>();
        String resultJson = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // fields names the item properties the server should return. skus and item_imgs are
            // requested because they are nested objects that are unpacked by hand below; the
            // reflective mapper handles only the flat ones.
            paramsMap.put("fields", "title,desc,item_weight,pic_url,num,price,outer_id,list_time,delist_time,created,modified,approve_status,item_imgs,app_desc,app,skus,itemextraunsaleprop,mprice");
            paramsMap.put("num_iid", g_id);
            resultJson = requestByInterface("fx.item.get", paramsMap, "json");

            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(map, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg())) {
                    result.put(errorInfo.getSub_msg(), null);
                }
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                // The reply object holds an "item" array. If that key is missing or empty, the
                // loop runs over an empty list and SUCCESS carries an empty list.
                LinkedHashMap<String, List<LinkedHashMap<String, Object>>> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
                if (ZsUtils.isNotEmpty(map) && map.containsKey("item") && ZsUtils.isNotEmpty(map.get("item"))) {
                    list = map.get("item");
                }
                List<GoodsInfo> listGoodsInfo = new ArrayList<GoodsInfo>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap(list.get(i), GoodsInfo.class, null);
                        // skus is a nested object whose "sku" array lists the variants. Each entry
                        // is mapped to a GoodsStandardDetail, and the variant list is attached
                        // only when the item itself mapped.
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
                        // The picture list starts with the main picture from g_picture and then
                        // takes each item_img url in reply order. Entries without a "url" key are
                        // skipped. For example, main picture A and item_img urls B and C give [A,
                        // B, C].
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
                                    if (ZsUtils.isNotEmpty(item_img.get(j)) && item_img.get(j).containsKey("url")) {
                                        detailPictures.add((String) item_img.get(j).get("url"));
                                    }
                                }
                            }
                        }
                        // Only items that mapped are returned, with the picture list attached just
                        // before adding.
                        if (ZsUtils.isNotEmpty(goodsInfo)) {
                            goodsInfo.setDetailPictures(detailPictures);
                            listGoodsInfo.add(goodsInfo);
                        }
                    }
                }
                result.put("SUCCESS", listGoodsInfo);
            } else {
                // An empty body is reported as a message key instead of an empty SUCCESS list.
                result.put("查询商品详情or商品图片失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            result.put("查询商品详情or商品图片，遇到内部应用问题", null);
        }
        return result;
    }

    /**
     * Reloads the cart into Constants.listOrderItem and returns the same objects under SUCCESS.
     * With isChangeSelectStatus true, items that were ticked in the old shared list are ticked
     * again after the reload. With false, no selection is carried over.
     */
    @Override
    public Map<String, List<CarGoodsInfo>> getCarGoodsInfo(String m_id, boolean isChangeSelectStatus) {
        Map<String, List<CarGoodsInfo>> result = new HashMap<String, List<CarGoodsInfo>>();
        String resultJson = null;
        try {
            Map<String, String> mapStatus = new HashMap<String, String>();
            // Ticked items are remembered by a key: pdt_id alone, or pdt_id followed directly by
            // fc_id for grouped goods. For example, pdt_id "88" with fc_id "5" gives "885". The
            // keys are collected before the shared list is cleared, because clearing would lose
            // the ticks.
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
            // The shared list is emptied before the request is sent. If the request or parsing
            // fails, the shared list stays empty rather than keeping stale items.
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
                // ary_cart is an object keyed by cart entry. An entry whose text form contains
                // "fc_id" is treated as a group whose values are goods maps, and each of those
                // becomes its own CarGoodsInfo. Any other entry is itself one goods map.
                if (ZsUtils.isNotEmpty(map) && map.containsKey("ary_cart")) {
                    LinkedHashMap<String, Object> mapCarGoods = (LinkedHashMap<String, Object>) map.get("ary_cart");
                    Iterator<Map.Entry<String, Object>> iter = mapCarGoods.entrySet().iterator();
                    CarGoodsInfo carGoodsInfo;
                    while (iter.hasNext()) {
                        Map.Entry<String, Object> entry = iter.next();
                        LinkedHashMap<String, Object> val = (LinkedHashMap<String, Object>) entry.getValue();
                        if (val.toString().contains("fc_id")) {
                            Iterator<Map.Entry<String, Object>> iter_fc_id = val.entrySet().iterator();
                            while (iter_fc_id.hasNext()) {
                                Map.Entry<String, Object> entry_fc_id = iter_fc_id.next();
                                LinkedHashMap<String, Object> goods_fc_id = (LinkedHashMap<String, Object>) entry_fc_id.getValue();
                                carGoodsInfo = (CarGoodsInfo) getEntityByListMap(goods_fc_id, CarGoodsInfo.class, null);
                                if (ZsUtils.isNotEmpty(carGoodsInfo) && ZsUtils.isNotEmpty(carGoodsInfo.getG_id())) {
                                    // Goods loaded from the cart get goodsType "1". The sgp
                                    // overload relies on that mark: it keeps type "1" items and
                                    // adds gifts as type "2".
                                    carGoodsInfo.setGoodsType("1");
                                    if (isChangeSelectStatus) {
                                        // The lookup key is built exactly as it was when ticks
                                        // were recorded, pdt_id then fc_id, so a grouped item
                                        // regains its tick only if both ids are unchanged.
                                        String key = new StringBuilder(String.valueOf(carGoodsInfo.getPdt_id())).append(carGoodsInfo.getFc_id()).toString();
                                        if (mapStatus.containsKey(key)) {
                                            carGoodsInfo.setContentSelected(true);
                                        }
                                    }
                                    listCarGoodsInfo.add(carGoodsInfo);
                                }
                            }
                        } else {
                            carGoodsInfo = (CarGoodsInfo) getEntityByListMap(val, CarGoodsInfo.class, null);
                            if (ZsUtils.isNotEmpty(carGoodsInfo) && ZsUtils.isNotEmpty(carGoodsInfo.getG_id())) {
                                carGoodsInfo.setGoodsType("1");
                                // Plain goods are matched by pdt_id alone, the same key used when
                                // they were recorded before the reload.
                                if (isChangeSelectStatus && mapStatus.containsKey(carGoodsInfo.getPdt_id())) {
                                    carGoodsInfo.setContentSelected(true);
                                }
                                listCarGoodsInfo.add(carGoodsInfo);
                            }
                        }
                    }
                }
                // The shared list is refilled with the same objects returned under SUCCESS, so a
                // change made through one is seen through the other.
                Constants.listOrderItem.addAll(listCarGoodsInfo);
                result.put("SUCCESS", listCarGoodsInfo);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取购物车商品，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<AryPriceData>> getCarGoodsInfo(String m_id, String sgp) {
        // Calls the cart service again, this time with the Base64 of sgp, to get gifts and a price
        // summary for the chosen goods. It first strips earlier type "2" gift items from
        // Constants.listOrderItem and then appends the new gifts, so repeated calls do not pile
        // gifts up. The returned list holds at most one AryPriceData.
        Map<String, List<AryPriceData>> result = new HashMap<String, List<AryPriceData>>();
        String resultJson = null;
        try {
            List<CarGoodsInfo> list = new ArrayList<CarGoodsInfo>();
            // Only goods with goodsType "1" survive. The list is cleared and refilled as the same
            // object, so every holder of Constants.listOrderItem sees the change.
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
                // sgp is sent Base64-encoded through Base64.encode over its default-charset bytes.
                // Without sgp, requestByInterface sends the field as an empty string.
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
                // cart_gifts_data lists the gift goods. Each one with a g_id becomes a
                // CarGoodsInfo of goodsType "2", which marks it as a gift for the filter at the
                // top of this method.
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
                // ary_price_data is a single object and maps to one AryPriceData. If it is
                // missing, SUCCESS carries an empty list.
                if (ZsUtils.isNotEmpty(map) && map.containsKey("ary_price_data")) {
                    LinkedHashMap<String, Object> aryPriceDataMap = (LinkedHashMap<String, Object>) map.get("ary_price_data");
                    if (ZsUtils.isNotEmpty(aryPriceDataMap)) {
                        AryPriceData aryPriceData = (AryPriceData) getEntityByListMap(aryPriceDataMap, AryPriceData.class, null);
                        if (ZsUtils.isNotEmpty(aryPriceData)) {
                            listPrice.add(aryPriceData);
                        }
                    }
                }
                // Gifts are appended only after a parse that did not throw. The ticked state of
                // the goods already in the list is left as it was.
                Constants.listOrderItem.addAll(listCarGoodsInfo);
                result.put("SUCCESS", listPrice);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取购物车商品，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<CarGoodsInfo>> addCarGoodsInfo(String m_id, String pdt_id, String num, String fc_id, String g_id) {
        // Adds a product to the cart. On success it returns the cart reloaded by getCarGoodsInfo
        // with no selection carried over, so the shared list is rebuilt as well.
        Map<String, List<CarGoodsInfo>> result = new HashMap<String, List<CarGoodsInfo>>();
        String resultJson = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("pdt_id", pdt_id);
            paramsMap.put("num", num);
            // A grouped purchase also sends the goods id and fc_id with type "4". For an ordinary
            // product those three fields go out as empty strings from requestByInterface.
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
                // The result map is replaced by the reload's own map, so the caller sees that
                // call's "SUCCESS" list or its error key.
                result = getCarGoodsInfo(m_id, false);
            } else {
                result.put("加入购物车失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("加入购物车，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<AryPriceData>> editCarGoodsInfo(String m_id, String pdt_id, String num, String sgp) {
        // Changes the quantity of one cart item and then refreshes the shared cart. Success needs
        // the lowercase word "success" in the reply.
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
                // With sgp, the cart is first reloaded with ticks kept, which also clears the old
                // gifts, and then the sgp overload adds gifts and returns the prices. Reversing
                // the two calls would let the reload clear away the gifts just added. The first
                // call's result map is dropped, so its failure shows only in the shared list.
                if (ZsUtils.isNotEmpty(sgp)) {
                    getCarGoodsInfo(m_id, true);
                    result = getCarGoodsInfo(m_id, sgp);
                } else {
                    // Without sgp, only the reload's success is checked. SUCCESS then maps to null
                    // rather than to a price list, so callers must not read the value.
                    if (getCarGoodsInfo(m_id, false).containsKey("SUCCESS")) {
                        result.put("SUCCESS", null);
                    }
                }
            } else {
                result.put("加入购物车失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("编辑购物车商品，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<CarGoodsInfo>> deleteCarGoodsInfo(String m_id, String pdt_id, String fc_id) {
        // Removes an item from the cart and returns the cart reloaded with no selection carried
        // over, which also refreshes Constants.listOrderItem.
        Map<String, List<CarGoodsInfo>> result = new HashMap<String, List<CarGoodsInfo>>();
        String resultJson = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            // For a grouped item, the fc_id value is sent in the pdt_id field together with type
            // "4". Otherwise the product id itself goes in pdt_id and type is sent empty.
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
                result = getCarGoodsInfo(m_id, false);
            } else {
                result.put("加入购物车失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("删除购物车商品，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, String> getOrderFreight(String m_id, String ra_id, String sgp) {
        // Returns the freight as raw text. requestByInterface cuts the quoted Freight_response
        // wrapper, so a reply wrapping the string 12.00 becomes 12.00. lt_id is fixed at "1", and
        // a null sgp throws inside the try and is reported as an internal problem.
        Map<String, String> result = new HashMap<String, String>();
        String resultJson = null;
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("ra_id", ra_id);
            paramsMap.put("lt_id", "1");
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
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("计算运费，遇到内部应用问题", null);
        }
        return result;
    }


	/**
	 * Service methods for orders, member accounts and goods comments, which call the remote
	 * interface and map the returned JSON onto model objects.
	 */


    @Override
    public Map<String, OrderConfirmResult> OrderConfirm(String m_id, String ra_id, String sgp, String is_on, String invoice_name, String invoice_content,
                                                        String lt_id, String o_buyer_comments,String date,String point,String csn,String pc_id) {
        // Submits the order and maps the reply onto OrderConfirmResult. sgp is Base64-encoded and
        // resource is fixed to "android". date is sent as o_receiver_time, and point and csn pass
        // through as given. A null sgp throws here and ends in the catch.
        Map<String, OrderConfirmResult> result = new HashMap<String, OrderConfirmResult>();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("ra_id", ra_id);
            paramsMap.put("pc_id",pc_id);
            paramsMap.put("lt_id", lt_id);
            paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
            paramsMap.put("is_on", is_on);
            paramsMap.put("invoice_name", invoice_name);
            paramsMap.put("invoice_content", invoice_content);
            paramsMap.put("o_buyer_comments", o_buyer_comments);
            paramsMap.put("o_receiver_time",date);
            paramsMap.put("resource","android");
            paramsMap.put("point",point);
            paramsMap.put("csn",csn);
            String resultJson = requestByInterface("fx.order.add.doit", paramsMap, "json");

            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
                    result.put(errorInfo.getSub_msg(), null);
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                // An empty reply object counts as a failed submission rather than a SUCCESS with
                // an empty result.
                if (ZsUtils.isNotEmpty(map) && map.size() > 0) {
                    OrderConfirmResult shopInfo = (OrderConfirmResult) getEntityByListMap(map, OrderConfirmResult.class, null);
                    result.put("SUCCESS", shopInfo);
                } else
                    result.put("订单提交失败", null);
            } else
                result.put("订单提交失败", null);

        }catch (Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("生成订单，遇到内部应用问题",null);
        }
        return result;
    }

    @Override
    public Map<String, List<Order>> getOrderList(String m_id, String page, String pagesize, String status) {
        // Returns one page of the member's orders, filtered by status, each order carrying its own
        // goods list.
        Map<String, List<Order>> result = new HashMap<String, List<Order>>();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("page", page);
            paramsMap.put("pagesize", pagesize);
            paramsMap.put("status",status);

            String resultJson = requestByInterface("fx.order.get", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
                    result.put(errorInfo.getSub_msg(), null);
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                // The reply is a JSON array of orders. An empty array is reported with the "no
                // orders found" key instead of an empty SUCCESS list, so callers paging past the
                // end see a message.
                List<LinkedHashMap<String, Object>> list = new ObjectMapper().readValue(resultJson, List.class);
                if (list != null && list.size() > 0) {
                    List<Order> listOrder = new ArrayList<>();
                    for (int i=0;i<list.size();i++){
                        // classType "orderData" makes the mapper hand goods_data over as a List of
                        // maps instead of text. Each map is then turned into a GoodsInfo, and
                        // goods without a g_id are left out.
                        Order order=(Order) getEntityByListMap(list.get(i), Order.class,"orderData");
                        List<GoodsInfo> listGoodsInfo=new ArrayList<GoodsInfo>();
                        if (ZsUtils.isNotEmpty(order) && ZsUtils.isNotEmpty(order.getGoods_data())) {
                            for (int j = 0;j <order.getGoods_data().size(); j++){
                                GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap((LinkedHashMap<String, Object>)order.getGoods_data().get(j), GoodsInfo.class, null);
                                if(ZsUtils.isNotEmpty(goodsInfo) && ZsUtils.isNotEmpty(goodsInfo.getG_id()))
                                    listGoodsInfo.add(goodsInfo);
                            }
                        }
                        // Every returned order gets a goods list, possibly an empty one, so
                        // callers can iterate it without a null check.
                        order.setListGoodsInfo(listGoodsInfo);
                        listOrder.add(order);
                    }
                    result.put("SUCCESS", listOrder);
                } else
                    result.put("未查询到订单", null);
            }
        }catch (Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取订单列表，遇到内部应用问题",null);
        }
        return result;
    }

    @Override
    public Map<String, String> checkMobile(String mobile) {
        // Checks a mobile number and returns the unwrapped reply text under SUCCESS. The text is
        // not parsed here, so its meaning is left to the caller.
        Map<String, String> result = new HashMap<String, String>();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("mobile", mobile);
            String resultJson = requestByInterface("fx.check.mobile", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
                    result.put(errorInfo.getSub_msg(), null);
            } else if (ZsUtils.isNotEmpty(resultJson)) {
              result.put("SUCCESS",resultJson);
            } else
                result.put("校验手机号码失败", null);

        }catch (Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("校验手机号码，遇到内部应用问题",null);
        }
        return result;
    }


    @Override
    public Map<String, Member> memberRegister(String m_mobile, String m_nickname, String m_password){
        // Registration without an email delegates with an empty email string, so the four-argument
        // path handles both cases.
        return memberRegister(m_mobile, m_nickname, m_password, "");
    }

    @Override
    public Map<String, Member> memberRegister(String m_mobile, String m_nickname, String m_password, String m_email){
        // Trims every input and sends the password as its ZsUtils.stringToMD5 digest, with
        // m_val_type fixed at "2". A null argument throws on trim and is reported as an internal
        // problem. Success needs a mapped Member with an m_id; a reply without one gets the
        // registration-failed key.
        Map<String, Member> result = new HashMap<String, Member>();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("m_mobile", m_mobile.trim());
            paramsMap.put("m_nickname", m_nickname.trim());
            paramsMap.put("m_password", ZsUtils.stringToMD5(m_password.trim()));
            paramsMap.put("m_email", m_email.trim());
            paramsMap.put("m_val_type","2");

            String resultJson = requestByInterface("fx.member.register", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
                    result.put(errorInfo.getSub_msg(), null);
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                Member member = (Member) getEntityByListMap(map, Member.class, null);
                if(ZsUtils.isNotEmpty(member) && ZsUtils.isNotEmpty(member.getM_id()))
                    result.put("SUCCESS",member);
                else
                    result.put("会员注册失败",null);
            } else
                result.put("会员注册失败", null);
        }catch(Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("会员注册，遇到内部应用问题",null);
        }
        return result;
    }


    @Override
    public Map<String, String> editMemberPassword(String m_id, String original_password, String new_password) {
        // Both passwords are trimmed and digested with ZsUtils.stringToMD5 before sending,
        // matching login and registration. The reply, cut from its quoted Member_password wrapper,
        // is returned as text under SUCCESS.
        Map<String, String> result = new HashMap<String, String>();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("original_password", ZsUtils.stringToMD5(original_password.trim()));
            paramsMap.put("new_password", ZsUtils.stringToMD5(new_password.trim()));

            String resultJson = requestByInterface("fx.edit.member.password", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
                    result.put(errorInfo.getSub_msg(), null);
            } else if (ZsUtils.isNotEmpty(resultJson))
                    result.put("SUCCESS",resultJson);
            else
                result.put("修改密码失败",null);
        }catch(Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("修改密码，遇到内部应用问题",null);
        }
        return result;
    }

    @Override
    public Map<String, String> editMemberEmail(String m_id, String original_email, String new_email) {
        // Sends the old and new email, trimmed, and returns the reply text under SUCCESS.
        // requestByInterface has no wrapper rule of its own for this method, so only the generic
        // data_response or data_info wrappers are removed.
        Map<String, String> result = new HashMap<String, String>();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("original_email", original_email.trim());
            paramsMap.put("new_email", new_email.trim());

            String resultJson = requestByInterface("fx.edit.member.email", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
                    result.put(errorInfo.getSub_msg(), null);
            } else if (ZsUtils.isNotEmpty(resultJson))
                result.put("SUCCESS",resultJson);
            else
                result.put("修改邮箱失败",null);
        }catch(Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("修改密码，遇到内部应用问题",null);
        }
        return result;
    }


    @Override
    public Map<String, List<Order>> getOrderDetail(String m_id, String o_id) {
        // Fetches one order. The reply is a single object mapped with classType "orderData", so
        // goods_data arrives as a list, and the order is returned as a one-element list.
        Map<String, List<Order>> result = new HashMap<String, List<Order>>();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("o_id", o_id);
            String resultJson = requestByInterface("fx.order.detail.get", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
                    result.put(errorInfo.getSub_msg(), null);
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                LinkedHashMap<String, Object> map = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                if (ZsUtils.isNotEmpty(map)) {
                    List<Order> listOrder = new ArrayList<>();
                    Order order = (Order) getEntityByListMap(map, Order.class, "orderData");
                    List<GoodsInfo> listGoodsInfo = new ArrayList<GoodsInfo>();
                    if (ZsUtils.isNotEmpty(order) && ZsUtils.isNotEmpty(order.getGoods_data())) {
                        for (int j = 0; j < order.getGoods_data().size(); j++) {
                            GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap((LinkedHashMap<String, Object>) order.getGoods_data().get(j), GoodsInfo.class, null);
                            if (ZsUtils.isNotEmpty(goodsInfo) && ZsUtils.isNotEmpty(goodsInfo.getG_id()))
                                listGoodsInfo.add(goodsInfo);
                        }
                        // The goods list is attached only when goods_data had entries. Otherwise
                        // the order's list is left as the model set it.
                        order.setListGoodsInfo(listGoodsInfo);
                    }
                    listOrder.add(order);
                    result.put("SUCCESS",listOrder);
                }
                else
                    result.put("未查询到订单详情",null);
            } else
                result.put("未查询到订单详情", null);
        }catch (Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取订单详情，遇到内部应用问题",null);
        }
        return result;
    }


    @Override
    public Map<String, String> cancelOrder(String m_id, String o_id) {
        // Closes an order and returns the reply text. The Trade_close wrapper holds a quoted
        // string, so requestByInterface returns just the text inside the quotes.
        Map<String, String> result = new HashMap<String, String>();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("o_id", o_id);
            String resultJson=requestByInterface("fx.order.trade.close",paramsMap,"json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
                    result.put(errorInfo.getSub_msg(), null);
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                result.put("SUCCESS",resultJson);
            } else
                result.put("取消订单失败",null);
        }catch(Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("取消订单，遇到内部应用问题",null);
        }
        return result;
    }

    @Override
    public Map<String, String> confirmGoods(String m_id, String o_id) {
        // Confirms receipt of an order. As with cancelOrder, the quoted Order_receipt wrapper is
        // cut down to its inner text, which is returned under SUCCESS.
        Map<String, String> result = new HashMap<String, String>();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("o_id",o_id);
            String resultJson=requestByInterface("fx.order.receipt",paramsMap,"json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
                    result.put(errorInfo.getSub_msg(), null);
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                result.put("SUCCESS",resultJson);
            } else
                result.put("确认收货失败",null);
        }catch(Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("确认收货失败，遇到内部应用问题",null);
        }
        return result;
    }

    @Override
    public Map<String, List<GoodsComment>> getGoodsInfoComment(String g_id, String page, String pageSize) {
        // Returns one page of comments for a goods id, each with its follow-up comments and any
        // shop replies turned into models. The page size goes out under "pageSize", the key listed
        // for this method in requestByInterface.
        Map<String, List<GoodsComment>> result = new HashMap<String, List<GoodsComment>>();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("g_id",g_id);
            paramsMap.put("page",page);
            paramsMap.put("pageSize",pageSize);
            String resultJson = requestByInterface("fx.get.goods.comment", paramsMap, "json");
            if (ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")) {
                LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
                ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class, null);
                if (ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
                    result.put(errorInfo.getSub_msg(), null);
            } else if (ZsUtils.isNotEmpty(resultJson)) {
                List<LinkedHashMap<String, Object>> list = new ObjectMapper().readValue(resultJson, List.class);
                if (list != null && list.size() > 0) {
                    List<GoodsComment> listGoodsComment=new ArrayList<GoodsComment>();
                    for (int i=0;i<list.size();i++){
                      // classType "GoodsComment" makes the mapper keep recomment as a List and
                      // reply as a LinkedHashMap, so both can be mapped again below. Comments
                      // without a gcom_id are dropped.
                      GoodsComment goodsComment=(GoodsComment)getEntityByListMap(list.get(i),GoodsComment.class,"GoodsComment");
                      if (ZsUtils.isNotEmpty(goodsComment) && ZsUtils.isNotEmpty(goodsComment.getGcom_id())){
                          List<Recomment> listRecomment=new ArrayList<Recomment>();
                          if (ZsUtils.isNotEmpty(goodsComment.getRecomment()))
                          {
                              for (int j=0;j<goodsComment.getRecomment().size();j++){
                                  // Each follow-up is mapped with classType "Recomment", which
                                  // keeps its own reply as a map. When that reply maps, it is
                                  // attached with setReplyData. Follow-ups are kept even without a
                                  // reply.
                                  Recomment recomment=(Recomment)getEntityByListMap((LinkedHashMap<String,Object>)goodsComment.getRecomment().get(j),Recomment.class,"Recomment");
                                  if(ZsUtils.isNotEmpty(recomment) && ZsUtils.isNotEmpty(recomment.getReply())){
                                      Reply reply=(Reply)getEntityByListMap(recomment.getReply(),Reply.class,null);
                                      if (ZsUtils.isNotEmpty(reply)){
                                          recomment.setReplyData(reply);
                                      }
                                    }
                                  listRecomment.add(recomment);
                              }
                          }
                          // The comment's own reply is unpacked the same way. Only a reply that
                          // maps is attached, so getReplyData can stay unset.
                          if (ZsUtils.isNotEmpty(goodsComment) && ZsUtils.isNotEmpty(goodsComment.getReply())){
                              Reply reply=(Reply)getEntityByListMap(goodsComment.getReply(),Reply.class,null);
                              if (ZsUtils.isNotEmpty(reply)){
                                  goodsComment.setReplyData(reply);
                                }
                          }
                          goodsComment.setListRecomment(listRecomment);
                          listGoodsComment.add(goodsComment);
                      }
                    }
                    // An empty array gives the "no comments" message key instead of SUCCESS.
                    result.put("SUCCESS", listGoodsComment);
                } else
                    result.put("该商品没有评论", null);
            }
        }catch (Exception e){
            Log.e(TAG, String.valueOf(e.getMessage()));
            result.put("查询商品评论列表，遇到内部应用问题",null);
            e.printStackTrace();
        }
        return result;
    }




	@Override
	public Map<String, String> getGoodsInfoCommentAvg(String g_id) {
		// Returns the goods' average score as text under SUCCESS; a score of 4.5 in the reply
		// comes back as "4.5" through toString. A reply with no usable "score" still succeeds,
		// with an empty string, so the caller shows no score rather than an error.
		Map<String, String> result=new HashMap<String, String>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			//***参数 start
			paramsMap.put("g_id", g_id);
			//***参数 end
			String resultJson=requestByInterface("fx.get.goods.comment.stars", paramsMap, "json");
			if(ZsUtils.isNotEmpty(resultJson)){
				if(resultJson.contains("Remote service error")){
					//请求返回错误信息
					@SuppressWarnings({ "unchecked", "rawtypes" })
					LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					ErrorInfo errorInfo=(ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class,null);
					if(ZsUtils.isNotEmpty(errorInfo)){
						if(ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
							result.put(errorInfo.getSub_msg(), null);
					}
				}else{
					//数据处理
					@SuppressWarnings({"unchecked","rawtypes"})
					LinkedHashMap<String,Object> map=new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					if(ZsUtils.isNotEmpty(map)){
						if(map.containsKey("score")){
							Object avg=map.get("score");
							if(ZsUtils.isNotEmpty(avg)){
								result.put("SUCCESS", avg.toString());
							}else
								result.put("SUCCESS","");
						}else{
							result.put("SUCCESS","");
						}
					}else
						result.put("SUCCESS","");
				}
			}else{
				//error
				result.put("查询商品平均分失败", null);
			}
		} catch (Exception e) {
			// Log.e throws on a null message, and exceptions such as NullPointerException often
			// have none, so the message goes through String.valueOf.
			Log.e(TAG, String.valueOf(e.getMessage()));
			result.put("查询商品平均分，遇到内部应用问题", null);
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public Map<String, String> getHomePageHtml(String m_id) {
		// Fetches the home page for a member with type "0". The quoted Page_home_response wrapper
		// is cut away, leaving Base64 text that is decoded with XStream's Base64Encoder and read
		// as UTF-8.
		Map<String, String> result=new HashMap<String, String>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			//***参数 start
			paramsMap.put("m_id", m_id);
			paramsMap.put("type", "0");
			//***参数 end
			String resultJson=requestByInterface("fx.mobile.home.page", paramsMap, "json");
			if(ZsUtils.isNotEmpty(resultJson)){
				if(resultJson.contains("Remote service error")){
					//请求返回错误信息
					@SuppressWarnings({ "unchecked", "rawtypes" })
					LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					ErrorInfo errorInfo=(ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class,null);
					if(ZsUtils.isNotEmpty(errorInfo)){
						if(ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
							result.put(errorInfo.getSub_msg(), null);
					}
				}else{
					//数据处理
					Base64Encoder encoder=new Base64Encoder();
					// The decoded bytes are read as UTF-8 HTML and returned under SUCCESS. A body
					// that fails to decode ends in the catch.
					byte[] home=encoder.decode(resultJson);
					result.put("SUCCESS", new String(home,"UTF-8"));
				}
			}else{
				//error
				result.put("获取首页html失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取首页html，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, String> getRegisterAgreementHtml() {
		// fx.agreement.get is not in requestByInterface's field list, so only the common signed
		// fields are sent. The agreement_get wrapper is removed and the "content" value is
		// returned; without "content", SUCCESS maps to null.
		Map<String, String> result=new HashMap<String, String>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			String resultJson=requestByInterface("fx.agreement.get", paramsMap, "json");
			if(ZsUtils.isNotEmpty(resultJson)){
				if(resultJson.contains("Remote service error")){
					//请求返回错误信息
					@SuppressWarnings({ "unchecked", "rawtypes" })
					LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					ErrorInfo errorInfo=(ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class,null);
					if(ZsUtils.isNotEmpty(errorInfo)){
						if(ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
							result.put(errorInfo.getSub_msg(), null);
					}
				}else{
					//数据处理
					@SuppressWarnings({"unchecked","rawtypes"})
					LinkedHashMap<String,Object> map=new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					String agreement=null;
					if(ZsUtils.isNotEmpty(map)){
						if(map.containsKey("content")){
							agreement=(String)map.get("content");
						}
					}
					result.put("SUCCESS", agreement);
				}
			}else{
				//error
				result.put("获取注册协议html失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			result.put("获取注册协议html，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, OrderParams> orderPayParams(
			String m_id, String o_id, String po_id,String payment_id) {
		// Asks for an order's payment parameters; o_id is sent under the key "oid". The unwrapped
		// reply is stored unparsed in OrderParams.html, for the caller to hand on as it is.
		Map<String, OrderParams> result=new HashMap<String, OrderParams>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			//***参数 start
			paramsMap.put("m_id", m_id);
			paramsMap.put("oid", o_id);
			paramsMap.put("payment_id", payment_id);
			//***参数 end
			String resultJson=requestByInterface("fx.order.pay.params", paramsMap, "json");
			if(ZsUtils.isNotEmpty(resultJson)){
				if(resultJson.contains("Remote service error")){
					//请求返回错误信息
					@SuppressWarnings({ "unchecked", "rawtypes" })
					LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					ErrorInfo errorInfo=(ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class,null);
					if(ZsUtils.isNotEmpty(errorInfo)){
						if(ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
							result.put(errorInfo.getSub_msg(), null);
					}
				}else{
					//数据处理
					OrderParams orderParams = new OrderParams();
					orderParams.setHtml(resultJson);
					result.put("SUCCESS", orderParams);
				}
			}else{
				//error
				result.put("获取订单参数失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取订单参数，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, List<ItemCategory>> getGoodsCategory() {
		// Loads the category tree. fx.get.goods.cat sends only the common signed fields, and the
		// reply is an array of top-level categories.
		Map<String, List<ItemCategory>> result=new HashMap<String, List<ItemCategory>>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			String resultJson=requestByInterface("fx.get.goods.cat", paramsMap, "json");
			if(ZsUtils.isNotEmpty(resultJson)){
				if(resultJson.contains("Remote service error")){
					//请求返回错误信息
					@SuppressWarnings({ "unchecked", "rawtypes" })
					LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					ErrorInfo errorInfo=(ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class,null);
					if(ZsUtils.isNotEmpty(errorInfo)){
						if(ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
							result.put(errorInfo.getSub_msg(), null);
					}
				}else{
					//数据处理
					@SuppressWarnings("unchecked")
					List<LinkedHashMap<String, Object>> list=new ObjectMapper().readValue(resultJson, List.class);
					List<ItemCategory> listItemCategory=new ArrayList<ItemCategory>();
					if(list!=null && list.size()>0){
						for(int i=0;i<list.size();i++){
							// classType "ItemCategoryDetail" makes the mapper keep "sub" as a List
							// of maps. Each entry is mapped to ItemCategoryDetail and kept only if
							// it has a cid.
							ItemCategory itemCategory=(ItemCategory) getEntityByListMap(list.get(i), ItemCategory.class,"ItemCategoryDetail");
							if(ZsUtils.isNotEmpty(itemCategory)){
								//处理itemCategory.getSub()中的数据
								List<ItemCategoryDetail> listItemCategoryDetail=new ArrayList<ItemCategoryDetail>();
								if(ZsUtils.isNotEmpty(itemCategory.getSub())){
									for(int j=0;j<itemCategory.getSub().size();j++){
										ItemCategoryDetail itemCategoryDetail=(ItemCategoryDetail) getEntityByListMap((LinkedHashMap<String, Object>) itemCategory.getSub().get(j), ItemCategoryDetail.class, null);
										if(ZsUtils.isNotEmpty(itemCategoryDetail) && ZsUtils.isNotEmpty(itemCategoryDetail.getCid())){
											listItemCategoryDetail.add(itemCategoryDetail);
										}
									}
									// The detail list is attached only when "sub" had entries, so
									// a category without children keeps the model's own value.
									itemCategory.setListCategoryDetail(listItemCategoryDetail);
								}
								listItemCategory.add(itemCategory);
							}
						}
					}
					// An empty body leaves the map empty, since no else branch handles it.
					result.put("SUCCESS", listItemCategory);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("查询商品规格，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, String> getMessageCount(String m_id) {
		// Reads the member's message count from OtherParams.num. It also writes the count into the
		// shared Constants.member_info when that is set, so other screens reading the member see
		// the new value.
		Map<String, String> result=new HashMap<String, String>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			//***参数 start
			paramsMap.put("m_id", m_id);

			//***参数 end
			String resultJson=requestByInterface("fx.message.count", paramsMap, "json");
			if(ZsUtils.isNotEmpty(resultJson)){
				if(resultJson.contains("Remote service error")){
					//请求返回错误信息
					@SuppressWarnings({ "unchecked", "rawtypes" })
					LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					ErrorInfo errorInfo=(ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class,null);
					if(ZsUtils.isNotEmpty(errorInfo)){
						if(ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
							result.put(errorInfo.getSub_msg(), null);
					}
				}else{
					//数据处理
					@SuppressWarnings({"unchecked","rawtypes"})
					LinkedHashMap<String,Object> map=new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					OtherParams otherParams=(OtherParams) getEntityByListMap(map, OtherParams.class,null);
					// When the reply does not map, num stays "", and that empty count is both
					// stored in the shared member and returned.
					String num="";
					if(ZsUtils.isNotEmpty(otherParams)){
						num=otherParams.getNum();
					}
					if(ZsUtils.isNotEmpty(Constants.member_info)){
						Constants.member_info.setMessageCount(num);
					}
					result.put("SUCCESS",num);
				}
			}else{
				//error
				result.put("获取会员消息数", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取会员消息数，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, List<Message>> getMessageList(String m_id,String is_look,String page,String pagesize) {
		// Returns a page of messages. The field note in requestByInterface gives is_look as 0 for
		// all, 1 for read and -1 for unread. Every element that maps is kept.
		Map<String, List<Message>> result=new HashMap<String, List<Message>>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			//***参数 start
			paramsMap.put("m_id", m_id);
			paramsMap.put("is_look", is_look);
			paramsMap.put("page", page);
			paramsMap.put("pagesize", pagesize);
			//***参数 end
			String resultJson=requestByInterface("fx.message.list", paramsMap, "json");
			if(ZsUtils.isNotEmpty(resultJson)){
				if(resultJson.contains("Remote service error")){
					//请求返回错误信息
					@SuppressWarnings({ "unchecked", "rawtypes" })
					LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					ErrorInfo errorInfo=(ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class,null);
					if(ZsUtils.isNotEmpty(errorInfo)){
						if(ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
							result.put(errorInfo.getSub_msg(), null);
					}
				}else{
					//数据处理
					@SuppressWarnings("unchecked")
					List<LinkedHashMap<String, Object>> list=new ObjectMapper().readValue(resultJson, List.class);
					List<Message> listMessage=new ArrayList<Message>();
					if(list!=null && list.size()>0){
						for(int i=0;i<list.size();i++){
							Message message=(Message) getEntityByListMap(list.get(i), Message.class,null);
							if(ZsUtils.isNotEmpty(message)){
								listMessage.add(message);
							}
						}
					}
					result.put("SUCCESS", listMessage);
				}
			}else{
				//error
				result.put("获取消息列表失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取消息列表，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, List<Message>> messageRead(String m_id,String sl_id) {
		// Marks one message as read. A non-error reply is returned as SUCCESS with a null list,
		// since nothing is parsed from it.
		Map<String, List<Message>> result=new HashMap<String, List<Message>>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			//***参数 start
			paramsMap.put("m_id", m_id);
			paramsMap.put("sl_id", sl_id);
			//***参数 end
			String resultJson=requestByInterface("fx.message.read", paramsMap, "json");
			if(ZsUtils.isNotEmpty(resultJson)){
				if(resultJson.contains("Remote service error")){
					//请求返回错误信息
					@SuppressWarnings({ "unchecked", "rawtypes" })
					LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					ErrorInfo errorInfo=(ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class,null);
					if(ZsUtils.isNotEmpty(errorInfo)){
						if(ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
							result.put(errorInfo.getSub_msg(), null);
					}
				}else{
					result.put("SUCCESS", null);
				}
			}else{
				//error
				result.put("确认收货失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("取消订单，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, List<String>> getRefunseReason(String type) {
		// Returns the refund reasons for type as a list of strings, dropping empty ones. An array
		// element that is not a string throws ClassCastException in the loop and ends in the
		// catch.
		Map<String, List<String>> result=new HashMap<String, List<String>>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			//***参数 start
			paramsMap.put("type", type);
			//***参数 end
			String resultJson=requestByInterface("fx.refunse.reason.get", paramsMap, "json");
			if(ZsUtils.isNotEmpty(resultJson)){
				if(resultJson.contains("Remote service error")){
					//请求返回错误信息
					@SuppressWarnings({ "unchecked", "rawtypes" })
					LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					ErrorInfo errorInfo=(ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class,null);
					if(ZsUtils.isNotEmpty(errorInfo)){
						if(ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
							result.put(errorInfo.getSub_msg(), null);
					}
				}else{
					//数据处理
					List<String> resultListStr=new ArrayList<String>();
					@SuppressWarnings("unchecked")
					List<String> list=new ObjectMapper().readValue(resultJson, List.class);
					if(ZsUtils.isNotEmpty(list) && list.size()>0){
						for(String str:list){
							if(ZsUtils.isNotEmpty(str)){
								resultListStr.add(str);
							}
						}
					}
					result.put("SUCCESS", resultListStr);
				}
			}else{
				//error
				result.put("获取退货款理由失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取退货款理由，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String,String> refunseApply(String o_id,String m_id, String application_money, String sh_radio,
			String th_radio,String od_logi_no,String or_picture,String or_buyer_memo,String or_refund_type,
			String ary_reason,String inputNum) {
		// Submits a refund or return request; or_picture, ary_reason and od_logi_no are
		// comma-separated per their field notes. Success is recognised by the uppercase word
		// "SUCCESS" in the reply text, unlike the cart methods, which look for lowercase
		// "success".
		Map<String, String> result=new HashMap<String, String>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			//***参数 start
			paramsMap.put("o_id",o_id);
			paramsMap.put("m_id", m_id);
			paramsMap.put("application_money", application_money);
			paramsMap.put("sh_radio", sh_radio);
			paramsMap.put("th_radio", th_radio);
			paramsMap.put("od_logi_no", od_logi_no);

			paramsMap.put("or_picture", or_picture);
			paramsMap.put("or_buyer_memo", or_buyer_memo);
			paramsMap.put("or_refund_type", or_refund_type);
			paramsMap.put("ary_reason", ary_reason);
			paramsMap.put("inputNum", inputNum);
			//***参数 end
			String resultJson=requestByInterface("fx.refunse.apply", paramsMap, "json");
			if(ZsUtils.isNotEmpty(resultJson)){
				if(resultJson.contains("Remote service error")){
					//请求返回错误信息
					@SuppressWarnings({ "unchecked", "rawtypes" })
					LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					ErrorInfo errorInfo=(ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class,null);
					if(ZsUtils.isNotEmpty(errorInfo)){
						if(ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
							result.put(errorInfo.getSub_msg(), null);
					}
				}else{
					//数据处理
					if(resultJson.contains("SUCCESS")){
						result.put("SUCCESS",null);
					}else{
						result.put("申请退货退款失败", null);
					}
				}
			}else{
				//error
				result.put("申请退货退款失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("申请退货退款失败，遇到内部应用问题", null);
		}
		return result;
	}

	
	
	@Override
	public Map<String, List<AfterSale>> getRefunseList(String m_id,String page,String pagesize) {
		// Returns one page of after-sale records, each with its goods.
		Map<String, List<AfterSale>> result = new HashMap<String, List<AfterSale>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id",m_id);
			paramsMap.put("page", page);
			paramsMap.put("pagesize", pagesize);
			String resultJson = requestByInterface("fx.refunse.list.get",paramsMap,"json");
			if(ZsUtils.isNotEmpty(resultJson) && resultJson.contains("Remote service error")){ //如果返回的值包含Remote service error 证明是错误信息
				LinkedHashMap<String, Object> linkHashMap = 
						(LinkedHashMap<String, Object>) new ObjectMapper().readValue(resultJson,LinkedHashMap.class);
				ErrorInfo errorInfo = (ErrorInfo) getEntityByListMap(linkHashMap,ErrorInfo.class,null);
				if(ZsUtils.isNotEmpty(errorInfo) && ZsUtils.isNotEmpty(errorInfo.getSub_msg()))
					result.put(errorInfo.getSub_msg(), null);
			}else if(ZsUtils.isNotEmpty(resultJson)){
				// The reply nests the records as lists.list. If any level is missing, the loop
				// runs over an empty list and SUCCESS carries that empty list.
				LinkedHashMap<String, LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>  listsMap =  
														new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
				List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
				if(ZsUtils.isNotEmpty(listsMap) 
						&& listsMap.containsKey("lists") 
						&& ZsUtils.isNotEmpty(listsMap.get("lists")) 
						&& ZsUtils.isNotEmpty(listsMap.get("lists").containsKey("list")))
					list = listsMap.get("lists").get("list");
				List<AfterSale> listAfterSale = new ArrayList<AfterSale>();
				if(list != null && list.size() > 0){
					for(int i = 0 ; i < list.size() ; i++){
						// classType "AfterSale" keeps goods_info as a List, so each entry can be
						// mapped to AfterSaleGoodsInfo. Entries without a g_id are dropped, and a
						// record without goods_info keeps the model's own list.
						AfterSale afterSale = (AfterSale) getEntityByListMap(list.get(i), AfterSale.class, "AfterSale");
						if(ZsUtils.isNotEmpty(afterSale)){
							List<AfterSaleGoodsInfo> listAfterSaleGoodsInfo = new ArrayList<AfterSaleGoodsInfo>();
							if(ZsUtils.isNotEmpty(afterSale.getGoods_info())){
								for(int j = 0 ; j < afterSale.getGoods_info().size() ; j++){
									AfterSaleGoodsInfo afterSaleGoodsInfo = (AfterSaleGoodsInfo)
														getEntityByListMap((LinkedHashMap<String, Object>)
																afterSale.getGoods_info().get(j),AfterSaleGoodsInfo.class,null);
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
				result.put("获取售后列表失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取售后列表，遇到内部应用问题", null);
		}
		return result;
	}
	
	
	
	@Override
	public Map<String, OtherParams> getOrderPayCallBack(String m_id, String bankback,String code) {
		// Reports a payment result to the server with bankback and the trade code. The reply
		// object is mapped onto OtherParams, even when it mapped none of its keys.
		Map<String, OtherParams> result = new HashMap<String, OtherParams>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id",m_id);
			paramsMap.put("bankback", bankback);
			paramsMap.put("code", code);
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
				OtherParams otherParams = (OtherParams) getEntityByListMap(linkHashMap,OtherParams.class,null);
				result.put("SUCCESS", otherParams);
			}else{
				result.put("获订单回调失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获订单回调，遇到内部应用问题", null);
		}
		return result;
	}
	
	@Override
	public Map<String, List<LogisticInfo>> getLogisticList(String ra_id, String sgp) {
		// Returns the shipping options for an address and the Base64 of sgp. The reply is an
		// object whose every value is one option. The keys are ignored, and LinkedHashMap keeps
		// the options in reply order.
		Map<String, List<LogisticInfo>> result = new HashMap<String, List<LogisticInfo>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("ra_id",ra_id);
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
					Iterator iterator = linkHashMap.entrySet().iterator();
					while(iterator.hasNext()){
						Map.Entry entry = (Map.Entry<String,Object>)iterator.next();
						// A value that is not an object throws ClassCastException, and the whole
						// call ends in the catch instead of skipping that entry.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取物流公司，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, List<LogisticInfo>> getLogisticListByTgMs(String m_id,String ra_id, String sgp) {
		// Parses the reply exactly as getLogisticList does, but calls fx.logistic.list.get and
		// adds m_id and "from" set to "android". requestByInterface strips the logistic_list_get
		// wrapper of this reply.
		Map<String, List<LogisticInfo>> result = new HashMap<String, List<LogisticInfo>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("m_id", m_id);
			paramsMap.put("ra_id",ra_id);
			paramsMap.put("sgp", Base64.encode(sgp.getBytes()));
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取物流公司，遇到内部应用问题", null);
		}
		return result;
	}
	
	
	@Override
	public Map<String, CommonInfo> getCommonInfo() {
		// Loads general settings. fx.get.common.info sends only the common signed fields, and the
		// whole reply maps onto one CommonInfo.
		Map<String, CommonInfo> result = new HashMap<String, CommonInfo>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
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
				CommonInfo commonInfo = (CommonInfo) getEntityByListMap(linkHashMap, CommonInfo.class, null);
				result.put("SUCCESS", commonInfo);
			}else{
				result.put("获取物流公司失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取物流公司，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, List<String>> getPicToQn(String picture, int width,
			int height) {
		// Sends a picture path and returns the strings of the reply array, skipping empty ones.
		// Only "picture" is listed for this method in requestByInterface.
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
				List<String> list = new ObjectMapper().readValue(resultJson,List.class);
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取第三方服务器图片，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, GoodsComment> addGoodsComment(String m_id,
			String g_id, String o_id, String gcom_content, String gcom_title,String gcom_star_score) {
		// Posts a goods comment. The field note gives gcom_star_score as the total out of five.
		// The reply object is mapped without a classType, so only its plain fields are set.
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
				GoodsComment goodsComment = (GoodsComment) getEntityByListMap(linkHashMap,GoodsComment.class,null);
				result.put("SUCCESS", goodsComment);
			}else{
				result.put("商品评论提交失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("商品评论提交，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, OtherParams> itemCollectAdd(String m_id, String g_id) {
		// Adds a goods id to the member's collection and maps the reply onto OtherParams.
		// requestByInterface strips the item_collect_add wrapper first.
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
				OtherParams otherParams = (OtherParams) getEntityByListMap(linkHashMap,OtherParams.class,null);
				result.put("SUCCESS", otherParams);
			}else{
				result.put("商品加入收藏失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("商品加入收藏，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, OtherParams> itemCollectDelete(String m_id, String g_id) {
		// Removes a goods id from the member's collection, mirroring itemCollectAdd with its own
		// wrapper and failure messages.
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
				OtherParams otherParams = (OtherParams) getEntityByListMap(linkHashMap,OtherParams.class,null);
				result.put("SUCCESS", otherParams);
			}else{
				result.put("商品取消收藏失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("商品取消收藏，遇到内部应用问题", null);
		}
		return result;
	}



    @Override
    public Map<String, List<ItemCollect>> itemCollectListGet(String m_id, String page, String pagesize) {
        // Returns a page of collected goods from lists.list in the reply. classType "AfterSale"
        // changes only how a goods_info key is set; every other key goes through its String
        // setter.
        Map<String, List<ItemCollect>> result = new HashMap<String, List<ItemCollect>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("page", page);
            paramsMap.put("pagesize", pagesize);

            String resultJson = requestByInterface("fx.item.collect.list.get", paramsMap, "json");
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
                List<ItemCollect> listItemCollect = new ArrayList<ItemCollect>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ItemCollect itemCollect = (ItemCollect) getEntityByListMap(list.get(i), ItemCollect.class, "AfterSale");
                        if (ZsUtils.isNotEmpty(itemCollect)) {
                            listItemCollect.add(itemCollect);
                        }
                    }
                }
                // On success the shared collection list is emptied; the callers refill it from
                // the returned list, which is a separate object.
                Constants.listItemCollect.clear();
                result.put("SUCCESS", listItemCollect);
            } else {
                result.put("获取收藏列表失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取收藏列表，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, OtherParams> getInvoiceData() {
        // Loads invoice options. fx.get.invoice.data sends only the common signed fields, and the
        // reply maps onto one OtherParams.
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();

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
                OtherParams otherParams = (OtherParams) getEntityByListMap(map, OtherParams.class, null);
                result.put("SUCCESS", otherParams);
            } else {
                result.put("获取发票内容失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取发票内容，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<GroupPurchase>> getBulk(String type, String page, String pagesize) {
        // Returns a page of group-buy offers from lists.list. type follows the field note in
        // requestByInterface: 1 for today, 2 for tomorrow.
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
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取团购列表，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<SeckillPurchase>> getSpike(String type, String page, String pagesize) {
        // Returns a page of flash-sale offers from lists.list. The field note gives type 1 for
        // running, 2 for starting soon and 3 for sold out.
        Map<String, List<SeckillPurchase>> result = new HashMap<String, List<SeckillPurchase>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("type", type);
            paramsMap.put("page", page);
            paramsMap.put("pagesize", pagesize);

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
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取秒杀列表，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<RedPackge>> getRedbag(String m_id, String page, String pagesize) {
        // Returns a page of the member's red-packet records from lists.list, keeping every element
        // that maps.
        Map<String, List<RedPackge>> result = new HashMap<String, List<RedPackge>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("page", page);
            paramsMap.put("pagesize", pagesize);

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
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取秒杀列表，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<CouponType>> getCouponListByCanGet(String m_id) {
        // Returns the coupons the member can still claim, split into the zkList and xjList arrays
        // of the reply.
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
                // One CouponType holds both lists, and the result list always has exactly that one
                // element on success. A list that is missing or empty in the reply leaves its
                // setter uncalled.
                CouponType couponType = new CouponType();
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
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取可领取优惠券列表，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, List<Coupon>> getCouponList(String m_id, String page, String pagesize) {
        // Returns a page of the member's own coupons. The page number goes out as "p" and the size
        // as "page_size", the keys listed for fx.my.coupons.get. The reply holds them under
        // "list".
        Map<String, List<Coupon>> result = new HashMap<String, List<Coupon>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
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
                LinkedHashMap<String, List<LinkedHashMap<String, Object>>> map = mapper.readValue(resultJson, LinkedHashMap.class);
                List<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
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
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取我的优惠优惠券列表，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, OtherParams> collectCouponDoit(String m_id, String cname) {
        // Claims a coupon by its name cname. An empty reply object is reported as a failure rather
        // than an empty SUCCESS.
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("cname", cname);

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
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("领取优惠券，遇到内部应用问题", null);
        }
        return result;
    }

    @Override
    public Map<String, OtherParams> getPoint(String m_id, Member member) {
        // Reads the member's points and copies them into the passed Member when it is not null, so
        // the caller's member is updated in place.
        Map<String, OtherParams> result = new HashMap<String, OtherParams>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("m_id", m_id);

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
                otherParams.setPoints(resultJson);
                if (ZsUtils.isNotEmpty(member)) {
                    member.setPoints(otherParams.getPoints());
                }
                result.put("SUCCESS", otherParams);
            } else {
                result.put("查询我的积分失败", null);
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            result.put("查询我的积分，遇到内部应用问题", null);
        }
        return result;
    }



    /**
     * 描述：查询我的余额
     */
    @Override
    public Map<String, OtherParams> getAmount(String m_id, Member rMber) {
        // Reads the member's balance. As with getPoint, the reply body is the value itself and is
        // also copied into the passed Member when present.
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
            Log.e(TAG, String.valueOf(e.getMessage()));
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
        // Returns the coupons usable for the current checkout. sgp goes out unchanged as
        // cart_items, without the Base64 used by the other sgp methods; its field note gives
        // comma-separated product ids.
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
            Log.e(TAG, String.valueOf(e.getMessage()));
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
        // Returns the points usable for the checkout. pdt_ids is sent as p_ids, which its field
        // note gives as semicolon-separated product parameters.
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
            Log.e(TAG, String.valueOf(e.getMessage()));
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
        // Reads whether points and coupons are switched on. fx.couponpoint.status.get adds no
        // fields, so only the common signed ones go out.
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
            Log.e(TAG, String.valueOf(e.getMessage()));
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
        // Applies a coupon to the checkout with the Base64 of sgp. The field note gives type "1"
        // for use in checkout and csn as the coupon number.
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
            Log.e(TAG, String.valueOf(e.getMessage()));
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
        // Asks the server for the amount actually payable, given address, payment method,
        // shipping, points, coupon, red packet and cards. resource is fixed to "android", and sgp
        // is Base64-encoded.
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
            Log.e(TAG, String.valueOf(e.getMessage()));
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
        // Returns the payment methods offered to the app, requesting with "from" set to "app". The
        // reply holds them in the order_payments array.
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
                                // Methods without a pc_id are dropped, since pc_id is what an
                                // order submission sends as its payment choice.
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
            Log.e(TAG, String.valueOf(e.getMessage()));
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
        // Returns a page of point records. The member id goes out under "mid", not "m_id". An
        // empty reply array gets the failure key instead of an empty SUCCESS list.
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
            Log.e(TAG, String.valueOf(e.getMessage()));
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
        // Returns a page of balance records, newest first by create_time. The reply nests them as
        // vjyktzdmx_list.vjyktzdmx, and a missing level gives an empty SUCCESS list.
        Map<String, List<AmountLog>> result = new HashMap<String, List<AmountLog>>();
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap
                    .put("fields",
                            "name,money,type_code,tradeno,memo,djbh,create_time");
            // The member filter is sent as an expression string for the server. For example, m_id
            // "15" becomes name='15'.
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
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
            result.put("获取收支明细，遇到内部应用问题", null);
        }
        return result;
    }


	@Override
	public Map<String, List<CollGoods>> getFreeGoods(String g_id) {
		// Returns a goods item together with the goods it can be bought with. The base item is
		// marked root, the companions are not, and all of them carry the reply's fc_id.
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
				// fc_id is read once from the top of the reply and stamped on every returned item.
				// When it is missing, each item gets null.
				String fc_id = null;
				if (ZsUtils.isNotEmpty(map) && map.containsKey("fc_id")
						&& ZsUtils.isNotEmpty(map.get("fc_id"))) {
					fc_id = (String) map.get("fc_id");
				}
				// this_coll is the base goods. Its skuNames object maps each spec name to a list
				// of values, which is turned into a String array per name.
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
									// Each value list is copied into an array of the same length.
									// For example, "Color" with ["Red", "Blue"] becomes "Color" to
									// {"Red", "Blue"}.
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
						// Only items with a gid are returned. The base item gets
						// setRootGoods(true) and comes first in the list.
						collGoods.setFc_id(fc_id);
						collGoods.setRootGoods(true);
						listCollGoods.add(collGoods);
					}
				}
				// coll_goods lists the companion goods. They are unpacked the same way, with root
				// set to false, and appended after the base item.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("获取自由组合商品，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, List<Article>> getArticle(String aid, String page,
			String pagesize) {
		// Returns articles. With an aid, it fetches that one article including its content.
		// Without one, it fetches a page of titles, newest first, without content.
		Map<String, List<Article>> result = new HashMap<String, List<Article>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// requestByInterface sends "condition" when it is present and the paging fields only
			// when it is absent, so the two modes never mix. aid "7" gives the condition aid=7.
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
				// The reply nests articles as member_list.member. classType "Article" matches none
				// of the mapper's special cases, so every key is set as text.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			result.put("获取文章，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, List<GoodsInfo>> getRelateGoods(String gid) {
		// Returns up to five goods related to gid, asking for data without the cache by sending
		// notCache "1".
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
			Log.e(TAG, String.valueOf(e.getMessage()));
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
		// Uploads or replaces the member's head picture, sending picture as upPic. The reply maps
		// onto OtherParams.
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
			Log.e(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			result.put("上传、修改会员头像，遇到内部应用问题", null);
		}
		return result;
	}
	/**
	 * Builds an instance of entity from one parsed JSON object by calling public setters whose
	 * names follow the map keys. Only keys that match a field declared in entity itself are used;
	 * inherited fields are not.
	 */
	@SuppressLint("DefaultLocale")
	public Object getEntityByListMap(LinkedHashMap<String, Object> linkMap,
			Class<?> entity, String classType) throws Exception {
		// newInstance needs a no-argument constructor the caller can reach. Its failure is thrown
		// on to the calling service method's catch.
		Object obj = entity.newInstance();
		Field[] field = obj.getClass().getDeclaredFields(); // 获取实体类的所有属性
		Map<String, String> mapFieldName = new HashMap<String, String>();
		for (int j = 0; j < field.length; j++) { // 遍历所有属性
			mapFieldName.put(field[j].getName(), null);
		}
		// With a null map, the empty fresh instance is returned, so callers still get a non-null
		// object.
		if (linkMap == null) {
			return obj;
		} else {
			Set<String> set = linkMap.keySet();
			for (Iterator<String> it = set.iterator(); it.hasNext();) {
				String key = it.next();
				if (mapFieldName.containsKey(key)) {
					// The setter name is "set" plus the key with its first letter upper-cased. For
					// example, key "m_pic" gives setM_pic, and key "g_id" gives setG_id.
					String fieldName = new StringBuilder(key.substring(0, 1)
							.toUpperCase()).append(key.substring(1)).toString();
					// Each classType and key pair below passes a nested value to a setter taking
					// List or LinkedHashMap instead of text. The "shopInfoData" case passes only
					// the "goods" list from inside "data".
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
					// Every other matched key needs a public setter taking String. If none exists,
					// getMethod throws NoSuchMethodException and the whole mapping fails.
					Method m = obj.getClass().getMethod(
							new StringBuilder("set").append(fieldName)
									.toString(), String.class);
					// Values are converted with String.valueOf. A number 12 becomes "12", a JSON
					// null becomes "null", and a nested object becomes its map text.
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
		// Sends an SQL text to the API method fx.all.powerful.get, signed with the same common
		// fields as requestByInterface, and strips only the generic and error wrappers from the
		// reply.
		TreeMap<String, String> apiparamsMap = new TreeMap<String, String>();
		apiparamsMap.put("format", format); // 格式
		apiparamsMap.put("method", "fx.all.powerful.get");
		apiparamsMap.put("sign_method", "md5");
		apiparamsMap.put("app_key", "YOUR_APP_KEY");
		apiparamsMap.put("v", "2.0");
		apiparamsMap.put("timestamp", ZsUtils.getNowDate());
		if (ZsUtils.isNotEmpty(sql)) {
			// The SQL is sent Base64-encoded. When sql is empty, the field is left out, so only
			// the common fields are signed and sent.
			apiparamsMap.put("sql", Base64.encode(sql.getBytes()));
		}
		String sign = ZsUtils.md5Signature(apiparamsMap,
				"YOUR_APP_SECRET");
		// The signature is computed before "sign" is added, so it does not cover itself. TreeMap
		// then yields the query in ascending key order.
		apiparamsMap.put("sign", sign); // 签名
		StringBuilder param = new StringBuilder();
		for (Iterator<Map.Entry<String, String>> it = apiparamsMap
				.entrySet().iterator(); it.hasNext();) {
			java.util.Map.Entry<String, String> e = it.next();
			param.append("&").append(e.getKey()).append("=")
					.append(e.getValue());
		}
		// substring(1) removes the leading "&"; the six common fields are always present, so the
		// string is never empty.
		String paramStr = param.toString().substring(1);
		String result = ZsUtils.getResult(
				"http://shop.example/Erpapi/Index/index", paramStr);
		if (ZsUtils.isEmpty(result)) { // 判断返回数据是否为空
			// An empty reply becomes a synthetic error body containing "Remote service error", so
			// callers handle a timeout through their error branch.
			result = "{\"code\":10101,\"msg\":\"Remote service error\",\"sub_code\":[],\"sub_msg\":\"服务器请求超时！\"}";
		}
		if ("xml".equals(apiparamsMap.get("format"))) { // 判断返回数据格式
			if (result.contains("?>")) {
				// The XML declaration is cut off by skipping two characters past "?>". The payload
				// is then cut from after "<data_response>" (15 characters) to 16 characters before
				// the end, on the assumption that the closing tag ends the text.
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
			// Each JSON wrapper is removed by skipping its opening text and the final "}". For
			// example, with {"data_info":X} the cut starts 13 characters in and leaves X.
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

	/**
	 * Builds the signed parameter set for a remote API call, selects the fields for the requested
	 * method, sends the request, and trims the response wrapper for the requested format.
	 */

	@Override
	public String requestByInterface(String type, Map<String, String> paramsMap,String format) {
		// Signs and sends one API call, returning the reply with its wrapper removed. Only the
		// fields listed for the method name are copied out of paramsMap; listed fields missing
		// from paramsMap are sent as empty strings. A method name not in the list, such as
		// fx.get.goods.cat, sends only the common fields.
		TreeMap<String, String> apiparamsMap = new TreeMap<String, String>();
		String result = ""; 
		// The endpoint comes from the system property zsb2c.api.url when it is set, and from the
		// built-in default otherwise.
		String url = System.getProperty("zsb2c.api.url", "https://api.store.example/Erpapi/Index/index");
		
		//必须值
		apiparamsMap.put("format", format) ;//format 返回格式，只支持json和xml，不传则默认返回xml
		apiparamsMap.put("method", type) ;//非空 API接口名称
		apiparamsMap.put("sign_method", "md5") ;//非空 签名算法 支持RSA MD5算法
		apiparamsMap.put("app_key", "YOUR_APP_KEY") ;//非空 分配的app key
		apiparamsMap.put("v", "2.0") ;//版本号 v2.0
		// The timestamp from ZsUtils.getNowDate is taken once per call, before signing, so it
		// matches the value that is signed.
		apiparamsMap.put("timestamp", ZsUtils.getNowDate()) ;//非空 时间戳
		
		//fx.do.login 登陆接口
		if("fx.do.login".equals(type)){
		    // The ternaries copy a value that paramsMap holds, including null, but turn an absent
		    // key into an empty string. A null value ends up appended to the query as the text
		    // "null".
		    apiparamsMap.put("login_type", paramsMap.containsKey("login_type") ? paramsMap.get("login_type") : "") ;//登陆方式1：msm(短信登陆)2：pwd(密码登陆)
		    apiparamsMap.put("m_name", paramsMap.containsKey("m_name") ? paramsMap.get("m_name") : "") ;//用户名(短信登陆传手机号，密码登陆随意传过来的值)
		    apiparamsMap.put("m_password", paramsMap.containsKey("m_password") ? paramsMap.get("m_password") : "") ;//密码(短信登陆传短信返回的值，密码登陆传登陆密码)
		}else if("fx.Good.Spec.Get".equals(type)){
		    apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "") ;//产品id(必填)
		}else if("fx.Get.Pdt.Detail".equals(type)){
		    apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "") ;//产品id(必填)
		    apiparamsMap.put("spec", paramsMap.containsKey("spec") ? paramsMap.get("spec") : "") ;//规格
		}else if("fx.member.address.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id(必填)
		}else if("fx.member.address.add".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id 
		    apiparamsMap.put("ra_name", paramsMap.containsKey("ra_name") ? paramsMap.get("ra_name") : "") ;//收件人姓名 
		    apiparamsMap.put("province_id", paramsMap.containsKey("province_id") ? paramsMap.get("province_id") : "") ;//省份(仅传id)
		    apiparamsMap.put("city_id", paramsMap.containsKey("city_id") ? paramsMap.get("city_id") : "") ;//城市(仅传id)
		    apiparamsMap.put("district_id", paramsMap.containsKey("district_id") ? paramsMap.get("district_id") : "") ;//区域(仅传id)
		    apiparamsMap.put("ra_detail", paramsMap.containsKey("ra_detail") ? paramsMap.get("ra_detail") : "") ;//详细地址(不可携带省市区)
		    apiparamsMap.put("ra_mobile_phone", paramsMap.containsKey("ra_mobile_phone") ? paramsMap.get("ra_mobile_phone") : "") ;//收件人手机(手机号码，必须为11位)
		    apiparamsMap.put("ra_phone", paramsMap.containsKey("ra_phone") ? paramsMap.get("ra_phone") : "") ;//固定电话
		    apiparamsMap.put("ra_post_code", paramsMap.containsKey("ra_post_code") ? paramsMap.get("ra_post_code") : "") ;//邮编 
		    apiparamsMap.put("ra_is_default", paramsMap.containsKey("ra_is_default") ? paramsMap.get("ra_is_default") : "") ;//是否默认 1:默认地址 0:非默认地址
		}else if("fx.member.address.edit".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "") ;//地址Id
		    apiparamsMap.put("ra_name", paramsMap.containsKey("ra_name") ? paramsMap.get("ra_name") : "") ;//收件人姓名
		    apiparamsMap.put("province_id", paramsMap.containsKey("province_id") ? paramsMap.get("province_id") : "") ;//省份(仅传id)
		    apiparamsMap.put("city_id", paramsMap.containsKey("city_id") ? paramsMap.get("city_id") : "") ;//城市(仅传id)
		    apiparamsMap.put("district_id", paramsMap.containsKey("district_id") ? paramsMap.get("district_id") : "") ;//区域(仅传id)
		    apiparamsMap.put("ra_detail", paramsMap.containsKey("ra_detail") ? paramsMap.get("ra_detail") : "") ;//详细地址(不可携带省市区)
		    apiparamsMap.put("ra_mobile_phone", paramsMap.containsKey("ra_mobile_phone") ? paramsMap.get("ra_mobile_phone") : "") ;//收件人手机(手机号码，必须为11位)
		    apiparamsMap.put("ra_phone", paramsMap.containsKey("ra_phone") ? paramsMap.get("ra_phone") : "") ;//固定电话
		    apiparamsMap.put("ra_post_code", paramsMap.containsKey("ra_post_code") ? paramsMap.get("ra_post_code") : "") ;//邮编
		    apiparamsMap.put("ra_is_default", paramsMap.containsKey("ra_is_default") ? paramsMap.get("ra_is_default") : "") ;//是否默认 1:默认地址 0:非默认地址 
		}else if("fx.member.address.del".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "") ;//地址id
		}else if("fx.carts.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id 
		    apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "") ;//供应商id 
		}else if("fx.add.cart".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id 
		    apiparamsMap.put("pdt_id", paramsMap.containsKey("pdt_id") ? paramsMap.get("pdt_id") : "") ;//商品规格id 
		    apiparamsMap.put("num", paramsMap.containsKey("num") ? paramsMap.get("num") : "") ;//规格数量 
		    apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "") ;//规格的产品id 
		    apiparamsMap.put("fc_id", paramsMap.containsKey("fc_id") ? paramsMap.get("fc_id") : "") ;//仓库id 
		    // The cart add field note lists types 0, 1 and 2, while addCarGoodsInfo sends "4" for
		    // grouped goods.
		    apiparamsMap.put("type", paramsMap.containsKey("type") ? paramsMap.get("type") : "") ;//加入购物车类型 0 默认常规商品加入购物车，1：立即购买小订购加入购物车 2:976订购加入购物车  
		}else if("fx.edit.cart".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("pdt_id", paramsMap.containsKey("pdt_id") ? paramsMap.get("pdt_id") : "") ;//商品规格id
		    apiparamsMap.put("num", paramsMap.containsKey("num") ? paramsMap.get("num") : "") ;//规格数量
		}else if("fx.remove.cart".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("pdt_id", paramsMap.containsKey("pdt_id") ? paramsMap.get("pdt_id") : "") ;//商品规格id ,号分隔
		    apiparamsMap.put("type", paramsMap.containsKey("type") ? paramsMap.get("type") : "") ;//小订购0 默认，976订购 1  
		}else if("fx.freight.total".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "") ;//收货地址id(是默认地址的时候，不传默认取默认地址)
		    apiparamsMap.put("lt_id", paramsMap.containsKey("lt_id") ? paramsMap.get("lt_id") : "") ;//物流方式id(如果选择了自提点，物流方式需要传04-多次自提)
		    apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "") ;//供应商id
		}else if("fx.order.add.doit".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员 id (必填) 
		    apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "") ;//收件人地址 id(必填) 
		    apiparamsMap.put("pc_id", paramsMap.containsKey("pc_id") ? paramsMap.get("pc_id") : "") ;//支付方式 Id(必填) 
		    apiparamsMap.put("lt_id", paramsMap.containsKey("lt_id") ? paramsMap.get("lt_id") : "") ;//配送物流Id(必填) 
		    apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "") ;//所属用户组 ID(必填) 
		    apiparamsMap.put("is_on", paramsMap.containsKey("is_on") ? paramsMap.get("is_on") : "") ;//是否开启发票(1true,0false,必填)  
		    apiparamsMap.put("invoice_name", paramsMap.containsKey("invoice_name") ? paramsMap.get("invoice_name") : "") ;//发票抬头(发票抬头，非必填) 
		    apiparamsMap.put("invoice_content", paramsMap.containsKey("invoice_content") ? paramsMap.get("invoice_content") : "") ;//发票内容(0产品明细，1产品类别，)    
		    apiparamsMap.put("o_buyer_comments", paramsMap.containsKey("o_buyer_comments") ? paramsMap.get("o_buyer_comments") : "") ;//订单备注信息，必填   
		    apiparamsMap.put("resource", paramsMap.containsKey("resource") ? paramsMap.get("resource") : "") ;//资源标识: 默认传入 WAP    
		    apiparamsMap.put("o_receiver_time", paramsMap.containsKey("o_receiver_time") ? paramsMap.get("o_receiver_time") : "") ;//买家要求配送时间:0(不指定)， 1(指定 时间 , 周 5,6)， 2 (指定时间，周 6 日，非周 5) ， 3(指定工作日)， 4(指定双休日)   
		    apiparamsMap.put("point", paramsMap.containsKey("point") ? paramsMap.get("point") : "") ;//使用积分值(可以不用传)    
		    apiparamsMap.put("csn", paramsMap.containsKey("csn") ? paramsMap.get("csn") : "") ;//使用储值卡卡号(可以不用传)    
		}else if("fx.order.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "") ;//分页，默认 1
		    apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "") ;//每页显示条数，默认 10    
		    apiparamsMap.put("status", paramsMap.containsKey("status") ? paramsMap.get("status") : "") ;//订单状态(100 已成交，30 待付款，200 交易关闭，40 已付款，60 已发货，65 部分发货，80 已确认收货，0 已取消，1 锁定，5 出库中，60,65 已发货,看你想要什么状态的,默认传 30) 
		}else if("fx.check.mobile".equals(type)){
		    apiparamsMap.put("mobile", paramsMap.containsKey("mobile") ? paramsMap.get("mobile") : "") ;//手机号码
		}else if("fx.member.register".equals(type)){
		    apiparamsMap.put("m_nickname", paramsMap.containsKey("m_nickname") ? paramsMap.get("m_nickname") : "") ;//用户昵称
		    apiparamsMap.put("m_mobile", paramsMap.containsKey("m_mobile") ? paramsMap.get("m_mobile") : "") ;//用户手机号
		    apiparamsMap.put("m_password", paramsMap.containsKey("m_password") ? paramsMap.get("m_password") : "") ;//登录密码*************注册时前端需要把密码用md5加密
		    apiparamsMap.put("m_email", paramsMap.containsKey("m_email") ? paramsMap.get("m_email") : "") ;//邮箱地址
		    apiparamsMap.put("m_val_type", paramsMap.containsKey("m_val_type") ? paramsMap.get("m_val_type") : "") ;//传service,从阿里大于进行验证,不传的话本地自动生成
		}else if("fx.edit.member.password".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("original_password", paramsMap.containsKey("original_password") ? paramsMap.get("original_password") : "") ;//原始密码******密码用明文md5加密
		    apiparamsMap.put("new_password", paramsMap.containsKey("new_password") ? paramsMap.get("new_password") : "") ;//新密码********密码用明文md5加密
		}else if("fx.edit.member.email".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("original_email", paramsMap.containsKey("original_email") ? paramsMap.get("original_email") : "") ;//原邮箱
		    apiparamsMap.put("new_email", paramsMap.containsKey("new_email") ? paramsMap.get("new_email") : "") ;//新邮箱
		}else if("fx.redbag.log.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "") ;//分页，默认 1
		    apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "") ;//每页显示条数，默认 10
		}else if("fx.order.detail.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("o_id", paramsMap.containsKey("o_id") ? paramsMap.get("o_id") : "") ;//订单id
		}else if("fx.order.trade.close".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("o_id", paramsMap.containsKey("o_id") ? paramsMap.get("o_id") : "") ;//订单id
		}else if("fx.mobile.home.page".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("type", paramsMap.containsKey("type") ? paramsMap.get("type") : "") ;//默认传0
		}else if("fx.order.pay.params".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("oid", paramsMap.containsKey("oid") ? paramsMap.get("oid") : "") ;//订单
		    apiparamsMap.put("payment_id", paramsMap.containsKey("payment_id") ? paramsMap.get("payment_id") : "") ;//支付方式id
		}else if("fx.order.receipt".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("o_id", paramsMap.containsKey("o_id") ? paramsMap.get("o_id") : "") ;//订单id
		}else if("fx.goods.list.get".equals(type)){//商品搜索列表
		    apiparamsMap.put("cate_id", paramsMap.containsKey("cate_id") ? paramsMap.get("cate_id") : "") ;//类别id
		    apiparamsMap.put("brand_id", paramsMap.containsKey("brand_id") ? paramsMap.get("brand_id") : "") ;//品牌id
		    apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "") ;//产品id
		    apiparamsMap.put("keyword", paramsMap.containsKey("keyword") ? paramsMap.get("keyword") : "") ;//产品关键字
		    apiparamsMap.put("price", paramsMap.containsKey("price") ? paramsMap.get("price") : "") ;//升序降序默认降序0,升序1
		    apiparamsMap.put("salenum", paramsMap.containsKey("salenum") ? paramsMap.get("salenum") : "") ;//升序降序默认降序0,升序1
		    apiparamsMap.put("updatetime", paramsMap.containsKey("updatetime") ? paramsMap.get("updatetime") : "") ;//最后更新时间
		    apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "") ;//分页，默认 1
		    apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "") ;//每页显示条数，默认 10   
		    apiparamsMap.put("w", paramsMap.containsKey("w") ? paramsMap.get("w") : "") ;//最大宽度 
		    apiparamsMap.put("h", paramsMap.containsKey("h") ? paramsMap.get("h") : "") ;//最大高度
		}else if("fx.message.count".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		}else if("fx.message.list".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("is_look", paramsMap.containsKey("is_look") ? paramsMap.get("is_look") : "") ;//是否查看 0是全部 1是已查看 -1未查看
		    apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "") ;//分页，默认 1
		    apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "") ;//每页显示条数，默认 10   
		}else if("fx.message.read".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("sl_id", paramsMap.containsKey("sl_id") ? paramsMap.get("sl_id") : "") ;//站内信id
		}else if("fx.refunse.reason.get".equals(type)){
		    apiparamsMap.put("type", paramsMap.containsKey("type") ? paramsMap.get("type") : "") ;//0、控制后台相关问题 ， 1、控制手机端问题
		}else if("fx.refunse.apply".equals(type)){
		    apiparamsMap.put("o_id", paramsMap.containsKey("o_id") ? paramsMap.get("o_id") : "") ;//订单id 
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id 
		    apiparamsMap.put("application_money", paramsMap.containsKey("application_money") ? paramsMap.get("application_money") : "") ;//退款金额 
		    apiparamsMap.put("sh_radio", paramsMap.containsKey("sh_radio") ? paramsMap.get("sh_radio") : "") ;//是否收货 1是 , 2 否 
		    apiparamsMap.put("th_radio", paramsMap.containsKey("th_radio") ? paramsMap.get("th_radio") : "") ;//是否退货  1是，2否 
		    apiparamsMap.put("od_logi_no", paramsMap.containsKey("od_logi_no") ? paramsMap.get("od_logi_no") : "") ;//物流单号，逗号隔开
		    apiparamsMap.put("or_picture", paramsMap.containsKey("or_picture") ? paramsMap.get("or_picture") : "") ;//图片 ，逗号隔开 
		    apiparamsMap.put("or_buyer_memo", paramsMap.containsKey("or_buyer_memo") ? paramsMap.get("or_buyer_memo") : "") ;//备注
		    apiparamsMap.put("or_refund_type", paramsMap.containsKey("or_refund_type") ? paramsMap.get("or_refund_type") : "") ;//退款方式 1 原款退回
		    apiparamsMap.put("ary_reason", paramsMap.containsKey("ary_reason") ? paramsMap.get("ary_reason") : "") ;//原因   逗号隔开
		    apiparamsMap.put("inputNum", paramsMap.containsKey("inputNum") ? paramsMap.get("inputNum") : "") ;//数量 
		}else if("fx.refunse.list.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id 
		    apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "") ;//分页，默认 1
		    apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "") ;//每页显示条数，默认 10
		}else if("fx.order.pay.call.back".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id 
		    apiparamsMap.put("bankback", paramsMap.containsKey("bankback") ? paramsMap.get("bankback") : "") ;//默认传0
		    apiparamsMap.put("code", paramsMap.containsKey("code") ? paramsMap.get("code") : "") ;//交易号
		}else if("fx.get.logistic.list".equals(type)){
		    apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "") ;//收货地址id
		    apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "") ;//供应商ID
		}else if("fx.logistic.list.get".equals(type)){
		    apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "") ;//收货地址Id
		    apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "") ;//供应商ID
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id
		    apiparamsMap.put("from", paramsMap.containsKey("from") ? paramsMap.get("from") : "") ;//来源 wap 参数 
		}else if("fx.get.pic.to.qn".equals(type)){
		    apiparamsMap.put("picture", paramsMap.containsKey("picture") ? paramsMap.get("picture") : "") ;//图片本地路径
		}else if("fx.add.goods.comment".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员ID
		    apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "") ;//商品ID
		    apiparamsMap.put("o_id", paramsMap.containsKey("o_id") ? paramsMap.get("o_id") : "") ;//订单ID
		    apiparamsMap.put("gcom_content", paramsMap.containsKey("gcom_content") ? paramsMap.get("gcom_content") : "") ;//评论逗号隔开
		    apiparamsMap.put("gcom_title", paramsMap.containsKey("gcom_title") ? paramsMap.get("gcom_title") : "") ;//评论标题
		    apiparamsMap.put("gcom_star_score", paramsMap.containsKey("gcom_star_score") ? paramsMap.get("gcom_star_score") : "") ;//商品评论总星星数（满分5）
		}else if("fx.item.collect.add".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id 
		    apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "") ;//产品id
		}else if("fx.item.collect.delete".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id 
		    apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "") ;//产品id
		}else if("fx.item.collect.list.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;//会员id 
		    apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "") ;//当前页,默认第一页
		    apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "") ;//每页条数,默认10条
		}else if("fx.item.get".equals(type)){
		    apiparamsMap.put("fields", paramsMap.containsKey("fields") ? paramsMap.get("fields") : "") ;//返回字段
		    apiparamsMap.put("num_iid", paramsMap.containsKey("num_iid") ? paramsMap.get("num_iid") : "") ;//商品编号ID
		}else if("fx.get.goods.comment.stars".equals(type)){
		    apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "") ;
		}else if("fx.get.goods.comment".equals(type)){
		    apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "") ;
		    apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "") ;//page 默认第一页
		    apiparamsMap.put("pageSize", paramsMap.containsKey("pageSize") ? paramsMap.get("pageSize") : "") ;//pageSize 每页10条
		}else if("fx.bulk.get".equals(type)){
		    apiparamsMap.put("type", paramsMap.containsKey("type") ? paramsMap.get("type") : "") ;//1:今日座单, 2:明日座单
		    apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "") ;//分页page 默认第一页
		    apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "") ;//每页多少条
		}else if("fx.spike.get".equals(type)){
		    apiparamsMap.put("type", paramsMap.containsKey("type") ? paramsMap.get("type") : "") ;//1:正在抢购, 2:即将开始 3:已经抢光
		    apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "") ;//分页page 默认第一页
		    apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "") ;//每页多少条
		}else if("fx.available.coupons.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;
		}else if("fx.my.coupons.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;
		    apiparamsMap.put("p", paramsMap.containsKey("p") ? paramsMap.get("p") : "") ;//默认为1，分页
		    apiparamsMap.put("page_size", paramsMap.containsKey("page_size") ? paramsMap.get("page_size") : "") ;//默认为10，每页条数
		}else if("fx.collect.coupon.doit".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;
		    apiparamsMap.put("cname", paramsMap.containsKey("cname") ? paramsMap.get("cname") : "") ;
		}else if("fx.my.points.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;
		}else if("fx.my.balance.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;
		}else if("fx.checkout.available.coupons.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;
		    apiparamsMap.put("cart_items", paramsMap.containsKey("cart_items") ? paramsMap.get("cart_items") : "") ;//多个,加入购物车的产品ID 例如: cart_items=1,2,3
		}else if("fx.checkout.available.points.get".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;
		    apiparamsMap.put("p_ids", paramsMap.containsKey("p_ids") ? paramsMap.get("p_ids") : "") ;//【购买的产品参数】产品参数(这里的产品id是满足积分换购条件的id)，多个;号隔开，如：144;135 (能用积分换购的产品参数 如：9:4268)
		}else if("fx.couponpoint.status.get".equals(type)){
		    //该接口不带额外参数
		}else if("fx.use.promotions.doit".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;
		    apiparamsMap.put("lt_id", paramsMap.containsKey("lt_id") ? paramsMap.get("lt_id") : "") ;//配送物流id
		    apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "") ;//特征商品id
		    apiparamsMap.put("type", paramsMap.containsKey("type") ? paramsMap.get("type") : "") ;//1代表checkout中使用
		    apiparamsMap.put("csn", paramsMap.containsKey("csn") ? paramsMap.get("csn") : "") ;//优惠券s_n
		}else if("fx.confirm.order".equals(type)){
		    apiparamsMap.put("m_id", paramsMap.containsKey("m_id") ? paramsMap.get("m_id") : "") ;
		    apiparamsMap.put("ra_id", paramsMap.containsKey("ra_id") ? paramsMap.get("ra_id") : "") ;//收货地址id
		    apiparamsMap.put("pc_id", paramsMap.containsKey("pc_id") ? paramsMap.get("pc_id") : "") ;//支付方式
		    apiparamsMap.put("lt_id", paramsMap.containsKey("lt_id") ? paramsMap.get("lt_id") : "") ;//配送物流id
		    apiparamsMap.put("sgp", paramsMap.containsKey("sgp") ? paramsMap.get("sgp") : "") ;//特征商品
		    apiparamsMap.put("resource", paramsMap.containsKey("resource") ? paramsMap.get("resource") : "") ;//输出用
		    apiparamsMap.put("point", paramsMap.containsKey("point") ? paramsMap.get("point") : "") ;//积分信息
		    apiparamsMap.put("csn", paramsMap.containsKey("csn") ? paramsMap.get("csn") : "") ;//优惠券SN
		    apiparamsMap.put("bonus", paramsMap.containsKey("bonus") ? paramsMap.get("bonus") : "") ;//红包
		    apiparamsMap.put("cards", paramsMap.containsKey("cards") ? paramsMap.get("cards") : "") ;//相关卡信息
		}else if("fx.orders.payments.get".equals(type)){
		    apiparamsMap.put("from", paramsMap.containsKey("from") ? paramsMap.get("from") : "") ;//来源
		}else if("fx.point.log.get".equals(type)){
		    apiparamsMap.put("mid", paramsMap.containsKey("mid") ? paramsMap.get("mid") : "") ;//会员id
		    apiparamsMap.put("page", paramsMap.containsKey("page") ? paramsMap.get("page") : "") ;//分页，默认 1
		    apiparamsMap.put("pagesize", paramsMap.containsKey("pagesize") ? paramsMap.get("pagesize") : "") ;//每页显示条数，默认 10   
		}else if("fx.vjyktzdmx.get".equals(type)){
		    apiparamsMap.put("fields", paramsMap.containsKey("fields") ? paramsMap.get("fields") : "") ;//门店资料名称json数组
		    apiparamsMap.put("condition", paramsMap.containsKey("condition") ? paramsMap.get("condition") : "") ;//条件list
		    apiparamsMap.put("page_no", paramsMap.containsKey("page_no") ? paramsMap.get("page_no") : "") ;//页码 默认1
		    apiparamsMap.put("page_size", paramsMap.containsKey("page_size") ? paramsMap.get("page_size") : "") ;//每页条数 默认1
		    apiparamsMap.put("orderby", paramsMap.containsKey("orderby") ? paramsMap.get("orderby") : "") ;//排序name
		    apiparamsMap.put("orderbytype", paramsMap.containsKey("orderbytype") ? paramsMap.get("orderbytype") : "") ;//排序方式desc降序 asc升序
		}else if("fx.free.item.get".equals(type)){
		    apiparamsMap.put("g_id", paramsMap.containsKey("g_id") ? paramsMap.get("g_id") : "") ;//产品特征id
		}else if("fx.article.get".equals(type)){
		    apiparamsMap.put("fields", paramsMap.containsKey("fields") ? paramsMap.get("fields") : "") ;//返回字段
		    // Article requests send either "condition" for a single article or the four paging and
		    // sorting fields, never both, matching the two modes of getArticle.
		    if(paramsMap.containsKey("condition")){
		    	apiparamsMap.put("condition", paramsMap.containsKey("condition") ? paramsMap.get("condition") : "") ;//条件list
		    }else{
		    	apiparamsMap.put("page_no", paramsMap.containsKey("page_no") ? paramsMap.get("page_no") : "") ;//页码 默认1
			    apiparamsMap.put("page_size", paramsMap.containsKey("page_size") ? paramsMap.get("page_size") : "") ;//每页条数 默认1
			    apiparamsMap.put("orderby", paramsMap.containsKey("orderby") ? paramsMap.get("orderby") : "") ;//排序name
			    apiparamsMap.put("orderbytype", paramsMap.containsKey("orderbytype") ? paramsMap.get("orderbytype") : "") ;//排序方式desc降序 asc升序
		    }
		}else if("fx.relate.goods.get".equals(type)){
			apiparamsMap.put("gid", paramsMap.containsKey("gid") ? paramsMap.get("gid") : "") ;//商品id
			apiparamsMap.put("limit", paramsMap.containsKey("limit") ? paramsMap.get("limit") : "") ;//限制商品数量
			apiparamsMap.put("notCache", paramsMap.containsKey("notCache") ? paramsMap.get("notCache") : "") ;//是否不取缓存,默认取实时数据，不想要实时数据，传1即可
		}else if("fx.upload.pic".equals(type)){
			apiparamsMap.put("mid", paramsMap.containsKey("mid") ? paramsMap.get("mid") : "") ;
			apiparamsMap.put("upPic", paramsMap.containsKey("upPic") ? paramsMap.get("upPic") : "") ;//上传的文件
		}
	   
		String key = "YOUR_APP_SECRET";
		
    	// The signature is computed over the sorted fields before "sign" itself is added, so sign
    	// is not part of its own input.
    	String sign = ZsUtils.md5Signature(apiparamsMap, key);
        apiparamsMap.put("sign", sign) ;
        
        StringBuilder param = new StringBuilder();
		// TreeMap iterates in ascending key order, so the query string lists fields
		// alphabetically, with sign among them.
		for (Iterator<Map.Entry<String, String>> it = apiparamsMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
				param.append("&").append(e.getKey()).append("=").append(e.getValue());
		}
		// The common fields guarantee at least one entry, so dropping the first "&" never fails on
		// an empty string.
		String paramStr = param.toString().substring(1);
		result = ZsUtils.getResult(url, paramStr);
		if(ZsUtils.isEmpty(result)){
			// An empty reply is replaced by an error body whose msg is "Remote service error".
			// Callers then take their error branch and show its sub_msg.
			result="{\"code\":10101,\"msg\":\"Remote service error\",\"sub_code\":[],\"sub_msg\":\"服务器请求超时！\"}";
		}
		
		if("xml".equals(apiparamsMap.get("format"))){//返回的是xml报文
			if(result.contains("?>")){
				result=result.substring(result.indexOf("?>")+2, result.length());
			}
			if(result.contains("<data_response>")&&result.contains("</data_response>")){
				// The XML payload is cut from after "<data_response>" (15 characters) to 16
				// characters before the end, assuming the closing tag ends the text.
				result=result.substring(result.indexOf("<data_response>")+15, result.length()-16);
			}
		}else if("json".equals(apiparamsMap.get("format"))){//返回的json报文
			
			// The wrapper checks run one after another on the text as it is trimmed, so a
			// data_response holding a data_info wrapper has both removed. Each cut skips the
			// opening text and drops the final "}".
			if(result.contains("{\"data_response\":")){//通用数据
				result=result.substring(result.indexOf("{\"data_response\":")+17, result.length()-1);
			}
			
			if(result.contains("{\"data_info\":")){//数据信息
				result=result.substring(result.indexOf("{\"data_info\":")+13, result.length()-1);
			}
			
			if(result.contains("{\"Login_response\":")){//登录
				// Example: for a reply of the form {"Login_response":X}, the opening text is 18
				// characters long, so the cut starts there and stops one short of the end, leaving
				// X.
				result=result.substring(result.indexOf("{\"Login_response\":")+18, result.length()-1);
			}
			
			if(result.contains("{\"Member_address_response\":")){//获取会员的收货地址列表
				result=result.substring(result.indexOf("{\"Member_address_response\":")+27, result.length()-1);
			}
			if(result.contains("{\"Member_address_add_response\":")){//添加收获地址
				result=result.substring(result.indexOf("{\"Member_address_add_response\":")+31, result.length()-1);
			}
			if(result.contains("{\"Member_address_delete_response\":")){//删除收获地址
				result=result.substring(result.indexOf("{\"Member_address_delete_response\":")+34, result.length()-1);
			}
			if(result.contains("{\"Spec_response\":")){//获取商品信息
				result=result.substring(result.indexOf("{\"Spec_response\":")+17, result.length()-1);
			}
			if(result.contains("{\"Spec_detail_response\":")){//获取商品详情
				result=result.substring(result.indexOf("{\"Spec_detail_response\":")+24, result.length()-1);
				// After its wrapper is removed, the pdt_stock object is cut out. The text is cut
				// from its opening up to the first "}" and the two characters after it. For
				// example, {"a":"1","pdt_stock":{"x":"2"},"b":"3"} becomes {"a":"1","b":"3"}. The
				// first "}" must close pdt_stock, and a field must follow it.
				if(result.contains("\"pdt_stock\":{")){//处理pdt_stock报文
					result=result.substring(1, result.length()-1);
					String start = result.substring(0,result.indexOf("\"pdt_stock\":{"));
					String end = result.substring(result.indexOf("}")+2,result.length());
					result = "{" + start + end +"}";
				}
			}
			if(result.contains("{\"Carts_response\":")){//获取购物车
				result=result.substring(result.indexOf("{\"Carts_response\":")+18, result.length()-1);
			}
			if(result.contains("{\"Cart_add_response\":")){//添加购物车
				result=result.substring(result.indexOf("{\"Cart_add_response\":")+21, result.length()-1);
			}
			if(result.contains("{\"Update_carts_response\":")){//修改购物车
				result=result.substring(result.indexOf("{\"Update_carts_response\":")+25, result.length()-1);
			}
			if(result.contains("{\"Remove_carts_response\":")){//删除购物车
				result=result.substring(result.indexOf("{\"Remove_carts_response\":")+25, result.length()-1);
			}
			if(result.contains("{\"Freight_response\":\"")){//获取运费
				// Wrappers whose value is a quoted string are cut two characters short of the end,
				// which removes the closing quote and brace. For example,
				// {"Freight_response":"12.00"} leaves 12.00.
				result=result.substring(result.indexOf("{\"Freight_response\":\"")+21, result.length()-2);
			}
			if(result.contains("{\"Remove_carts_response\":")){//删除购物车
				result=result.substring(result.indexOf("{\"Remove_carts_response\":")+25, result.length()-1);
			}
			if(result.contains("{\"Order_confirm_response\":")){//订单确认接口
				result=result.substring(result.indexOf("{\"Order_confirm_response\":")+26, result.length()-1);
			}
			if(result.contains("{\"Order_list_response\":")){//订单列表
				result=result.substring(result.indexOf("{\"Order_list_response\":")+23, result.length()-1);
			}
			if(result.contains("{\"Check_mobile_response\":")){//检查手机号
				result=result.substring(result.indexOf("{\"Check_mobile_response\":")+25, result.length()-1);
			}
			if(result.contains("{\"Member_register_response\":")){//用户注册
				result=result.substring(result.indexOf("{\"Member_register_response\":")+28, result.length()-1);
			}
			if(result.contains("{\"Member_password_response\":\"")){//修改密码
				result=result.substring(result.indexOf("{\"Member_password_response\":\"")+29, result.length()-2);
			}
			if(result.contains("{\"Order_detail_response\":")){//查询订单详情
				result=result.substring(result.indexOf("{\"Order_detail_response\":")+25, result.length()-1);
			}
			if(result.contains("{\"Trade_close_response\":\"")){//关闭订单
				// Trade_close, Page_home, Order_receipt and Member_password replies are quoted
				// strings too, so their callers receive the bare inner text.
				result=result.substring(result.indexOf("{\"Trade_close_response\":\"")+25, result.length()-2);
			}
			if(result.contains("{\"Page_home_response\":\"")){//首页
				result=result.substring(result.indexOf("{\"Page_home_response\":\"")+23, result.length()-2);
			}
			if(result.contains("{\"Order_pay_response\":")){//订单支付
				result=result.substring(result.indexOf("{\"Order_pay_response\":")+22, result.length()-1);
			}
			if(result.contains("{\"Order_receipt_response\":\"")){//订单收货
				result=result.substring(result.indexOf("{\"Order_receipt_response\":\"")+27, result.length()-2);
			}
			if(result.contains("{\"Message_count_response\":")){//消息个数
				result=result.substring(result.indexOf("{\"Message_count_response\":")+26, result.length()-1);
			}
			if(result.contains("{\"Message_list_response\":")){//消息列表
				result=result.substring(result.indexOf("{\"Message_list_response\":")+25, result.length()-1);
			}
			if(result.contains("{\"Message_read_response\":")){//阅读消息
				result=result.substring(result.indexOf("{\"Message_read_response\":")+25, result.length()-1);
			}
			if(result.contains("{\"Refunds_reason_response\":")){//退货原因
				result=result.substring(result.indexOf("{\"Refunds_reason_response\":")+27, result.length()-1);
			}
			if(result.contains("{\"Refunds_apply_response\":")){//申请退款
				result=result.substring(result.indexOf("{\"Refunds_apply_response\":")+26, result.length()-1);
			}
			if(result.contains("{\"Refunds_list_response\":")){//取得售后服务列表
				result=result.substring(result.indexOf("{\"Refunds_list_response\":")+25, result.length()-1);
			}
			if(result.contains("{\"Order_pay_callback_response\":")){//支付返回参数接口
				result=result.substring(result.indexOf("{\"Order_pay_callback_response\":")+31, result.length()-1);
			}
			if(result.contains("{\"logistic_list_get_response\":")){//物流列表
				result=result.substring(result.indexOf("{\"logistic_list_get_response\":")+30, result.length()-1);
			}
			if(result.contains("{\"Common_info_response\":")){//相关参数
				result=result.substring(result.indexOf("{\"Common_info_response\":")+24, result.length()-1);
			}
			if(result.contains("{\"Pic_info_response\":")){//获取七牛图片
				result=result.substring(result.indexOf("{\"Pic_info_response\":")+21, result.length()-1);
			}
			if(result.contains("{\"Comment_goods_add_response\":")){//添加评论
				result=result.substring(result.indexOf("{\"Comment_goods_add_response\":")+30, result.length()-1);
			}
			if(result.contains("{\"item_collect_add_response\":")){//添加商品收藏
				result=result.substring(result.indexOf("{\"item_collect_add_response\":")+29, result.length()-1);
			}
			if(result.contains("{\"item_collect_delete_response\":")){//取消商品收藏
				result=result.substring(result.indexOf("{\"item_collect_delete_response\":")+32, result.length()-1);
			}
			if(result.contains("{\"Collects_list_response\":")){//商品收藏列表
				result=result.substring(result.indexOf("{\"Collects_list_response\":")+26, result.length()-1);
			}
			if(result.contains("{\"Invoice_Data_response\":")){//发票类型数据
				result=result.substring(result.indexOf("{\"Invoice_Data_response\":")+25, result.length()-1);
			}
			if(result.contains("{\"item_get_response\":")){//获取商品基本信息
				result=result.substring(result.indexOf("{\"item_get_response\":")+21, result.length()-1);
			}
			if(result.contains("{\"get_goods_comment_stars_response\":")){//获取商品的评价信息
				result=result.substring(result.indexOf("{\"get_goods_comment_stars_response\":")+36, result.length()-1);
			}
			if(result.contains("{\"get_goods_comment_response\":")){//获取新的商品评论列表
				result=result.substring(result.indexOf("{\"get_goods_comment_response\":")+30, result.length()-1);
			}
			if(result.contains("{\"bulk_list_response\":")){//座单抢购
				result=result.substring(result.indexOf("{\"bulk_list_response\":")+22, result.length()-1);
			}
			if(result.contains("{\"spike_list_response\":")){//秒杀列表
				result=result.substring(result.indexOf("{\"spike_list_response\":")+23, result.length()-1);
			}
			if(result.contains("{\"Confirm_order_response\":")){//立即订购
				result=result.substring(result.indexOf("{\"Confirm_order_response\":")+26, result.length()-1);
			}
			
			if(result.contains("{\"point_log_response\":")){//积分日志
				result=result.substring(result.indexOf("{\"point_log_response\":")+22, result.length()-1);
			}
			if(result.contains("{\"vjyktzdmx_get_response\":")){//点值订单明细接口
				result=result.substring(result.indexOf("{\"vjyktzdmx_get_response\":")+26, result.length()-1);
			}
			if(result.contains("{\"free_item_get_response\":")){//免费商品
				result=result.substring(result.indexOf("{\"free_item_get_response\":")+26, result.length()-1);
			}
			if(result.contains("{\"agreement_get_response\":")){//协议
				result=result.substring(result.indexOf("{\"agreement_get_response\":")+26, result.length()-1);
			}
			if(result.contains("{\"member_get_response\":")){//会员信息
				result=result.substring(result.indexOf("{\"member_get_response\":")+23, result.length()-1);
			}
			if(result.contains("{\"relate_goods_get_response\":")){//产品关联列表
				result=result.substring(result.indexOf("{\"relate_goods_get_response\":")+29, result.length()-1);
			}
			if(result.contains("{\"upload_pic_response\":")){//上传图片
				result=result.substring(result.indexOf("{\"upload_pic_response\":")+23, result.length()-1);
			}
			
			if(result.contains("{\"error_response\":")){//返回错误
				// The error wrapper is checked last, so an error_response body is unwrapped to its
				// inner object, which holds sub_msg for the caller's ErrorInfo.
				result=result.substring(result.indexOf("{\"error_response\":")+18, result.length()-1);
			}
		}
		return result;
	}


	@Override
	public Map<String, List<String>> readSeachHistoryFromSDCard(String textName) {
		// Reads the saved search history file through MainApplication and splits it on commas.
		// Blank entries are dropped, and the kept entries are not trimmed. For example, "a, ,b"
		// gives ["a", "b"].
		Map<String,List<String>> resultMap = new HashMap<String, List<String>>();
		String[] temps = null;
		List<String> codes = new ArrayList<String>();
		try {
			temps = MainApplication.thisApplication.readOptFromSDCard(textName).split(
					",");
			if (temps != null && temps.length > 0) {
				for (int i = 0; i < temps.length; i++) {
					// An entry is tested after trimming but stored as read, so " b" keeps its
					// leading space.
					if (!temps[i].trim().equals("")) {
						codes.add(temps[i]);
					}
				}
			}
			resultMap.put("SUCCESS", codes);
		} catch (Exception e) {
			Log.i(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			// On failure the exception message becomes the key. It can be null, which HashMap
			// accepts as a key.
			resultMap.put(e.getMessage(), null);
		}
		return resultMap;
	}
	@Override
	public Map<String, List<String>> readSeachHistoryFromSDCard(String textName,String regext) {
		Map<String,List<String>> resultMap = new HashMap<String, List<String>>();
		String[] temps = null;
		List<String> codes = new ArrayList<String>();
		try {
			temps = MainApplication.thisApplication.readOptFromSDCard(textName).split(
					regext);
			if (temps != null && temps.length > 0) {
				for (int i = 0; i < temps.length; i++) {
					if (!temps[i].trim().equals("")) {
						codes.add(temps[i]);
					}
				}
			}
			resultMap.put("SUCCESS", codes);
		} catch (Exception e) {
			Log.i(TAG, String.valueOf(e.getMessage()));
			e.printStackTrace();
			resultMap.put(e.getMessage(), null);
		}
		return resultMap;
	}
	/**
	 * 从 url 中返回结果里获取对象数据
	 */
	@Override
	public CheckAppVersionResult getHttpJSON(String url) {
		// Fetches a version-check JSON by HTTP GET and maps it onto CheckAppVersionResult. Only a
		// status of 200 is parsed; any other status returns the empty result without a message.
		HttpGet httpRequest = new HttpGet(url);	
		CheckAppVersionResult checkAppVersionResult = new CheckAppVersionResult();
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);			
			if (httpResponse.getStatusLine().getStatusCode() == 200) {				
				String str = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");	
				if(ZsUtils.isNotEmpty(str)){
					ObjectMapper mapper = new ObjectMapper();
					LinkedHashMap<String, Object> map = mapper.readValue(str, LinkedHashMap.class);				
						if (ZsUtils.isNotEmpty(map)) {
							// classType "CheckAppVersion" makes the mapper keep "data" as a
							// LinkedHashMap, so the app details can be mapped into a
							// CheckAppVersion below.
							checkAppVersionResult = (CheckAppVersionResult) getEntityByListMap(map, CheckAppVersionResult.class,"CheckAppVersion");
							List<CheckAppVersion> listCheckAppVersion = new ArrayList<CheckAppVersion>();
							// Code "SUCCEED" fills listAppInfo with at most one entry. Code
							// "APP_NOT_EXIST" and any other code set a message instead.
							if(ZsUtils.isNotEmpty(checkAppVersionResult)&&ZsUtils.isNotEmpty(checkAppVersionResult.getCode())&&"SUCCEED".equals(checkAppVersionResult.getCode())){
								LinkedHashMap<String, Object> Map = checkAppVersionResult.getData();
								if(ZsUtils.isNotEmpty(Map)&&Map.size()>0){
									CheckAppVersion checkAppVersion = (CheckAppVersion) getEntityByListMap(Map,CheckAppVersion.class,null);
									if(ZsUtils.isNotEmpty(checkAppVersion)){
										listCheckAppVersion.add(checkAppVersion);
									}
								}
								checkAppVersionResult.setListAppInfo(listCheckAppVersion);
							}else if(ZsUtils.isNotEmpty(checkAppVersionResult)&&"APP_NOT_EXIST".equals(checkAppVersionResult.getCode())){
								checkAppVersionResult.setMessage("没有检测到app！");
								
							}else{
								checkAppVersionResult.setMessage("检测版本失败！");
							}							
						}
					}				
			}
				return checkAppVersionResult;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("getHttpJSON() ", String.valueOf(e.getMessage()));
			checkAppVersionResult.setMessage("检测版本失败！");
			
		} finally {						
			// The finally block returns in every case, including after the catch has set the
			// failure message.
			return checkAppVersionResult;
		}

	}
	/**
	 * 从返回的字符串中获取对象数据
	 */
	@Override
	public CheckAppVersionResult getHttpJSON_TWO(String result) {
		// Parses a version-check JSON that is already in hand, the same way as getHttpJSON, but
		// reads data whatever the code, so a failure code can still yield an entry.
		CheckAppVersionResult checkAppVersionResult = new CheckAppVersionResult();
		try {
				if(ZsUtils.isNotEmpty(result)){
					ObjectMapper mapper = new ObjectMapper();
					LinkedHashMap<String, Object> map = mapper.readValue(result, LinkedHashMap.class);				
						if (ZsUtils.isNotEmpty(map)) {
							checkAppVersionResult = (CheckAppVersionResult) getEntityByListMap(map, CheckAppVersionResult.class,"CheckAppVersion");
							List<CheckAppVersion> listCheckAppVersion = new ArrayList<CheckAppVersion>();
							// The app details are attached for any mapped result. A missing or
							// empty "data" gives an empty listAppInfo rather than none.
							if(ZsUtils.isNotEmpty(checkAppVersionResult)){
								LinkedHashMap<String, Object> Map = checkAppVersionResult.getData();
								if(ZsUtils.isNotEmpty(Map)&&Map.size()>0){
									CheckAppVersion checkAppVersion = (CheckAppVersion) getEntityByListMap(Map,CheckAppVersion.class,null);
									if(ZsUtils.isNotEmpty(checkAppVersion)){
										listCheckAppVersion.add(checkAppVersion);
									}
								}
								checkAppVersionResult.setListAppInfo(listCheckAppVersion);
							}
						}
					}
				return checkAppVersionResult;		
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("getHttpJSON() ", String.valueOf(e.getMessage()));
			checkAppVersionResult.setMessage("检测版本失败！");
		}
		return checkAppVersionResult;
	}		
}
