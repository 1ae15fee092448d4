/*
 * Wraps the app's Retrofit endpoints for shop, cart, order, address, wallet, red packet, feed and
 * flash-sale calls behind one shared object reached through getInstance. Most methods create a
 * proxy for one HttpInterfaces interface, build the request body with the shared RequestBodyHelper
 * where one is needed, and pass the resulting Observable to toSubscribe. toSubscribe sends the
 * request on the IO scheduler and delivers the result to the caller's Subscriber on the Android
 * main thread. Every HttpInterfaces.Post call, and the feed, photo, album and report calls of
 * HttpInterfaces.My, go through retrofit1; every other call goes through retrofit. A few methods
 * return their Observable without subscribing, and invokeAnXin offers a second delivery path that
 * unwraps AXBaseResponse into RequestListener callbacks.
 */
package com.valvatro.dexin.secondui.http;

import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.valvatro.dexin.anxinui.bean.request.RushOrderRequest;
import com.valvatro.dexin.anxinui.bean.request.RushPayRequest;
import com.valvatro.dexin.anxinui.bean.request.RushWxPayRequest;
import com.valvatro.dexin.anxinui.bean.request.SetRushStatusRequest;
import com.valvatro.dexin.anxinui.bean.request.SubscribeOrderRequest;
import com.valvatro.dexin.anxinui.bean.request.TransformRequest;
import com.valvatro.dexin.anxinui.bean.response.ChangeShopFocusStatusResponse;
import com.valvatro.dexin.anxinui.bean.response.CheckLotteryResponse;
import com.valvatro.dexin.anxinui.bean.response.CheckWXBindResponse;
import com.valvatro.dexin.anxinui.bean.response.CommissionhistoryResponse;
import com.valvatro.dexin.anxinui.bean.response.ConfigTixianShowResponse;
import com.valvatro.dexin.anxinui.bean.response.GetBannerResponse;
import com.valvatro.dexin.anxinui.bean.response.GetClassifyByIdResponse;
import com.valvatro.dexin.anxinui.bean.response.GetClassifyProductResponse;
import com.valvatro.dexin.anxinui.bean.response.GetClassifyResponse;
import com.valvatro.dexin.anxinui.bean.response.GetCommissionResponse;
import com.valvatro.dexin.anxinui.bean.response.GetRushDetailResponse;
import com.valvatro.dexin.anxinui.bean.response.GetVipProduceResponse;
import com.valvatro.dexin.anxinui.bean.response.GetabnormalleaderResponse;
import com.valvatro.dexin.anxinui.bean.response.GetstatisticsResponse;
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
import com.valvatro.dexin.secondui.bean.request.AddMessageReportRequest;
import com.valvatro.dexin.secondui.bean.request.FeedInfoBean;
import com.valvatro.dexin.secondui.bean.request.SquareRedPacketRequest;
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
import com.valvatro.dexin.secondui.bean.shop.FreightGoodRequest;
import com.valvatro.dexin.secondui.bean.shop.FreightRequest;
import com.valvatro.dexin.secondui.bean.shop.HotClassifyBean;
import com.valvatro.dexin.secondui.bean.shop.ProductCategoryBean;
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
import com.valvatro.dexin.secondui.http.bean.request.BillingBean;
import com.valvatro.dexin.secondui.http.bean.request.OneProductSubmitRequest;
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
import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;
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

