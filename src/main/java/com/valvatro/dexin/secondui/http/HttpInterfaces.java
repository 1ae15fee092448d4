/*
 * Declares the app's remote HTTP endpoints as Retrofit service interfaces, grouped by feature into
 * nested interfaces: wallet and payments, feeds, albums, cart, addresses and orders, post
 * publishing, red packets, shop and after-sale, and the AnXin rush, exchange and commission calls.
 * The file holds no state or logic. Retrofit's create builds an implementation of an interface
 * from its annotations, resolves each relative path against the client's base URL, and hands the
 * response to the converter registered on that Retrofit instance to produce the declared type.
 * Every method returns an RxJava 1 Observable, so Retrofit needs an RxJava call adapter, and the
 * request is only made when a caller subscribes.
 */
package com.valvatro.dexin.secondui.http;

import com.valvatro.dexin.anxinui.bean.response.BindZfbResponse;
import com.valvatro.dexin.anxinui.bean.response.ChangeShopFocusStatusResponse;
import com.valvatro.dexin.anxinui.bean.response.CheckLotteryResponse;
import com.valvatro.dexin.anxinui.bean.response.CheckWXBindResponse;
import com.valvatro.dexin.anxinui.bean.response.CommissionhistoryResponse;
import com.valvatro.dexin.anxinui.bean.response.ConfigTixianShowResponse;
import com.valvatro.dexin.anxinui.bean.response.GetBannerResponse;
import com.valvatro.dexin.anxinui.bean.response.GetCashSetResponse;
import com.valvatro.dexin.anxinui.bean.response.GetClassifyByIdResponse;
import com.valvatro.dexin.anxinui.bean.response.GetClassifyProductResponse;
import com.valvatro.dexin.anxinui.bean.response.GetClassifyResponse;
import com.valvatro.dexin.anxinui.bean.response.GetCommissionResponse;
import com.valvatro.dexin.anxinui.bean.response.GetExchangeDetailsResponse;
import com.valvatro.dexin.anxinui.bean.response.GetExchangeProductResponse;
import com.valvatro.dexin.anxinui.bean.response.GetExchangeSetResponse;
import com.valvatro.dexin.anxinui.bean.response.GetRushDetailResponse;
import com.valvatro.dexin.anxinui.bean.response.GetVipProduceResponse;
import com.valvatro.dexin.anxinui.bean.response.GetabnormalleaderResponse;
import com.valvatro.dexin.anxinui.bean.response.GetstatisticsResponse;
import com.valvatro.dexin.anxinui.bean.response.JutuanResponse;
import com.valvatro.dexin.anxinui.bean.response.ManualreceiptResponse;
import com.valvatro.dexin.anxinui.bean.response.MyRushListResponse;
import com.valvatro.dexin.anxinui.bean.response.RefundResponse;
import com.valvatro.dexin.anxinui.bean.response.RushListResponse;
import com.valvatro.dexin.anxinui.bean.response.RushPayResponse;
import com.valvatro.dexin.anxinui.bean.response.RushTimeListResponse;
import com.valvatro.dexin.anxinui.bean.response.RushWxPayResponse;
import com.valvatro.dexin.anxinui.bean.response.SearchResultSesponse;
import com.valvatro.dexin.anxinui.bean.response.ShopStreetSponse;
import com.valvatro.dexin.anxinui.bean.response.TransformResponse;
import com.valvatro.dexin.anxinui.bean.response.VIPBaseResponse;
import com.valvatro.dexin.anxinui.bean.response.VIPProxyConfigResponse;
import com.valvatro.dexin.anxinui.bean.response.YuYueRushResponse;
import com.valvatro.dexin.secondui.bean.album.AlbumListBean;
import com.valvatro.dexin.secondui.bean.request.FeedInfoBean;
import com.valvatro.dexin.secondui.bean.response.CheckRedPckPayResponse;
import com.valvatro.dexin.secondui.bean.response.CreateGroupRedPckResponse;
import com.valvatro.dexin.secondui.bean.response.GetMarketSquareResponse;
import com.valvatro.dexin.secondui.bean.response.GetReceiveRedpacketInfoListResponse;
import com.valvatro.dexin.secondui.bean.response.GetRedPckInfoResponse;
import com.valvatro.dexin.secondui.bean.response.GetRedPckInfoResponse1;
import com.valvatro.dexin.secondui.bean.response.GetRedpacketInfoListResponse;
import com.valvatro.dexin.secondui.bean.response.GetpasscardBalanceResponse;
import com.valvatro.dexin.secondui.bean.response.NewSprititedResponse;
import com.valvatro.dexin.secondui.bean.response.OrderDetailResponse;
import com.valvatro.dexin.secondui.bean.response.PasscardTransferResponse;
import com.valvatro.dexin.secondui.bean.response.PrivateRedPackResponse;
import com.valvatro.dexin.secondui.bean.response.ReceiveGroupResponse;
import com.valvatro.dexin.secondui.bean.response.ReceiveMarketIndexResponse;
import com.valvatro.dexin.secondui.bean.response.ReceivePrivateRedPckResponse;
import com.valvatro.dexin.secondui.bean.response.RedpacketExpiredBackInfoResponse;
import com.valvatro.dexin.secondui.bean.shop.FreightBean;
import com.valvatro.dexin.secondui.bean.shop.HotClassifyBean;
import com.valvatro.dexin.secondui.bean.shop.ProductCategoryBean;
import com.valvatro.dexin.secondui.bean.wallet.AgentIncomesBean;
import com.valvatro.dexin.secondui.bean.wallet.BankCardListBean;
import com.valvatro.dexin.secondui.bean.wallet.BaseBankBean;
import com.valvatro.dexin.secondui.bean.wallet.BasePayPassword;
import com.valvatro.dexin.secondui.bean.wallet.ChargerDetailedBean;
import com.valvatro.dexin.secondui.bean.wallet.CheckBankCardBean;
import com.valvatro.dexin.secondui.bean.wallet.GetBalanceBean;
import com.valvatro.dexin.secondui.bean.wallet.GoldBalanceBean;
import com.valvatro.dexin.secondui.bean.wallet.GoldOptionBean;
import com.valvatro.dexin.secondui.bean.wallet.HaveIDCardBean;
import com.valvatro.dexin.secondui.bean.wallet.MScoresBean;
import com.valvatro.dexin.secondui.bean.wallet.MYCDetailsBean;
import com.valvatro.dexin.secondui.bean.wallet.MyWalletBean;
import com.valvatro.dexin.secondui.bean.wallet.PointsListBean;
import com.valvatro.dexin.secondui.bean.wallet.PointsRuleBean;
import com.valvatro.dexin.secondui.bean.wallet.WithdrawalBean;
import com.valvatro.dexin.secondui.bean.wallet.WithdrawalDetailsBean;
import com.valvatro.dexin.secondui.bean.wallet.WithdrawalRecordsBean;
import com.valvatro.dexin.secondui.http.bean.response.AXBaseResponse;
import com.valvatro.dexin.secondui.http.bean.response.BaseBean;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.http.bean.response.BrandShopHomeResponse;
import com.valvatro.dexin.secondui.http.bean.response.BrandShopProductResponse;
import com.valvatro.dexin.secondui.http.bean.response.BuyProductResponse;
import com.valvatro.dexin.secondui.http.bean.response.CancelAfterSaleResponse;
import com.valvatro.dexin.secondui.http.bean.response.CancelallCartResponse;
import com.valvatro.dexin.secondui.http.bean.response.ChangeActiveResponse;
import com.valvatro.dexin.secondui.http.bean.response.CommentsListBean;
import com.valvatro.dexin.secondui.http.bean.response.ConfirmOrderBean;
import com.valvatro.dexin.secondui.http.bean.response.CouponListResponse;
import com.valvatro.dexin.secondui.http.bean.response.LikeListBean;
import com.valvatro.dexin.secondui.http.bean.response.LogisticsCompanyResponse;
import com.valvatro.dexin.secondui.http.bean.response.LogisticsMsgResponse;
import com.valvatro.dexin.secondui.http.bean.response.MyAddressBean;
import com.valvatro.dexin.secondui.http.bean.response.MyCartBean;
import com.valvatro.dexin.secondui.http.bean.response.MyCartListBeanResponse;
import com.valvatro.dexin.secondui.http.bean.response.MyFeedListBean;
import com.valvatro.dexin.secondui.http.bean.response.OrderBean;
import com.valvatro.dexin.secondui.http.bean.response.PhotoListBean;
import com.valvatro.dexin.secondui.http.bean.response.PickerAddressBean;
import com.valvatro.dexin.secondui.http.bean.response.PlatformIntoResponse;
import com.valvatro.dexin.secondui.http.bean.response.RefundCauseResponse;
import com.valvatro.dexin.secondui.http.bean.response.RefundDetailsResponse;
import com.valvatro.dexin.secondui.http.bean.response.SaveaFterSaleResponse;
import com.valvatro.dexin.secondui.http.bean.response.SelectallcartResponse;
import com.valvatro.dexin.secondui.http.bean.response.ShopBaseInfoResponse;
import com.valvatro.dexin.secondui.http.bean.response.ShopFollowListResponse;
import com.valvatro.dexin.secondui.http.bean.response.ShopHomeBean;
import com.valvatro.dexin.secondui.http.bean.response.ShopcheckResponse;
import com.valvatro.dexin.secondui.http.bean.response.UndteInfoResponse;
import com.valvatro.dexin.secondui.http.bean.response.UserchoosecouponsResponse;
import com.valvatro.dexin.secondui.http.bean.response.VerifyUserInfoResponse;
import com.valvatro.dexin.secondui.http.bean.response.WXStartPayResponse;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * The outer class has no fields or methods of its own and only serves as a namespace, so callers
 * write HttpInterfaces.Wallet or HttpInterfaces.Shop. Nested interfaces are implicitly static, so
 * Retrofit can build them without any HttpInterfaces instance.
 */
