/*
 * Declares the data-access contract callers use for goods, cart, orders, after-sales, members,
 * addresses, coupons, points, messages and payment. Most methods take positional String arguments
 * and return a Map keyed by String, whose value is a model object, a list of models or a String.
 * getHttpJSON, getHttpJSON_TWO and requestByInterface instead return a CheckAppVersionResult or a
 * String directly. The interface declares no shared state and no required call order.
 */
package com.talsato.zsb2c.base;

import com.talsato.zsb2c.model.AfterSale;
import com.talsato.zsb2c.model.AmountLog;
import com.talsato.zsb2c.model.Article;
import com.talsato.zsb2c.model.AryPriceData;
import com.talsato.zsb2c.model.CarGoodsInfo;
import com.talsato.zsb2c.model.CollGoods;
import com.talsato.zsb2c.model.CommonInfo;
import com.talsato.zsb2c.model.Coupon;
import com.talsato.zsb2c.model.CouponPrice;
import com.talsato.zsb2c.model.CouponType;
import com.talsato.zsb2c.model.GoodsComment;
import com.talsato.zsb2c.model.GoodsInfo;
import com.talsato.zsb2c.model.GoodsStandard;
import com.talsato.zsb2c.model.GoodsStandardDetail;
import com.talsato.zsb2c.model.GroupPurchase;
import com.talsato.zsb2c.model.ItemCategory;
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
import com.talsato.zsb2c.model.RedPackge;
import com.talsato.zsb2c.model.SeckillPurchase;
import com.talsato.zsb2c.sys.CheckAppVersionResult;

import java.util.List;
import java.util.Map;

public interface DataService {
    /**
     * getHttpJSON and getHttpJSON_TWO have the same parameter and return types, so callers choose
     * between them only by name.
     */
    CheckAppVersionResult getHttpJSON(String url);

    CheckAppVersionResult getHttpJSON_TWO(String url);

    /**
     * The Map type does not fix which keys are present, so callers must read values under the keys
     * the implementation uses and handle a missing key.
     */
    Map<String, List<GoodsInfo>> getGoodsInfo(String goodsId);

    Map<String, String> getGoodsInfoCommentAvg(String goodsId);

    Map<String, List<GoodsInfo>> getGoodsInfoByPage(String content, String sort, String order, String s, String id, String channel);

    Map<String,List<GoodsComment>> getGoodsInfoComment(String goodsId, String page ,String pageSize);

    Map<String, List<AryPriceData>> getCarGoodsInfo(String memberId, String token);

    /**
     * This overload is chosen over the one above by the type of the second argument: a String
     * token selects the AryPriceData variant, while a boolean such as true selects this
     * CarGoodsInfo variant.
     */
    Map<String,List<CarGoodsInfo>> getCarGoodsInfo(String memberId, boolean isSelected);

    /**
     * The amount is passed as a String, so the compiler cannot check that it is numeric.
     */
    Map<String, List<AryPriceData>> editCarGoodsInfo(String memberId, String token, String carGoodsId, String amount);

    Map<String, List<CarGoodsInfo>> deleteCarGoodsInfo(String memberId, String token, String carGoodsId);

    Map<String,List<GoodsStandard>> getGoodsStandard(String goodsId);

    Map<String,List<GoodsStandardDetail>> getGoodsStandardDetail(String goodsId, String s);

    /**
     * Five String parameters sit in a row, so swapping goodsId and goodsStandardDetailId would
     * still compile.
     */
    Map<String,List<CarGoodsInfo>> addCarGoodsInfo(String memberId, String token, String goodsId, String goodsStandardDetailId, String amount);

    /**
     * All twelve parameters are Strings, so arguments must be given in exactly this order,
     * including s, s1 and s8 to s10.
     */
    Map<String, OrderConfirmResult> OrderConfirm(String s, String s1, String goodsId,String selectedAddressId,
                                     String orderCoupon,String givePoint,String s8,String s9,String s10,
                                     String deliveryType,String paywayId, String sources);

    /**
     * Takes the first nine parameters of OrderConfirm in the same positions but returns a
     * CouponPrice instead of an OrderConfirmResult.
     */
    Map<String, CouponPrice> OrderConfirmVal(String s, String s1, String goodsId, String selectedAddressId,
                                             String orderCoupon, String s7, String s8, String s9, String s10);

    Map<String, String> getOrderFreight(String s, String selectedAddressId, String goodsId);

    Map<String, List<SeckillPurchase>> getSpike(String s, String s1, String s2);

    Map<String, List<GroupPurchase>> getBulk(String s, String s1, String s2);

    Map<String,List<Order>> getOrderList(String memberId, String type, String page, String pageSize);

    Map<String, List<Order>> getOrderDetail(String orderId, String s);

    Map<String, List<LogisticInfo>> getLogisticList(String memberId, String orderId);

    /**
     * Looks logistics up by logistic code, order number and delivery name, whereas getLogisticList
     * takes memberId and orderId.
     */
    Map<String, List<LogisticInfo>> getLogisticListByTgMs(String logisticCode, String orderSn, String deliveryName);