import retrofit2.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpMethods {

    public static final String SHOP_URL = "http://shopserver.demo-app.example/";
    public static final String SHOP_H5_URL = "http://shoph5.demo-app.example/#";
    /**
     * Built by appending a fixed path to SHOP_H5_URL, so it follows any change to that base;
     * because the base ends with a fragment marker, the appended path becomes part of the URL
     * fragment rather than the server path.
     */
    public static final String SHOP_VIP_URL = SHOP_H5_URL + "/vipShop";
    public static final String SNS_URL = "http://sns.demo-app.example/";
    public static final String IM_URL = "http://im.demo-app.example";
    public static final String SYSTEM_MSG_HELPER_ID = "MmpnUEFmdkdBN3c9";
    /**
     * Retrofit instance from RetrofitSetting.getInstance, used by every wrapper that is not a
     * feed, album or post call, and by getAnXinInterface; it is public, so other code can create
     * proxies from it directly.
     */
    public Retrofit retrofit;
    /**
     * Second Retrofit instance from RetrofitSetting.getInstance1, used only by the Post interface
     * calls and by the feed, photo, album and report calls on the My interface; sending one of
     * those through retrofit instead would use the other instance's configuration.
     */
    public Retrofit retrofit1;
    //对请求参数进行处理
    public RequestBodyHelper requestBodyHelper;

    /**
     * Reads both Retrofit instances and the body helper once and keeps them in fields that every
     * wrapper method uses. getInstance reaches this constructor only through SingletonHolder, so
     * the fields are set before any wrapper on the shared instance can run.
     */
    public HttpMethods() {
        retrofit = RetrofitSetting.getInstance();
        retrofit1 = RetrofitSetting.getInstance1();
        requestBodyHelper = RequestBodyHelper.getInstance();
    }

    /**
     * The first call loads SingletonHolder, whose static initializer runs the constructor exactly
     * once; the JVM initializes a class only once under its own lock, so concurrent first calls
     * all receive the same instance, and the Retrofit setup is deferred until a request is
     * actually needed.
     */
    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {//单例模式
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    /**
     * Shared threading policy for the Subscriber-based wrappers. Retrofit's RxJava observables are
     * cold, so the request is only sent when subscribe runs at the end of this chain; until then
     * nothing goes over the network.
     */
    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        // subscribeOn moves the blocking HTTP call onto the IO pool, and unsubscribeOn keeps the
        // unsubscribe work, which cancels the underlying call, off the main thread. observeOn
        // hands onNext, onError and onCompleted to the main thread so subscribers may touch views;
        // without it they would run on an IO thread.
        o.subscribeOn(Schedulers.io())//被观察者 订阅在子线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//在Android 主线程中观察
                .subscribe(s);//观察者
    }

    /**
     * Applies the same three-scheduler chain as toSubscribe, but takes a BaseSubscriber instead of
     * a Subscriber typed to the Observable's element.
     */
    private <T> void toBaseSubscribe(Observable<T> o, BaseSubscriber s) {
        o.subscribeOn(Schedulers.io())//被观察者 订阅在子线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//在Android 主线程中观察
                .subscribe(s);//观察者
    }

    /**
     * Every Subscriber-based wrapper has this shape: create the interface proxy, call the endpoint
     * method to get a cold Observable, then pass it to toSubscribe. A new proxy is created on each
     * call, and the caller learns the outcome only through the Subscriber.
     */
    public void shopType(Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit.create(HttpInterfaces.Shop.class)
                .getShopType();
        toSubscribe(observable, s);
    }

    public void HotClassify(Subscriber<HotClassifyBean> s) {
        Observable<HotClassifyBean> observable = retrofit.create(HttpInterfaces.HotClassify.class)
                .getHotClassify();
        toSubscribe(observable, s);
    }

    public void ProductCategory(Subscriber<ProductCategoryBean> s) {
        Observable<ProductCategoryBean> observable = retrofit.create(HttpInterfaces.ProductCategory.class)
                .getProductCategory();
        toSubscribe(observable, s);
    }

    public void shopHome(Subscriber<ShopHomeBean> s) {
        Observable<ShopHomeBean> observable = retrofit.create(HttpInterfaces.Shop.class)
                .shopHome();
        toSubscribe(observable, s);
    }

    public void brandShopHome(Subscriber<BrandShopHomeResponse> s) {
        Observable<BrandShopHomeResponse> observable = retrofit.create(HttpInterfaces.Shop.class)
                .brandShopHome();
        toSubscribe(observable, s);
    }

    /**
     * shopId goes to the endpoint method as a plain argument instead of being wrapped in a body by
     * the helper.
     */
    public void getBrandShopProduces(int shopId, Subscriber<BrandShopProductResponse> s) {
        Observable<BrandShopProductResponse> observable = retrofit.create(HttpInterfaces.Shop.class)
                .getBrandShopProduces(shopId);
        toSubscribe(observable, s);
    }

    /**
     * All eight order fields go through requestBodyHelper.confirmOrder into a single request body,
     * so the field names and how blank or null values are encoded are decided there, not here.
     */
    public void submitOrder(String chosenAddressId,
                            String cartItemId, String couponId, String transferMsg,
                            String logisticsCompanyId, String logisticsFee,
                            BillingBean billing, String subscribeId, Subscriber<ConfirmOrderBean> s) {
        Observable<ConfirmOrderBean> observable = retrofit.create(HttpInterfaces.Shop.class)
                .submitOrder(requestBodyHelper.confirmOrder(chosenAddressId, cartItemId, couponId,
                        transferMsg, logisticsCompanyId, logisticsFee,
                        billing, subscribeId));
        toSubscribe(observable, s);
    }

    /**
     * Posts to the same Shop.submitOrder endpoint as submitOrder; only the body builder differs,
     * and the per-shop map takes the place of the single logisticsFee string.
     */
    public void singleShopSubmitOrder(String chosenAddressId,
                                      String cartItemId, String couponId, String transferMsg,
                                      String logisticsCompanyId,
                                      Map<String, String> map,
                                      BillingBean billing, String subscribeId, Subscriber<ConfirmOrderBean> s) {
        Observable<ConfirmOrderBean> observable = retrofit.create(HttpInterfaces.Shop.class)
                .submitOrder(requestBodyHelper.singleShopConfirmOrder(chosenAddressId, cartItemId, couponId,
                        transferMsg, logisticsCompanyId,
                        map,
                        billing, subscribeId));
        toSubscribe(observable, s);
    }

    /**
     * The request object is handed to the helper whole; which of its fields reach the server
     * depends on requestBodyHelper.oneProductSubmit.
     */
    public void oneProductSubmit(OneProductSubmitRequest request,
                                 Subscriber<ConfirmOrderBean> s) {
        Observable<ConfirmOrderBean> observable = retrofit.create(HttpInterfaces.Shop.class)
                .oneProductSubmit(requestBodyHelper.oneProductSubmit(request));
        toSubscribe(observable, s);
    }

    /**
     * orderJson must already be serialized by the caller; it is passed to the helper unchanged.
     */
    public void buyProductNow(String orderJson, Subscriber<BuyProductResponse> s) {
        Observable<BuyProductResponse> observable = retrofit.create(HttpInterfaces.Shop.class)
                .buyProductNow(requestBodyHelper.buyProductNow(orderJson));
        toSubscribe(observable, s);
    }

    /**
     * orderType and page are passed as endpoint arguments rather than in a body, so both must
     * already be in the string form the endpoint expects.
     */
    public void myOrderList(String orderType, String page, Subscriber<OrderBean> s) {
        Observable<OrderBean> observable = retrofit.create(HttpInterfaces.My.class)
                .getOrderList(orderType, page);
        toSubscribe(observable, s);
    }

    public void myGetGoodsAddress(Subscriber<MyAddressBean> s) {
        Observable<MyAddressBean> observable = retrofit.create(HttpInterfaces.My.class)
                .myGetGoodsAddress();
        toSubscribe(observable, s);
    }

    /**
     * This overload passes isShop to getMyPickerAddress1; the no-argument overload calls a
     * different endpoint, getMyPickerAddress2, so the two do not return the same data merely
     * because they share a name.
     */
    public void getPickerAddress(int isShop, Subscriber<PickerAddressBean> s) {
        Observable<PickerAddressBean> observable = retrofit.create(HttpInterfaces.My.class)
                .getMyPickerAddress1(isShop);
        toSubscribe(observable, s);
    }

    /**
     * All fifteen address fields, including the coordinates and the default flag, are passed as
     * strings to requestBodyHelper.addGoodsAddress, which builds the body; no value is checked or
     * converted here.
     */
    public void addGoodsAddress(String consignee, String mobile, String province, String city, String region,
                                String address, String zipCode, String idCard, String tag, String isDefault,
                                String lat, String lng, String mobileAreaCode, String countryId, String countryCode,
                                Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit.create(HttpInterfaces.My.class)
                .addGoodsAddress(requestBodyHelper.addGoodsAddress(consignee, mobile, province,
                        city, region, address, zipCode, idCard, tag, isDefault, lat, lng,
                        mobileAreaCode, countryId, countryCode));
        toSubscribe(observable, s);
    }

    /**
     * Takes the same fields as addGoodsAddress plus an int addressId, but uses its own body
     * builder and the addOrUpdateGoodsAddress endpoint, so a change to the address fields has to
     * be made in both paths.
     */
    public void updateGoodsAddress(int addressId, String consignee, String mobile, String province, String city, String region,
                                   String address, String zipCode, String idCard, String tag, String isDefault,
                                   String lat, String lng,
                                   String mobileAreaCode, String countryId, String countryCode,
                                   Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit.create(HttpInterfaces.My.class)
                .addOrUpdateGoodsAddress(requestBodyHelper.addOrUpdateGoodsAddress(addressId, consignee, mobile, province,
                        city, region, address, zipCode, idCard, tag, isDefault, lat, lng,
                        mobileAreaCode, countryId, countryCode));
        toSubscribe(observable, s);
    }

    public void getPickerAddress(Subscriber<PickerAddressBean> s) {
        Observable<PickerAddressBean> observable = retrofit.create(HttpInterfaces.My.class)
                .getMyPickerAddress2();
        toSubscribe(observable, s);
    }

    /**
     * The single string, named orderData, is forwarded to the helper as is; its format is defined
     * by requestBodyHelper.delGoodsAddress.
     */
    public void delGoodsAddress(String orderData, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit.create(HttpInterfaces.My.class)
                .delGoodsAddress(requestBodyHelper.delGoodsAddress(orderData));
        toSubscribe(observable, s);
    }


    /**
     * Goes through retrofit1. The three-argument overload below adds a userId to the body but
     * calls the same getMyFeedList endpoint with the same response type.
     */
    public void myFeedList(int page, int count, Subscriber<MyFeedListBean> s) {
        Observable<MyFeedListBean> observable = retrofit1.create(HttpInterfaces.My.class)
                .getMyFeedList(requestBodyHelper.myFeedList(page, count));
        toSubscribe(observable, s);
    }

    /**
     * The body comes from requestBodyHelper.shieldFeed, even though the endpoint is reportShield.
     */
    public void reportShield(String userId, String msg, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit1.create(HttpInterfaces.My.class)
                .reportShield(requestBodyHelper.shieldFeed(userId, msg));
        toSubscribe(observable, s);
    }

    public void myFeedList(int page, int count, String userId, Subscriber<MyFeedListBean> s) {
        Observable<MyFeedListBean> observable = retrofit1.create(HttpInterfaces.My.class)
                .getMyFeedList(requestBodyHelper.myFeedList(page, count, userId));
        toSubscribe(observable, s);
    }

    /**
     * Parameter order is userId, page, count; getPhoto below takes count before page, so swapping
     * the two calls without reordering arguments silently changes the paging.
     */
    public void getPhotoList(String userId, int page, int count, Subscriber<PhotoListBean> s) {
        Observable<PhotoListBean> observable = retrofit1.create(HttpInterfaces.My.class)
                .getPhotoList(requestBodyHelper.getPhotoList(userId, page, count));
        toSubscribe(observable, s);
    }

    /**
     * Takes count before page, then the album id; for example getPhoto(id, 20, 1, 5) asks for page
     * 1 with 20 items from album 5.
     */
    public void getPhoto(String userId, int count, int page, int sns_album_id, Subscriber<AlbumListBean> s) {
        Observable<AlbumListBean> observable = retrofit1.create(HttpInterfaces.My.class)
                .getPhoto(requestBodyHelper.getPhoto(userId, count, page, sns_album_id));
        toSubscribe(observable, s);
    }

    /**
     * The name, type and list of file strings all go into one body built by
     * requestBodyHelper.createAlbum; nothing is uploaded separately from this method.
     */
    public void createAlbum(String name, int type, List<String> file, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit1.create(HttpInterfaces.My.class)
                .createAlbum(requestBodyHelper.createAlbum(name, type, file));
        toSubscribe(observable, s);
    }

    public void uploadAlbum(String albumId, List<String> file, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit1.create(HttpInterfaces.My.class)
                .uploadAlbum(requestBodyHelper.uploadAlbum(albumId, file));
        toSubscribe(observable, s);
    }

    public void reportFeed(AddMessageReportRequest request, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit1.create(HttpInterfaces.My.class)
                .reportFeed(requestBodyHelper.reportFeed(request));
        toSubscribe(observable, s);
    }

    /**
     * Builds the body from a generic map instead of a dedicated helper method: content carries the
     * whole JSON string, access is fixed to "1" (unlike TextPublish, where the caller chooses it),
     * and sense_obtain_id is read out of that same JSON.
     */
    public void posterPublish(String posterInfoJson, Subscriber<BaseBean> s) {
        HttpInterfaces.Post post = retrofit1.create(HttpInterfaces.Post.class);
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("content", posterInfoJson);
        map.put("access", "1");
        // Parsing happens synchronously on the caller's thread, before any Observable exists, so
        // an exception from parsing is thrown to the caller directly and never reaches the
        // Subscriber's onError.
        PosterInfo posterInfo = JSON.parseObject(posterInfoJson, PosterInfo.class);
        map.put("sense_obtain_id", posterInfo.getSenseObtainId());
        Observable<BaseBean> observable = post.AdPublish(requestBodyHelper.create(map));
        toSubscribe(observable, s);
    }

    /**
     * content and access are forwarded as given; the three publish variants that follow differ
     * only in which media fields they add and which Post endpoint they call.
     */
    public void TextPublish(String content, String access, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .TextPublish(requestBodyHelper.TextPublish(content, access));
        toSubscribe(observable, s);
    }

    /**
     * The photo list is handed to the helper with the text; no upload happens in this method.
     */
    public void PicTextPublish(String content, List<String> photo, String access, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .PicTextPublish(requestBodyHelper.PicTextPublish(content, photo, access));
        toSubscribe(observable, s);
    }

    /**
     * Takes a single photo string next to the video string and calls the VideoTextPublish
     * endpoint.
     */
    public void VideoPublish(String content, String photo, String video, String access, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .VideoTextPublish(requestBodyHelper.VideoTextPublish(content, photo, video, access));
        toSubscribe(observable, s);
    }

    /**
     * feedId, page and count are packed by requestBodyHelper.CommentsList; getLikeList reuses that
     * same builder.
     */
    public void getCommenstList(String feedId, int page, int count, Subscriber<CommentsListBean> s) {
        Observable<CommentsListBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .getCommentsList(requestBodyHelper.CommentsList(feedId, page, count));
        toSubscribe(observable, s);
    }

    /**
     * Shares the comments-list body builder, so the like list is paged by the same page and count
     * fields as comments.
     */
    public void getLikeList(String feedId, int page, int count, Subscriber<LikeListBean> s) {
        Observable<LikeListBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .getLikeList(requestBodyHelper.CommentsList(feedId, page, count));
        toSubscribe(observable, s);
    }

    /**
     * The ResultBean is passed to the helper along with the text; which of its fields go into the
     * body is decided by requestBodyHelper.sendComment.
     */
    public void sendComment(String feedId, String text, CommentsListBean.ResultBean ResultBean, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .sendComment(requestBodyHelper.sendComment(feedId, text, ResultBean));
        toSubscribe(observable, s);
    }

    public void feedInfo(String feedId, Subscriber<FeedInfoBean> s) {
        Observable<FeedInfoBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .feedInfo(requestBodyHelper.getFeedInfo(feedId));
        toSubscribe(observable, s);
    }

    /**
     * Both the comment id and the feed id are sent; the helper puts them in one body.
     */
    public void deleteComment(String commentId, String feedId, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .deleteComment(requestBodyHelper.deleteComment(commentId, feedId));
        toSubscribe(observable, s);
    }

    /**
     * giveLike and giveUnLike each have their own body builder and endpoint, so toggling a like
     * means calling the matching one.
     */
    public void giveLike(String feedId, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .giveLike(requestBodyHelper.giveLike(feedId));
        toSubscribe(observable, s);
    }

    public void giveUnLike(String feedId, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .giveUnLike(requestBodyHelper.giveUnLike(feedId));
        toSubscribe(observable, s);
    }

    /**
     * Only the page number is sent; the page size is decided by the helper or the server.
     */
    public void obtainRecommend(int page, Subscriber<MyFeedListBean> s) {
        Observable<MyFeedListBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .obtainRecommend(requestBodyHelper.obtainRecommend(page));
        toSubscribe(observable, s);
    }

    /**
     * 广场动态数据列表
     */
    public void getSnsList(Map<String, Object> map, Subscriber<MyFeedListBean> s) {
        // Sends the caller's map through the generic create builder to the same obtainFriendCircle
        // endpoint used by the page and count overload below, so the caller controls every key in
        // the body.
        Observable<MyFeedListBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .obtainFriendCircle(requestBodyHelper.create(map));
        toSubscribe(observable, s);
    }

    public void obtainFriendCircle(int page, int count, Subscriber<MyFeedListBean> s) {
        Observable<MyFeedListBean> observable = retrofit1.create(HttpInterfaces.Post.class)
                .obtainFriendCircle(requestBodyHelper.obtainFriendCircle(page, count));
        toSubscribe(observable, s);
    }

    /**
     * The body is built by the same helper method as giveUnLike, so the server receives the same
     * shape as an unlike request, with the given id in place of the feed id.
     */
    public void delSns(String userId, Subscriber<BaseResponse> s) {
        Observable<BaseResponse> observable = retrofit1.create(HttpInterfaces.Post.class)
                .delSns(requestBodyHelper.giveUnLike(userId));
        toSubscribe(observable, s);
    }


    /**
     * This overload takes no arguments and maps to MyCartListBeanResponse; the String overload
     * below sends cartItems and maps to MyCartBean, a different response type.
     */
    public void myCartList(Subscriber<MyCartListBeanResponse> s) {
        Observable<MyCartListBeanResponse> observable = retrofit.create(HttpInterfaces.My.class)
                .getCartList();
        toSubscribe(observable, s);
    }


    public void myCartList(String cartItems, Subscriber<MyCartBean> s) {
        Observable<MyCartBean> observable = retrofit.create(HttpInterfaces.My.class)
                .getCartList(cartItems);
        toSubscribe(observable, s);
    }


    /**
     * changeActive and singleChangeActive post to the same changeactive endpoint; they differ only
     * in body builder and arguments, a cart id with an active flag versus a stock count with a
     * cart item id.
     */
    public void changeActive(String cartId, int active, Subscriber<ChangeActiveResponse> s) {
        Observable<ChangeActiveResponse> observable = retrofit.create(HttpInterfaces.My.class)
                .changeactive(requestBodyHelper.changeactive(cartId, active));
        toSubscribe(observable, s);
    }

    public void singleChangeActive(int stock, int cartItemId, Subscriber<ChangeActiveResponse> s) {
        Observable<ChangeActiveResponse> observable = retrofit.create(HttpInterfaces.My.class)
                .changeactive(requestBodyHelper.singleChangeActive(stock, cartItemId));
        toSubscribe(observable, s);
    }

    /**
     * Argument order here is stock then cartItemId, while singleUpdateinfo takes cartItemId then
     * number, although both reach the same updateinfo endpoint.
     */
    public void updateinfo(String stock, String cartItemId, Subscriber<UndteInfoResponse> s) {
        Observable<UndteInfoResponse> observable = retrofit.create(HttpInterfaces.My.class)
                .updateinfo(requestBodyHelper.updateinfo(stock, cartItemId));
        toSubscribe(observable, s);
    }

    public void singleUpdateinfo(String cartItemId, String number, Subscriber<UndteInfoResponse> s) {
        Observable<UndteInfoResponse> observable = retrofit.create(HttpInterfaces.My.class)
                .updateinfo(requestBodyHelper.singleUpdateinfo(cartItemId, number));
        toSubscribe(observable, s);
    }


    /**
     * selected is an int passed to the helper, so the value the server reads as select or deselect
     * is defined there.
     */
    public void selectallcart(int selected, Subscriber<SelectallcartResponse> s) {
        Observable<SelectallcartResponse> observable = retrofit.create(HttpInterfaces.My.class)
                .selectallcart(requestBodyHelper.selectallcart(selected));
        toSubscribe(observable, s);
    }


    /**
     * cartIds is a single int despite its plural name, paired with the shop id string.
     */
    public void shopchecked(int cartIds, String shopId, Subscriber<ShopcheckResponse> s) {
        Observable<ShopcheckResponse> observable = retrofit.create(HttpInterfaces.My.class)
                .shopchecked(requestBodyHelper.shopchecked(cartIds, shopId));
        toSubscribe(observable, s);
    }


    /**
     * The helper builds a body with no caller-supplied fields.
     */
    public void cancelallcart(Subscriber<CancelallCartResponse> s) {
        Observable<CancelallCartResponse> observable = retrofit.create(HttpInterfaces.My.class)
                .cancelallcart(requestBodyHelper.cancelallcart());
        toSubscribe(observable, s);
    }

    /**
     * Calls My.wxpaystandard with an order-id body; startAXWXPay uses the same body builder but a
     * different endpoint and response envelope.
     */
    public void startWXPay(String orderId, Subscriber<WXStartPayResponse> s) {
        Observable<WXStartPayResponse> observable = retrofit.create(HttpInterfaces.My.class)
                .wxpaystandard(requestBodyHelper.wxpaystandard(orderId));
        toSubscribe(observable, s);
    }

    /**
     * Despite the name, this calls the My.deposit endpoint, with a body from the one-argument
     * wxpayAgent builder.
     */
    public void startWXPay1(String amount, Subscriber<WXStartPayResponse> s) {
        Observable<WXStartPayResponse> observable = retrofit.create(HttpInterfaces.My.class)
                .deposit(requestBodyHelper.wxpayAgent(amount));
        toSubscribe(observable, s);
    }


    /**
     * 充值
     */
    public Observable<AXBaseResponse<WXStartPayResponse.DataBean>> startAXWXPay(String orderId) {
        // Returned without subscribing or scheduling, so nothing is sent until the caller
        // subscribes, and the caller must choose the threads; the AXBaseResponse type lets it be
        // passed straight to invokeAnXin.
        return retrofit.create(HttpInterfaces.My.class)
                .wxPayAnxin(requestBodyHelper.wxpaystandard(orderId));
    }

    /**
     * The caller's map is turned into a body by requestBodyHelper.map and sent to the Shop
     * interface; payPosterOrder does the same against the Wallet interface.
     */
    public void payPosterPosition(Map<String, Object> map, Subscriber<WXStartPayResponse> s) {
        Observable<WXStartPayResponse> o = retrofit.create(HttpInterfaces.Shop.class)
                .payPosterPosition(requestBodyHelper.map(map));
        toSubscribe(o, s);
    }

    /**
     * The three-argument overload calls My.agent, while the one-argument startWXPay1 reaches
     * My.deposit, even though both build their bodies with wxpayAgent.
     */
    public void startWXPay(String amount, String payMethodId, String creditCardId, Subscriber<WXStartPayResponse> s) {
        Observable<WXStartPayResponse> observable = retrofit.create(HttpInterfaces.My.class)
                .agent(requestBodyHelper.wxpayAgent(amount, payMethodId, creditCardId));
        toSubscribe(observable, s);
    }

    public void getMyWallet(Subscriber<MyWalletBean> s) {
        Observable<MyWalletBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .myWallet();
        toSubscribe(observable, s);
    }


    /**
     * The page size is fixed at 20 here; getPassCardDetails below builds the same body shape with
     * rechargeDetails but calls a different endpoint.
     */
    public void getRechargeDetails(int page, Subscriber<ChargerDetailedBean> s) {
        Observable<ChargerDetailedBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .getRechargeDetails(requestBodyHelper.rechargeDetails(page, 20));
        toSubscribe(observable, s);
    }

    public void getPassCardDetails(int page, Subscriber<ChargerDetailedBean> s) {
        Observable<ChargerDetailedBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .getPassCardDetails(requestBodyHelper.rechargeDetails(page, 20));
        toSubscribe(observable, s);
    }

    /**
     * page and the fixed size 20 are passed as endpoint arguments instead of being packed into a
     * body, unlike the recharge and pass-card details.
     */
    public void getMScoresDetails(int page, Subscriber<MScoresBean> s) {
        Observable<MScoresBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .getMScoresDetails(page, 20);
        toSubscribe(observable, s);
    }

    public void getMYCDetails(int page, Subscriber<MYCDetailsBean> s) {
        Observable<MYCDetailsBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .getMYCDetails(page, 20);
        toSubscribe(observable, s);
    }

    /**
     * Adds a time string to the same fixed page size of 20, packed by
     * requestBodyHelper.profitDetails.
     */
    public void getProfitDetails(String time, int page, Subscriber<ChargerDetailedBean> s) {
        Observable<ChargerDetailedBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .getProfitDetails(requestBodyHelper.profitDetails(time, page, 20));
        toSubscribe(observable, s);
    }

    public Observable<AXBaseResponse<WXStartPayResponse.DataBean>> balanceRecharge(String param) {
        // Returned unsubscribed like startAXWXPay; it shares its body builder with
        // balanceRechargeAli, and only the endpoint and the data type, a DataBean here and a
        // String there, differ.
        return retrofit.create(HttpInterfaces.Wallet.class)
                .balanceRecharge(requestBodyHelper.balanceRecharge(param));
    }

    public Observable<AXBaseResponse<String>> balanceRechargeAli(String param) {
        // Same body as balanceRecharge; the response data is a plain String that the caller must
        // interpret.
        return retrofit.create(HttpInterfaces.Wallet.class)
                .balanceRechargeAli(requestBodyHelper.balanceRecharge(param));
    }

    /**
     * The seven-field overload; the one below adds a code argument and otherwise builds the same
     * body through the same endpoint.
     */
    public void addBankCard(String bank_code, String card_user, String id_card, String phone, String bank_card,
                            String bank_bin, String bank_name, Subscriber<BaseBankBean> s) {
        Observable<BaseBankBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .addBankCard(requestBodyHelper.addBankCard(bank_code, card_user, id_card, phone, bank_card, bank_bin, bank_name));
        toSubscribe(observable, s);
    }

    public void addBankCard(String bank_code, String card_user, String id_card, String phone, String bank_card,
                            String bank_bin, String bank_name, String code, Subscriber<BaseBankBean> s) {
        Observable<BaseBankBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .addBankCard(requestBodyHelper.addBankCard(bank_code, card_user, id_card, phone, bank_card, bank_bin, bank_name, code));
        toSubscribe(observable, s);
    }

    /**
     * Only the card number is sent; the CheckBankCardBean response carries what the server reports
     * about it.
     */
    public void checkBankCard(String bank_card, Subscriber<CheckBankCardBean> s) {
        Observable<CheckBankCardBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .checkBankCard(requestBodyHelper.checkBankCard(bank_card));
        toSubscribe(observable, s);
    }

    public void getBankCardList(Subscriber<BankCardListBean> s) {
        Observable<BankCardListBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .getBankCardList();
        toSubscribe(observable, s);
    }

    public void haveidcard(Subscriber<HaveIDCardBean> s) {
        Observable<HaveIDCardBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .haveidcard();
        toSubscribe(observable, s);
    }

    /**
     * The id is packed by requestBodyHelper.unBundBank, whose name differs from this method's
     * spelling.
     */
    public void unBundBankCard(String id, Subscriber<BaseBankBean> s) {
        Observable<BaseBankBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .unBundBankCard(requestBodyHelper.unBundBank(id));
        toSubscribe(observable, s);
    }

    /**
     * amount is a float and draw_id_card an int; both go to requestBodyHelper.withdrawal
     * unchanged.
     */
    public void Withdrawal(String bank_name, float amount, String password, int draw_id_card, Subscriber<WithdrawalBean> s) {
        Observable<WithdrawalBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .withdrawal(requestBodyHelper.withdrawal(bank_name, amount, password, draw_id_card));
        toSubscribe(observable, s);
    }

    /**
     * Posts to the same withdrawal endpoint as Withdrawal; the only difference is the extra
     * string, which the wxWithdrawal builder adds to the body.
     */
    public void WXWithdrawal(String bank_name, float amount, String password, int draw_id_card, String extra, Subscriber<WithdrawalBean> s) {
        Observable<WithdrawalBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .withdrawal(requestBodyHelper.wxWithdrawal(bank_name, amount, password, draw_id_card, extra));
        toSubscribe(observable, s);
    }

    /**
     * Only the page is sent; unlike the recharge details, no page size is set here.
     */
    public void WithdrawalRecords(int page, Subscriber<WithdrawalRecordsBean> s) {
        Observable<WithdrawalRecordsBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .withdrawalRecords(requestBodyHelper.withdrawalRecords(page));
        toSubscribe(observable, s);
    }

    public void availableBalance(Subscriber<GetBalanceBean> s) {
        Observable<GetBalanceBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .availableBalance();
        toSubscribe(observable, s);
    }

    public void getWithdrawalDetails(String id, Subscriber<WithdrawalDetailsBean> s) {
        Observable<WithdrawalDetailsBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .withdrawalDetails(requestBodyHelper.getWithdrawalDetails(id));
        toSubscribe(observable, s);
    }

    public void whetherSetPayPassword(Subscriber<BasePayPassword> s) {
        Observable<BasePayPassword> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .whetherSetPayPassword();
        toSubscribe(observable, s);
    }

    /**
     * The password string is passed to the helper exactly as received; setPayPassword and
     * modifyPayPassword below do the same with their own builders.
     */
    public void checkPayPassword(String password, Subscriber<BasePayPassword> s) {
        Observable<BasePayPassword> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .checkPayPassword(requestBodyHelper.checkPayPassword(password));
        toSubscribe(observable, s);
    }

    public void setPayPassword(String password, Subscriber<BaseBankBean> s) {
        Observable<BaseBankBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .setPayPassword(requestBodyHelper.setPayPassword(password));
        toSubscribe(observable, s);
    }

    public void modifyPayPassword(String oldPassword, String password, Subscriber<BaseBankBean> s) {
        Observable<BaseBankBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .modifyPayPassword(requestBodyHelper.modifyPayPassword(oldPassword, password));
        toSubscribe(observable, s);
    }

    /**
     * 获取验证码，way_id 不为 1 时区号固定为 86
     */
    public void sendsms(String number, int way_id, String name, Subscriber<BaseResponse> s) {
        // For example, way_id 1 with name "852" forwards "852", while way_id 2 or 0 with any name
        // forwards "86", so name only matters when way_id is 1.
        Observable<BaseResponse> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .sendsms(requestBodyHelper.sendsms(number, way_id, way_id != 1 ? "86" : name));
        toSubscribe(observable, s);
    }

    /**
     * way_id is passed through unchanged here, with no area-code substitution, so it must match
     * the value used for sendsms.
     */
    public void checksms(String number, int way_id, String code, Subscriber<BaseResponse> s) {
        Observable<BaseResponse> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .checksms(requestBodyHelper.checksms(number, way_id, code));
        toSubscribe(observable, s);
    }

    public void verifyUserInfo(String id_card, String user_name, Subscriber<VerifyUserInfoResponse> s) {
        Observable<VerifyUserInfoResponse> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .verifyUserInfo(requestBodyHelper.verifyUserInfo(id_card, user_name));
        toSubscribe(observable, s);
    }

    public void getPassCardBalance(Subscriber<GetpasscardBalanceResponse> s) {
        Observable<GetpasscardBalanceResponse> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .getPassCardBalance();
        toSubscribe(observable, s);
    }

    /**
     * amount is a double and is passed as is with the target user id.
     */
    public void passcardTransfer(double amount, String transfer_user_id,
                                 Subscriber<PasscardTransferResponse> s) {
        Observable<PasscardTransferResponse> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .passcardTransfer(requestBodyHelper.passcardTransfer(amount, transfer_user_id));
        toSubscribe(observable, s);
    }

    public void sendPrivateRedPacket(String packNumber, String points, String recipient_user_id,
                                     String blessings, final RequestListener<PrivateRedPackResponse.DataBean> listener) {
        // Uses the RequestListener path instead of a Subscriber: invokeAnXin calls onResponse with
        // the DataBean only when the envelope code is 200 and routes every other code, and every
        // transport error, to onFailed.
        Observable<AXBaseResponse<PrivateRedPackResponse.DataBean>> observable = retrofit
                .create(HttpInterfaces.AnXin.class)
                .createPrivateRed(requestBodyHelper.createPrivateRed(packNumber, points, recipient_user_id, blessings));
        invokeAnXin(observable, listener);
    }

    public void createSquareRedPacket(SquareRedPacketRequest request,
                                      final RequestListener<PrivateRedPackResponse.DataBean> listener) {
        // Same RequestListener path as sendPrivateRedPacket; the request object is packed whole by
        // requestBodyHelper.createSquareRedPacket.
        Observable<AXBaseResponse<PrivateRedPackResponse.DataBean>> observable = retrofit
                .create(HttpInterfaces.AnXin.class)
                .createSquareRedPacket(requestBodyHelper.createSquareRedPacket(request));
        invokeAnXin(observable, listener);
    }

    public void checkRedPckPay(String code, Subscriber<CheckRedPckPayResponse> s) {
        // Uses the one-argument createPrivateRed builder with the code; checkRedRedPacketPay sends
        // the same body to checkSquareRedPacket.
        Observable<CheckRedPckPayResponse> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .checkRedpck(requestBodyHelper.createPrivateRed(code));
        toSubscribe(observable, s);
    }

    public void checkRedRedPacketPay(String code, Subscriber<CheckRedPckPayResponse> s) {
        Observable<CheckRedPckPayResponse> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .checkSquareRedPacket(requestBodyHelper.createPrivateRed(code));
        toSubscribe(observable, s);
    }

    public void getRedPckInfo(String code, Subscriber<GetRedPckInfoResponse> s) {
        // getRedPckInfo, getRedPckInfo1 and receivePerson all send the same GetRedPckInfo(code)
        // body to three different endpoints with three different response types.
        Observable<GetRedPckInfoResponse> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .getRedPckInfo(requestBodyHelper.GetRedPckInfo(code));
        toSubscribe(observable, s);
    }


    public void getRedPckInfo1(String code, Subscriber<GetRedPckInfoResponse1> s) {
        Observable<GetRedPckInfoResponse1> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .getRedPckInfo1(requestBodyHelper.GetRedPckInfo(code));
        toSubscribe(observable, s);
    }

    public void receivePerson(String code, Subscriber<ReceivePrivateRedPckResponse> s) {
        Observable<ReceivePrivateRedPckResponse> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .receiveperson(requestBodyHelper.GetRedPckInfo(code));
        toSubscribe(observable, s);
    }

    public void createGroupRedPck(RequestBody requestBody, Subscriber<CreateGroupRedPckResponse> s) {
        // The only wrapper that takes a ready-made RequestBody; the caller builds it without the
        // helper, so its format must match what the endpoint expects.
        Observable<CreateGroupRedPckResponse> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .createGroupRedPck(requestBody);
        toSubscribe(observable, s);
    }


    public void receiveGroup(String code, String owner_id, Subscriber<ReceiveGroupResponse> s) {
        // The code is sent together with the owner id, packed by
        // requestBodyHelper.receiveGroupRed.
        Observable<ReceiveGroupResponse> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .receiveGroupRedPck(requestBodyHelper.receiveGroupRed(code, owner_id));
        toSubscribe(observable, s);
    }


    public void cancelOrder(String orderId, Subscriber<BaseBean> s) {
        // cancelOrder, deleteOrder, affirmReceiveOrder, getwuliu and getOrderInfo all pass the
        // order id as a plain endpoint argument with no body.
        Observable<BaseBean> observable = retrofit.create(HttpInterfaces.My.class)
                .cancelOrder(orderId);
        toSubscribe(observable, s);
    }

    public void deleteOrder(String orderId, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit.create(HttpInterfaces.My.class)
                .deleteOrder(orderId);
        toSubscribe(observable, s);
    }

    public void affirmReceiveOrder(String orderId, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit.create(HttpInterfaces.My.class)
                .affirmReceiveOrder(orderId);
        toSubscribe(observable, s);
    }

    public void getwuliu(String orderId, Subscriber<BaseBean> s) {
        Observable<BaseBean> observable = retrofit.create(HttpInterfaces.My.class)
                .getwuliu(orderId);
        toSubscribe(observable, s);
    }

    public void getOrderInfo(String orderId, Subscriber<OrderDetailResponse> s) {
        Observable<OrderDetailResponse> observable = retrofit.create(HttpInterfaces.My.class)
                .getOrderInfo(orderId);
        toSubscribe(observable, s);
    }

    public void getexpresspay(List<FreightRequest> dataBeans, Subscriber<FreightBean> s) {
        // The list of FreightRequest items is serialized by the helper into a single body.
        Observable<FreightBean> observable = retrofit.create(HttpInterfaces.My.class)
                .getexpresspay(requestBodyHelper.getexpresspay(dataBeans));
        toSubscribe(observable, s);
    }

    public void getGoodExpresspay(List<FreightGoodRequest> goodsList, Subscriber<JsonObject> s) {
        // The response is left as a Gson JsonObject, so the caller has to read the fields it needs
        // itself.
        Observable<JsonObject> observable = retrofit.create(HttpInterfaces.My.class)
                .getGoodexpresspay(requestBodyHelper.getGoodExpresspay(goodsList));
        toSubscribe(observable, s);
    }

    public void receiveMarketIndex(String id, String owner_id, Subscriber<ReceiveMarketIndexResponse> s) {
        // Sends id and owner_id; receiveMarket below adds a point_id and maps to
        // ReceiveGroupResponse instead.
        Observable<ReceiveMarketIndexResponse> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .receiveMarketRed(requestBodyHelper.receiveMarket(id, owner_id));
        toSubscribe(observable, s);
    }

    public void receiveMarket(String code, String owner_id, String point_id, Subscriber<ReceiveGroupResponse> s) {
        Observable<ReceiveGroupResponse> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .receiveMarketRedPck(requestBodyHelper.ReceiveMarketRequest(code, owner_id, point_id));
        toSubscribe(observable, s);
    }

    public void getMarketSquare(Subscriber<GetMarketSquareResponse> s) {
        Observable<GetMarketSquareResponse> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .getMarketSquare();
        toSubscribe(observable, s);
    }

    public void getreceiveredpacketinfolist(int page, Subscriber<GetReceiveRedpacketInfoListResponse> s) {
        // getredpacketinfolist below reuses this same page-only body builder for a different
        // endpoint.
        Observable<GetReceiveRedpacketInfoListResponse> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .getreceiveredpacketinfolist(requestBodyHelper.getreceiveredpacketinfolist(page));
        toSubscribe(observable, s);
    }

    public void getredpacketinfolist(int page, Subscriber<GetRedpacketInfoListResponse> s) {
        Observable<GetRedpacketInfoListResponse> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .getredpacketinfolist(requestBodyHelper.getreceiveredpacketinfolist(page));
        toSubscribe(observable, s);
    }

    public void getredpacketexpiredbackinfo(String id, String type, Subscriber<RedpacketExpiredBackInfoResponse> s) {
        // id and type go straight to the endpoint as arguments.
        Observable<RedpacketExpiredBackInfoResponse> observable = retrofit.create(HttpInterfaces.RedPck.class)
                .getredpacketexpiredbackinfo(id, type);
        toSubscribe(observable, s);
    }

    public void balanceAgent(String amount, String payMethodId, Subscriber<BaseResponse> s) {
        // The two-argument overload calls Wallet.deposit; the four-argument one calls
        // Wallet.balanceAgent, and the two use different helper overloads.
        Observable<BaseResponse> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .deposit(requestBodyHelper.balanceAgent(amount, payMethodId));
        toSubscribe(observable, s);
    }

    public void balanceAgent(String money, String payMethodId, String creditCardId, String dcc_token,
                             Subscriber<BaseResponse> s) {
        // Adds the credit card id and dcc_token to the body; money is a string here, as in the
        // other payment calls.
        Observable<BaseResponse> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .balanceAgent(requestBodyHelper.balanceAgent(money, payMethodId, creditCardId, dcc_token));
        toSubscribe(observable, s);
    }

    /**
     * 获取店铺基本资料
     */
    public void getShopBaseInfo(String shopId, Subscriber<ShopBaseInfoResponse> s) {
        Observable<ShopBaseInfoResponse> observable = retrofit.create(HttpInterfaces.Shop.class)
                .getShopBaseInfo(shopId);
        toSubscribe(observable, s);
    }

    /**
     * 获取用户关注店铺列表
     */
    public void getShopFollowList(int page, int count, Subscriber<ShopFollowListResponse> s) {
        // page and count are endpoint arguments, not a body.
        Observable<ShopFollowListResponse> observable = retrofit.create(HttpInterfaces.Shop.class)
                .getShopFollowList(page, count);
        toSubscribe(observable, s);
    }

    public void scoredetail(Map<String, Object> map, Subscriber<PointsListBean> s) {
        // The map is passed to the endpoint method as is, with no body built here; golddetail
        // below does the same.
        Observable<PointsListBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .scoredetail(map);
        toSubscribe(observable, s);
    }

    public void golddetail(Map<String, Object> map, Subscriber<PointsListBean> s) {
        Observable<PointsListBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .golddetail(map);
        toSubscribe(observable, s);
    }

    public void pointsOption(Subscriber<GoldOptionBean> s) {
        // pointsOption and goldOption call different endpoints but both map to GoldOptionBean.
        Observable<GoldOptionBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .pointsOption();
        toSubscribe(observable, s);
    }

    public void goldOption(Subscriber<GoldOptionBean> s) {
        Observable<GoldOptionBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .goldOption();
        toSubscribe(observable, s);
    }

    public void goldBalance(Subscriber<GoldBalanceBean> s) {
        Observable<GoldBalanceBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .goldBalance();
        toSubscribe(observable, s);
    }

    public void pointsRule(Subscriber<PointsRuleBean> s) {
        Observable<PointsRuleBean> observable = retrofit.create(HttpInterfaces.Wallet.class)
                .pointsRule();
        toSubscribe(observable, s);
    }

    public void getRefundCause(String orderId, String cartItemId, Subscriber<RefundCauseResponse> s) {
        // Both ids are plain endpoint arguments.
        Observable<RefundCauseResponse> observable = retrofit.create(HttpInterfaces.Shop.class)
                .getRefundCause(orderId, cartItemId);
        toSubscribe(observable, s);
    }

    public void payPosterOrder(ArrayMap<String, Object> map, Subscriber<WXStartPayResponse> s) {
        // The caller's ArrayMap goes through requestBodyHelper.map into the body for the Wallet
        // endpoint.
        Observable<WXStartPayResponse> o = retrofit.create(HttpInterfaces.Wallet.class)
                .payPosterOrder(requestBodyHelper.map(map));
        toSubscribe(o, s);

    }

    /**
     * 输入物流信息
     */
    public void inputLogisticsMsg(String sale_goods_order_id, String courier_company,
                                  String tracking_serial_number, Subscriber<LogisticsMsgResponse> s) {
        // The three tracking fields are packed by requestBodyHelper.inputLogisticsMsg.
        Observable<LogisticsMsgResponse> o = retrofit.create(HttpInterfaces.Shop.class)
                .inputLogisticsMsg(requestBodyHelper.inputLogisticsMsg(sale_goods_order_id, courier_company,
                        tracking_serial_number));
        toSubscribe(o, s);
    }

    public void getAllLogisticsCompany(Subscriber<LogisticsCompanyResponse> s) {
        Observable<LogisticsCompanyResponse> o = retrofit.create(HttpInterfaces.Shop.class)
                .getAllLogisticsCompany();
        toSubscribe(o, s);
    }

    /**
     * 发起售后申请接口
     */
    public void saveaFterSale(Map<String, Object> map, Subscriber<SaveaFterSaleResponse> s) {
        // Like the other after-sale calls, the caller's map is converted by requestBodyHelper.map,
        // so the caller decides which keys the server receives.
        Observable<SaveaFterSaleResponse> o = retrofit.create(HttpInterfaces.Shop.class)
                .saveaFterSale(requestBodyHelper.map(map));
        toSubscribe(o, s);
    }


    /**
     * 获取售后单详情接口
     */
    public void getRefundDetails(Map<String, Object> map, Subscriber<RefundDetailsResponse> s) {
        Observable<RefundDetailsResponse> o = retrofit.create(HttpInterfaces.Shop.class)
                .getRefundDetails(requestBodyHelper.map(map));
        toSubscribe(o, s);
    }

    /**
     * 平台介入售后接口
     */
    public void platformgetinvolved(Map<String, Object> map, Subscriber<PlatformIntoResponse> s) {
        Observable<PlatformIntoResponse> o = retrofit.create(HttpInterfaces.Shop.class)
                .platformgetinvolved(requestBodyHelper.map(map));
        toSubscribe(o, s);
    }

    /**
     * 取消售后接口
     */
    public void cancelAfterSale(Map<String, Object> map, Subscriber<CancelAfterSaleResponse> s) {
        Observable<CancelAfterSaleResponse> o = retrofit.create(HttpInterfaces.Shop.class)
                .cancelAfterSale(requestBodyHelper.map(map));
        toSubscribe(o, s);
    }

    /***
     * 获取公益商品清单
     */
    public void getgyproduct(int sort_id, int page, int type, Subscriber<NewSprititedResponse> s) {
        // sort_id, page and type are all plain endpoint arguments.
        Observable<NewSprititedResponse> o = retrofit.create(HttpInterfaces.Shop.class)
                .getgyproduct(sort_id, page, type);
        toSubscribe(o, s);
    }


    /**
     * 获取用户优惠券列表
     */
    public void getusercouponslist(int status, Subscriber<CouponListResponse> s) {
        // status is packed into a body by requestBodyHelper.usercouponslist.
        Observable<CouponListResponse> o = retrofit.create(HttpInterfaces.My.class)
                .usercouponslist(requestBodyHelper.usercouponslist(status));
        toSubscribe(o, s);
    }


    /**
     * 获取用户可使用优惠券
     */
    public void userchoosecoupons(double amount, int id, Subscriber<UserchoosecouponsResponse> s) {
        // amount is a double sent together with the id; the helper decides how it is written into
        // the body.
        Observable<UserchoosecouponsResponse> o = retrofit.create(HttpInterfaces.My.class)
                .userchoosecoupons(requestBodyHelper.userchoosecoupons(amount, id));
        toSubscribe(o, s);
    }

    /**
     * 获取昨日佣金接口
     */
    public void getCommission(Subscriber<GetCommissionResponse> s) {
        Observable<GetCommissionResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getCommission();
        toSubscribe(o, s);
    }


    /**
     * 获取VIP商品列表
     */
    public void getVipProduct(int start, int count, Subscriber<GetVipProduceResponse> s) {
        // start and count are plain endpoint arguments.
        Observable<GetVipProduceResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getVipProduct(start, count);
        toSubscribe(o, s);
    }

    /**
     * 获取代理配置接口
     */
    public void getProxyConfig(Subscriber<VIPProxyConfigResponse> s) {
        Observable<VIPProxyConfigResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getProxyConfig();
        toSubscribe(o, s);
    }

    /**
     * 获取佣金记录接口
     */
    public void getcommissionhistory(int page, Subscriber<CommissionhistoryResponse> s) {
        Observable<CommissionhistoryResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getcommissionhistory(page);
        toSubscribe(o, s);
    }

    /**
     * 发起支付请求
     */
    public void proxyPay(String name, int idx, String money,
                         Subscriber<VIPBaseResponse> s) {
        // name, idx and money are packed into one body by requestBodyHelper.proxyPay.
        Observable<VIPBaseResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .proxyPay(requestBodyHelper.proxyPay(name, idx, money));
        toSubscribe(o, s);
    }

    /**
     * 抢购早期时间列表
     */
    public void getRushList(Subscriber<RushTimeListResponse> s) {
        Observable<RushTimeListResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getRushList();
        toSubscribe(o, s);
    }

    /**
     * 获取抢购商品列表
     */
    public Observable<AXBaseResponse<RushListResponse.DataBean>> getRushProduct(
            String date, int start, int count) {
        // Returned unsubscribed: the caller must subscribe and choose the threads, for example
        // through invokeAnXin.
        return retrofit.create(HttpInterfaces.AnXin.class)
                .getRushProduct(date, start, count);
    }

    /**
     * 获取我的抢购列表接口
     */
    public void getMyRushList(int page, Subscriber<MyRushListResponse> s) {
        // Only the page goes into the body.
        Observable<MyRushListResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getMyRushList(requestBodyHelper.getMyRushList(page));
        toSubscribe(o, s);
    }

    /**
     * 预约抢购商品
     */
    public Observable<AXBaseResponse<YuYueRushResponse.DataBean>> subscribeorder(SubscribeOrderRequest orderJson) {
        // Returned unsubscribed, so nothing is sent until the caller subscribes.
        return retrofit.create(HttpInterfaces.AnXin.class)
                .subscribeorder(requestBodyHelper.subscribeorder(orderJson));
    }

    /**
     * 获取抢购订单详情接口
     */
    public void getinfo(String orderId, String filed, Subscriber<GetRushDetailResponse> s) {
        // orderId and filed are plain endpoint arguments.
        Observable<GetRushDetailResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getinfo(orderId, filed);
        toSubscribe(o, s);
    }

    /**
     * 抢购商品游戏币支付
     */
    public void rushpay(RushPayRequest orderJson, Subscriber<RushPayResponse> s) {
        // The request object is packed whole by requestBodyHelper.rushpay.
        Observable<RushPayResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .rushpay(requestBodyHelper.rushpay(orderJson));
        toSubscribe(o, s);
    }

    /**
     * 设置再次抢购或是中签
     */
    public Observable<AXBaseResponse> setRushStatus(SetRushStatusRequest orderJson) {
        // Returns an AXBaseResponse with no type argument, so the caller can read the envelope
        // fields, but the data has no declared type; nothing is sent until the caller subscribes.
        return retrofit.create(HttpInterfaces.AnXin.class)
                .setRushStatus(requestBodyHelper.setRushStatus(orderJson));
    }

    /**
     * 手工领单
     */
    public void manualreceipt(RushOrderRequest orderJson, Subscriber<ManualreceiptResponse> s) {
        Observable<ManualreceiptResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .manualreceipt(requestBodyHelper.manualreceipt(orderJson));
        toSubscribe(o, s);
    }

    /**
     * 抢购商品微信支付
     */
    public void rushWxPay(RushWxPayRequest orderJson, Subscriber<RushWxPayResponse> s) {
        // Packed by requestBodyHelper.rushWxPay and delivered through toSubscribe like the other
        // Subscriber-based calls.
        Observable<RushWxPayResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .rushWxPay(requestBodyHelper.rushWxPay(orderJson));
        toSubscribe(o, s);
    }

    /**
     * 获取搜索商品清单
     */
    public void getproduct(String name, Subscriber<SearchResultSesponse> s) {
        Observable<SearchResultSesponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getproduct(name);
        toSubscribe(o, s);
    }

    /**
     * 余额转游戏币
     */
    public void transform(TransformRequest orderJson, Subscriber<TransformResponse> s) {
        // The request object is packed by requestBodyHelper.transform.
        Observable<TransformResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .transform(requestBodyHelper.transform(orderJson));
        toSubscribe(o, s);
    }


    /**
     * 提现设置对外展示
     */
    public void gettixianset(Subscriber<ConfigTixianShowResponse> s) {
        Observable<ConfigTixianShowResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .gettixianset();
        toSubscribe(o, s);
    }

    /**
     * 抽奖
     */
    public void checkLottery(Subscriber<CheckLotteryResponse> s) {
        Observable<CheckLotteryResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .checkLottery();
        toSubscribe(o, s);
    }


    /**
     * 获取商品分类
     */
    public void getclassify(Subscriber<GetClassifyResponse> s) {
        Observable<GetClassifyResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getclassify();
        toSubscribe(o, s);
    }


    /**
     * 获取banner列表
     */
    public void getbanner(int type, Subscriber<GetBannerResponse> s) {
        // type is a plain endpoint argument.
        Observable<GetBannerResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getbanner(type);
        toSubscribe(o, s);
    }

    /**
     * 通过分类查询商品列表
     */
    public void getclassifyproduct(int classifyId, Subscriber<GetClassifyProductResponse> s) {
        Observable<GetClassifyProductResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getclassifyproduct(classifyId);
        toSubscribe(o, s);
    }


    /**
     * 获取单个分类的信息接口
     */
    public void getclassifyid(int id, Subscriber<GetClassifyByIdResponse> s) {
        Observable<GetClassifyByIdResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getclassifyid(id);
        toSubscribe(o, s);
    }

    /**
     * 获取商品店铺界面
     */
    public void getgoodsshop(Subscriber<ShopStreetSponse> s) {
        Observable<ShopStreetSponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getgoodsshop();
        toSubscribe(o, s);
    }


    /**
     * 搜索店铺
     */
    public void srarchShop(String name, Subscriber<ShopStreetSponse> s) {
        Observable<ShopStreetSponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .srarchShop(name);
        toSubscribe(o, s);
    }


    /**
     * 关注店铺
     */
    public void focusShop(String shop_id, Subscriber<ChangeShopFocusStatusResponse> s) {
        // focusShop and disFocusShop call different endpoints with the shop id as a plain argument
        // and share one response type.
        Observable<ChangeShopFocusStatusResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .focusShop(shop_id);
        toSubscribe(o, s);
    }

    /**
     * 取消关注店铺
     */
    public void disFocusShop(String shop_id, Subscriber<ChangeShopFocusStatusResponse> s) {
        Observable<ChangeShopFocusStatusResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .disFocusShop(shop_id);
        toSubscribe(o, s);
    }


    /**
     * 获取异常领导干部接口
     */
    public void getabnormalleader(Subscriber<GetabnormalleaderResponse> s) {
        Observable<GetabnormalleaderResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getabnormalleader();
        toSubscribe(o, s);
    }

    /**
     * 账户数据接口
     */
    public void getstatistics(Subscriber<GetstatisticsResponse> s) {
        Observable<GetstatisticsResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .getstatistics();
        toSubscribe(o, s);
    }


    public void refund(String orderId, String money, Subscriber<RefundResponse> s) {
        // orderId and money are packed into a body by requestBodyHelper.refund.
        Observable<RefundResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .refund(requestBodyHelper.refund(orderId, money));
        toSubscribe(o, s);
    }

    /**
     * 检测用户微信是否绑定
     */
    public void checkWXbind(Subscriber<CheckWXBindResponse> s) {
        Observable<CheckWXBindResponse> o = retrofit.create(HttpInterfaces.AnXin.class)
                .checkWXbind();
        toSubscribe(o, s);
    }

    /**
     * 获取商城接口实例
     */
    public HttpInterfaces.AnXin getAnXinInterface() {
        // Creates a fresh proxy on retrofit each time, so callers can reach endpoints with no
        // wrapper here and pass the resulting Observables to invokeAnXin.
        return retrofit.create(HttpInterfaces.AnXin.class);
    }

    public RequestBodyHelper getRequestBodyHelper() {
        // Exposes the shared helper so callers can build bodies themselves, for example the
        // RequestBody that createGroupRedPck expects.
        return requestBodyHelper;
    }


    /**
     * 调用商城接口
     */
    public <T> void invokeAnXin(Observable<AXBaseResponse<T>> o, final RequestListener<T> requestListener) {
        // Uses the same scheduling as toSubscribe, then unwraps the AXBaseResponse envelope: a
        // code of 200 passes getData to onResponse; any other code becomes a Throwable carrying
        // the server message and goes to onFailed. With a null listener the request is still sent,
        // but its result is dropped.
        o.subscribeOn(Schedulers.io())//被观察者 订阅在子线程
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//在Android 主线程中观察
                .subscribe(new Observer<AXBaseResponse<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Receives both transport failures and rejected envelopes; the message may
                        // be null when the Throwable has none, so onFailed can be called with
                        // null.
                        if (requestListener != null) {
                            requestListener.onFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(AXBaseResponse<T> response) {
                        if (requestListener != null) {
                            // For example, a response with code 500 and message "busy" skips
                            // onResponse and ends as onFailed("busy"); code 200 with null data
                            // still calls onResponse(null).
                            if (response.getCode() == 200) {
                                requestListener.onResponse(response.getData());
                            } else {
                                // This is a plain method call inside onNext, not a stream error,
                                // so the Observable still completes normally afterwards and
                                // onCompleted, which is empty, runs next.
                                onError(new Throwable(response.getMessage()));
                            }
                        }
                    }
                });
    }

    /**
     * Maps a BaseBean envelope to its data for use in a map step: only the code "545" is turned
     * into an ApiException carrying the code and message; every other code, including error codes,
     * returns the data field as is, which may be null.
     */
    private class HttpResultFunc<T> implements Func1<BaseBean<T>, T> {
        @Override
        public T call(BaseBean<T> baseBean) {
            // The code is compared as a string, so a numeric 545 in a differently typed field
            // would not match; the comparison also needs code to be non-null.
            if (baseBean.code.equals("545")) {
                throw new ApiException(baseBean.code, baseBean.message);
            }
            return baseBean.data;
        }
    }

    /**
     * Callback pair used by invokeAnXin: onResponse receives the unwrapped data on the main thread
     * when the envelope code is 200, and onFailed receives the server message or the exception
     * message for every other outcome.
     */
    public interface RequestListener<T> {
        /**
         * 请求成功响应
         *
         * @param t 响应对象
         */
        void onResponse(T t);

        /**
         * 错误
         *
         * @param msg 错误消息
         */
        void onFailed(String msg);
    }
}
