package com.talsato.zsb2c.base;

import android.util.Log;
import com.talsato.zsb2c.model.ErrorInfo;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.GoodsStandard;
import com.talsato.zsb2c.model.GoodsStandardDetail;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.model.MemberAddress;
import com.talsato.zsb2c.util.ResolutionHelper;
import com.talsato.zsb2c.util.ZsUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Data service that calls the remote interface and maps its JSON results onto
 * model objects. Each result map holds "SUCCESS" with the data, or an error
 * message as key with a null value.
 */
public class DataServiceImpl implements DataService {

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
		Map<String, Member> map = new HashMap<String, Member>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("login_type", "3");
			paramsMap.put("m_name", m_name == null ? "" : m_name.trim());
			paramsMap.put("m_password", m_password == null ? "" : ZsUtils.stringToMD5(m_password.trim()));
			String resultJson = requestByInterface("fx.do.login", paramsMap, "json");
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
					LinkedHashMap<String, Object> linkMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					Member member = (Member) getEntityByListMap(linkMap, Member.class, null);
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
			Log.e(TAG, e.getMessage());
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
					List<MemberAddress> listMemberAddress = new ArrayList<MemberAddress>();
					if (listAddress != null && listAddress.size() > 0) {
						for (int i = 0; i < listAddress.size(); i++) {
							MemberAddress address = (MemberAddress) getEntityByListMap(listAddress.get(i),
									MemberAddress.class, null);
							if (ZsUtils.isNotEmpty(address)) {
								// 区级别有可能为null
								String districtName = address.getDistrict();
								if (ZsUtils.isEmpty(districtName) || "null".equals(districtName)) {
									districtName = "";
								}
								if (ZsUtils.isNotEmpty(address.getRa_status()) && "1".equals(address.getRa_status())) {
									// 返回前台的时候，拼接一下省市区的名称（空格分隔符）
									address.setCountry_province_city_district(address.getProvince() + " " + address.getCity() + " "
											+ districtName);
									listMemberAddress.add(address);
								}
							}
						}
					}
					map.put("SUCCESS", listMemberAddress);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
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
					map.put("SUCCESS", listMemberAddress);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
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
		Map<String, List<MemberAddress>> map = new HashMap<String, List<MemberAddress>>();
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();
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
			if ("add".equals(address.getIsAddOrUpdate())) {
				// 新增
				resultJson = requestByInterface("fx.member.address.add", paramsMap, "json");
			} else if ("update".equals(address.getIsAddOrUpdate())) {
				// 修改
				paramsMap.put("ra_id", address.getRa_id());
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
			Log.e(TAG, e.getMessage());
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
		Map<String, List<GoodsInfo>> map = new HashMap<String, List<GoodsInfo>>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		// 是否排序
		String price = "0";// 默认不排序
		String salenum = "0";// 默认不排序
		String updatetime = "0";// 默认不排序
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
			paramsMap.put("g_id", typeParams);// 逗号分隔的商品ids
			paramsMap.put("keyword", "");
			paramsMap.put("price", price);
			paramsMap.put("salenum", salenum);
			paramsMap.put("updatetime", updatetime);
			paramsMap.put("page", nowSize);
			paramsMap.put("pagesize", pageSize);
		}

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
			Log.e(TAG, e.getMessage());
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
							GoodsStandard goodsStand = (GoodsStandard) getEntityByListMap(listGoodsStandard.get(i),
									GoodsStandard.class, "GoodsStandard");
							if (ZsUtils.isNotEmpty(goodsStand)) {
								// 对规格值进行处理：去掉空值
								if (ZsUtils.isNotEmpty(goodsStand.getSku_value())
										&& goodsStand.getSku_value().size() > 0) {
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
					map.put("SUCCESS", listGoodsStand);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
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
					map.put("查询商品规格详情失败", null);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			map.put("查询商品规格详情，遇到内部应用问题", null);
		}
		return map;
	}
}