public class HttpInterfaces {

    /**
     * Wallet calls cover the pay password, bank cards, withdrawals, gold and points, passcard
     * transfers, and balance recharge or agent payments. Most of them post a caller-built
     * RequestBody. Retrofit sends a RequestBody unchanged, without running the converter, so the
     * content type is whatever the caller chose when building it.
     */
    public interface Wallet {
        @POST("customer/cash/havepaypassword")
        Observable<BasePayPassword> whetherSetPayPassword();

        @POST("customer/cash/checkpaypassword")
        Observable<BasePayPassword> checkPayPassword(@Body RequestBody body);

        /**
         * setPayPassword and modifyPayPassword post to the same path with the same body type and
         * return type. Here they differ only in name, so whether a call sets or changes the
         * password depends entirely on the fields the caller puts in the body.
         */
        @POST("customer/cash/modifypaypassword")
        Observable<BaseBankBean> setPayPassword(@Body RequestBody body);

        @POST("customer/cash/modifypaypassword")
        Observable<BaseBankBean> modifyPayPassword(@Body RequestBody body);

        @POST("customer/bank/addbank")
        Observable<BaseBankBean> addBankCard(@Body RequestBody body);

        /**
         * checkBankCard returns its own CheckBankCardBean. Adding and removing a card only return
         * the generic BaseBankBean.
         */
        @POST("customer/bank/banktype")
        Observable<CheckBankCardBean> checkBankCard(@Body RequestBody body);

