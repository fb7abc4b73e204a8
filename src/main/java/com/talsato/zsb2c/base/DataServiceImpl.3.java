package com.talsato.zsb2c.base;

import android.util.Log;
import com.talsato.zsb2c.model.ErrorInfo;
import com.talsato.zsb2c.model.GoodsComment;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.Member;
import com.talsato.zsb2c.model.Order;
import com.talsato.zsb2c.model.OrderConfirmResult;
import com.talsato.zsb2c.model.Recomment;
import com.talsato.zsb2c.model.Reply;
import com.talsato.zsb2c.util.ZsUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Service methods for orders, member accounts and goods comments, which call the remote
 * interface and map the returned JSON onto model objects.
 */
public class DataServiceImpl implements DataService {

    private final String TAG = this.getClass().getSimpleName();

    @Override
    public Map<String, OrderConfirmResult> OrderConfirm(String m_id, String ra_id, String sgp, String is_on, String invoice_name, String invoice_content,
                                                        String lt_id, String o_buyer_comments,String date,String point,String csn,String pc_id) {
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
                if (ZsUtils.isNotEmpty(map) && map.size() > 0) {
                    OrderConfirmResult shopInfo = (OrderConfirmResult) getEntityByListMap(map, OrderConfirmResult.class, null);
                    result.put("SUCCESS", shopInfo);
                } else
                    result.put("订单提交失败", null);
            } else
                result.put("订单提交失败", null);

        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("生成订单，遇到内部应用问题",null);
        }
        return result;
    }

    @Override
    public Map<String, List<Order>> getOrderList(String m_id, String page, String pagesize, String status) {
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
                List<LinkedHashMap<String, Object>> list = new ObjectMapper().readValue(resultJson, List.class);
                if (list != null && list.size() > 0) {
                    List<Order> listOrder = new ArrayList<>();
                    for (int i=0;i<list.size();i++){
                        Order order=(Order) getEntityByListMap(list.get(i), Order.class,"orderData");
                        List<GoodsInfo> listGoodsInfo=new ArrayList<GoodsInfo>();
                        if (ZsUtils.isNotEmpty(order) && ZsUtils.isNotEmpty(order.getGoods_data())) {
                            for (int j = 0;j <order.getGoods_data().size(); j++){
                                GoodsInfo goodsInfo = (GoodsInfo) getEntityByListMap((LinkedHashMap<String, Object>)order.getGoods_data().get(j), GoodsInfo.class, null);
                                if(ZsUtils.isNotEmpty(goodsInfo) && ZsUtils.isNotEmpty(goodsInfo.getG_id()))
                                    listGoodsInfo.add(goodsInfo);
                            }
                        }
                        order.setListGoodsInfo(listGoodsInfo);
                        listOrder.add(order);
                    }
                    result.put("SUCCESS", listOrder);
                } else
                    result.put("未查询到订单", null);
            }
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取订单列表，遇到内部应用问题",null);
        }
        return result;
    }

    @Override
    public Map<String, String> checkMobile(String mobile) {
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
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("校验手机号码，遇到内部应用问题",null);
        }
        return result;
    }


    @Override
    public Map<String, Member> memberRegister(String m_mobile, String m_nickname, String m_password){
        Map<String, Member> result = new HashMap<String, Member>();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("m_mobile", m_mobile.trim());
            paramsMap.put("m_nickname", m_nickname.trim());
            paramsMap.put("m_password", m_password.trim());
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
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("会员注册，遇到内部应用问题",null);
        }
        return result;
    }


    @Override
    public Map<String, String> editMemberPassword(String m_id, String original_password, String new_password) {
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
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("修改密码，遇到内部应用问题",null);
        }
        return result;
    }

    @Override
    public Map<String, String> editMemberEmail(String m_id, String original_email, String new_email) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("m_id", m_id);
            paramsMap.put("original_password", ZsUtils.stringToMD5(original_email.trim()));
            paramsMap.put("new_password", ZsUtils.stringToMD5(new_email.trim()));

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
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("修改密码，遇到内部应用问题",null);
        }
        return result;
    }


    @Override
    public Map<String, List<Order>> getOrderDetail(String m_id, String o_id) {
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
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("获取订单详情，遇到内部应用问题",null);
        }
        return result;
    }


    @Override
    public Map<String, String> cancelOrder(String m_id, String o_id) {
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
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("取消订单，遇到内部应用问题",null);
        }
        return result;
    }

    @Override
    public Map<String, String> confirmGoods(String m_id, String o_id) {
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
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result.put("确认收货失败，遇到内部应用问题",null);
        }
        return result;
    }

    @Override
    public Map<String, List<GoodsComment>> getGoodsInfoComment(String g_id, String page, String pageSize) {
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
                      GoodsComment goodsComment=(GoodsComment)getEntityByListMap(list.get(i),GoodsComment.class,"GoodsComment");
                      if (ZsUtils.isNotEmpty(goodsComment) && ZsUtils.isNotEmpty(goodsComment.getGcom_id())){
                          List<Recomment> listRecomment=new ArrayList<Recomment>();
                          if (ZsUtils.isNotEmpty(goodsComment.getRecomment()))
                          {
                              for (int j=0;j<goodsComment.getRecomment().size();j++){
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
                    result.put("SUCCESS", listGoodsComment);
                } else
                    result.put("该商品没有评论", null);
            }
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
            result.put("查询商品评论列表，遇到内部应用问题",null);
            e.printStackTrace();
        }
        return result;
    }


}