    Map<String, Member> memberLogin(String mobile, String password);

    Map<String, String> getRegisterAgreementHtml();

    Map<String, List<String>> getRefunseReason(String status);

    /**
     * picUrls is a single String, so all picture URLs for one application travel in that one
     * argument.
     */
    Map<String, String> refunseApply(String orderId, String type, String reasonType, String reasonDescription, String amount, String contact, String linkPhone, String mobile, String picUrls, String address, String memberId);

    Map<String, List<AfterSale>> getRefunseList(String memberId, String page, String pageSize);

    Map<String, String> cancelOrder(String orderId, String memberId);

    Map<String, String> confirmGoods(String orderId, String memberId);

    Map<String, List<GoodsInfo>> getRelateGoods(String goodsId);

    Map<String, List<CollGoods>> getFreeGoods(String memberId);

    /**
     *
     * @param url 图片地址
     * @param size 尺子大小
     * @param size2 文件最佳大小
     * @return 字符串数组
     */
    Map<String, List<String>> getPicToQn(String url, int size, int size2);

    /**
     * As with the other paged queries here, page and pageSize are Strings rather than ints.
     */
    Map<String, List<AmountLog>> getAmountLog(String memberId, String page, String pageSize);

    Map<String, List<PointLog>> getPointLog(String memberId, String page, String pageSize);

    /**
     * Takes the whole MemberAddress object instead of separate String fields, and returns an
     * address list.
     */
    Map<String, List<MemberAddress>> addMemberAddress(MemberAddress memberAddress);

    Map<String, List<MemberAddress>> deleteMemberAddress(String id, String memberId);

    Map<String, List<OrdersPayments>> getOrdersPayments();

    Map<String, List<RedPackge>> getRedbag(String type, String page, String pageSize);

    Map<String, String> getHomePageHtml(String version);

    Map<String, OrderParams> orderPayParams(String s, String paymentType, String memberId, String token);

    Map<String, OtherParams> getOrderPayCallBack(String memberId, String orderId, String token);

    Map<String, String> getMessageCount(String memberId);

    Map<String, CommonInfo> getCommonInfo();

    Map<String, List<Article>> getArticle(String id, String type, String page );

    Map<String, List<MemberAddress>> getMemberAddress(String memberId);

    Map<String,List<ItemCategory>> getGoodsCategory();

    Map<String, OtherParams> getInvoiceData();

    /**
     * The two memberRegister overloads differ only in argument count: three Strings select this
     * one, and four select the email variant below.
     */
    Map<String, Member> memberRegister(String mobile, String password, String vercode);

    Map<String, Member> memberRegister(String mobile, String nickname, String password, String email);

    Map<String, String> checkMobile(String mobile);

    Map<String, List<Message>> getMessageList(String memberId, String status, String page, String pageSize);

    Map<String, List<Message>> messageRead(String memberId, String messageId);
    Map<String, List<CouponType>> getCouponListByCanGet(String memberId);
    Map<String, OtherParams> collectCouponDoit(String memberId, String couponId);
    Map<String, List<Coupon>> getCouponList(String memberId, String status, String pageSize);
    Map<String, List<Coupon>> checkoutAvailableCoupons(String memberId, String amount);
    Map<String, OtherParams> usePromotionsDoit(String memberId, String amounts, String promotions, String pointsAmount, String couponId);
    Map<String, OtherParams> checkoutAvailablePoints(String memberId, String point);
    Map<String, List<ItemCollect>> itemCollectListGet(String memberId, String page, String pageSize);
    Map<String, OtherParams> getCouponPointStatus();
    Map<String, OtherParams> itemCollectDelete(String memberId, String itemCollectId);
    /**
     * Takes both a memberId and a Member, so a caller must supply both even when the Member
     * already identifies the member.
     */
    Map<String, OtherParams> getPoint(String memberId, Member member);
    Map<String, OtherParams> getAmount(String memberId, Member member);

    /**
     * The two readSeachHistoryFromSDCard overloads are told apart by argument count, one String
     * versus two, and both return a String list under a String key.
     */
    Map<String, List<String>> readSeachHistoryFromSDCard(String path);

    Map<String, OtherParams> uploadMemberPic(String id, String icon);

    Map<String, List<String>> readSeachHistoryFromSDCard(String keyWords, String keywords1);

    Map<String, String> editMemberPassword(String memberId, String password, String username);

    Map<String, String> editMemberEmail(String memberId, String email, String username);

    Map<String, OtherParams> itemCollectAdd(String memberId, String itemId);

    Map<String, GoodsComment> addGoodsComment(String memberId, String goodsId, String orderId, String content, String pic, String score);

    /**
     * Unlike the other methods, this returns a bare String with no Map wrapper. paramsMap carries
     * the request parameters as String pairs, and format is passed alongside them.
     */
    String requestByInterface(String type, Map<String, String> paramsMap, String format);
}