        @POST("customer/bank/banklist")
        Observable<BankCardListBean> getBankCardList();

        @POST("customer/bank/delbank")
        Observable<BaseBankBean> unBundBankCard(@Body RequestBody body);

        @POST("customer/bank/haveidcard")
        Observable<HaveIDCardBean> haveidcard();

        /**
         * Withdrawal, withdrawal records and withdrawal details share the customer/cash prefix
         * with the pay-password calls. Each takes its parameters in the posted body, not as query
         * values.
         */
        @POST("customer/cash/applycash")
        Observable<WithdrawalBean> withdrawal(@Body RequestBody body);

        @POST("customer/cash/index")
        Observable<WithdrawalRecordsBean> withdrawalRecords(@Body RequestBody body);

        @POST("customer/cash/detail")
        Observable<WithdrawalDetailsBean> withdrawalDetails(@Body RequestBody body);

        @POST("customer/gold/balance")
        Observable<GoldBalanceBean> goldBalance();

        /**
         * goldOption and pointsOption hit different paths but both parse into GoldOptionBean, so
         * that one bean must fit both responses.
         */
        @POST("customer/gold/goldoption")
        Observable<GoldOptionBean> goldOption();

        @POST("customer/gold/option")
        Observable<GoldOptionBean> pointsOption();

        @POST("agent/get_points_rule")
        Observable<PointsRuleBean> pointsRule();

        /**
         * The passcard, income and recharge detail calls share ChargerDetailedBean and differ only
         * in path. A change to that bean affects all three screens' responses.
         */
        @POST("im/user/getpasscardinfo")
        Observable<ChargerDetailedBean> getPassCardDetails(@Body RequestBody body);

        @POST("im/user/getincomedetails")
        Observable<ChargerDetailedBean> getProfitDetails(@Body RequestBody body);

        @POST("im/user/getmoneydetails")
        Observable<ChargerDetailedBean> getRechargeDetails(@Body RequestBody body);

        /**
         * These two GET calls take no parameters. They read balances from different endpoints into
         * different types, GetpasscardBalanceResponse and GetBalanceBean.
         */
        @GET("customer/passcard/balance")
        Observable<GetpasscardBalanceResponse> getPassCardBalance();

        @GET("customer/cash/balance")
        Observable<GetBalanceBean> availableBalance();

        /**
         * balanceAgent and deposit pay through the yepay path and return a plain BaseResponse. The
         * My interface has agent and deposit calls under wxpaystandard that return
         * WXStartPayResponse instead.
         */
        @POST("payment/yepay/agent")
        Observable<BaseResponse> balanceAgent(@Body RequestBody body);

        /**
         * The type argument is part of the return type that Retrofit hands to the converter. That
         * is why the wrapper's payload is read as WXStartPayResponse.DataBean here and as a String
         * in balanceRechargeAli.
         */
        @POST("payment/wxpaystandard/recharge")
        Observable<AXBaseResponse<WXStartPayResponse.DataBean>> balanceRecharge(@Body RequestBody body);

        @POST("payment/alipaystandard/recharge")
        Observable<AXBaseResponse<String>> balanceRechargeAli(@Body RequestBody body);

        @POST("payment/yepay/deposit")
        Observable<BaseResponse> deposit(@Body RequestBody body);

        /**
         * sendsms and checksms both return a bare BaseResponse. Callers learn whether the send or
         * the check succeeded only from that response's own fields.
         */
        @POST("im/all/sendsms")
        Observable<BaseResponse> sendsms(@Body RequestBody body);

        @POST("im/all/checksms")
        Observable<BaseResponse> checksms(@Body RequestBody body);

        @GET("im/user/getusermoneyinfo")
        Observable<MyWalletBean> myWallet();

