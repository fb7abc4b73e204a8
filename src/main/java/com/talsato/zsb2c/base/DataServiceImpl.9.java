package com.talsato.zsb2c.base;

import com.talsato.zsb2c.util.ZsUtils;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the signed parameter set for a remote API call, selects the fields for the requested
 * method, sends the request, and trims the response wrapper for the requested format.
 */
public class DataServiceImpl implements DataService {

	/**
	 * Each recognised method name adds its own fields to the common ones. An unrecognised name
	 * sends only the common fields, and the server decides what to do with that. For any
	 * recognised name except "fx.couponpoint.status.get", paramsMap must not be null, because its
	 * containsKey is called. The method returns the response with its outer wrapper removed for
	 * the requested format. It never returns an empty string, because an empty reply is replaced
	 * with an error payload.
	 */
	@Override
	public String requestByInterface(String type, Map<String, String> paramsMap,String format) {
		// A TreeMap keeps the keys in natural String order. The signature is computed over the
		// same map that is later turned into the query string, so both see the parameters in one
		// fixed order no matter which branch added them. If this became a HashMap, the order would
		// vary between calls.
		TreeMap<String, String> apiparamsMap = new TreeMap<String, String>();
		// The value is overwritten by the remote call below, so this initial value is never
		// returned.
		String result = ""; 
		String url = "https://api.store.example/Erpapi/Index/index";
		
		//必须值
		apiparamsMap.put("format", format) ;//format 返回格式，只支持json和xml，不传则默认返回xml
		apiparamsMap.put("method", type) ;//非空 API接口名称
		apiparamsMap.put("sign_method", "md5") ;//非空 签名算法 支持RSA MD5算法
		apiparamsMap.put("app_key", "YOUR_APP_KEY") ;//非空 分配的app key
		apiparamsMap.put("v", "2.0") ;//版本号 v2.0
		// The timestamp is part of the signed set, so every call produces a different signature,
		// even with identical other parameters.
		apiparamsMap.put("timestamp", ZsUtils.getNowDate()) ;//非空 时间戳
		
		//fx.do.login 登陆接口
		if("fx.do.login".equals(type)){
		    // In every branch, a key missing from paramsMap is still sent, with an empty value. A
		    // field the caller leaves out therefore reaches the server as present but blank, and
		    // it is included in the signature.
		    apiparamsMap.put("login_type", paramsMap.containsKey("login_type") ? paramsMap.get("login_type") : "") ;//登陆方式1：msm(短信登陆)2：pwd(密码登陆)
		    apiparamsMap.put("m_name", paramsMap.containsKey("m_name") ? paramsMap.get("m_name") : "") ;//用户名(短信登陆传手机号，密码登陆随意传过来的值)
		    apiparamsMap.put("m_password", paramsMap.containsKey("m_password") ? paramsMap.get("m_password") : "") ;//密码(短信登陆传短信返回的值，密码登陆传登陆密码)
		}else if("fx.Good.Spec.Get".equals(type)){
		    // Several method names reuse the same field names with different meanings. Each branch
		    // owns its own list, so adding a field to one method does not affect the others.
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
		    // The "type" key here is a request field that goes to the server. It is separate from
		    // the method parameter also named type, which only selects the branch.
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
		    // The key is "pageSize", with a capital S, unlike the other paging keys. TreeMap
		    // ordering is case-sensitive, so this spelling also affects where the key falls in the
		    // signed order.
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
		    // This method pages with "p" and "page_size", not the "page" and "pagesize" used by
		    // other list methods. The key names must match exactly, or the server gets no paging
		    // value.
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
		    // This method takes "mid", not "m_id".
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
		    // With "condition" present, the paging and ordering fields are left out entirely, not
		    // sent empty. The two shapes of request are mutually exclusive.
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
		
    	// The signature must be computed before "sign" is added to the map, so that the sign field
    	// is not part of its own input.
    	String sign = ZsUtils.md5Signature(apiparamsMap, key);
        // After this put, the map holds the full set of parameters in sorted order, with "sign" in
        // its alphabetical place.
        apiparamsMap.put("sign", sign) ;
        
        StringBuilder param = new StringBuilder();
		// Keys and values are joined as they are, with no encoding applied here. A value
		// containing "&" or "=" changes how the server splits the string.
		for (Iterator<Map.Entry<String, String>> it = apiparamsMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
				param.append("&").append(e.getKey()).append("=").append(e.getValue());
		}
		// The map always holds at least the six common entries plus "sign", so the string starts
		// with "&" and is never empty. substring(1) drops that leading separator. For example,
		// "&a=1&b=2" becomes "a=1&b=2".
		String paramStr = param.toString().substring(1);
		result = ZsUtils.getResult(url, paramStr);
		// An empty reply becomes a fixed error JSON so that callers always get something to parse.
		// This text has no wrapper that the json branch removes, so it passes through unchanged.
		if(ZsUtils.isEmpty(result)){
			result="{\"code\":10101,\"msg\":\"Remote service error\",\"sub_code\":[],\"sub_msg\":\"服务器请求超时！\"}";
		}
		
		if("xml".equals(apiparamsMap.get("format"))){//返回的是xml报文
			// This drops everything up to and including the XML declaration's closing "?>". The +2
			// skips those two characters.
			if(result.contains("?>")){
				result=result.substring(result.indexOf("?>")+2, result.length());
			}
			// Fifteen is the length of "<data_response>". length-16 drops "</data_response>",
			// which is sixteen characters. This only matches the tags when the closing tag is the
			// last text in the string, with nothing after it, such as a trailing newline.
			if(result.contains("<data_response>")&&result.contains("</data_response>")){
				result=result.substring(result.indexOf("<data_response>")+15, result.length()-16);
			}
		}else if("json".equals(apiparamsMap.get("format"))){//返回的json报文
			
			// Each check below removes one wrapper object. The offset is the length of the matched
			// prefix. Here, {"data_response": is 17 characters. length-1 drops the wrapper's
			// closing brace, which assumes that brace is the last character of the string. The
			// checks run in order on the already-trimmed text, so a payload that was wrapped twice
			// is unwrapped twice. Reordering the checks changes which layers get removed.
			if(result.contains("{\"data_response\":")){//通用数据
				result=result.substring(result.indexOf("{\"data_response\":")+17, result.length()-1);
			}
			
			// {"data_info": is 13 characters.
			if(result.contains("{\"data_info\":")){//数据信息
				result=result.substring(result.indexOf("{\"data_info\":")+13, result.length()-1);
			}
			
			// {"Login_response": is 18 characters.
			if(result.contains("{\"Login_response\":")){//登录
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
			// {"Spec_detail_response": is 24 characters. The pdt_stock handling below runs only
			// inside this case.
			if(result.contains("{\"Spec_detail_response\":")){//获取商品详情
				result=result.substring(result.indexOf("{\"Spec_detail_response\":")+24, result.length()-1);
				// This removes the "pdt_stock" object from the detail. It first drops the outer
				// braces. It then keeps the text before "pdt_stock":{ and the text starting two
				// characters after the first "}" in the string, which skips that brace and the
				// comma that follows it. For example, {"a":1,"pdt_stock":{"x":2},"b":3} becomes
				// {"a":1,"b":3}. This is correct only when pdt_stock is not the last field,
				// contains no nested object, and no "}" appears earlier in the text.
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
			// Here the prefix includes the opening quote of a string value, so 21 characters are
			// skipped. length-2 drops both the closing quote and the closing brace, which leaves
			// the bare string content.
			if(result.contains("{\"Freight_response\":\"")){//获取运费
				result=result.substring(result.indexOf("{\"Freight_response\":\"")+21, result.length()-2);
			}
			// This is the same check as the one above for Remove_carts_response. It runs on the
			// already-trimmed text, so it only fires if that text still contains the wrapper.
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
			// This is a string-valued wrapper, like the freight one. It skips the 29-character
			// prefix including the quote, and trims the quote and brace at the end.
			if(result.contains("{\"Member_password_response\":\"")){//修改密码
				result=result.substring(result.indexOf("{\"Member_password_response\":\"")+29, result.length()-2);
			}
			if(result.contains("{\"Order_detail_response\":")){//查询订单详情
				result=result.substring(result.indexOf("{\"Order_detail_response\":")+25, result.length()-1);
			}
			// Trade_close_response is string-valued. The 25 characters include the opening quote,
			// and length-2 removes the closing quote and brace.
			if(result.contains("{\"Trade_close_response\":\"")){//关闭订单
				result=result.substring(result.indexOf("{\"Trade_close_response\":\"")+25, result.length()-2);
			}
			// Page_home_response is string-valued. The 23-character prefix includes the opening
			// quote.
			if(result.contains("{\"Page_home_response\":\"")){//首页
				result=result.substring(result.indexOf("{\"Page_home_response\":\"")+23, result.length()-2);
			}
			if(result.contains("{\"Order_pay_response\":")){//订单支付
				result=result.substring(result.indexOf("{\"Order_pay_response\":")+22, result.length()-1);
			}
			// Order_receipt_response is string-valued. The 27-character prefix includes the
			// opening quote.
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
			// This wrapper name begins in lowercase. contains is case-sensitive, so the key must
			// match the server's spelling exactly.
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
			
			// The error wrapper is checked last, so an error object left inside an earlier wrapper
			// is unwrapped after that wrapper is removed. {"error_response": is 18 characters.
			if(result.contains("{\"error_response\":")){//返回错误
				result=result.substring(result.indexOf("{\"error_response\":")+18, result.length()-1);
			}
		}
		// The result is either the raw reply, the fixed timeout error, or the reply with the
		// matching wrappers stripped. The caller cannot tell from the return value alone which
		// unwrapping happened.
		return result;
	}

}
