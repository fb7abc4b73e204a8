package com.talsato.zsb2c.base;

import android.util.Log;

import com.thoughtworks.xstream.core.util.Base64Encoder;
import com.talsato.zsb2c.model.ErrorInfo;
import com.talsato.zsb2c.model.ItemCategory;
import com.talsato.zsb2c.model.ItemCategoryDetail;
import com.talsato.zsb2c.model.Message;
import com.talsato.zsb2c.model.OrderParams;
import com.talsato.zsb2c.model.OtherParams;
import com.talsato.zsb2c.util.Constants;
import com.talsato.zsb2c.util.ZsUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Each call returns a single-entry map. The key "SUCCESS" carries the payload, and any other key
 * is an error text whose value is null. Callers check the key, not the value.
 */
public class DataServiceImpl implements DataService {
	private final String TAG = getClass().getSimpleName();

	@Override
	public Map<String, String> getGoodsInfoCommentAvg(String g_id) {
		// Outcomes: "SUCCESS" maps to the score as text, or to "" when the object is empty or has
		// no score. Any other key is an error message with a null value.
		Map<String, String> result=new HashMap<String, String>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			//***参数 start
			paramsMap.put("g_id", g_id);
			//***参数 end
			String resultJson=requestByInterface("fx.get.goods.comment.stars", paramsMap, "json");
			if(ZsUtils.isNotEmpty(resultJson)){
				// A server-side failure is detected by substring match on the raw body before any
				// JSON parsing. A successful body that happens to contain this text would take the
				// error path.
				if(resultJson.contains("Remote service error")){
					//请求返回错误信息
					@SuppressWarnings({ "unchecked", "rawtypes" })
					LinkedHashMap<String, Object> errorMap = new ObjectMapper().readValue(resultJson, LinkedHashMap.class);
					ErrorInfo errorInfo=(ErrorInfo) getEntityByListMap(errorMap, ErrorInfo.class,null);
					if(ZsUtils.isNotEmpty(errorInfo)){
						// If the error body has no sub_msg, nothing is put, so the caller gets an
						// empty map rather than an error key.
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
							// A present-but-null or empty score is reported as success with "",
							// the same as a missing key. Callers cannot tell "no ratings" from
							// "field absent".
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
			// have none. In that case the put below is never reached and the exception escapes the
			// method.
			Log.e(TAG, e.getMessage());
			result.put("查询商品平均分，遇到内部应用问题", null);
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public Map<String, String> getHomePageHtml(String m_id) {
		Map<String, String> result=new HashMap<String, String>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			//***参数 start
			paramsMap.put("m_id", m_id);
			// Always sends type "0" for the home page request.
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
					// On success the body is not JSON but Base64 text of the page HTML, decoded as
					// UTF-8. For example, "PGgxPg==" decodes to "<h1>".
					byte[] home=encoder.decode(resultJson);
					result.put("SUCCESS", new String(home,"UTF-8"));
				}
			}else{
				//error
				result.put("获取首页html失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取首页html，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, String> getRegisterAgreementHtml() {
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
					// Stays null when "content" is absent, so "SUCCESS" can map to null here.
					// Callers must null-check the value even on success.
					String agreement=null;
					if(ZsUtils.isNotEmpty(map)){
						if(map.containsKey("content")){
							// The cast assumes "content" is a JSON string. A number or object
							// there throws ClassCastException and lands in the catch block.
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
			// Unlike the sibling methods, this catch does not print the stack trace.
			Log.e(TAG, e.getMessage());
			result.put("获取注册协议html，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, OrderParams> orderPayParams(
			String m_id, String o_id, String po_id,String payment_id) {
		Map<String, OrderParams> result=new HashMap<String, OrderParams>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			//***参数 start
			paramsMap.put("m_id", m_id);
			// The server expects "oid" here, not "o_id". The po_id argument is never sent.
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
					// The raw response body is passed through unparsed as the payload's HTML.
					orderParams.setHtml(resultJson);
					result.put("SUCCESS", orderParams);
				}
			}else{
				//error
				result.put("获取订单参数失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取订单参数，遇到内部应用问题", null);
		}
		return result;
	}

	@Override
	public Map<String, List<ItemCategory>> getGoodsCategory() {
		Map<String, List<ItemCategory>> result=new HashMap<String, List<ItemCategory>>();
		try {

			Map<String,String> paramsMap=new HashMap<String,String>();
			String resultJson=requestByInterface("fx.get.goods.cat", paramsMap, "json");
			// With an empty response this method puts nothing, so the caller gets an empty map
			// instead of an error key.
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
							// The third argument names the element type used when mapping the
							// nested "sub" list.
							ItemCategory itemCategory=(ItemCategory) getEntityByListMap(list.get(i), ItemCategory.class,"ItemCategoryDetail");
							if(ZsUtils.isNotEmpty(itemCategory)){
								//处理itemCategory.getSub()中的数据
								List<ItemCategoryDetail> listItemCategoryDetail=new ArrayList<ItemCategoryDetail>();
								if(ZsUtils.isNotEmpty(itemCategory.getSub())){
									for(int j=0;j<itemCategory.getSub().size();j++){
										// Each sub entry is still a raw Jackson map and is
										// converted here one at a time. Entries without a cid are
										// dropped.
										ItemCategoryDetail itemCategoryDetail=(ItemCategoryDetail) getEntityByListMap((LinkedHashMap<String, Object>) itemCategory.getSub().get(j), ItemCategoryDetail.class, null);
										if(ZsUtils.isNotEmpty(itemCategoryDetail) && ZsUtils.isNotEmpty(itemCategoryDetail.getCid())){
											listItemCategoryDetail.add(itemCategoryDetail);
										}
									}
									// Only set when sub is non-empty, so a category without
									// children keeps whatever list it had after mapping.
									itemCategory.setListCategoryDetail(listItemCategoryDetail);
								}
								listItemCategory.add(itemCategory);
							}
						}
					}
					result.put("SUCCESS", listItemCategory);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			// Note the error text mentions goods specifications, although this call fetches
			// categories.
			result.put("查询商品规格，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, String> getMessageCount(String m_id) {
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
					// Defaults to "" when the body cannot be mapped. The same value is mirrored
					// into the shared member info so other screens see the count.
					String num="";
					if(ZsUtils.isNotEmpty(otherParams)){
						num=otherParams.getNum();
					}
					// Skipped when no member is logged in; the count is still returned.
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
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取会员消息数，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, List<Message>> getMessageList(String m_id,String is_look,String page,String pagesize) {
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
					// Items that fail to map are skipped, so the list may be shorter than the
					// response and may be empty on success.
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
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取消息列表，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, List<Message>> messageRead(String m_id,String sl_id) {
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
					// No payload on success; only the absence of the error marker is checked.
					result.put("SUCCESS", null);
				}
			}else{
				//error
				result.put("确认收货失败", null);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("取消订单，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String, List<String>> getRefunseReason(String type) {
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
					// Null and empty reason strings are filtered out, so success can carry an
					// empty list.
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
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("获取退货款理由，遇到内部应用问题", null);
		}
		return result;
	}
	@Override
	public Map<String,String> refunseApply(String o_id,String m_id, String application_money, String sh_radio,
			String th_radio,String od_logi_no,String or_picture,String or_buyer_memo,String or_refund_type,
			String ary_reason,String inputNum) {
		Map<String, String> result=new HashMap<String, String>();
		try {

			// Every argument is sent as given. A null argument still becomes a key with a null
			// value, and it is up to requestByInterface how that is encoded.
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
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			result.put("申请退货退款失败，遇到内部应用问题", null);
		}
		return result;
	}
}