        /**
         * Each map entry becomes one query parameter, with the value converted to a string. For
         * example, {page=1, num=20} yields customer/gold/golddetail?page=1&num=20, in the map's
         * iteration order. Retrofit throws IllegalArgumentException for a null map, a null key or
         * a null value.
         */
        @GET("customer/gold/golddetail")
        Observable<PointsListBean> golddetail(@QueryMap Map<String, Object> map);

        @GET("customer/gold/scoredetail")
        Observable<PointsListBean> scoredetail(@QueryMap Map<String, Object> map);

        @POST("customer/passcard/transfer")
        Observable<PasscardTransferResponse> passcardTransfer(@Body RequestBody body);

        @POST("agent/get_agent_incomes")
        Observable<AgentIncomesBean> getAgentIncomes(@Body RequestBody body);

        @POST("customer/ad/pay")
        Observable<WXStartPayResponse> payPosterOrder(@Body RequestBody body);

        /**
         * Primitive int queries can't be null, so both are always sent. For example, page 2 with
         * num 10 yields customer/passcard/detail?page=2&num=10. getMYCDetails builds its URL the
         * same way.
         */
        @GET("customer/passcard/detail")
        Observable<MScoresBean> getMScoresDetails(@Query("page") int page, @Query("num") int num);

        @GET("customer/gold/mycdetail")
        Observable<MYCDetailsBean> getMYCDetails(@Query("page") int page, @Query("num") int num);

        /**
         * The path "." (Retrofit refuses an empty one) makes Retrofit post to the base URL itself,
         * so this call hits whatever endpoint the client's base URL names; set a real path before
         * relying on it.
         */
        @POST(".")
        Observable<VerifyUserInfoResponse> verifyUserInfo(@Body RequestBody body);
    }

    /**
     * Single-call interface for the hot search list. Shop.getShopType calls the same path but
     * parses the response into BaseBean.
     */
    public interface HotClassify {
        @GET("shop/index/gethotsearch")
        Observable<HotClassifyBean> getHotClassify();
    }

    /**
     * Single-call interface for the product categories. AnXin.getclassify calls the same path and
     * parses it into GetClassifyResponse.
     */
    public interface ProductCategory {
        @GET("shop/index/getclassify")
        Observable<ProductCategoryBean> getProductCategory();
    }

    /**
     * My groups the user's feed and albums, orders, delivery addresses, cart editing, WeChat
     * payment start and coupons. Cart selection calls each post a body and return their own
     * response type.
     */
    public interface My {
        @POST("Pull/my_feed")
        Observable<MyFeedListBean> getMyFeedList(@Body RequestBody body);

        @POST("photo/photo_list")
        Observable<PhotoListBean> getPhotoList(@Body RequestBody body);

        @POST("report/create")
        Observable<BaseBean> reportFeed(@Body RequestBody body);

        //设置朋友圈屏蔽
        @POST("report/shield")
        Observable<BaseBean> reportShield(@Body RequestBody body);

        /**
         * Both query values are Strings. Retrofit omits a query parameter whose value is null. For
         * example, ("1", "2") yields customer/order/index?p=1&order_status=2, while ("1", null)
         * sends only p=1.
         */
        @GET("customer/order/index")
        Observable<OrderBean> getOrderList(@Query("p") String pageIndex, @Query("order_status") String orderStatus);

        /**
         * getexpresspay and getGoodexpresspay post to the same path. This one parses into
         * FreightBean. The other returns a raw Gson JsonObject, so callers can read any field
         * without a matching bean.
         */
        @POST("checkout/cart/getexpresspay")
        Observable<FreightBean> getexpresspay(@Body RequestBody body);

        @GET("checkout/cart/getaddress")
        Observable<MyAddressBean> myGetGoodsAddress();

        /**
         * addGoodsAddress and addOrUpdateGoodsAddress both post to customer/address/save with the
         * same body and result types. What the server does is decided by the body's content.
         */
        @POST("customer/address/save")
        Observable<BaseBean> addGoodsAddress(@Body RequestBody body);

        @POST("customer/address/save")
        Observable<BaseBean> addOrUpdateGoodsAddress(@Body RequestBody body);

        @POST("customer/address/remove")
        Observable<BaseBean> delGoodsAddress(@Body RequestBody body);

        /**
         * deleteOrder and cancelOrder use GET and pass their target as the ids query string. A
         * null ids is dropped from the URL.
         */
        @GET("checkout/cart/delorder")
        Observable<BaseBean> deleteOrder(@Query("ids") String ids);

        @GET("checkout/cart/cancelorder")
        Observable<BaseBean> cancelOrder(@Query("ids") String ids);

        /**
         * This call sends the order's increment_id as a query value to customer/order/orderpay and
         * returns a BaseBean.
         */
        @GET("customer/order/orderpay")
        Observable<BaseBean> affirmReceiveOrder(@Query("increment_id") String id);

        @POST("checkout/cart/getexpresspay")
        Observable<JsonObject> getGoodexpresspay(@Body RequestBody body);

