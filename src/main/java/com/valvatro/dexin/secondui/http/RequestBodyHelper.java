/*
 * Turns the arguments of each call into a JSON request body for OkHttp, one public method per
 * server call. Most methods build a request bean, serialize it with a shared Gson instance and
 * wrap the text in a RequestBody. A few methods build a HashMap and serialize it with fastjson
 * instead. buyProductNow sends caller-supplied text unchanged, and empty() sends no bytes at all.
 * The single instance is reached through getInstance(), and no call depends on an earlier one
 * because each call builds a new body and keeps no per-call state.
 */
package com.valvatro.dexin.secondui.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valvatro.dexin.anxinui.bean.request.AlipayStandardRequest;
import com.valvatro.dexin.anxinui.bean.request.BindZfbRequest;
import com.valvatro.dexin.anxinui.bean.request.CommissionhistoryRequest;
import com.valvatro.dexin.anxinui.bean.request.ExchangeRecordPagerRequest;
import com.valvatro.dexin.anxinui.bean.request.ExchangeRushRequest;
import com.valvatro.dexin.anxinui.bean.request.GetMyRushListRequest;
import com.valvatro.dexin.anxinui.bean.request.JuTuanExchangeRequest;
import com.valvatro.dexin.anxinui.bean.request.RefundRequest;
import com.valvatro.dexin.anxinui.bean.request.RushAliPayRequest;
import com.valvatro.dexin.anxinui.bean.request.RushOrderRequest;
import com.valvatro.dexin.anxinui.bean.request.RushPayRequest;
import com.valvatro.dexin.anxinui.bean.request.RushWxPayRequest;
import com.valvatro.dexin.anxinui.bean.request.SetRushStatusRequest;
import com.valvatro.dexin.anxinui.bean.request.SubscribeOrderRequest;
import com.valvatro.dexin.anxinui.bean.request.TransformRequest;
import com.valvatro.dexin.anxinui.bean.request.VIPPayRequest;
import com.valvatro.dexin.secondui.bean.PhoneMsgCodeCheckRequest;
import com.valvatro.dexin.secondui.bean.SingleChangeActiveRequest;
import com.valvatro.dexin.secondui.bean.SingleUpdateInfoRequest;
import com.valvatro.dexin.secondui.bean.request.AddMessageReportRequest;
import com.valvatro.dexin.secondui.bean.request.BalanceRechargeRequest;
import com.valvatro.dexin.secondui.bean.request.BalanceRequest;
import com.valvatro.dexin.secondui.bean.request.CheckRedPckPayRequest;
import com.valvatro.dexin.secondui.bean.request.ExpressGoodRequest;
import com.valvatro.dexin.secondui.bean.request.ExpressPayRequest;
import com.valvatro.dexin.secondui.bean.request.GetReceiveRedpacketInfoListRequest;
import com.valvatro.dexin.secondui.bean.request.GetRedPckInfoRequest;
import com.valvatro.dexin.secondui.bean.request.MyOrderListRequest;
import com.valvatro.dexin.secondui.bean.request.PasscardTransferRequest;
import com.valvatro.dexin.secondui.bean.request.ReceiveGroupRedPckRequest;
import com.valvatro.dexin.secondui.bean.request.ReceiveMarkIndexRequest;
import com.valvatro.dexin.secondui.bean.request.ReceiveMarketRequest;
import com.valvatro.dexin.secondui.bean.request.RedpacketExpiredBackInfoRequest;
import com.valvatro.dexin.secondui.bean.request.SendPrivateRedPacketRequest;
import com.valvatro.dexin.secondui.bean.request.SingleShopSubmitOrder;
import com.valvatro.dexin.secondui.bean.request.SquareRedPacketRequest;
import com.valvatro.dexin.secondui.bean.shop.FreightGoodRequest;
import com.valvatro.dexin.secondui.bean.shop.FreightRequest;
import com.valvatro.dexin.secondui.bean.wallet.AddBankCardRequest;
import com.valvatro.dexin.secondui.bean.wallet.CheckBankCardRequest;
import com.valvatro.dexin.secondui.bean.wallet.CheckPayPasswordRequest;
import com.valvatro.dexin.secondui.bean.wallet.ModifyPayPasswordRequest;
import com.valvatro.dexin.secondui.bean.wallet.PhoneMsgCodeRequest;
import com.valvatro.dexin.secondui.bean.wallet.SetPayPasswordRequest;
import com.valvatro.dexin.secondui.bean.wallet.UnBundBankCardRequest;
import com.valvatro.dexin.secondui.bean.wallet.VerifyUserInfoRequest;
import com.valvatro.dexin.secondui.bean.wallet.WithdrawalRequest;
import com.valvatro.dexin.secondui.bean.wallet.WxWithdrawalRequest;
import com.valvatro.dexin.secondui.http.bean.request.BillingBean;
import com.valvatro.dexin.secondui.http.bean.request.CancelallCartRequest;
import com.valvatro.dexin.secondui.http.bean.request.ChangeActiveRequest;
import com.valvatro.dexin.secondui.http.bean.request.CommentsListRequest;
import com.valvatro.dexin.secondui.http.bean.request.ConfirmOrderRequest;
import com.valvatro.dexin.secondui.http.bean.request.CreateAlbumRequest;
import com.valvatro.dexin.secondui.http.bean.request.DeleteCommentRequest;
import com.valvatro.dexin.secondui.http.bean.request.FeedShieldRequest;
import com.valvatro.dexin.secondui.http.bean.request.LogisticsMsgRequest;
import com.valvatro.dexin.secondui.http.bean.request.MyFeedListRequest;
import com.valvatro.dexin.secondui.http.bean.request.MyFriendListRequest;
import com.valvatro.dexin.secondui.http.bean.request.MyPhotoRequest;
import com.valvatro.dexin.secondui.http.bean.request.My_DelGoodsAddress;
import com.valvatro.dexin.secondui.http.bean.request.My_OrderList;
import com.valvatro.dexin.secondui.http.bean.request.My_UpdateGoodsAddress;
import com.valvatro.dexin.secondui.http.bean.request.OneProductSubmitRequest;
import com.valvatro.dexin.secondui.http.bean.request.PicTextPublish;
import com.valvatro.dexin.secondui.http.bean.request.ProfitRequest;
import com.valvatro.dexin.secondui.http.bean.request.RE_NULL;
import com.valvatro.dexin.secondui.http.bean.request.SelectallcartRequest;
import com.valvatro.dexin.secondui.http.bean.request.SendCommentRequest;
import com.valvatro.dexin.secondui.http.bean.request.ShopcheckedRequest;
import com.valvatro.dexin.secondui.http.bean.request.StartWXPayAgentRequest;
import com.valvatro.dexin.secondui.http.bean.request.StartWXPayRequest;
import com.valvatro.dexin.secondui.http.bean.request.TextPublish;
import com.valvatro.dexin.secondui.http.bean.request.UpdateInfoRequest;
import com.valvatro.dexin.secondui.http.bean.request.UploadAlbumRequest;
import com.valvatro.dexin.secondui.http.bean.request.UserchoosecouponsRequest;
import com.valvatro.dexin.secondui.http.bean.request.UsercouponslistRequest;
import com.valvatro.dexin.secondui.http.bean.request.VideoTextPublish;
import com.valvatro.dexin.secondui.http.bean.response.CommentsListBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyHelper {

    /**
     * Parsed once and shared by every method, including empty() and buyProductNow. OkHttp uses the
     * charset parameter both in the Content-Type header and to encode each string into UTF-8
     * bytes.
     */
    private MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built once in the constructor and reused by every Gson-based method. A Gson instance holds
     * no per-call state, so callers on different threads can share it.
     */
    private Gson gson;

    /**
     * The constructor is private, so SingletonHolder is the only place an instance is created.
     */
    private RequestBodyHelper() {
        gson = new Gson();
    }

    /**
     * The first call loads SingletonHolder, which builds the one helper. JVM class-initialization
     * rules make sure concurrent first calls still see a single instance.
     */
    public static RequestBodyHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is not initialized until getInstance touches it, so the Gson instance is
     * not created until the first body is needed.
     */
    private static class SingletonHolder {
        private static final RequestBodyHelper INSTANCE = new RequestBodyHelper();
    }

    /**
     * Sends a zero-length body that still carries the JSON content type. This differs from
     * checkShop, which sends whatever Gson produces for an RE_NULL object.
     */
    public RequestBody empty() {
        return RequestBody.create(mediaType, "");
    }

    /**
     * Any fields that RE_NULL declares end up in the JSON. A new RE_NULL is built on each call, so
     * nothing carries over between calls.
     */
    public RequestBody checkShop() {
        RE_NULL re_null = new RE_NULL();
        String json = gson.toJson(re_null);
        return RequestBody.create(mediaType, json);
    }

    /**
     * Produces exactly the same body as checkShop. Only the endpoint the caller posts it to tells
     * the two apart.
     */
    public RequestBody shopHome() {
        RE_NULL re_null = new RE_NULL();
        String json = gson.toJson(re_null);
        return RequestBody.create(mediaType, json);
    }

    public RequestBody confirmOrder(String address_id, String car_ids, String coupon_id, String type, String remark, String redpacket_id, BillingBean billing, String invoice_title) {
        // The arguments go to ConfirmOrderRequest in the same order they arrive. The BillingBean
        // is written as a nested JSON object. Under Gson's default settings, fields left null are
        // omitted rather than written as null.
        String json = gson.toJson(new ConfirmOrderRequest(address_id, car_ids, coupon_id, type, remark, redpacket_id, billing, invoice_title));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody singleShopConfirmOrder(String addr_id, String shop_id, String coupon_id, String pay_method,
                                              String arr, Map<String, String> map, BillingBean bill, String invoicetitle) {
        // The eight arguments are handed to SingleShopSubmitOrder in the order received. Five of
        // them are plain Strings, so a swapped pair still compiles and goes unnoticed. If the map
        // is kept as a field, Gson writes it as a nested object keyed by the map's keys.
        String json = gson.toJson(new SingleShopSubmitOrder(addr_id, shop_id, coupon_id, pay_method, arr, map, bill, invoicetitle));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody oneProductSubmit(OneProductSubmitRequest request) {
        // The caller builds and fills the request. This method only serializes it, the same as
        // reportFeed, createSquareRedPacket, subscribeorder and the rush* helpers.
        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }

    public RequestBody buyProductNow(String re) {
        // Nothing is serialized here. The string must already be complete JSON text, and it is
        // sent as UTF-8 bytes without any check that it parses.
        return RequestBody.create(mediaType, re);
    }

    public RequestBody orderList(String type) {
        String json = gson.toJson(new My_OrderList(type));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody delGoodsAddress(String address_id) {
        String json = gson.toJson(new My_DelGoodsAddress(address_id));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody addOrUpdateGoodsAddress(int address_id, String address_phone,
                                               String address_tel, String address_provienci,
                                               String address_city, String address_area, String address_zone,
                                               String address_detail, String longitude, String latitude,
                                               String is_default, String tagId, String addrTag, String delivery_time,
                                               String makeVoidServicePhone, String alternatePhone) {
        // The int id picks the constructor that carries an address id, which is the only
        // difference from addGoodsAddress. The fifteen String arguments must stay in exactly this
        // order, because swapping any two still compiles.
        String json = gson.toJson(new My_UpdateGoodsAddress(address_id, address_phone, address_tel, address_provienci, address_city,
                address_area, address_zone, address_detail,longitude,latitude,is_default, tagId, addrTag, delivery_time,
                 makeVoidServicePhone, alternatePhone));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody addGoodsAddress(String address_phone,
                                               String address_tel, String address_provienci,
                                               String address_city, String address_area, String address_zone,
                                               String address_detail, String longitude, String latitude,
                                               String is_default, String tagId, String addrTag, String delivery_time,
                                               String makeVoidServicePhone, String alternatePhone) {
        // Takes the same fifteen Strings as addOrUpdateGoodsAddress but calls the constructor
        // without an id. Whether an id key appears in the JSON then depends on that constructor's
        // default.
        String json = gson.toJson(new My_UpdateGoodsAddress(address_phone, address_tel, address_provienci, address_city,
                address_area, address_zone, address_detail,longitude,latitude,is_default, tagId, addrTag, delivery_time,
                makeVoidServicePhone, alternatePhone));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody myFeedList(int offset, int pageSize) {
        // Uses the two-argument constructor, so no user id is passed. The three-argument overload
        // below adds one.
        String json = gson.toJson(new MyFeedListRequest(offset, pageSize));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody myFeedList(int offset, int pageSize, String user_id) {
        // Produces the same body as getPhotoList for the same values. Note that getPhotoList takes
        // user_id first, while this overload takes it last.
        String json = gson.toJson(new MyFeedListRequest(offset, pageSize, user_id));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody shieldFeed(String feed_id, String toUser_id) {
        // The feed id and the target user id go to FeedShieldRequest in that order.
        String json = gson.toJson(new FeedShieldRequest(feed_id, toUser_id));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 获取某人相册列表
     */
    public RequestBody getPhotoList(String user_id, int offset, int pageSize) {
        // Reuses MyFeedListRequest rather than a photo-specific type. The arguments are reordered
        // into offset, pageSize, user_id to match its constructor.
        String json = gson.toJson(new MyFeedListRequest(offset, pageSize, user_id));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody getPhoto(String user_id, int albumID, int offset, int pageSize) {
        // The body is built from the album id, offset and page size, in that order.
        String json = gson.toJson(new MyPhotoRequest(albumID,offset, pageSize));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody createAlbum(String logo, int access, List<String> permissions_to) {
        // The logo string and the int access value go straight to CreateAlbumRequest.
        String json = gson.toJson(new CreateAlbumRequest(logo, access));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody uploadAlbum(String albumID, List<String> logos) {
        // The album id stays a String here, while getPhoto takes it as an int.
        String json = gson.toJson(new UploadAlbumRequest(albumID, logos));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody reportFeed(AddMessageReportRequest request) {
        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }

    //发送图文
    public RequestBody PicTextPublish(String content,    List<String> logos,String tags) {
        // The fixed string "1" in the third position is also passed by TextPublish and
        // VideoTextPublish, and callers cannot change it. The tags arrive as one String, not as a
        // list.
        String json = gson.toJson(new PicTextPublish(content,logos,"1",tags));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody TextPublish(String content,    String tags) {
        // Same as PicTextPublish, but without a picture list.
        String json = gson.toJson(new TextPublish(content,"1",tags));
        return RequestBody.create(mediaType, json);
    }
    /**
     * Each map key becomes a JSON property name, and the value is written by Gson. The map()
     * method does the same through fastjson, so pick one and use it consistently for a given
     * endpoint.
     */
    public RequestBody create(Map<String,Object> map) {
        return RequestBody.create(mediaType, gson.toJson(map));
    }


    //发送视频
    public RequestBody VideoTextPublish(String content,
                                         String videoUrl,
                                        String pic_url,
                                        String tags) {
        // The video URL and the cover picture URL are passed separately, followed by the same
        // fixed "1" and the tags.
        String json = gson.toJson(new VideoTextPublish(content,videoUrl,pic_url,"1",tags));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody CommentsList(String cur, int offset, int pageSize) {
        // Produces exactly the same body as LikeList for the same three values. Only the endpoint
        // decides whether comments or likes come back.
        String json = gson.toJson(new CommentsListRequest(cur, offset, pageSize));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody getFeedInfo(String cur) {
        // Uses the single-argument constructor, so no paging values are passed, unlike
        // CommentsList.
        String json = gson.toJson(new CommentsListRequest(cur));
        return RequestBody.create(mediaType, json);
    }


    public RequestBody LikeList(String cur, int offset, int pageSize) {
        String json = gson.toJson(new CommentsListRequest(cur, offset, pageSize));
        return RequestBody.create(mediaType, json);
    }


    /**
     * With a null bean the request is a plain comment on feed cur. With a bean it becomes a reply
     * that also carries that comment's id, author id, nickname and portrait.
     */
    public RequestBody sendComment(String cur, String content, CommentsListBean.ResultBean bean) {

        SendCommentRequest request = new SendCommentRequest(cur, content);
        // A non-null bean must have a non-null getUser(), because it is dereferenced twice with no
        // check. A missing user throws NullPointerException here, before any body is built.
        if (bean != null) {
            request.setCommentId(bean.getComment_id());
            request.setToNickname(bean.getUser().getNickname());
            request.setToUri(bean.getUser().getPortrait_uri());
            request.setToUserId(bean.getUser_id());
        }
        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }

    public RequestBody deleteComment(String observer, String comment_id) {
        String json = gson.toJson(new DeleteCommentRequest(observer, comment_id));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody giveLike(String cur) {
        // Like and unlike both send a SendCommentRequest holding only the one id, so their bodies
        // are identical. The endpoint decides which action happens.
        String json = gson.toJson(new SendCommentRequest(cur));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody giveUnLike(String foam_id) {
        String json = gson.toJson(new SendCommentRequest(foam_id));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody obtainRecommend(int offset) {
        // Only the offset is passed. Any page size comes from the one-argument constructor of
        // MyFeedListRequest.
        String json = gson.toJson(new MyFeedListRequest(offset));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody obtainFriendCircle(int offset, int pageSize) {
        // Uses its own MyFriendListRequest type, not MyFeedListRequest, though it takes the same
        // offset and page size.
        String json = gson.toJson(new MyFriendListRequest(offset, pageSize));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody changeactive(String username, int identify) {
        // Takes a username and an int. singleChangeActive below takes two ints and a different
        // request type.
        String json = gson.toJson(new ChangeActiveRequest(username, identify));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody singleChangeActive(int app_id, int state) {
        String json = gson.toJson(new SingleChangeActiveRequest(app_id, state));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody selectallcart(int ischeckedall) {
        // The int flag is passed through as given, with no range check in this class.
        String json = gson.toJson(new SelectallcartRequest(ischeckedall));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody shopchecked(int ischecked, String shop_id) {
        // The flag and shop id go to ShopcheckedRequest in that order.
        String json = gson.toJson(new ShopcheckedRequest(ischecked, shop_id));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody cancelallcart() {
        String json = gson.toJson(new CancelallCartRequest());
        return RequestBody.create(mediaType, json);
    }

    public RequestBody updateinfo(String key, String value) {
        // Sends one key/value pair per call. Changing several fields needs several calls.
        String json = gson.toJson(new UpdateInfoRequest(key, value));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody singleUpdateinfo(String key, String value) {
        String json = gson.toJson(new SingleUpdateInfoRequest(key, value));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody wxpaystandard(String order_id) {
        String json = gson.toJson(new StartWXPayRequest(order_id));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody wxpayAgent(String points) {
        // Serialized with fastjson, not Gson. For example, points "100" gives {"points":"100"},
        // with the number kept as a quoted string. A null value is dropped under fastjson's
        // default, leaving {}.
        Map<String, Object> map = new HashMap<>();
        map.put("points", points);
        String json = JSON.toJSONString(map);
        return RequestBody.create(mediaType, json);
    }

    public RequestBody map (Map<String,Object> map) {
        // The fastjson counterpart of create(Map). Key order follows the HashMap or whatever map
        // is passed, which does not matter for a JSON object.
        return RequestBody.create(mediaType, JSON.toJSONString(map));
    }

    public RequestBody wxpayAgent(String order_id, String actual_money, String move_crmid) {
        // Overload resolution by argument count picks this three-String version. It uses Gson and
        // StartWXPayAgentRequest rather than a fastjson map.
        String json = gson.toJson(new StartWXPayAgentRequest(order_id, actual_money, move_crmid));
        return RequestBody.create(mediaType, json);
    }

    public RequestBody profitDetails(String mode, int page, int pageSize) {
        // Includes a mode string. rechargeDetails builds the same ProfitRequest type without one.
        String json = gson.toJson(new ProfitRequest(mode,page, pageSize));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 充值明细列表
     */
    public RequestBody rechargeDetails(int page, int page_size) {
        String json = gson.toJson(new ProfitRequest(page, page_size));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 余额充值
     */
    public RequestBody balanceRecharge(String cash) {
        String json = gson.toJson(new BalanceRechargeRequest(cash));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 绑定银行卡
     */
    public RequestBody addBankCard(String bank_name, String card_id, String owner_name, String code, String card_type, String portrait, String username) {
        // The constructor expects card_type, code, owner_name, bank_name, card_id, portrait,
        // username, which is not the order of this method's parameters. This mapping must be kept
        // when editing, because all seven are Strings and a swap compiles.
        String json = gson.toJson(new AddBankCardRequest(card_type,code,owner_name,bank_name,card_id,portrait,username));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 绑定银行卡
     */
    public RequestBody addBankCard(String bank_name, String card_id, String owner_name, String code, String card_type, String portrait, String username, String verify_code) {
        // Uses the same reordering as the overload above, with verify_code appended last.
        String json = gson.toJson(new AddBankCardRequest(card_type,code,owner_name,bank_name,card_id,portrait,username,verify_code));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 查询银行卡
     */
    public RequestBody checkBankCard(String card_id) {
        // Sends the card id alone.
        String json = gson.toJson(new CheckBankCardRequest(card_id));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 解绑银行卡
     */
    public RequestBody unBundBank(String card_id) {
        String json = gson.toJson(new UnBundBankCardRequest(card_id));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 提现
     */
    public RequestBody withdrawal(String fee, float cash, String card_id, int cash_type) {
        // The fee is a String but the cash amount is a float, so the amount is serialized as a
        // JSON number.
        WithdrawalRequest request = new WithdrawalRequest(fee, cash);
        // TextUtils.isEmpty is true for both null and "". In either case no card id is set and the
        // field keeps the value WithdrawalRequest gives it by default.
        if(!TextUtils.isEmpty(card_id)){
            request.setCard_id(card_id);
        }
        // The type is set on every call, whether or not a card id was given.
        request.setType(cash_type);
        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }

    /**
     * 提现
     */
    public RequestBody wxWithdrawal(String fee, float cash, String card_id, int cash_type, String openid) {
        // The openid goes into the constructor. The card-id and type handling below matches
        // withdrawal.
        WxWithdrawalRequest request = new WxWithdrawalRequest(fee,cash,openid);
        if(!TextUtils.isEmpty(card_id)){
            request.setCard_id(card_id);
        }
        request.setType(cash_type);
        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }

    /**
     * 提现记录列表
     */
    public RequestBody withdrawalRecords(int offset) {
        // Reuses the red-packet list request type. The body is identical to
        // getreceiveredpacketinfolist(offset), and only the endpoint differs.
        String json = gson.toJson(new GetReceiveRedpacketInfoListRequest(offset));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 获取提现记录详情
     */
    public RequestBody getWithdrawalDetails(String cash_id) {
        Map<String,Object> map = new HashMap<>();
        // Sends a single cash_id key through fastjson. A null id is dropped, leaving {}.
        map.put("cash_id",cash_id);
        String json = JSON.toJSONString(map);
        return RequestBody.create(mediaType, json);
    }

    /**
     * 输入交易密码
     */
    public RequestBody checkPayPassword(String password) {
        String json = gson.toJson(new CheckPayPasswordRequest( password));
        return RequestBody.create(mediaType, json);
    }


    /**
     * 设置密码
     */
    public RequestBody setPayPassword(String new_password) {
        // The leading value 2 is fixed here, just as modifyPayPassword fixes 1, so callers cannot
        // choose it.
        String json = gson.toJson(new SetPayPasswordRequest(2, new_password));
        return RequestBody.create(mediaType, json);
    }


    /**
     * 修改密码
     */
    public RequestBody modifyPayPassword(String old_password, String new_password) {
        // The fixed 1 comes first, followed by the old password and then the new one.
        String json = gson.toJson(new ModifyPayPasswordRequest(1, old_password,  new_password));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 短信发送
     */
    public RequestBody sendsms(String phone,int type,String email) {
        // Phone, type and email go to PhoneMsgCodeRequest in that order. This class does not check
        // whether the phone or email is empty.
        String json = gson.toJson(new PhoneMsgCodeRequest(phone,type,email));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 短信验证
     */
    public RequestBody checksms(String phone,int type,String code) {
        // Phone and type as sendsms, with the code the user entered, in the check request type.
        String json = gson.toJson(new PhoneMsgCodeCheckRequest(phone, type,code));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 实名认证
     */
    public RequestBody verifyUserInfo(String str_name, String str_id) {
        // The name and the id number go to VerifyUserInfoRequest in that order.
        String json = gson.toJson(new VerifyUserInfoRequest(str_name, str_id));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 创建私信红包
     */
    public RequestBody createPrivateRed(String redpacket_id,String token,String setGroupId,String pwd) {
        // The four-argument overload sends the packet id, token, group id and password in that
        // order.
        String json = gson.toJson(new SendPrivateRedPacketRequest(redpacket_id,token,setGroupId,pwd));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 红包支付状态回调
     */
    public RequestBody createPrivateRed(String  redpacket_id) {
        // This overload shares the name of the one above but builds a CheckRedPckPayRequest. The
        // overload is chosen by argument count alone.
        String json = gson.toJson(new CheckRedPckPayRequest( redpacket_id));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 获取红包信息
     */
    public RequestBody GetRedPckInfo(String  redpacket_id) {
        String json = gson.toJson(new GetRedPckInfoRequest( redpacket_id));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 抢私信/群聊 红包
     */
    public RequestBody receiveGroupRed(String  redpacket_id,String user_id) {
        // The packet id and the receiving user's id go in that order.
        String json = gson.toJson(new ReceiveGroupRedPckRequest( redpacket_id, user_id));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 创建广场红包
     */
    public RequestBody createSquareRedPacket(SquareRedPacketRequest request){
        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }

    /**
     *  领取动态红包
     */
    public RequestBody receiveMarket(String  vedio_id,String user_id) {
        // The video id and user id go to ReceiveMarkIndexRequest. The method below handles the
        // password variant.
        String json = gson.toJson(new ReceiveMarkIndexRequest(vedio_id, user_id));
        return RequestBody.create(mediaType, json);
    }

    /**
     *  领取动态--红包口令
     */
    public RequestBody ReceiveMarketRequest(String marketId,String userId,String password) {
        // This method has the same name as the class it builds. In `new
        // ReceiveMarketRequest(...)`, the name after new resolves to the imported type, not to
        // this method.
        String json = gson.toJson(new ReceiveMarketRequest(marketId,userId,password));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 获取我的订单表
     */
    public RequestBody myOrderList(String statues, String offset) {
        // The offset arrives as a String here, unlike the int offsets taken by most other list
        // methods.
        String json = gson.toJson(new MyOrderListRequest(statues, offset));
        return RequestBody.create(mediaType, json);
    }


    /**
     * 获取运费信息
     */
    public RequestBody getexpresspay(List<FreightRequest> params ) {
        // The list is wrapped in ExpressPayRequest. getGoodExpresspay differs only in taking
        // FreightGoodRequest elements.
        String json = gson.toJson(new ExpressPayRequest(params));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 获取运费信息
     */
    public RequestBody getGoodExpresspay(List<FreightGoodRequest> params ) {
        // The same wrapping as getexpresspay, for per-goods freight entries.
        String json = gson.toJson(new  ExpressGoodRequest(params));
        return RequestBody.create(mediaType, json);
    }


    /**
     * 红包明细列表
     */
    public RequestBody getreceiveredpacketinfolist(int offset) {
        String json = gson.toJson(new  GetReceiveRedpacketInfoListRequest(offset));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 红包过期退款至钱包
     */
    public RequestBody getredpacketexpiredbackinfo(String user_id,String redpacket_id) {
        // The user id comes first, followed by the red packet id.
        String json = gson.toJson(new  RedpacketExpiredBackInfoRequest(user_id, redpacket_id));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 会员充值支付成功后回调余额数据
     */
    public RequestBody balance(String user_id,String totalbalance) {
        // Both values are Strings, so the balance is sent as a quoted string unless BalanceRequest
        // converts it.
        String json = gson.toJson(new BalanceRequest(user_id, totalbalance));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 入会支付
     */
    public RequestBody balanceAgent(String points,String paypassword) {
        // Builds a two-key fastjson map. Note that this overload takes points first, while the
        // four-argument overload starts with paypassword. Both use Strings, so a swapped call
        // still compiles.
        Map<String, Object> map = new HashMap<>();
        map.put("paypassword", paypassword);
        map.put("points", points);
        String json = JSON.toJSONString(map);
        return RequestBody.create(mediaType, json);
    }

    /**
     * 现金订单支付
     */
    public RequestBody balanceAgent(String paypassword,String increment_id, String money, String coupon_id) {
        // Builds four keys through fastjson. For example, paypassword "1", increment_id "A", money
        // "9.9" and coupon_id null give three keys, because fastjson drops null map values by
        // default.
        Map<String, Object> map = new HashMap<>();
        map.put("paypassword", paypassword);
        map.put("increment_id", increment_id);
        map.put("money", money);
        map.put("coupon_id", coupon_id);
        String json = JSON.toJSONString(map);
        return RequestBody.create(mediaType, json);
    }

    /**
     * 通卡转账
     */
    public RequestBody passcardTransfer ( double money,String to_account) {
        // Gson writes a double with a decimal point, so a money value of 10 goes out as 10.0.
        String json = gson.toJson(new PasscardTransferRequest(money, to_account));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 填写物流信息
     */
    public RequestBody inputLogisticsMsg(String trade_no,String name,String logicis_no) {
        // The trade number, company name and tracking number go in that order.
        String json = gson.toJson(new LogisticsMsgRequest(trade_no, name,logicis_no));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 查询优惠劵列表
     */
    public RequestBody usercouponslist(int type) {
        String json = gson.toJson(new UsercouponslistRequest( type));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 选择优惠劵
     */
    public RequestBody userchoosecoupons(double money, int type) {
        // The money amount is a double and the type is passed as given.
        String json = gson.toJson(new UserchoosecouponsRequest(money, type));
        return RequestBody.create(mediaType, json);
    }

    /**
     * VIP支付
     */
    public RequestBody proxyPay(String couponCode,int coupon_id,String payPassword) {
        // The coupon code is a String and the coupon id is an int, followed by the pay password.
        String json = gson.toJson(new VIPPayRequest( couponCode, coupon_id, payPassword));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 佣金记录
     */
    public RequestBody getcommissionhistory(int offset) {
        String json = gson.toJson(new CommissionhistoryRequest( offset));
        return RequestBody.create(mediaType, json);
    }


    /**
     * 拼团
     */
    public RequestBody getMyRushList(int offset) {
        String json = gson.toJson(new GetMyRushListRequest( offset));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 预约
     */
    public RequestBody subscribeorder(SubscribeOrderRequest request) {
        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }


    /**
     * 拼团下单
     */
    public RequestBody rushorder(String pin_id,String user_id) {
        // Builds a RushOrderRequest from two ids. manualreceipt below takes a caller-built request
        // of the same type.
        RushOrderRequest request = new RushOrderRequest(pin_id,user_id);

        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }



    /**
     * 拼团支付
     */
    public RequestBody rushpay(RushPayRequest request) {

        // This method and the next four serialize caller-built requests unchanged. Any field the
        // caller leaves null is omitted under Gson's defaults.
        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }

    /**
     * 设置拼团状态
     */
    public RequestBody setRushStatus(SetRushStatusRequest request) {

        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }

    /**
     * 手动确认收货
     */
    public RequestBody manualreceipt(RushOrderRequest request) {

        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }

    /**
     * 拼团微信支付
     */
    public RequestBody rushWxPay(RushWxPayRequest request) {

        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }


    /**
     * 拼团购买余额转换
     */
    public RequestBody transform(TransformRequest request) {

        String json = gson.toJson(request);
        return RequestBody.create(mediaType, json);
    }


    /**
     * 申请退款
     */
    public RequestBody refund(String trade_no,String reason) {
        // The trade number and the reason go to RefundRequest in that order.
        String json = gson.toJson(new RefundRequest( trade_no, reason));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 绑定支付宝账户
     */
    public RequestBody addali(String alipay_account,String alipay_username) {
        // The account comes first, followed by the account holder's name.
        String json = gson.toJson(new BindZfbRequest( alipay_account,alipay_username));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 支付宝支付
     */
    public RequestBody alipaystandard(String order_id) {
        String json = gson.toJson(new AlipayStandardRequest( order_id));
        return RequestBody.create(mediaType, json);
    }


    /**
     * 兑换
     */
    public RequestBody exchangerush(String pin_id) {
        // Takes a pin id and builds ExchangeRushRequest. orderexchange below takes an order id and
        // builds JuTuanExchangeRequest instead.
        String json = gson.toJson(new ExchangeRushRequest( pin_id));
        return RequestBody.create(mediaType, json);
    }



    /**
     * 兑换
     */
    public RequestBody orderexchange(String order_id) {
        String json = gson.toJson(new JuTuanExchangeRequest( order_id));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 兑换记录
     */
    public RequestBody getexchangedetails(int page,int page_size) {
        // The page and page size are passed in that order, with no bounds check.
        String json = gson.toJson(new ExchangeRecordPagerRequest(page,page_size));
        return RequestBody.create(mediaType, json);
    }

    /**
     * 拼团支付宝支付
     */

    public RequestBody startrush(String order_ids,String user_id,String type) {
        // All three Strings go to RushAliPayRequest in the order received.
        String json = gson.toJson(new RushAliPayRequest( order_ids,user_id,type));
        return RequestBody.create(mediaType, json);
    }




}