        /**
         * getMyPickerAddress1 always sends its int pid. getMyPickerAddress2 fetches the full area
         * list from a separate path with no parameters.
         */
        @GET("cms/home/getarea")
        Observable<PickerAddressBean> getMyPickerAddress1(@Query("pid") int pid);

        @GET("cms/home/getareaall")
        Observable<PickerAddressBean> getMyPickerAddress2();

        @GET("im/all/getwuliu")
        Observable<BaseBean> getwuliu(@Query("number") String number);

        /**
         * The two getCartList overloads are separate Methods for Retrofit, so each keeps its own
         * annotation. The no-argument form hits checkout/cart/list and returns
         * MyCartListBeanResponse. The shop_id form hits checkout/cart/index and returns
         * MyCartBean.
         */
        @GET("checkout/cart/list")
        Observable<MyCartListBeanResponse> getCartList();

        @GET("checkout/cart/index")
        Observable<MyCartBean> getCartList(@Query("shop_id") String shop_id);

        /**
         * wxpaystandard and wxPayAnxin post to the same WeChat start path. One returns
         * WXStartPayResponse directly, the other the AXBaseResponse wrapper around its DataBean,
         * so pick the overload that matches the wrapper the caller expects.
         */
        @POST("payment/wxpaystandard/start")
        Observable<WXStartPayResponse> wxpaystandard(@Body RequestBody body);

        @POST("payment/wxpaystandard/start")
        Observable<AXBaseResponse<WXStartPayResponse.DataBean>> wxPayAnxin(@Body RequestBody body);

        @POST("payment/wxpaystandard/agent")
        Observable<WXStartPayResponse> agent(@Body RequestBody body);

        @POST("payment/wxpaystandard/deposit")
        Observable<WXStartPayResponse> deposit(@Body RequestBody body);

        /**
         * Album calls: createAlbum makes an album, getPhoto lists its pictures as AlbumListBean,
         * and uploadAlbum inserts pictures. All three post caller-built bodies.
         */
        @POST("photo/create")
        Observable<BaseBean> createAlbum(@Body RequestBody body);

        @POST("photo/get_photo_pic")
        Observable<AlbumListBean> getPhoto(@Body RequestBody body);

        @POST("photo/insert_pic")
        Observable<BaseBean> uploadAlbum(@Body RequestBody body);

        /**
         * changeactive, updateinfo, selectallcart, shopchecked and cancelallcart change the cart's
         * selection or quantities on the server. Each returns a separate response type for the
         * updated state.
         */
        @POST("checkout/cart/changeactive")
        Observable<ChangeActiveResponse> changeactive(@Body RequestBody body);

        @POST("checkout/cart/updateinfo")
        Observable<UndteInfoResponse> updateinfo(@Body RequestBody body);

        @POST("checkout/cart/selectallcart")
        Observable<SelectallcartResponse> selectallcart(@Body RequestBody body);

        @POST("checkout/cart/shopchecked")
        Observable<ShopcheckResponse> shopchecked(@Body RequestBody body);

        @POST("checkout/cart/cancelallcart")
        Observable<CancelallCartResponse> cancelallcart(@Body RequestBody body);

        @GET("shop/index/getorderinfo")
        Observable<OrderDetailResponse> getOrderInfo(@Query("increment_id") String orderId);

        /**
         * usercouponslist and userchoosecoupons both post under customer/coupons and return their
         * own response types.
         */
        @POST("customer/coupons/usercouponslist")
        Observable<CouponListResponse> usercouponslist(@Body RequestBody body);

        @POST("customer/coupons/userchoosecoupons")
        Observable<UserchoosecouponsResponse> userchoosecoupons(@Body RequestBody body);
    }

    /**
     * The annotation only silences unused-member warnings for this interface. Retrofit calls these
     * methods through the proxy it generates, so a method with no direct caller still compiles and
     * stays callable. delSns returns BaseResponse, while the other calls here return BaseBean or
     * list beans.
     */
    @SuppressWarnings("unused")
    public interface Post {
        //动态点赞
        @POST("Operate/like")
        Observable<BaseBean> giveLike(@Body RequestBody body);

        //动态取消点赞
        @POST("Operate/unlike")
        Observable<BaseBean> giveUnLike(@Body RequestBody body);

        //推荐列表
        @POST("pull/recommend")
        Observable<MyFeedListBean> obtainRecommend(@Body RequestBody body);

        //朋友圈列表
        @POST("pull/follow")
        Observable<MyFeedListBean> obtainFriendCircle(@Body RequestBody body);

        //获取动态详情
        @POST("pull/get_feed_info")
        Observable<FeedInfoBean> feedInfo(@Body RequestBody body);

        //发送评论
        @POST("Operate/comment")
        Observable<BaseBean> sendComment(@Body RequestBody body);

        //点赞列表
        @POST("pull/likes")
        Observable<LikeListBean> getLikeList(@Body RequestBody body);

        //评论列表
        @POST("pull/comments")
        Observable<CommentsListBean> getCommentsList(@Body RequestBody body);

        //删除动态
        @POST("pub/del_sns")
        Observable<BaseResponse> delSns(@Body RequestBody body);

        //删除评论
        @POST("Operate/del_comment")
        Observable<BaseBean> deleteComment(@Body RequestBody body);

        //发布广告
        @POST("Pub/sns_ads")
        Observable<BaseBean> AdPublish(@Body RequestBody body);

        //发布图文动态
        @POST("Pub/sns_image")
        Observable<BaseBean> PicTextPublish(@Body RequestBody body);

        //发布纯文本动态
        @POST("Pub/sns_text")
        Observable<BaseBean> TextPublish(@Body RequestBody body);

        //发布纯视频动态
        @POST("Pub/sns_video")
        Observable<BaseBean> VideoTextPublish(@Body RequestBody body);
    }

    /**
     * Red packet checks, receipts, info and lists. Creating private and market-square packets is
     * declared in AnXin as createPrivateRed and createSquareRedPacket, not here.
     */
    public interface RedPck {
        @POST("im/redpacket/checkpay")
        Observable<CheckRedPckPayResponse> checkRedpck(@Body RequestBody body);

        /**
         * checkSquareRedPacket uses the v1 prefix while checkRedpck uses im, but both parse into
         * CheckRedPckPayResponse.
         */
        @POST("v1/redpacket/checkpay")
        Observable<CheckRedPckPayResponse> checkSquareRedPacket(@Body RequestBody body);

        @POST("im/redpacket/receiveperson")
        Observable<ReceivePrivateRedPckResponse> receiveperson(@Body RequestBody body);

        @POST("im/redpacket/addgroup")
        Observable<CreateGroupRedPckResponse> createGroupRedPck(@Body RequestBody body);

        /**
         * receiveGroupRedPck and receiveMarketRedPck post to different paths but share
         * ReceiveGroupResponse. receiveMarketRed returns ReceiveMarketIndexResponse.
         */
        @POST("im/redpacket/receivegroup")
        Observable<ReceiveGroupResponse> receiveGroupRedPck(@Body RequestBody body);

        @GET("im/redpacket/marketsquare")
        Observable<GetMarketSquareResponse> getMarketSquare();

        @POST("im/redpacket/receivemarketindex")
        Observable<ReceiveMarketIndexResponse> receiveMarketRed(@Body RequestBody body);

        @POST("im/redpacket/receivemarket")
        Observable<ReceiveGroupResponse> receiveMarketRedPck(@Body RequestBody body);

        @POST("im/redpacket/redpacketinfo")
        Observable<GetRedPckInfoResponse> getRedPckInfo(@Body RequestBody body);

        @POST("im/redpacket/receivelist")
        Observable<GetRedPckInfoResponse1> getRedPckInfo1(@Body RequestBody body);

        @POST("im/redpacket/getredpacketinfolist")
        Observable<GetRedpacketInfoListResponse> getredpacketinfolist(@Body RequestBody body);

        @POST("im/redpacket/getreceiveredpacketinfolist")
        Observable<GetReceiveRedpacketInfoListResponse> getreceiveredpacketinfolist(@Body RequestBody body);

        /**
         * Both String queries are dropped from the URL when null. For example, ("12", "1") yields
         * im/redpacket/redpacketexpiredbackinfo?redpacket_id=12&api_type=1.
         */
        @GET("im/redpacket/redpacketexpiredbackinfo")
        Observable<RedpacketExpiredBackInfoResponse> getredpacketexpiredbackinfo(@Query("redpacket_id") String redpacket_id, @Query("api_type") String api_type);
    }

    /**
     * Shop covers shop info and follow lists, brand and home product pages, order submission,
     * poster payment, and the after-sale refund flow.
     */
    public interface Shop {
        @GET("shop/index/baseinfo")
        Observable<ShopBaseInfoResponse> getShopBaseInfo(@Query("shop_id") String shop_id);

        /**
         * All three ints are always sent. For example, (1, 1, 10) yields
         * cms/home/getgyproduct?type=1&page=1&page_num=10.
         */
        @GET("cms/home/getgyproduct")
        Observable<NewSprititedResponse> getgyproduct(@Query("type") int type,@Query("page") int page,@Query("page_num") int page_num);

        /**
         * This endpoint pages with pageNum and numPerPage instead of page and page_num. The query
         * names must match exactly what each endpoint reads.
         */
        @GET("shop/follow/list")
        Observable<ShopFollowListResponse> getShopFollowList(@Query("pageNum") int pageNum, @Query("numPerPage") int numPerPage);

        /**
         * brandShopHome hits newgetioshome and shopHome hits getioshome. The two paths parse into
         * different beans, BrandShopHomeResponse and ShopHomeBean.
         */
        @GET("cms/home/newgetioshome")
        Observable<BrandShopHomeResponse> brandShopHome();

        @GET("cms/home/brandproducts")
        Observable<BrandShopProductResponse> getBrandShopProduces(@Query("pageNum") int pageNum);

        @GET("shop/index/gethotsearch")
        Observable<BaseBean> getShopType();

        /**
         * oneProductSubmit and submitOrder post to sibling paths under checkout/onepage and return
         * the same ConfirmOrderBean.
         */
        @POST("checkout/onepage/submit")
        Observable<ConfirmOrderBean> oneProductSubmit(@Body RequestBody body);

        @POST("checkout/onepage/submitorder")
        Observable<ConfirmOrderBean> submitOrder(@Body RequestBody body);

        /**
         * payPosterPosition and Wallet.payPosterOrder both return WXStartPayResponse from separate
         * customer/ad paths.
         */
        @POST("customer/ad/personagepay")
        Observable<WXStartPayResponse> payPosterPosition(@Body RequestBody body);

        /**
         * product_id and type are Strings, so a null value is left out of the query.
         */
        @GET("customer/reason/index")
        Observable<RefundCauseResponse> getRefundCause(@Query("product_id") String product_id, @Query("type") String type);

        /**
         * The after-sale steps are saveaFterSale, inputLogisticsMsg, getRefundDetails,
         * cancelAfterSale and platformgetinvolved. Each posts a body and returns its own response
         * type. getAllLogisticsCompany posts with no body, so Retrofit sends an empty one.
         */
        @POST("customer/aftersale/saveaftersale")
        Observable<SaveaFterSaleResponse> saveaFterSale(@Body RequestBody body);

        @POST("customer/aftersale/getallexpress")
        Observable<LogisticsCompanyResponse> getAllLogisticsCompany();

        @POST("customer/aftersale/shipping")
        Observable<LogisticsMsgResponse> inputLogisticsMsg(@Body RequestBody body);

        @POST("customer/aftersale/getitem")
        Observable<RefundDetailsResponse> getRefundDetails(@Body RequestBody body);

        @POST("customer/aftersale/cancelaftersale")
        Observable<CancelAfterSaleResponse> cancelAfterSale(@Body RequestBody body);

        @GET("cms/home/getioshome")
        Observable<ShopHomeBean> shopHome();

        @POST("customer/aftersale/platformgetinvolved")
        Observable<PlatformIntoResponse> platformgetinvolved(@Body RequestBody body);

        @POST("checkout/cart/buynow")
        Observable<BuyProductResponse> buyProductNow(@Body RequestBody body);
    }

    /**
     * AnXin groups the rush, booking and exchange order flows and their payment channels,
     * commission and Alipay account binding, VIP proxy config, banners, classifications and
     * search.
     */
    public interface AnXin {
        @GET("shop/index/getgoodsshop")
        Observable<ShopStreetSponse> getgoodsshop();

        /**
         * srarchShop calls the same path as getgoodsshop and adds name. A null name is omitted,
         * which makes the request identical to getgoodsshop.
         */
        @GET("shop/index/getgoodsshop")
        Observable<ShopStreetSponse> srarchShop(@Query("name") String name);

        @POST("rush/time/getlist")
        Observable<RushTimeListResponse> getRushList();

        /**
         * kind_id is dropped when null, while page and page_num are always sent. For example,
         * ("3", 1, 20) yields rush/product/getlist?kind_id=3&page=1&page_num=20.
         */
        @GET("rush/product/getlist")
        Observable<AXBaseResponse<RushListResponse.DataBean>> getRushProduct(@Query("kind_id") String kind_id, @Query("page") int page, @Query("page_num") int page_num);

        @GET("rush/product/getinfo")
        Observable<GetRushDetailResponse> getinfo(@Query("kind_id") String kind_id, @Query("id") String id);

        @POST("rush/grade/getstatistics")
        Observable<GetstatisticsResponse> getstatistics();

        @POST("rush/grade/getabnormalleader")
        Observable<GetabnormalleaderResponse> getabnormalleader();

        @POST("rush/order/getorderlist")
        Observable<MyRushListResponse> getMyRushList(@Body RequestBody body);

        @GET("rush/order/gettixianset")
        Observable<ConfigTixianShowResponse> gettixianset();

        /**
         * rushorder posts the order. The payment calls that follow go through yepay (rushpay),
         * WeChat (rushWxPay and rushWxPay2, same path with different return shapes) or Alipay
         * (startrush, whose payload is read as a String).
         */
        @POST("rush/order/rushorder")
        Observable<AXBaseResponse<Object>> rushorder(@Body RequestBody body);

        @POST("payment/yepay/rushpay")
        Observable<RushPayResponse> rushpay(@Body RequestBody body);

        @POST("payment/wxpaystandard/rushpay")
        Observable<RushWxPayResponse> rushWxPay(@Body RequestBody body);

        @POST("payment/wxpaystandard/rushpay")
        Observable<AXBaseResponse<RushWxPayResponse.DataBean>> rushWxPay2(@Body RequestBody body);

        @POST("payment/alipaystandard/startrush")
        Observable<AXBaseResponse<String>> startrush(@Body RequestBody body);

        @POST("rush/order/exchangerush")
        Observable<AXBaseResponse<String>> exchangerush(@Body RequestBody body);

        /**
         * The full parameterized type reaches the converter, so the payload is parsed as a list
         * whose elements are JutuanResponse. getexchangeproduct does the same with
         * GetExchangeProductResponse.
         */
        @POST("cms/home/getenjoyproduct")
        Observable<AXBaseResponse<List<JutuanResponse>>> getenjoyproduct();

        @POST("cms/home/getexchangeproduct")
        Observable<AXBaseResponse<List<GetExchangeProductResponse>>> getexchangeproduct();

        @POST("rush/order/getexchangeset")
        Observable<AXBaseResponse<GetExchangeSetResponse>> getexchangeset();

        /**
         * focusShop and disFocusShop both GET with shop_id and return
         * ChangeShopFocusStatusResponse.
         */
        @GET("shop/follow/add")
        Observable<ChangeShopFocusStatusResponse> focusShop(@Query("shop_id") String shopId);

        @GET("shop/follow/del?")
        Observable<ChangeShopFocusStatusResponse> disFocusShop(@Query("shop_id") String shopId);

        @POST("rush/order/subscribeorder")
        Observable<AXBaseResponse<YuYueRushResponse.DataBean>> subscribeorder(@Body RequestBody body);

        @GET("lottery/active/index")
        Observable<CheckLotteryResponse> checkLottery();

        @POST("customer/weixin/index")
        Observable<CheckWXBindResponse> checkWXbind();

        @POST("customer/commission/getcommission")
        Observable<GetCommissionResponse> getCommission();

        /**
         * addali posts the account details, delali posts an empty body, and getaliinfo reads the
         * bound account as BindZfbResponse.
         */
        @POST("customer/alibaba/addali")
        Observable<AXBaseResponse<Object>> addali(@Body RequestBody body);

        @POST("customer/alibaba/delali")
        Observable<AXBaseResponse<Object>> delali();

        @POST("customer/alibaba/getaliinfo")
        Observable<AXBaseResponse<BindZfbResponse>> getaliinfo();

        @POST("proxy/config/index")
        Observable<VIPProxyConfigResponse> getProxyConfig();

        @POST("rush/order/getcashset")
        Observable<AXBaseResponse<GetCashSetResponse>> getcashset();

        /**
         * alipaystandard reads its payload as a String. balance and proxyPay pay through yepay and
         * return AXBaseResponse<Object> and VIPBaseResponse respectively.
         */
        @POST("payment/alipaystandard/start")
        Observable<AXBaseResponse<String>> alipaystandard(@Body RequestBody body);

        @POST("payment/yepay/start")
        Observable<AXBaseResponse<Object>> balance(@Body RequestBody body);

        @POST("payment/yepay/proxypay")
        Observable<VIPBaseResponse> proxyPay(@Body RequestBody body);

        @POST("rush/order/manualreceipt")
        Observable<ManualreceiptResponse> manualreceipt(@Body RequestBody body);

        @POST("rush/order/setstatus")
        Observable<AXBaseResponse> setRushStatus(@Body RequestBody body);

        @POST("customer/commission/transform")
        Observable<TransformResponse> transform(@Body RequestBody body);

        @POST("im/user/getexchangedetails")
        Observable<AXBaseResponse<GetExchangeDetailsResponse>> getexchangedetails(@Body RequestBody body);

        /**
         * These GET calls take one int query each, always sent. For example, getbanner(2) yields
         * cms/home/getbanner?type=2.
         */
        @GET("cms/home/getbanner")
        Observable<GetBannerResponse> getbanner(@Query("type") int type);

        @GET("shop/index/getclassify")
        Observable<GetClassifyResponse> getclassify();

        @GET("shop/index/getclassifyid")
        Observable<GetClassifyByIdResponse> getclassifyid(@Query("classifyId") int classifyId);

        @GET("shop/index/getclassifyproduct")
        Observable<GetClassifyProductResponse> getclassifyproduct(@Query("classifyId") int classifyId);

        @GET("customer/commission/getcommissionhistory")
        Observable<CommissionhistoryResponse> getcommissionhistory(@Query("type") int type);

        /**
         * The parameter order is pageNum before page, but the URL is built from the query names.
         * For example, (20, 1) yields cms/home/getvipproduct?page_num=20&page=1.
         */
        @GET("cms/home/getvipproduct")
        Observable<GetVipProduceResponse> getVipProduct(@Query("page_num") int pageNum,@Query("page") int page);

        @GET("customer/order/orderexchange")
        Observable<AXBaseResponse<String>> orderexchange(@Query("increment_id") String increment_id);

        /**
         * getproduct sends the search text as name. Retrofit URL-encodes the value, and a null
         * name is left out.
         */
        @GET("cms/home/getproduct")
        Observable<SearchResultSesponse> getproduct(@Query("name") String name);

        /**
         * createPrivateRed and createSquareRedPacket post to the im/redpacket paths but are
         * declared here. Both read their payload as PrivateRedPackResponse.DataBean.
         */
        @POST("im/redpacket/addperson")
        Observable<AXBaseResponse<PrivateRedPackResponse.DataBean>> createPrivateRed(@Body RequestBody body);

        @POST("im/redpacket/addmarket")
        Observable<AXBaseResponse<PrivateRedPackResponse.DataBean>> createSquareRedPacket(@Body RequestBody body);

        @POST("rush/order/refund")
        Observable<RefundResponse> refund(@Body RequestBody body);
    }
}
