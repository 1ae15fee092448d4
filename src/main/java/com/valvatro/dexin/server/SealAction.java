/*
 * Provides one synchronous method per server operation on top of BaseAction. Each method resolves
 * a path with the inherited getURL or uses a fixed absolute address, builds a body from a request
 * bean or a small map, and serializes it with JsonMananger, fastjson or Gson. The JSON is wrapped
 * in a UTF-8 StringEntity and sent through the inherited httpManager with the inherited mContext;
 * some calls use GET or the body-less post instead. The reply text is bound to a typed response,
 * through jsonToBean or fastjson with a TypeReference for the generic HttpResponse wrappers. Most
 * methods return null on a null or empty reply, a few return raw text and some never return null;
 * HttpException from the transport goes to the caller, and no method keeps per-call state in
 * fields.
 */
package com.valvatro.dexin.server;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.valvatro.dexin.anxinui.bean.request.AgreeVIPInviteRequest;
import com.valvatro.dexin.anxinui.bean.request.BindWXRequest;
import com.valvatro.dexin.anxinui.bean.request.EliminateRequest;
import com.valvatro.dexin.anxinui.bean.request.ModifyPhoneRequest;
import com.valvatro.dexin.anxinui.bean.request.SureInvitationRequest;
import com.valvatro.dexin.anxinui.bean.response.AgreeVIPInviteResponse;
import com.valvatro.dexin.anxinui.bean.response.CheckBindWXResponse;
import com.valvatro.dexin.anxinui.bean.response.DelUserResponse;
import com.valvatro.dexin.anxinui.bean.response.EliminateResponse;
import com.valvatro.dexin.anxinui.bean.response.SimpleResponse;
import com.valvatro.dexin.anxinui.bean.response.VIPBaseResponse;
import com.valvatro.dexin.anxinui.bean.response.VIPInviteListResponse;
import com.valvatro.dexin.anxinui.utils.LoginUserInfo;
import com.valvatro.dexin.anxinui.webrtc.GetRoomIdRequest;
import com.valvatro.dexin.anxinui.webrtc.GetRoomIdResponse;
import com.valvatro.dexin.db.Friend;
import com.valvatro.dexin.secondui.bean.AreaCodeBean;
import com.valvatro.dexin.secondui.bean.CreateShopRequest;
import com.valvatro.dexin.secondui.bean.GroupIsOpenBean;
import com.valvatro.dexin.secondui.bean.LoginEntity;
import com.valvatro.dexin.secondui.bean.SetMyNumBean;
import com.valvatro.dexin.secondui.bean.VerifyMiaoyinNumBean;
import com.valvatro.dexin.secondui.bean.poster.PosterGroupInfo;
import com.valvatro.dexin.secondui.bean.poster.PosterItemModel;
import com.valvatro.dexin.secondui.bean.poster.PosterPersonInfo;
import com.valvatro.dexin.secondui.bean.poster.PosterPositionModel;
import com.valvatro.dexin.secondui.bean.poster.PosterRecord;
import com.valvatro.dexin.secondui.bean.request.AddGroupReportRequest;
import com.valvatro.dexin.secondui.bean.request.AddMessageReportRequest;
import com.valvatro.dexin.secondui.bean.request.AddUserReportRequest;
import com.valvatro.dexin.secondui.bean.request.ChangeSexRequest;
import com.valvatro.dexin.secondui.bean.request.ChangeSignatureRequest;
import com.valvatro.dexin.secondui.bean.request.FindGroupByTypeRequest;
import com.valvatro.dexin.secondui.bean.request.FindUserByPhoneRequest;
import com.valvatro.dexin.secondui.bean.request.FocusShopGroupRequest;
import com.valvatro.dexin.secondui.bean.request.GetGagUserRequest;
import com.valvatro.dexin.secondui.bean.request.GetGroupMemberNewRequest;
import com.valvatro.dexin.secondui.bean.request.GetMyShopGroupRequest;
import com.valvatro.dexin.secondui.bean.request.GetRecommendRequest;
import com.valvatro.dexin.secondui.bean.request.GetUserExamineRequest;
import com.valvatro.dexin.secondui.bean.request.NewVersionReq;
import com.valvatro.dexin.secondui.bean.request.ReportExamineGroupRequest;
import com.valvatro.dexin.secondui.bean.request.ReportTypeRequest;
import com.valvatro.dexin.secondui.bean.request.SaveGroupRequest;
import com.valvatro.dexin.secondui.bean.request.SearchGroupRequest;
import com.valvatro.dexin.secondui.bean.request.SetBulletionRequest;
import com.valvatro.dexin.secondui.bean.request.SetInfoRequest;
import com.valvatro.dexin.secondui.bean.request.SetRecommendRequest;
import com.valvatro.dexin.secondui.bean.request.SetUpdateAddressRequest;
import com.valvatro.dexin.secondui.bean.request.SetUpdateMyAddressRequest;
import com.valvatro.dexin.secondui.bean.request.SmsLoginRequest;
import com.valvatro.dexin.secondui.bean.request.getAuthRequest;
import com.valvatro.dexin.secondui.bean.request.setAuthRequest;
import com.valvatro.dexin.secondui.bean.response.AddressBean;
import com.valvatro.dexin.secondui.bean.response.AgentBuyListResponse;
import com.valvatro.dexin.secondui.bean.response.AgentRemainResponse;
import com.valvatro.dexin.secondui.bean.response.FindGroupTypeResponse;
import com.valvatro.dexin.secondui.bean.response.FindUserByPhoneResponse;
import com.valvatro.dexin.secondui.bean.response.FocusShopGroupResponse;
import com.valvatro.dexin.secondui.bean.response.GetAuthResponse;
import com.valvatro.dexin.secondui.bean.response.GetGagListResponse;
import com.valvatro.dexin.secondui.bean.response.GetMyCountResponse;
import com.valvatro.dexin.secondui.bean.response.GetOneShopGroupResponse;
import com.valvatro.dexin.secondui.bean.response.GetRecommendInfoResponse;
import com.valvatro.dexin.secondui.bean.response.GetRecommendListResponse;
import com.valvatro.dexin.secondui.bean.response.GetSaveGroupResponse;
import com.valvatro.dexin.secondui.bean.response.GetUserExamineResponse;
import com.valvatro.dexin.secondui.bean.response.HotChatingGroupResponse;
import com.valvatro.dexin.secondui.bean.response.HotGroupResponse;
import com.valvatro.dexin.secondui.bean.response.InterestSelectGroupResponse;
import com.valvatro.dexin.secondui.bean.response.LoginOutResponse;
import com.valvatro.dexin.secondui.bean.response.MyAddressResponse;
import com.valvatro.dexin.secondui.bean.response.MyAgentRecordResponse;
import com.valvatro.dexin.secondui.bean.response.MyAgentResponse;
import com.valvatro.dexin.secondui.bean.response.MyChatListResponse;
import com.valvatro.dexin.secondui.bean.response.MySaveGroupResponse;
import com.valvatro.dexin.secondui.bean.response.MyShopGroupResponse;
import com.valvatro.dexin.secondui.bean.response.NewGroupResponse;
import com.valvatro.dexin.secondui.bean.response.ReportExamineUserResponse;
import com.valvatro.dexin.secondui.bean.response.ReportTypeBean;
import com.valvatro.dexin.secondui.bean.response.SaveGroupResponse;
import com.valvatro.dexin.secondui.bean.response.SearchGroupBean;
import com.valvatro.dexin.secondui.bean.response.SetAuthResponse;
import com.valvatro.dexin.secondui.bean.response.SetBulletionResponse;
import com.valvatro.dexin.secondui.bean.response.SetRecommendResponse;
import com.valvatro.dexin.secondui.bean.response.ShopGroupRecommendResponse;
import com.valvatro.dexin.secondui.bean.wallet.AgentIncomesBean;
import com.valvatro.dexin.secondui.bean.wallet.AgentTotalIncomeBean;
import com.valvatro.dexin.secondui.bean.wallet.GoldCoinStatisticsBean;
import com.valvatro.dexin.secondui.bean.wallet.PointsRuleBean;
import com.valvatro.dexin.secondui.bean.wallet.SingleAgentBean;
import com.valvatro.dexin.secondui.bean.wallet.SingleAgentProfitBean;
import com.valvatro.dexin.secondui.http.bean.request.AddAuditReq;
import com.valvatro.dexin.secondui.http.bean.request.AddPosterRequest;
import com.valvatro.dexin.secondui.http.bean.request.AgentInfoRequest;
import com.valvatro.dexin.secondui.http.bean.request.ClickAdRequest;
import com.valvatro.dexin.secondui.http.bean.request.CollectImageRequest;
import com.valvatro.dexin.secondui.http.bean.request.CollectVideoRequest;
import com.valvatro.dexin.secondui.http.bean.request.DelAuditReq;
import com.valvatro.dexin.secondui.http.bean.request.DeleteCollectRequest;
import com.valvatro.dexin.secondui.http.bean.request.InviteDesReq;
import com.valvatro.dexin.secondui.http.bean.request.IsOpenReq;
import com.valvatro.dexin.secondui.http.bean.request.MemberAuditReq;
import com.valvatro.dexin.secondui.http.bean.request.MyCollectImgVideoRequest;
import com.valvatro.dexin.secondui.http.bean.request.MyDiffCollectRequest;
import com.valvatro.dexin.secondui.http.bean.request.RandomAdRequest;
import com.valvatro.dexin.secondui.http.bean.request.RankReq;
import com.valvatro.dexin.secondui.http.bean.request.SetMyCollectionRequest;
import com.valvatro.dexin.secondui.http.bean.response.AddAuditResp;
import com.valvatro.dexin.secondui.http.bean.response.BaseResponse;
import com.valvatro.dexin.secondui.http.bean.response.CollectImageResponse;
import com.valvatro.dexin.secondui.http.bean.response.CollectVideoResponse;
import com.valvatro.dexin.secondui.http.bean.response.DeleteCollectResponse;
import com.valvatro.dexin.secondui.http.bean.response.HttpResponse;
import com.valvatro.dexin.secondui.http.bean.response.InviteDesResp;
import com.valvatro.dexin.secondui.http.bean.response.IsOpenResp;
import com.valvatro.dexin.secondui.http.bean.response.MemberAuditResp;
import com.valvatro.dexin.secondui.http.bean.response.MyCollectImageVideoResponse;
import com.valvatro.dexin.secondui.http.bean.response.MyCollectionResponse;
import com.valvatro.dexin.secondui.http.bean.response.MyCreatePoster;
import com.valvatro.dexin.secondui.http.bean.response.PosterInfo;
import com.valvatro.dexin.secondui.http.bean.response.PosterTypeResponse;
import com.valvatro.dexin.secondui.http.bean.response.RandomAdBean;
import com.valvatro.dexin.secondui.http.bean.response.RankResp;
import com.valvatro.dexin.secondui.http.bean.response.UnionPostersResponse;
import com.valvatro.dexin.secondui.http.bean.response.UserAuthInfoBean;
import com.valvatro.dexin.server.network.http.HttpException;
import com.valvatro.dexin.server.request.AddGroupMemberRequest;
import com.valvatro.dexin.server.request.AddGroupSilentRequest;
import com.valvatro.dexin.server.request.AddToBlackListRequest;
import com.valvatro.dexin.server.request.AgreeFriendsRequest;
import com.valvatro.dexin.server.request.CancelGroupSilentRequest;
import com.valvatro.dexin.server.request.ChangePasswordRequest;
import com.valvatro.dexin.server.request.CheckPhoneRequest;
import com.valvatro.dexin.server.request.CreateGroupRequest;
import com.valvatro.dexin.server.request.DeleteFriendRequest;
import com.valvatro.dexin.server.request.DeleteGroupMemberRequest;
import com.valvatro.dexin.server.request.DismissGroupRequest;
import com.valvatro.dexin.server.request.FriendInvitationRequest;
import com.valvatro.dexin.server.request.GroupBanAddRequest;
import com.valvatro.dexin.server.request.JoinGroupRequest;
import com.valvatro.dexin.server.request.LoginRequest;
import com.valvatro.dexin.server.request.MyAddressRequest;
import com.valvatro.dexin.server.request.QuitGroupRequest;
import com.valvatro.dexin.server.request.RegisterRequest;
import com.valvatro.dexin.server.request.RemoveFromBlacklistRequest;
import com.valvatro.dexin.server.request.RestPasswordRequest;
import com.valvatro.dexin.server.request.SendCodeRequest;
import com.valvatro.dexin.server.request.SetAddAddressRequest;
import com.valvatro.dexin.server.request.SetDeleteMyAddressRequest;
import com.valvatro.dexin.server.request.SetFriendDisplayNameRequest;
import com.valvatro.dexin.server.request.SetGroupDisplayNameRequest;
import com.valvatro.dexin.server.request.SetGroupNameRequest;
import com.valvatro.dexin.server.request.SetGroupPortraitRequest;
import com.valvatro.dexin.server.request.SetHelpAndFeedRequest;
import com.valvatro.dexin.server.request.SetMyChatListRequest;
import com.valvatro.dexin.server.request.SetNameRequest;
import com.valvatro.dexin.server.request.VerifyCodeRequest;
import com.valvatro.dexin.server.response.AddGroupMemberResponse;
import com.valvatro.dexin.server.response.AddToBlackListResponse;
import com.valvatro.dexin.server.response.AgreeFriendsResponse;
import com.valvatro.dexin.server.response.ChangePasswordResponse;
import com.valvatro.dexin.server.response.CheckPhoneResponse;
import com.valvatro.dexin.server.response.CreateGroupResponse;
import com.valvatro.dexin.server.response.DefaultConversationResponse;
import com.valvatro.dexin.server.response.DeleteFriendResponse;
import com.valvatro.dexin.server.response.DeleteGroupMemberResponse;
import com.valvatro.dexin.server.response.DismissGroupResponse;
import com.valvatro.dexin.server.response.FriendInvitationResponse;
import com.valvatro.dexin.server.response.GetFriendInfoByIDResponse;
import com.valvatro.dexin.server.response.GetGagUserResponse;
import com.valvatro.dexin.server.response.GetGroupInfoResponse;
import com.valvatro.dexin.server.response.GetGroupMemberResponse;
import com.valvatro.dexin.server.response.GetGroupResponse;
import com.valvatro.dexin.server.response.GetTokenResponse;
import com.valvatro.dexin.server.response.GetUserInfoByIdResponse;
import com.valvatro.dexin.server.response.GetUserInfoByPhoneResponse;
import com.valvatro.dexin.server.response.GetUserInfosResponse;
import com.valvatro.dexin.server.response.GroupBanQueryOneResponse;
import com.valvatro.dexin.server.response.IgnoreFriendResponse;
import com.valvatro.dexin.server.response.JoinGroupResponse;
import com.valvatro.dexin.server.response.LoginResponse;
import com.valvatro.dexin.server.response.QiNiuTokenResponse;
import com.valvatro.dexin.server.response.QuitGroupResponse;
import com.valvatro.dexin.server.response.RegisterResponse;
import com.valvatro.dexin.server.response.RemoveFromBlackListResponse;
import com.valvatro.dexin.server.response.Response;
import com.valvatro.dexin.server.response.RestPasswordResponse;
import com.valvatro.dexin.server.response.SecondBlackListResponse;
import com.valvatro.dexin.server.response.SendCodeResponse;
import com.valvatro.dexin.server.response.SetFriendDisplayNameResponse;
import com.valvatro.dexin.server.response.SetGroupDisplayNameResponse;
import com.valvatro.dexin.server.response.SetGroupNameResponse;
import com.valvatro.dexin.server.response.SetGroupPortraitResponse;
import com.valvatro.dexin.server.response.SetNameResponse;
import com.valvatro.dexin.server.response.SyncTotalDataResponse;
import com.valvatro.dexin.server.response.UserRelationshipResponse;
import com.valvatro.dexin.server.response.VerifyCodeResponse;
import com.valvatro.dexin.server.response.VersionResponse;
import com.valvatro.dexin.server.utils.NLog;
import com.valvatro.dexin.server.utils.json.JsonMananger;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * SealTalk extends BaseAction,
 * step 1. build request
 * step 2. set parameters
 * step 3. httpManager post
 * step 4. parse result
 */
public class SealAction extends BaseAction {

    private Context context;
    /**
     * Used twice per request: set on each StringEntity through setContentType, and passed to
     * httpManager.post as its content-type argument, so the entity and the call name the same JSON
     * media type.
     */
    private final String CONTENT_TYPE = "application/json";
    /**
     * Charset for every StringEntity built in this class. UTF-8 is a charset every Java runtime
     * must support, so the UnsupportedEncodingException branches below are not expected to run,
     * and non-ASCII text such as nicknames, report content or feedback is sent as UTF-8 bytes.
     */
    private final String ENCODING = "utf-8";
    public Handler handler;

    public SealAction(Context context) {
        super(context);
        // no-op logging handler
        handler = new Handler() {
            @Override
            public void close() throws SecurityException {
            }

            @Override
            public void flush() {
            }

            @Override
            public void publish(LogRecord record) {
            }
        };
    }


    /*******************************************
     *   Register. Include Auth-token register
     ********************************************/


    /**
     * Check Phone
     */
    public CheckPhoneResponse checkPhoneAvailable(String phone, String nationCode) throws HttpException {
        // Posts the phone number and nation code to user/check_phone_available and returns the
        // parsed CheckPhoneResponse, or null when the reply is null or empty. The build, wrap,
        // post and parse steps here are reused, with small changes, by the request methods that
        // follow, and HttpException from the transport reaches the caller unchanged.
        String url = getURL("user/check_phone_available");
        // CheckPhoneRequest receives nationCode before phone, the reverse of this method's
        // parameter order, so keep that argument order when editing the call; sendCode below takes
        // them the other way round.
        String bodyParam = JsonMananger.beanToJson(new CheckPhoneRequest(nationCode, phone));
        // Starts as null so that, if building the entity fails, execution still reaches the post
        // below with param left null instead of leaving the method early.
        StringEntity param = null;
        try {
            // Wraps the JSON text in an Apache StringEntity encoded as UTF-8, and the next line
            // sets the entity's own content type to JSON as well.
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            // Only prints the stack trace; nothing is rethrown, so the method carries on to the
            // post with param still null.
            e.printStackTrace();
        }
        // Blocking call through the inherited httpManager; its value is the raw response body
        // text, which may be null or empty and is checked before any parsing.
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        // TextUtils.isEmpty treats null and the empty string alike, so either one makes the method
        // return null instead of attempting to parse.
        if (!TextUtils.isEmpty(_result))
            return jsonToBean(_result, CheckPhoneResponse.class);
        else
            return null;
    }

    /**
     * Send Code
     */
    public SendCodeResponse sendCode(String phone, String nationCode) throws HttpException {
        // Same flow as checkPhoneAvailable, posted to user/send_code; here SendCodeRequest takes
        // phone first and nationCode second, matching this method's own parameter order.
        String url = getURL("user/send_code");
        String bodyParam = JsonMananger.beanToJson(new SendCodeRequest(phone, nationCode));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        if (!TextUtils.isEmpty(_result)) {
            // Binds the reply with JsonMananger.jsonToBean directly rather than with the inherited
            // jsonToBean helper that the other methods in this class call.
            return JsonMananger.jsonToBean(_result, SendCodeResponse.class);
        } else {
            return null;
        }
    }

    /**
     * Verify Code
     */
    public VerifyCodeResponse verifyCode(String phone, String code, String nationCode) throws HttpException {
        // Sends phone, code and nation code to user/verify_code and returns the parsed
        // VerifyCodeResponse; the local starts as null and is only replaced when a non-empty reply
        // arrives.
        String url = getURL("user/verify_code");
        String bodyParam = JsonMananger.beanToJson(new VerifyCodeRequest(phone, code, nationCode));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        VerifyCodeResponse verifyCodeResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            // Logs the full raw reply at error level under a fixed tag before parsing, so each
            // verification reply appears in the device log.
            Log.e("VerifyCodeResponse", _result);
            verifyCodeResponse = jsonToBean(_result, VerifyCodeResponse.class);
        }
        return verifyCodeResponse;
    }

    /**
     * verifyImgCode
     */
    public RegisterResponse verifyImgCode() throws HttpException {
        // Posts an empty body to verify/img_code and binds the reply to RegisterResponse, reusing
        // that type rather than a dedicated one; null when the reply is empty.
        String url = getURL("verify/img_code");
        StringEntity param = null;
        try {
            // An empty StringEntity still carries the JSON content type, so the request goes out
            // as a JSON post with a zero-length body.
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        RegisterResponse registerResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            Log.e("RegisterResponse", _result);
            registerResponse = jsonToBean(_result, RegisterResponse.class);
        }
        return registerResponse;
    }

    /**
     * register
     */
    public RegisterResponse register(String reg_imei, String phone, String password, String code_login) throws HttpException {
        // Builds the registration body from the arguments plus a device id, then unpacks the reply
        // by hand with fastjson instead of binding it whole, so the result object is only filled
        // in on success.
        String url = getURL("user/register");
        StringEntity param = null;
        RegisterResponse registerResponse = null;
        try {
            RegisterRequest registerRequest = new RegisterRequest(phone, password, code_login);
            registerRequest.setReg_ip(reg_imei);
            // The device field is always the fixed text android in this request.
            registerRequest.setReg_device("android");
            // The reg_imei field is taken from LoginUserInfo.getDevicesId(), not from this
            // method's arguments.
            registerRequest.setReg_imei(LoginUserInfo.getDevicesId());
            // This entity gets no setContentType call; the JSON media type is given only through
            // the CONTENT_TYPE argument of the post below.
            param = new StringEntity(JsonMananger.beanToJson(registerRequest), ENCODING);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        // When the reply is null or empty, registerResponse stays null and null is what the caller
        // receives.
        if (!TextUtils.isEmpty(_result)) {
            // A fresh RegisterResponse is filled field by field from a fastjson JSONObject rather
            // than parsed directly from the reply text.
            registerResponse = new RegisterResponse();
            NLog.e("RegisterResponse", _result);
            JSONObject jsonObject = JSON.parseObject(_result);

            // fastjson getIntValue yields 0 when the code key is absent, and 0 then takes the
            // failure branch below.
            int mCode = jsonObject.getIntValue("code");

            registerResponse.setCode(mCode);
            // Only code 200 is treated as success and gets its result parsed; any other code, for
            // example 400, stores just the server message and leaves result unset.
            if (mCode == 200) {
                // The result member is read back as text and parsed a second time into the nested
                // RegisterResponse.ResultEntity type.
                registerResponse.setResult(JSON.parseObject(jsonObject.getString("result"), RegisterResponse.ResultEntity.class));
            } else {
                registerResponse.setMessage(jsonObject.getString("message"));
            }
        }
        return registerResponse;
    }

    /**
     * Login
     */
    public LoginResponse login(String phone, String password, String nationCode) throws HttpException {
        // Posts phone, password and nation code to user/login. Unlike most methods here it returns
        // a LoginResponse object rather than null on failure: on code 200 the parsed reply,
        // otherwise a shell whose ResultBean status holds the server message or a fixed default
        // text.
        String url = getURL("user/login");

        String bodyParam = JsonMananger.beanToJson(new LoginRequest(phone, password, nationCode));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        // Created up front so the failure branches have an object to fill; on success it is
        // replaced wholesale by the bean parsed from the reply.
        LoginResponse loginResult = new LoginResponse();
        try {
            // org.json is used here only to peek at the code; text that is not a JSON object
            // raises JSONException, which is handled in the catch below.
            org.json.JSONObject jsonObject = new org.json.JSONObject(_result);
            // optInt gives 0 when code is missing or not numeric, so such replies fall to the
            // failure branch. Example: a reply with code 200 is bound in full; a reply with code
            // 1000 and a message gets code 1000 and that message copied into the status.
            if (jsonObject.optInt("code") == 200) {
                if (!TextUtils.isEmpty(_result)) {
                    NLog.e("LoginResponse", _result);
                    loginResult = JsonMananger.jsonToBean(_result, LoginResponse.class);
                }
            } else {
                loginResult.setCode(jsonObject.optInt("code"));
                LoginResponse.ResultBean resultBean = new LoginResponse.ResultBean();
                // optString returns the fixed default text given here when the reply has no
                // message key, so the status is filled in either way.
                resultBean.setStatus(jsonObject.optString("message", "登录失败"));
                loginResult.setResult(resultBean);
            }

        } catch (JSONException e) {
            // On unparseable text the code is left unset, but a ResultBean carrying the same
            // default status is still attached, so every failure path returns an object with a
            // populated result.
            e.printStackTrace();
            LoginResponse.ResultBean resultBean = new LoginResponse.ResultBean();
            resultBean.setStatus("登录失败");
            loginResult.setResult(resultBean);
        }

        return loginResult;
    }

    /**
     * get token
     */
    public GetTokenResponse getToken() throws HttpException {
        // Uses the single-argument httpManager.post, so no body or content type is built here; the
        // reply is bound to GetTokenResponse, or null when it is empty.
        String url = getURL("user/get_token");
        String _result = httpManager.post(url);
        GetTokenResponse getTokenResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getTokenResponse = jsonToBean(_result, GetTokenResponse.class);
        }
        return getTokenResponse;
    }

    /**
     * Changes only the portrait on user/mod: the body is a one-key map serialized by fastjson, for
     * example URL a.png becomes {"portraitUri":"a.png"}. The reply is bound to SetNameResponse
     * like the other user/mod updates.
     */
    public SetNameResponse setUserAvatar(String URL) throws HttpException {
        String url = getURL("user/mod");
        Map<String, Object> sendMap = new ArrayMap<>();
        sendMap.put("portraitUri", URL);
        String sendStr = JSON.toJSONString(sendMap);

        StringEntity param = null;
        SetNameResponse setNameResponse = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        if (!TextUtils.isEmpty(_result)) {
            // The log tag here is shared by all the user/mod updates in this class, so their
            // replies look alike in the log.
            NLog.e("设置昵称/性别/签名:", _result);
            setNameResponse = jsonToBean(_result, SetNameResponse.class);
        }
        return setNameResponse;
    }

    /**
     * Sends nickname, sex and signature together in one SetInfoRequest to user/mod, the same
     * endpoint the single-field update methods below use; every one of them returns a
     * SetNameResponse.
     */
    public SetNameResponse setInfo(String nickname, int sex, String signature) throws HttpException {
        String url = getURL("user/mod");
        String bodyParam = JsonMananger.beanToJson(new SetInfoRequest(nickname, sex, signature));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        SetNameResponse setNameResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("设置昵称/性别/签名:", _result);
            setNameResponse = jsonToBean(_result, SetNameResponse.class);
        }
        return setNameResponse;
    }

    /**
     * Sends only a nickname, wrapped in SetNameRequest, to user/mod; the reply is logged under the
     * shared tag and bound to SetNameResponse, or null when empty.
     */
    public SetNameResponse setWhichUserMsg(String nickname) throws HttpException {
        String url = getURL("user/mod");
        String bodyParam = JsonMananger.beanToJson(new SetNameRequest(nickname));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        SetNameResponse setNameResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("设置昵称/性别/签名:", _result);
            setNameResponse = jsonToBean(_result, SetNameResponse.class);
        }
        return setNameResponse;
    }

    /**
     * Posts with no body to user/verify_miaoyin_num through the one-argument post and binds the
     * reply to VerifyMiaoyinNumBean; null when the reply is empty.
     */
    public VerifyMiaoyinNumBean verifyMiaoyinNum() throws HttpException {

        VerifyMiaoyinNumBean verifyMiaoyinNumBean = null;
        String url = getURL("user/verify_miaoyin_num");
        String _result = httpManager.post(url);
        if (!TextUtils.isEmpty(_result)) {
            verifyMiaoyinNumBean = jsonToBean(_result, VerifyMiaoyinNumBean.class);
        }
        return verifyMiaoyinNumBean;
    }

    /**
     * Sends the given value under the key miaoyin_num to user/set_my_num. The body is a HashMap
     * serialized by fastjson, so the value stays a JSON string, for example 10086 becomes
     * {"miaoyin_num":"10086"}.
     */
    public SetMyNumBean setMyNum(String miao_num) throws HttpException {

        Map<String, String> sendMao = new HashMap<>();
        sendMao.put("miaoyin_num", miao_num);
        String url = getURL("user/set_my_num");
        String postBody = JSON.toJSONString(sendMao);

        StringEntity param = null;
        try {
            param = new StringEntity(postBody, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SetMyNumBean setMyNumBean = null;
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        if (!TextUtils.isEmpty(_result)) {
            setMyNumBean = jsonToBean(_result, SetMyNumBean.class);
        }
        return setMyNumBean;
    }

    /**
     * Posts only the sex value, wrapped in the ChangeSexRequest bean of the same name, to
     * user/mod; the int is passed through with no range check in this method.
     */
    public SetNameResponse ChangeSexRequest(int sex) throws HttpException {
        String url = getURL("user/mod");
        String bodyParam = JsonMananger.beanToJson(new ChangeSexRequest(sex));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        SetNameResponse setNameResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("设置昵称/性别/签名:", _result);
            setNameResponse = jsonToBean(_result, SetNameResponse.class);
        }
        return setNameResponse;
    }




    /**
     * Posts only the signature text gexing_text through ChangeSignatureRequest to user/mod,
     * logging the reply under the shared tag before binding it to SetNameResponse.
     */
    public SetNameResponse ChangeSignatureRequest(String gexing_text) throws HttpException {
        String url = getURL("user/mod");
        String bodyParam = JsonMananger.beanToJson(new ChangeSignatureRequest(gexing_text));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        SetNameResponse setNameResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("设置昵称/性别/签名:", _result);
            setNameResponse = jsonToBean(_result, SetNameResponse.class);
        }
        return setNameResponse;
    }

    /**
     * Reads the address list despite the set prefix: posts a MyAddressRequest built with no
     * arguments to user/user_address and returns MyAddressResponse, or null when the reply is
     * empty.
     */
    public MyAddressResponse setMyAddressList() throws HttpException {
        String url = getURL("user/user_address");
        String bodyParam = JsonMananger.beanToJson(new MyAddressRequest());
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        MyAddressResponse addressBeanList = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("我的地址:", _result);
            addressBeanList = jsonToBean(_result, MyAddressResponse.class);
        }
        return addressBeanList;
    }

    /**
     * Sends area_id and level, both as strings, to agent/get_remain and binds the reply to
     * AgentRemainResponse; null when the reply is empty.
     */
    public AgentRemainResponse getAgentRemain(String level, String areaId) throws HttpException {

        String url = getURL("agent/get_remain");
        Map<String, String> sendMao = new HashMap<>();
        sendMao.put("area_id", areaId);
        sendMao.put("level", level);
        // HashMap iteration order is unspecified, so the key order inside the JSON text is not
        // fixed from one call to the next.
        String postBody = JsonMananger.beanToJson(sendMao);

        StringEntity param = null;
        try {
            param = new StringEntity(postBody, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        AgentRemainResponse remainResponse = null;
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        if (!TextUtils.isEmpty(_result)) {
            remainResponse = jsonToBean(_result, AgentRemainResponse.class);
        }
        return remainResponse;
    }

    /**
     * Posts an empty JSON-typed body to agent/get_buylist and binds the reply to
     * AgentBuyListResponse; the local starts as null and stays so on an empty reply.
     */
    public AgentBuyListResponse getBuyList() throws HttpException {

        AgentBuyListResponse listResponse = null;

        String url = getURL("agent/get_buylist");
        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);


        if (!TextUtils.isEmpty(_result)) {

            listResponse = jsonToBean(_result, AgentBuyListResponse.class);

        }
        return listResponse;
    }


    /**
     * Posts an empty JSON-typed body to agent/my_agent and binds the reply to MyAgentResponse, or
     * returns null when nothing comes back.
     */
    public MyAgentResponse getMyAgent() throws HttpException {
        String url = getURL("agent/my_agent");
        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);


        MyAgentResponse response = null;
        if (!TextUtils.isEmpty(_result)) {

            response = jsonToBean(_result, MyAgentResponse.class);

        }
        return response;
    }


    /**
     * Sends only the id under the key id to agent/is_payed; the reply is bound to the generic
     * BaseResponse rather than a dedicated type.
     */
    public BaseResponse setAgentPayed(String id) throws HttpException {
        String url = getURL("agent/is_payed");
        Map<String, String> sendMao = new HashMap<>();
        sendMao.put("id", id);
        String postBody = JsonMananger.beanToJson(sendMao);

        StringEntity param = null;
        try {
            param = new StringEntity(postBody, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BaseResponse response = null;
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        if (!TextUtils.isEmpty(_result)) {
            response = jsonToBean(_result, BaseResponse.class);
        }
        return response;
    }


    /**
     * Returns the raw reply text of user/get_auth_info without parsing, so the caller may receive
     * null, an empty string or the JSON as sent; getUserAuthInfo makes the same request and
     * returns it bound.
     */
    public String getMyAuthInfo() throws HttpException {
        String url = getURL("user/get_auth_info");
        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);


        return _result;
    }
    /**
     * Same request as getMyAuthInfo, but the reply is bound to UserAuthInfoBean and an empty reply
     * yields null instead of raw text.
     */
    public UserAuthInfoBean getUserAuthInfo() throws HttpException {
        String url = getURL("user/get_auth_info");
        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        UserAuthInfoBean myAgentResponse = null;
        if (!TextUtils.isEmpty(_result)) {

            myAgentResponse = jsonToBean(_result, UserAuthInfoBean.class);

        }
        return myAgentResponse;
    }
    /**
     * Empty-body post to agent/my_agent_total_income; the reply is bound to AgentTotalIncomeBean,
     * or null when empty.
     */
    public AgentTotalIncomeBean getAgentTotalIncome() throws HttpException {
        String url = getURL("agent/my_agent_total_income");
        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        AgentTotalIncomeBean myAgentResponse = null;
        if (!TextUtils.isEmpty(_result)) {

            myAgentResponse = jsonToBean(_result, AgentTotalIncomeBean.class);

        }
        return myAgentResponse;
    }


    /**
     * Empty-body post to user/get_recommend_info with the reply bound to GetUserInfoByIdResponse;
     * getRecommendInfo further down uses GET on a fixed address of the same path and binds a
     * different response type.
     */
    public GetUserInfoByIdResponse getMyRecommendInfo() throws HttpException {
        String url = getURL("user/get_recommend_info");
        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);


        GetUserInfoByIdResponse getUserInfoByIdResponse = null;
        if (!TextUtils.isEmpty(_result)) {

            getUserInfoByIdResponse = jsonToBean(_result, GetUserInfoByIdResponse.class);

        }
        return getUserInfoByIdResponse;
    }

    /**
     * Empty-body post to agent/my_order, bound to MyAgentRecordResponse; the null default is kept
     * when the reply is empty.
     */
    public MyAgentRecordResponse getMyAgentRecord() throws HttpException {

        MyAgentRecordResponse agentRecordResponse = null;

        String url = getURL("agent/my_order");
        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);


        if (!TextUtils.isEmpty(_result)) {

            agentRecordResponse = jsonToBean(_result, MyAgentRecordResponse.class);

        }
        return agentRecordResponse;
    }


    /**
     * Serializes the caller's AgentInfoRequest as it is and posts it to agent/set_info; the reply
     * is unpacked by hand so that only result.id, message and code are kept.
     */
    public Response getAgentOrder(AgentInfoRequest request) throws HttpException {
        String url = getURL("agent/set_info");
        String postBody = JsonMananger.beanToJson(request);

        StringEntity param = null;
        try {
            param = new StringEntity(postBody, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        // Created up front and returned even when the reply is empty, so callers never get null
        // here; in that case code, message and result keep whatever defaults Response has.
        Response result = new Response();

        if (!TextUtils.isEmpty(_result)) {

            // fastjson parse of the whole reply; a non-empty reply that is not valid JSON makes
            // fastjson throw its own runtime JSONException out of this method.
            JSONObject jsonObject = JSON.parseObject(_result);
            if (jsonObject != null) {
                // When result is present, its id field becomes the Response result. Example:
                // {"code":200,"message":"ok","result":{"id":"17"}} yields result 17, message ok
                // and code 200; without result only message and code are set.
                JSONObject resultObj = jsonObject.getJSONObject("result");
                if (resultObj != null) {
                    result.setResult(resultObj.getString("id"));
                }
                result.setMessage(jsonObject.getString("message"));
                // getIntValue maps a missing code to 0, which callers see as the code value.
                result.setCode(jsonObject.getIntValue("code"));
            }

        }
        return result;
    }


    /**
     * Sends name, phone, province, city and area to user/mod through SetUpdateMyAddressRequest,
     * the same endpoint as the profile setters, rather than to the address-book paths used by
     * setAddAddress and setUpdateAddress.
     */
    public SetNameResponse setUpdateMyAddress(String name, String phone, String province,
                                              String city, String area) throws HttpException {
        String url = getURL("user/mod");
        String bodyParam = JsonMananger.beanToJson(new SetUpdateMyAddressRequest(name,
                phone, province, city, area));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);


        SetNameResponse mNameResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("设置个人地址:", _result);
            mNameResponse = jsonToBean(_result, SetNameResponse.class);
        }
        return mNameResponse;
    }

    /**
     * Posts the feedback text to user/feedback; inside this method the String parameter named
     * context shadows the field of the same name, and the reply is bound to SetNameResponse.
     */
    public SetNameResponse setHelpAndFeed(String context) throws HttpException {
        String url = getURL("user/feedback");
        String bodyParam = JsonMananger.beanToJson(new SetHelpAndFeedRequest(context));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        SetNameResponse setNameResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("设置意见与反馈:", _result);
            setNameResponse = jsonToBean(_result, SetNameResponse.class);
        }
        return setNameResponse;
    }

    /**
     * Adds an address-book entry: the six text fields and the isDefault int go into
     * SetAddAddressRequest. The path is passed to getURL with a leading slash exactly as written,
     * unlike most paths here.
     */
    public SetNameResponse setAddAddress(String province, String city, String area, String detail, String phone, String name
            , int isDefault) throws HttpException {
        String url = getURL("/user/add_user_address");
        String bodyParam = JsonMananger.beanToJson(new SetAddAddressRequest(province, city, area, detail, phone, name, isDefault));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);


        SetNameResponse setNameResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("添加用户地址:", _result);
            setNameResponse = jsonToBean(_result, SetNameResponse.class);
        }
        return setNameResponse;
    }


    /**
     * Like setAddAddress, but the entry id comes first so the server can match the existing entry,
     * and the body goes to user/update_user_address.
     */
    public SetNameResponse setUpdateAddress(String id, String province, String city, String area, String detail, String phone, String name
            , int isDefault) throws HttpException {
        String url = getURL("/user/update_user_address");
        String bodyParam = JsonMananger.beanToJson(new SetUpdateAddressRequest(id, province, city,
                area, detail, phone, name, isDefault));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        SetNameResponse setNameResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("修改用户地址:", _result);
            setNameResponse = jsonToBean(_result, SetNameResponse.class);
        }
        return setNameResponse;
    }

    /**
     * Deletes one address-book entry by its id through SetDeleteMyAddressRequest; the reply is
     * bound to SetNameResponse like the other user updates.
     */
    public SetNameResponse setDeleteMyAddress(String id) throws HttpException {
        String url = getURL("/user/del_user_address");
        String bodyParam = JsonMananger.beanToJson(new SetDeleteMyAddressRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);


        SetNameResponse setNameResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("删除用户地址:", _result);
            setNameResponse = jsonToBean(_result, SetNameResponse.class);
        }
        return setNameResponse;
    }


    /**
     * Posts the collection type to user/my_collection and binds MyChatListResponse; myCollection
     * further down reads collections from collect/my_collect_list with its own request and
     * response types.
     */
    public MyChatListResponse setMyChatList(int type) throws HttpException {
        String url = getURL("user/my_collection");
        String bodyParam = JsonMananger.beanToJson(new SetMyChatListRequest(type));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);


        MyChatListResponse myChatListResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("我的收藏列表_Response", _result);
            myChatListResponse = jsonToBean(_result, MyChatListResponse.class);
        }
        return myChatListResponse;
    }

    /**
     * getMyCounts
     */
    public GetMyCountResponse getMyCounts() throws HttpException {
        // Uses GET without mContext on user/my_count; the reply is logged and bound to
        // GetMyCountResponse, or null when empty.
        String url = getURL("user/my_count");
        String _result = httpManager.get(url);
        GetMyCountResponse getMyCountResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("获取我的(关注、收藏、群、好友)数Response", _result);
            getMyCountResponse = jsonToBean(_result, GetMyCountResponse.class);
        }
        return getMyCountResponse;
    }

    /**
     * Change Password
     */
    public ChangePasswordResponse changePassword(String old_password, String password) throws HttpException {
        // Sends the old and the new password in ChangePasswordRequest to user/change_password,
        // logs the raw reply and returns the bound bean or null.
        String url = getURL("user/change_password");
        String bodyParam = JsonMananger.beanToJson(new ChangePasswordRequest(old_password, password));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        ChangePasswordResponse changePasswordResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("ChangePasswordResponse", _result);
            changePasswordResponse = jsonToBean(_result, ChangePasswordResponse.class);
        }
        return changePasswordResponse;
    }

    /**
     * Reset Password
     */
    public RestPasswordResponse restPassword(String password, String password_confirm) throws HttpException {

        // Sends the new password and its confirmation to user/reset_password as given; nothing in
        // this method compares the two values before sending.
        String url = getURL("user/reset_password");
        String bodyParam = JsonMananger.beanToJson(new RestPasswordRequest(password, password_confirm));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        RestPasswordResponse restPasswordResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("RestPasswordResponse", _result);
            restPasswordResponse = jsonToBean(_result, RestPasswordResponse.class);
        }
        return restPasswordResponse;
    }


    public GetUserInfoByIdResponse getUserInfoById(String id) throws HttpException {
        // GET on user/ followed by the id, for example id abc resolves the path user/abc; the id
        // is concatenated without URL encoding, so it must not contain characters that change the
        // path.
        String url = getURL("user/" + id);
        String _result = httpManager.get(url);
        GetUserInfoByIdResponse getUserInfoByIdResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getUserInfoByIdResponse = jsonToBean(_result, GetUserInfoByIdResponse.class);
        }
        return getUserInfoByIdResponse;
    }

    public GetUserInfoByPhoneResponse getUserInfoFromPhone(String region, String phone) throws HttpException {

        // GET on user/find/region/phone, for example region 1 and phone 5550100 give
        // user/find/1/5550100; both values are placed in the path unencoded.
        String url = getURL("user/find" + "/" + region + "/" + phone);
        String _result = httpManager.get(url);
        GetUserInfoByPhoneResponse getUserInfoByPhoneResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getUserInfoByPhoneResponse = jsonToBean(_result, GetUserInfoByPhoneResponse.class);
        }
        return getUserInfoByPhoneResponse;
    }

    /**
     * send a friend invite.
     */
    public FriendInvitationResponse sendFriendInvitation(String id, String message) throws HttpException {

        // Sends the target user id and the invitation message to friendship/invite and binds
        // FriendInvitationResponse, or returns null on an empty reply.
        String url = getURL("friendship/invite");
        String bodyParam = JsonMananger.beanToJson(new FriendInvitationRequest(id, message));

        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        FriendInvitationResponse friendInvitationResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            friendInvitationResponse = jsonToBean(_result, FriendInvitationResponse.class);
        }
        return friendInvitationResponse;
    }

    public UserRelationshipResponse getAllUserRelationship() throws HttpException {
        // GET without mContext on friendship/all; the if has no braces, so only the single
        // assignment is conditional and the null default stands for an empty reply.
        String url = getURL("friendship/all");
        String _result = httpManager.get(url);
        UserRelationshipResponse userRelationshipResponse = null;
        if (!TextUtils.isEmpty(_result))
            userRelationshipResponse = jsonToBean(_result, UserRelationshipResponse.class);

        return userRelationshipResponse;
    }

    @Deprecated
    public GetFriendInfoByIDResponse getFriendInfoByID(String id) throws HttpException {
        // Marked deprecated; GET on friendship/id/profile, for example friendship/42/profile for
        // id 42, with the reply bound to GetFriendInfoByIDResponse.
        String url = getURL("friendship/" + id + "/profile");
        String _result = httpManager.get(url);
        GetFriendInfoByIDResponse getFriendInfoByIDResponse = null;
        if (!TextUtils.isEmpty(_result))
            getFriendInfoByIDResponse = jsonToBean(_result, GetFriendInfoByIDResponse.class);
        return getFriendInfoByIDResponse;
    }

    public AgreeFriendsResponse agreeFriends(String id) throws HttpException {
        // Posts the requester id in AgreeFriendsRequest to friendship/agree and returns
        // AgreeFriendsResponse, or null when empty.
        String url = getURL("friendship/agree");
        String bodyParam = JsonMananger.beanToJson(new AgreeFriendsRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        AgreeFriendsResponse agreeFriendsResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            agreeFriendsResponse = jsonToBean(_result, AgreeFriendsResponse.class);
        }
        return agreeFriendsResponse;
    }

    public IgnoreFriendResponse ignoreFriends(String id) throws HttpException {
        String url = getURL("friendship/ignore");
        // Reuses AgreeFriendsRequest for the body, so the JSON shape matches agreeFriends; only
        // the path friendship/ignore and the reply type differ.
        String bodyParam = JsonMananger.beanToJson(new AgreeFriendsRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        IgnoreFriendResponse ignoreFriendResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            ignoreFriendResponse = jsonToBean(_result, IgnoreFriendResponse.class);
        }
        return ignoreFriendResponse;
    }

    public CreateGroupResponse createGroup(String groupName, List<String> members) throws
            HttpException {

        // Sends the group name and the member id list to group/create; the list is serialized by
        // JsonMananger as part of CreateGroupRequest.
        String url = getURL("group/create");
        String bodyParam = JsonMananger.beanToJson(new CreateGroupRequest(groupName, members));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        CreateGroupResponse createGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            createGroupResponse = jsonToBean(_result, CreateGroupResponse.class);
        }
        return createGroupResponse;
    }

    public SetGroupPortraitResponse setGroupPortrait(String groupID, String imgUrl) throws
            HttpException {

        // Sends the group id and the image address to group/set_portrait_uri and returns
        // SetGroupPortraitResponse, or null when empty.
        String url = getURL("group/set_portrait_uri");
        String bodyParam = JsonMananger.beanToJson(new SetGroupPortraitRequest(groupID, imgUrl));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        SetGroupPortraitResponse setGroupPortraitResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            setGroupPortraitResponse = jsonToBean(_result, SetGroupPortraitResponse.class);
        }
        return setGroupPortraitResponse;
    }

    public GetGroupResponse getGroups() throws HttpException {
        // GET with mContext on user/groups; the reply is bound to GetGroupResponse.
        String url = getURL("user/groups");
        String _result = httpManager.get(mContext, url);
        GetGroupResponse getGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getGroupResponse = jsonToBean(_result, GetGroupResponse.class);
        }
        return getGroupResponse;
    }

    public GetGroupInfoResponse getGroupInfo(String groupID) throws HttpException {
        // GET with mContext on group/ followed by the group id, placed in the path unencoded.
        String url = getURL("group/" + groupID);
        String _result = httpManager.get(mContext, url);
        GetGroupInfoResponse getGroupInfoResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getGroupInfoResponse = jsonToBean(_result, GetGroupInfoResponse.class);
        }
        return getGroupInfoResponse;
    }

    public GetGroupMemberResponse getGroupMember(String id) throws HttpException {
        // GET on group/id/members, for example group/g1/members for id g1; getGroupMemberNew below
        // is the paged POST form.
        String url = getURL("group/" + id + "/members");
        String _result = httpManager.get(mContext, url);
        GetGroupMemberResponse getGroupMemberResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getGroupMemberResponse = jsonToBean(_result, GetGroupMemberResponse.class);
        }
        return getGroupMemberResponse;
    }

    /**
     * getGroupMemberNew
     */
    public GetGroupMemberResponse getGroupMemberNew(String id, int page, int size) throws HttpException {

        // Paged member list: id, page and size go into the POST body for group/members_new, and
        // the reply uses the same GetGroupMemberResponse as getGroupMember.
        String url = getURL("group/members_new");
        String bodyParam = JsonMananger.beanToJson(new GetGroupMemberNewRequest(id, page, size));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        GetGroupMemberResponse getGroupMemberResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getGroupMemberResponse = jsonToBean(_result, GetGroupMemberResponse.class);
        }
        return getGroupMemberResponse;
    }

    @Deprecated
    public AddGroupMemberResponse addGroupMember(String groupID, List<String> members) throws
            HttpException {
        // Deprecated path group/add; the request's third argument is always an empty string here,
        // whereas newGroupMember passes the caller's remark to group/add_new.
        String url = getURL("group/add");
        String bodyParam = JsonMananger.beanToJson(new AddGroupMemberRequest(groupID, members, ""));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        AddGroupMemberResponse addGroupMemberResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            addGroupMemberResponse = jsonToBean(_result, AddGroupMemberResponse.class);
        }
        return addGroupMemberResponse;
    }

    public DeleteGroupMemberResponse deleGroupMember(String groupID, List<String> members) throws
            HttpException {
        // Sends the group id and the ids of the members to remove to group/kick, returning
        // DeleteGroupMemberResponse or null.
        String url = getURL("group/kick");
        String bodyParam = JsonMananger.beanToJson(new DeleteGroupMemberRequest(groupID, members));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        DeleteGroupMemberResponse deleteGroupMemberResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            deleteGroupMemberResponse = jsonToBean(_result, DeleteGroupMemberResponse.class);
        }
        return deleteGroupMemberResponse;
    }

    public SetGroupNameResponse setGroupName(String groupID, String groupName) throws HttpException {
        // Sends the group id and its new name to group/rename and binds SetGroupNameResponse.
        String url = getURL("group/rename");
        String bodyParam = JsonMananger.beanToJson(new SetGroupNameRequest(groupID, groupName));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        SetGroupNameResponse setGroupNameResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            setGroupNameResponse = jsonToBean(_result, SetGroupNameResponse.class);
        }
        return setGroupNameResponse;
    }

    public QuitGroupResponse quitGroup(String groupID) throws HttpException {
        // Sends only the group id to group/quit and binds QuitGroupResponse, or returns null on an
        // empty reply.
        String url = getURL("group/quit");
        String bodyParam = JsonMananger.beanToJson(new QuitGroupRequest(groupID));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        QuitGroupResponse quitGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            quitGroupResponse = jsonToBean(_result, QuitGroupResponse.class);
        }
        return quitGroupResponse;
    }

    public DismissGroupResponse dissmissGroup(String groupID) throws HttpException {

        // Sends only the group id to group/dismiss and binds DismissGroupResponse.
        String url = getURL("group/dismiss");
        String bodyParam = JsonMananger.beanToJson(new DismissGroupRequest(groupID));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        DismissGroupResponse dismissGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            dismissGroupResponse = jsonToBean(_result, DismissGroupResponse.class);
        }
        return dismissGroupResponse;
    }

    public SetGroupDisplayNameResponse setGroupDisplayName(String groupID, String displayName) throws HttpException {

        // Sends the group id and the member's display name for that group to
        // group/set_display_name; the local is named like setGroupName's but holds a
        // SetGroupDisplayNameResponse.
        String url = getURL("group/set_display_name");
        String bodyParam = JsonMananger.beanToJson(new SetGroupDisplayNameRequest(groupID, displayName));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        SetGroupDisplayNameResponse setGroupNameResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            setGroupNameResponse = jsonToBean(_result, SetGroupDisplayNameResponse.class);
        }
        return setGroupNameResponse;
    }

    public DeleteFriendResponse deleteFriend(String friendID) throws HttpException {

        // Sends the friend id to friendship/delete and binds DeleteFriendResponse.
        String url = getURL("friendship/delete");
        String bodyParam = JsonMananger.beanToJson(new DeleteFriendRequest(friendID));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        DeleteFriendResponse deleteFriendResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            deleteFriendResponse = jsonToBean(_result, DeleteFriendResponse.class);
        }
        return deleteFriendResponse;
    }

    public SetFriendDisplayNameResponse setFriendDisplayName(String friendID, String displayName) throws HttpException {
        // Sends the friend id and the display name to friendship/set_display_name.
        String url = getURL("friendship/set_display_name");
        String bodyParam = JsonMananger.beanToJson(new SetFriendDisplayNameRequest(friendID, displayName));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        SetFriendDisplayNameResponse setFriendDisplayNameResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            setFriendDisplayNameResponse = jsonToBean(_result, SetFriendDisplayNameResponse.class);
        }
        return setFriendDisplayNameResponse;
    }

    /**
     * Builds Friend objects by hand from the user/blacklist reply instead of binding a response
     * class; the list comes back empty, not null, when the reply is empty, not JSON or lacks
     * result.
     */
    public ArrayList<Friend> getBlackListNew() throws HttpException {
        String url = getURL("user/blacklist");
        String res = httpManager.post(url);
        // Created before any parsing so each early exit returns this same list, empty unless the
        // loop below added entries.
        ArrayList<Friend> mListBlack = new ArrayList<>();
        if (!TextUtils.isEmpty(res)) {
            org.json.JSONObject jsonObject = null;
            try {
                jsonObject = new org.json.JSONObject(res);

                // has() only checks that the key exists; the array itself is then read with
                // optJSONArray.
                if (jsonObject.has("result")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        org.json.JSONObject item = jsonArray.optJSONObject(i);
                        // optString returns an empty string for a missing key, so fields absent
                        // from an item become empty strings, not nulls. The portrait key is
                        // snake_case portrait_uri while the display-name key is camelCase.
                        String id = item.optString("id");
                        String portraitUri = item.optString("portrait_uri");
                        String nickname = item.optString("nickname");
                        String friendshipDisplayName = item.optString("friendshipDisplayName");
                        // Uri.parse on an empty string gives an empty Uri rather than null, so
                        // each Friend gets a Uri object.
                        Friend f = new Friend(id, nickname, Uri.parse(portraitUri), friendshipDisplayName);
                        mListBlack.add(f);
                    }


                }
            } catch (JSONException e) {
                // Inside the try only the top-level parse can throw JSONException, so in that case
                // the list is returned empty.
                e.printStackTrace();
            }

        }
        return mListBlack;
    }

    /**
     * Same request as getBlackListNew, but the whole reply is bound to SecondBlackListResponse,
     * and an empty reply yields null rather than an empty list.
     */
    public SecondBlackListResponse getSencodBlackList() throws HttpException {
        String url = getURL("user/blacklist");
        String result = httpManager.post(url);
        return TextUtils.isEmpty(result) ? null : jsonToBean(result, SecondBlackListResponse.class);
    }

    public AddToBlackListResponse addToBlackList(String id) throws HttpException {

        // Sends the user id to user/add_to_blacklist and binds AddToBlackListResponse.
        String url = getURL("user/add_to_blacklist");
        String bodyParam = JsonMananger.beanToJson(new AddToBlackListRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        AddToBlackListResponse addToBlackListResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            addToBlackListResponse = jsonToBean(_result, AddToBlackListResponse.class);
        }
        return addToBlackListResponse;
    }

    public RemoveFromBlackListResponse removeFromBlackList(String id) throws HttpException {

        // Sends the user id to user/remove_from_blacklist and binds RemoveFromBlackListResponse.
        String url = getURL("user/remove_from_blacklist");
        String bodyParam = JsonMananger.beanToJson(new RemoveFromBlacklistRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        RemoveFromBlackListResponse removeFromBlackListResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            removeFromBlackListResponse = jsonToBean(_result, RemoveFromBlackListResponse.class);
        }
        return removeFromBlackListResponse;
    }

    public QiNiuTokenResponse getQiNiuToken() throws HttpException {
        // GET with mContext on user/get_image_token; the reply is bound to QiNiuTokenResponse, or
        // null when empty.
        String url = getURL("user/get_image_token");
        String _result = httpManager.get(mContext, url);
        QiNiuTokenResponse getUploadTokenResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getUploadTokenResponse = jsonToBean(_result, QiNiuTokenResponse.class);
        }
        return getUploadTokenResponse;
    }

    public JoinGroupResponse JoinGroup(String groupId) throws HttpException {
        // Posts a JoinGroupRequest built from the group id alone to group/join; the same single-id
        // form is reused by GroupIsOpen and groupBanQueryOne.
        String url = getURL("group/join");
        String bodyParam = JsonMananger.beanToJson(new JoinGroupRequest(groupId));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        JoinGroupResponse joinGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            joinGroupResponse = jsonToBean(_result, JoinGroupResponse.class);
        }
        return joinGroupResponse;
    }

    public JoinGroupResponse JoinGroupNew(String groupId, String inviteCode) throws HttpException {
        // Overload that adds an invite code to the join request and posts to group/join_new
        // instead of group/join.
        String url = getURL("group/join_new");
        String bodyParam = JsonMananger.beanToJson(new JoinGroupRequest(groupId, inviteCode));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        JoinGroupResponse joinGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            joinGroupResponse = jsonToBean(_result, JoinGroupResponse.class);
        }
        return joinGroupResponse;
    }

    /**
     * Overload chosen when the second argument is an int: sends a join type rather than an invite
     * code to the same group/join_new path. A String second argument selects the invite-code
     * version above.
     */
    public JoinGroupResponse JoinGroupNew(String groupId, int joinType) throws HttpException {

        String url = getURL("group/join_new");
        String bodyParam = JsonMananger.beanToJson(new JoinGroupRequest(groupId, joinType));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        JoinGroupResponse joinGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            joinGroupResponse = jsonToBean(_result, JoinGroupResponse.class);
        }
        return joinGroupResponse;
    }

    public GroupIsOpenBean GroupIsOpen(String groupId) throws HttpException {

        // Body is a JoinGroupRequest holding only the group id, posted to group/is_group_open; the
        // reply is bound to GroupIsOpenBean.
        String url = getURL("group/is_group_open");
        String bodyParam = JsonMananger.beanToJson(new JoinGroupRequest(groupId));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        GroupIsOpenBean groupIsOpenBean = null;
        if (!TextUtils.isEmpty(_result)) {
            groupIsOpenBean = jsonToBean(_result, GroupIsOpenBean.class);
        }
        return groupIsOpenBean;
    }


    public DefaultConversationResponse getDefaultConversation() throws HttpException {

        // GET with mContext on misc/demo_square, bound to DefaultConversationResponse.
        String url = getURL("misc/demo_square");
        String _result = httpManager.get(mContext, url);
        DefaultConversationResponse defaultConversation = null;
        if (!TextUtils.isEmpty(_result)) {
            defaultConversation = jsonToBean(_result, DefaultConversationResponse.class);
        }
        return defaultConversation;

    }


    public GetUserInfosResponse getUserInfos(List<String> ids) throws HttpException {

        // Builds a repeated id query string: for ids a and b the loop produces id=a&id=b& and the
        // final character is then cut.
        String url = getURL("user/batch?");
        StringBuilder sb = new StringBuilder();

        for (String id : ids) {
            sb.append("id=").append(id).append("&");
        }

        // Drops the last character, the trailing ampersand, so the example becomes
        // user/batch?id=a&id=b; ids are appended without URL encoding.
        url += sb.substring(0, sb.length() - 1);
        String _result = httpManager.get(mContext, url);
        GetUserInfosResponse getUserInfosResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getUserInfosResponse = jsonToBean(_result, GetUserInfosResponse.class);
        }
        return getUserInfosResponse;
    }

    public VersionResponse getSealTalkVersion() throws HttpException {
        // GET on misc/client_version; the URL is trimmed of surrounding whitespace before the
        // call.
        String url = getURL("misc/client_version");
        String _result = httpManager.get(mContext, url.trim());
        VersionResponse mVersionResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            mVersionResponse = jsonToBean(_result, VersionResponse.class);
        }
        return mVersionResponse;
    }

    public SyncTotalDataResponse syncTotalData(String timestatmp) throws HttpException {

        // GET on user/sync/ followed by the timestamp text, for example user/sync/0 for a
        // timestamp of 0.
        String url = getURL("user/sync" + "/" + timestatmp);
        String _result = httpManager.get(mContext, url);
        SyncTotalDataResponse syncTotalDataResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            syncTotalDataResponse = jsonToBean(_result, SyncTotalDataResponse.class);
        }
        return syncTotalDataResponse;
    }

    /**
     * 兴趣选择的分类列表
     */
    public InterestSelectGroupResponse interestSelectGroup() throws HttpException {

        // Uses a fixed absolute address instead of getURL, so this request is sent to that literal
        // address whatever getURL would produce; the other methods with a literal address behave
        // the same way.
        String url = "http://api.messenger.example/group/interest_group_shop";
        String _result = httpManager.post(url);
        InterestSelectGroupResponse interestSelectGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            interestSelectGroupResponse = jsonToBean(_result, InterestSelectGroupResponse.class);
        }
        return interestSelectGroupResponse;
    }

    /**
     * 兴趣推荐的分类列表
     */
    public ShopGroupRecommendResponse shopGroupRecommend(int page, int pageSize) throws HttpException {

        // Page and page size go in GetRecommendRequest, posted to the fixed recommendation
        // address; the reply is bound to ShopGroupRecommendResponse.
        String url = "http://api.messenger.example/group/get_recommend_shop";
        String bodyParam = JsonMananger.beanToJson(new GetRecommendRequest(page, pageSize));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        ShopGroupRecommendResponse shopGroupRecommendResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            shopGroupRecommendResponse = jsonToBean(_result, ShopGroupRecommendResponse.class);
        }
        return shopGroupRecommendResponse;
    }

    /**
     * 兴趣推荐的分类列表
     */
    public FindGroupTypeResponse findShopGroupType() throws HttpException {

        // Body-less post to the fixed shop-type address, bound to FindGroupTypeResponse or null.
        String url = "http://api.messenger.example/group/shop_type_get";
        String _result = httpManager.post(url);
        FindGroupTypeResponse findGroupTypeResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            findGroupTypeResponse = jsonToBean(_result, FindGroupTypeResponse.class);
        }
        return findGroupTypeResponse;
    }

    /**
     * 兴趣推荐的分类列表
     */
    public ShopGroupRecommendResponse findShopGroupByType(int type, int page, int pageSize) throws HttpException {

        // Type plus paging go in FindGroupByTypeRequest; the reply is bound to the same
        // ShopGroupRecommendResponse type that shopGroupRecommend returns.
        String url = "http://api.messenger.example/group/get_shop";
        String bodyParam = JsonMananger.beanToJson(new FindGroupByTypeRequest(type, page, pageSize));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        ShopGroupRecommendResponse shopGroupRecommendResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            shopGroupRecommendResponse = jsonToBean(_result, ShopGroupRecommendResponse.class);
        }
        return shopGroupRecommendResponse;
    }

    public MyShopGroupResponse myShopGroup(String person_id) throws HttpException {

        // Sends person_id in GetMyShopGroupRequest to the fixed my_all_group address and binds
        // MyShopGroupResponse.
        String url = "http://api.messenger.example/group/my_all_group";
        String bodyParam = JsonMananger.beanToJson(new GetMyShopGroupRequest(person_id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        MyShopGroupResponse myShopGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            myShopGroupResponse = jsonToBean(_result, MyShopGroupResponse.class);
        }
        return myShopGroupResponse;
    }

    /**
     * 最新加入的群组
     */
    public NewGroupResponse getNewShopGroup() throws HttpException {

        // Body-less post; the ternary returns null on an empty reply or the bound NewGroupResponse
        // otherwise.
        String url = "http://api.messenger.example/group/new_group";
        String _result = httpManager.post(url);
        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, NewGroupResponse.class);
    }

    /**
     * 热门群组
     */
    public HotGroupResponse getHotShopGroup() throws HttpException {

        // Body-less post to the hot_group address, bound to HotGroupResponse or null.
        String url = "http://api.messenger.example/group/hot_group";
        String _result = httpManager.post(url);
        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, HotGroupResponse.class);
    }

    /**
     * 热门聊天群组
     */
    public HotChatingGroupResponse getHotChatingShopGroup() throws HttpException {

        // Body-less post to the hot_chat_group address, bound to HotChatingGroupResponse or null.
        String url = "http://api.messenger.example/group/hot_chat_group";
        String _result = httpManager.post(url);
        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, HotChatingGroupResponse.class);
    }

    /**
     * 单个聊天群组展示
     */
    public GetOneShopGroupResponse getOneShopGroup() throws HttpException {

        // The path segment here is Group with a capital G, unlike the lowercase group paths
        // elsewhere, and it is sent exactly as written.
        String url = "http://api.messenger.example/Group/get_one_chat";
        String _result = httpManager.post(url);
        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, GetOneShopGroupResponse.class);
    }

    public FocusShopGroupResponse focusOneShopGroup(String id) throws HttpException {

        // Posts the id via FocusShopGroupRequest to Group/follow_join; the same request class
        // carries a group id for getGagList and getSaveGroup.
        String url = "http://api.messenger.example/Group/follow_join";
        String bodyParam = JsonMananger.beanToJson(new FocusShopGroupRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        FocusShopGroupResponse focusShopGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            focusShopGroupResponse = jsonToBean(_result, FocusShopGroupResponse.class);
        }
        return focusShopGroupResponse;
    }

    /**
     * 获取个人会话推荐用户列表
     */
    public GetRecommendListResponse getRecommendList() throws HttpException {

        // No-argument form: GET on the fixed recommend-list address with no paging parameters.
        String url = "http://api.messenger.example/user/get_recommend_list";
        String _result = httpManager.get(url);
        GetRecommendListResponse getRecommendListResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getRecommendListResponse = jsonToBean(_result, GetRecommendListResponse.class);
        }
        return getRecommendListResponse;
    }

    /**
     * 获取个人会话推荐用户列表
     */
    public GetRecommendListResponse getRecommendList(String page, String pageSize) throws HttpException {

        // Builds the query by concatenation: page 1 and pageSize 20 give
        // user/get_recommend_list?page=1&pageSize=20, which is then passed through getURL; values
        // are not URL encoded.
        String stringBuilder = "user/get_recommend_list" + "?" + "page=" + page + "&" + "pageSize" + "=" + pageSize;
        String url = getURL(stringBuilder);


        String _result = httpManager.get(url);
        GetRecommendListResponse getRecommendListResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getRecommendListResponse = jsonToBean(_result, GetRecommendListResponse.class);
        }
        return getRecommendListResponse;
    }

    public SetRecommendResponse setRecommend(String groupId, String content) throws HttpException {

        // Sends the group id and the recommendation text to the fixed set_recommend address and
        // binds SetRecommendResponse.
        String url = "http://api.messenger.example/user/set_recommend";
        String bodyParam = JsonMananger.beanToJson(new SetRecommendRequest(groupId, content));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        SetRecommendResponse setRecommendResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            setRecommendResponse = jsonToBean(_result, SetRecommendResponse.class);
        }
        return setRecommendResponse;
    }

    /**
     * 获取推荐信息
     */
    public GetRecommendInfoResponse getRecommendInfo() throws HttpException {

        // GET on the fixed get_recommend_info address, bound to GetRecommendInfoResponse;
        // getMyRecommendInfo above posts to the same path through getURL.
        String url = "http://api.messenger.example/user/get_recommend_info";
        String _result = httpManager.get(url);
        GetRecommendInfoResponse getRecommendInfoResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getRecommendInfoResponse = jsonToBean(_result, GetRecommendInfoResponse.class);
        }
        return getRecommendInfoResponse;
    }


    /**
     * 登出
     */
    public LoginOutResponse loginOut() throws HttpException {

        // Body-less post to the fixed logout address; null when the reply is empty, otherwise
        // LoginOutResponse.
        String url = "http://api.messenger.example/user/logout";
        String _result = httpManager.post(url);

        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, LoginOutResponse.class);
    }

    public LoginEntity smsLogin(String phone) throws HttpException {

        // Sends only the phone to user/sms_login and binds the reply to LoginEntity, a different
        // type from the LoginResponse that login returns.
        String smsLoginUrl = getURL("user/sms_login");
        String bodyParam = JsonMananger.beanToJson(new SmsLoginRequest(phone));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, smsLoginUrl, param, CONTENT_TYPE);
        LoginEntity loginResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            loginResponse = jsonToBean(_result, LoginEntity.class);
        }
        return loginResponse;
    }


    public SetBulletionResponse setBulletion(String id, String content) throws HttpException {

        // Sends the group id and the bulletin text to group/set_bulletin and binds
        // SetBulletionResponse.
        String url = getURL("group/set_bulletin");
        String bodyParam = JsonMananger.beanToJson(new SetBulletionRequest(id, content));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        SetBulletionResponse setBulletionResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            setBulletionResponse = jsonToBean(_result, SetBulletionResponse.class);
        }
        return setBulletionResponse;
    }

    /**
     * 广告
     */
    public RandomAdBean getRandomBean(String adsense_type, int area_num) throws HttpException {

        // Sends adsense_type and area_num in RandomAdRequest to the fixed advertising address and
        // binds RandomAdBean, or returns null.
        String url = "http://api.messenger.example/Advertising/get_advertising";
        String bodyParam = JsonMananger.beanToJson(new RandomAdRequest(adsense_type, area_num));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        RandomAdBean randomAdBean = null;
        if (!TextUtils.isEmpty(_result)) {
            randomAdBean = jsonToBean(_result, RandomAdBean.class);
        }
        return randomAdBean;
    }

    /**
     * 点击广告
     */
    public BaseResponse clickAd(String id) throws HttpException {

        // Sends the ad id in ClickAdRequest; the reply is bound to BaseResponse, null when empty.
        String url = "http://api.messenger.example/Advertising/click_adv";
        String bodyParam = JsonMananger.beanToJson(new ClickAdRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, BaseResponse.class);
    }


    /**
     * 获取用户权限列表
     */
    public GetAuthResponse getAuth() throws HttpException {
        // The body is a getAuthRequest built with no arguments; its serialized form is the entire
        // request body for user/get_auth.
        String url = getURL("user/get_auth");

        String bodyParam = JsonMananger.beanToJson(new getAuthRequest());
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, GetAuthResponse.class);

    }

    /**
     * 设置权限
     */
    public SetAuthResponse setAuth(String auth, String status) throws HttpException {
        // Sends the auth name and its status as strings in setAuthRequest to user/set_auth.
        String url = getURL("user/set_auth");

        String bodyParam = JsonMananger.beanToJson(new setAuthRequest(auth,status));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, SetAuthResponse.class);

    }


    /**
     * 获取排行榜
     */
    public RankResp getRank(int page, int pageSize) throws HttpException {
        // Page and page size go in RankReq, posted to the fixed share-rank address; the reply is
        // bound to RankResp.
        String url = "http://api.messenger.example/user/get_share_rank";

        String bodyParam = JsonMananger.beanToJson(new RankReq(page, pageSize));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, RankResp.class);

    }


    public GetGagUserResponse getGagUser(String groupId,String userId) throws HttpException {
        // Sends the group id and the user id in GetGagUserRequest to group/get_gag_user and binds
        // GetGagUserResponse.
        String url = getURL("group/get_gag_user");
        String bodyParam = JsonMananger.beanToJson(new GetGagUserRequest(groupId, userId));

        // Logs the serialized request body at error level before sending, so the ids of each
        // lookup appear in the device log.
        Log.e("get_gag_user","param：" + bodyParam);
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, GetGagUserResponse.class);
    }

    /**
     * 设置成员禁言
     */
    public JoinGroupResponse addGroupSilent(String[] userId, String groupId ,int duration) throws HttpException {
        // userId is an array, so several members are covered by one call with the same duration;
        // the reply reuses JoinGroupResponse.
        String url = getURL("group/add_group_silent");
        String bodyParam = JsonMananger.beanToJson(new AddGroupSilentRequest(userId, groupId, duration));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        JoinGroupResponse joinGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            joinGroupResponse = jsonToBean(_result, JoinGroupResponse.class);
        }
        return joinGroupResponse;
    }
    /**
     * 取消成员禁言
     */
    public JoinGroupResponse cancelGroupSilent(String[] userId, String groupId) throws HttpException {
        // Sends the user id array and the group id to group/cancel_group_silent; no duration is
        // needed, and the reply again reuses JoinGroupResponse.
        String url = getURL("group/cancel_group_silent");
        String bodyParam = JsonMananger.beanToJson(new CancelGroupSilentRequest(userId, groupId));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        JoinGroupResponse joinGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            joinGroupResponse = jsonToBean(_result, JoinGroupResponse.class);
        }
        return joinGroupResponse;
    }


    /**
     * 全体禁言
     */
    public JoinGroupResponse groupBanAdd(String[] groupId) throws HttpException {
        // Takes an array of group ids, so one call can cover several groups; the reply is bound to
        // JoinGroupResponse.
        String url = getURL("group/group_ban_add");
        String bodyParam = JsonMananger.beanToJson(new GroupBanAddRequest(groupId));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        JoinGroupResponse joinGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            joinGroupResponse = jsonToBean(_result, JoinGroupResponse.class);
        }
        return joinGroupResponse;
    }

    /**
     * 获取禁言名单
     */
    public GetGagListResponse getGagList(String id) throws HttpException {
        // Wraps the group id in FocusShopGroupRequest and posts it to group/get_gag_list, binding
        // GetGagListResponse.
        String url = getURL("group/get_gag_list");
        String bodyParam = JsonMananger.beanToJson(new FocusShopGroupRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        GetGagListResponse getGagListResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getGagListResponse = jsonToBean(_result, GetGagListResponse.class);
        }
        return getGagListResponse;
    }


    /**
     * 取消全体禁言
     */
    public JoinGroupResponse groupBanCancel(String[] groupId) throws HttpException {
        // Reuses GroupBanAddRequest for the body, so this call and groupBanAdd send the same JSON
        // shape and differ only by path.
        String url = getURL("group/group_ban_cancel");
        String bodyParam = JsonMananger.beanToJson(new GroupBanAddRequest(groupId));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        JoinGroupResponse joinGroupResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            joinGroupResponse = jsonToBean(_result, JoinGroupResponse.class);
        }
        return joinGroupResponse;
    }

    /**
     * 查询禁言状态
     */
    public GroupBanQueryOneResponse groupBanQueryOne(String id) throws HttpException {
        // Wraps the single group id in JoinGroupRequest and posts it to group/group_ban_query_one,
        // binding GroupBanQueryOneResponse.
        String url = getURL("group/group_ban_query_one");
        String bodyParam = JsonMananger.beanToJson(new JoinGroupRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        GroupBanQueryOneResponse groupBanQueryOneResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            groupBanQueryOneResponse = jsonToBean(_result, GroupBanQueryOneResponse.class);
        }
        return groupBanQueryOneResponse;
    }



    /**
     * 版本升级
     */
    public String getVersion(String version) throws HttpException {
        // Returns the raw reply text without parsing, which may be null or empty; the version
        // string sent goes in NewVersionReq.
        String url = "http://api.messenger.example/misc/get_version";
        String bodyParam = JsonMananger.beanToJson(new NewVersionReq(version));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return _result;
    }

    /**
     * 群组搜索
     */
    public SearchGroupBean searchGroup(String name, int page) throws HttpException {
        // Sends the search name and page number to the fixed group search address and binds
        // SearchGroupBean.
        String url = "http://api.messenger.example/group/search";
        String bodyParam = JsonMananger.beanToJson(new SearchGroupRequest(name, page));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        SearchGroupBean searchGroupBean = null;
        if (!TextUtils.isEmpty(_result)) {
            searchGroupBean = jsonToBean(_result, SearchGroupBean.class);
        }
        return searchGroupBean;
    }


    /**
     * 获取地区列表
     */
    public AddressBean getAddressInfo() throws HttpException {
        // GET on the fixed area-list address; the reply is bound to AddressBean even though the
        // local is named searchGroupBean.
        String url = "http://api.messenger.example/misc/get_area";
        String _result = httpManager.get(url);

        AddressBean searchGroupBean = null;
        if (!TextUtils.isEmpty(_result)) {
            searchGroupBean = jsonToBean(_result, AddressBean.class);
        }
        return searchGroupBean;
    }

    /**
     * 设置群组是否可搜索
     */
    public IsOpenResp getIsOpen(String group_id, String is_open) throws HttpException {
        // Sets rather than reads: group_id and is_open go in IsOpenReq to the fixed set_is_open
        // address, and the reply is bound to IsOpenResp.
        String url = "http://api.messenger.example/group/set_is_open";
        String bodyParam = JsonMananger.beanToJson(new IsOpenReq(group_id, is_open));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        IsOpenResp searchGroupBean = null;
        if (!TextUtils.isEmpty(_result)) {
            searchGroupBean = jsonToBean(_result, IsOpenResp.class);
        }
        return searchGroupBean;
    }


    /**
     * Sends the group id, the member ids and the caller's remark to group/add_new, the
     * non-deprecated counterpart of addGroupMember.
     */
    public AddGroupMemberResponse newGroupMember(String groupID, List<String> members, String remark) throws
            HttpException {
        String url = getURL("group/add_new");
        String bodyParam = JsonMananger.beanToJson(new AddGroupMemberRequest(groupID, members, remark));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        AddGroupMemberResponse addGroupMemberResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            addGroupMemberResponse = jsonToBean(_result, AddGroupMemberResponse.class);
        }
        return addGroupMemberResponse;
    }

    /**
     * 获取群成员审核信息
     */
    public MemberAuditResp getMemberAudit(String group_id) throws HttpException {
        // Sends the group id in MemberAuditReq to the fixed get_member_audit address and binds
        // MemberAuditResp.
        String url = "http://api.messenger.example/group/get_member_audit";
        String bodyParam = JsonMananger.beanToJson(new MemberAuditReq(group_id));

        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        MemberAuditResp resp = null;
        if (!TextUtils.isEmpty(_result)) {
            resp = jsonToBean(_result, MemberAuditResp.class);
        }
        return resp;

    }


    /**
     * 获取举报类型
     */
    public ReportTypeBean getReportType(int type) throws HttpException {
        // Sends the report type number in ReportTypeRequest to the fixed report-type address and
        // binds ReportTypeBean.
        String url = "http://api.messenger.example/report/get_report_type";
        String bodyParam = JsonMananger.beanToJson(new ReportTypeRequest(type));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        ReportTypeBean resp = null;
        if (!TextUtils.isEmpty(_result)) {
            resp = jsonToBean(_result, ReportTypeBean.class);
        }
        return resp;
    }


    /**
     * 添加用户举报
     */
    public BaseResponse addUserReport(AddUserReportRequest request) throws HttpException {
        // Serializes the caller-built AddUserReportRequest as it is; the reply is bound to
        // BaseResponse or null.
        String url = "http://api.messenger.example/report/user";
        String bodyParam = JsonMananger.beanToJson(request);
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        BaseResponse resp = null;
        if (!TextUtils.isEmpty(_result)) {
            resp = jsonToBean(_result, BaseResponse.class);
        }
        return resp;
    }


    /**
     * 添加群组举报
     */
    public BaseResponse addGroupReport(AddGroupReportRequest request) throws HttpException {
        // Serializes the caller-built AddGroupReportRequest as it is and posts it to the fixed
        // group-report address.
        String url = "http://api.messenger.example/report/group";
        String bodyParam = JsonMananger.beanToJson(request);
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        BaseResponse resp = null;
        if (!TextUtils.isEmpty(_result)) {
            resp = jsonToBean(_result, BaseResponse.class);
        }
        return resp;
    }


    /**
     * 获取当前邀请收款说明
     */
    public InviteDesResp getInviteDes(String userid, String friend_id, String groupId) throws HttpException {
        // Sends the user id, friend id and group id in InviteDesReq to group/get_group_audit and
        // binds InviteDesResp.
        String url = getURL("group/get_group_audit");
        String bodyParam = JsonMananger.beanToJson(new InviteDesReq(userid, friend_id, groupId));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        InviteDesResp resp = null;
        if (!TextUtils.isEmpty(_result)) {
            resp = jsonToBean(_result, InviteDesResp.class);
        }
        return resp;
    }

    /**
     * 添加邀请说明
     */
    public AddAuditResp addAudit(String group_id, List<String> user_ids, String content, int gold_coins) throws HttpException {
        // Four-argument form: group id, user ids, content text and a gold_coins int go in
        // AddAuditReq to group/add_audit.
        String url = getURL("group/add_audit");
        String bodyParam = JsonMananger.beanToJson(new AddAuditReq(group_id, user_ids, content, gold_coins));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        AddAuditResp resp = null;
        if (!TextUtils.isEmpty(_result)) {
            resp = jsonToBean(_result, AddAuditResp.class);
        }
        return resp;
    }

    /**
     * 添加邀请说明
     */
    public AddAuditResp addAudit(String group_id, List<String> user_ids, String content, int gold_coins, int num, String type) throws HttpException {
        // Overload of addAudit that also sends num and type; both overloads post to
        // group/add_audit and bind AddAuditResp.
        String url = getURL("group/add_audit");
        String bodyParam = JsonMananger.beanToJson(new AddAuditReq(group_id, user_ids, content, gold_coins, num, type));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        AddAuditResp resp = null;
        if (!TextUtils.isEmpty(_result)) {
            resp = jsonToBean(_result, AddAuditResp.class);
        }
        return resp;
    }

    /**
     * 消息举报
     */
    public BaseResponse addFeedReport(AddMessageReportRequest request) throws HttpException {
        // Serializes the caller-built AddMessageReportRequest as it is and posts it to the fixed
        // report/create address.
        String url = "http://api.messenger.example/report/create";
        String bodyParam = JsonMananger.beanToJson(request);
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        BaseResponse resp = null;
        if (!TextUtils.isEmpty(_result)) {
            resp = jsonToBean(_result, BaseResponse.class);
        }
        return resp;
    }

    /**
     * check shop status
     */
    public HttpResponse<String> checkShopStatus() throws HttpException {
        // Posts an empty body to group/apply_shop_status and binds HttpResponse<String>.
        String url = getURL("group/apply_shop_status");
        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        // The TypeReference is an anonymous subclass, which lets fastjson see the generic argument
        // String at runtime instead of a raw HttpResponse.
        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result,
                new TypeReference<HttpResponse<String>>() {
                });
    }

    /**
     * create shop group
     */
    public BaseResponse applyShopGroup(CreateShopRequest request) throws HttpException {
        // Serializes with Gson rather than JsonMananger or fastjson, so the body's field names
        // follow Gson's rules for CreateShopRequest.
        String url = getURL("group/apply_shop_group");
        String bodyParam = new Gson().toJson(request);
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result,
                BaseResponse.class);
    }

    /**
     * get my shop group id
     */
    public String getShopGroup() throws HttpException {
        // Returns only result.groupId from the reply, or null when result is absent or the text is
        // not a JSON object.
        String url = getURL("group/get_user_shop_id");
        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        org.json.JSONObject object = null;
        String id = null;
        try {
            // The org.json parse is the only step in the try that can throw JSONException; when it
            // does, id stays null.
            object = new org.json.JSONObject(_result);
            org.json.JSONObject objResult = object.optJSONObject("result");
            if (objResult != null) {
                // optString returns an empty string when groupId is missing, so a present result
                // without that key yields "" rather than null.
                id = objResult.optString("groupId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * check group name available
     */
    public BaseResponse checkGroupName(String name) throws HttpException {
        // Sends the proposed name under the key name to group/is_group_name; the reply is bound to
        // BaseResponse.
        String url = getURL("group/is_group_name");
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("name", name);
        String bodyParam = JsonMananger.beanToJson(sendMap);
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result,
                BaseResponse.class);
    }

    public GetUserExamineResponse getUserExamine(String id) throws HttpException {
        // Sends the id in GetUserExamineRequest to user/examine and binds GetUserExamineResponse.
        String url = getURL("user/examine");
        String bodyParam = JsonMananger.beanToJson(new GetUserExamineRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        GetUserExamineResponse resp = null;
        if (!TextUtils.isEmpty(_result)) {
            resp = jsonToBean(_result, GetUserExamineResponse.class);
        }
        return resp;
    }




    /**
     * Sends id, audit_id and user_id in DelAuditReq to group/audit_del; the reply shares
     * AddAuditResp with addAudit.
     */
    public AddAuditResp delAudit(String id,String audit_id,String user_id) throws HttpException {
        String url = getURL("group/audit_del");
        String bodyParam = JsonMananger.beanToJson(new DelAuditReq(id,audit_id,user_id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        AddAuditResp resp = null;
        if (!TextUtils.isEmpty(_result)) {
            resp = jsonToBean(_result, AddAuditResp.class);
        }
        return resp;
    }

    public ReportExamineUserResponse getReportUserExamine(String id) throws HttpException {
        // Reuses GetUserExamineRequest for the id and posts it to report/examine_user, binding
        // ReportExamineUserResponse.
        String url = getURL("report/examine_user");
        String bodyParam = JsonMananger.beanToJson(new GetUserExamineRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        ReportExamineUserResponse resp = null;
        if (!TextUtils.isEmpty(_result)) {
            resp = jsonToBean(_result, ReportExamineUserResponse.class);
        }
        return resp;
    }

    public ReportExamineUserResponse getReportGroupExamine(String id) throws HttpException {
        // Sends the id in ReportExamineGroupRequest to report/examine_group; the reply shares
        // ReportExamineUserResponse with the user variant.
        String url = getURL("report/examine_group");
        String bodyParam = JsonMananger.beanToJson(new ReportExamineGroupRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        ReportExamineUserResponse resp = null;
        if (!TextUtils.isEmpty(_result)) {
            resp = jsonToBean(_result, ReportExamineUserResponse.class);
        }
        return resp;
    }



    /**
     * POST form of a phone lookup: phone and fromPhone go in the body to user/find, whereas
     * getUserInfoFromPhone puts region and phone in the path and uses GET.
     */
    public FindUserByPhoneResponse getUserInfoFromPhone1(String phone, String fromPhone) throws HttpException {

        String url = getURL("user/find");
        String bodyParam = JsonMananger.beanToJson(new FindUserByPhoneRequest(phone, fromPhone));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        FindUserByPhoneResponse byPhoneResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            byPhoneResponse = jsonToBean(_result, FindUserByPhoneResponse.class);
        }

        return byPhoneResponse;
    }


    /**
     * 获取所有收藏
     */
    public MyCollectionResponse myDiffCollects() throws HttpException {
        // Posts a MyDiffCollectRequest built with no arguments to collect/my_collect_list, logs
        // the reply and binds MyCollectionResponse.
        String url = getURL("collect/my_collect_list");
        String bodyParam = JsonMananger.beanToJson(new MyDiffCollectRequest());
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        MyCollectionResponse myCollectionResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("收藏:", _result);
            myCollectionResponse = jsonToBean(_result, MyCollectionResponse.class);
        }
        return myCollectionResponse;
    }

    /**
     * 获取收藏
     */
    public MyCollectionResponse myCollection(int type) throws HttpException {
        // Same path and response type as myDiffCollects, but the body carries the type filter in
        // SetMyCollectionRequest.
        String url = getURL("collect/my_collect_list");
        String bodyParam = JsonMananger.beanToJson(new SetMyCollectionRequest(type));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        MyCollectionResponse myCollectionResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("收藏:", _result);
            myCollectionResponse = jsonToBean(_result, MyCollectionResponse.class);
        }
        return myCollectionResponse;
    }

    /**
     * 获取收藏图片与视频列表
     */
    public MyCollectImageVideoResponse myCollectImgVideo() throws HttpException {
        // Posts a MyCollectImgVideoRequest built with no arguments to collect/my_collect_img_video
        // and binds MyCollectImageVideoResponse.
        String url = getURL("collect/my_collect_img_video");
        String bodyParam = JsonMananger.beanToJson(new MyCollectImgVideoRequest());
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        MyCollectImageVideoResponse myCollectionImgVideoResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("获取收藏图片与视频列表:", _result);
            myCollectionImgVideoResponse = jsonToBean(_result, MyCollectImageVideoResponse.class);
        }
        return myCollectionImgVideoResponse;
    }


    /**
     * 删除收藏
     */
    public DeleteCollectResponse deleteCollect(String parameterId) throws HttpException {
        // Sends the collection entry id in DeleteCollectRequest to collect/delete_find and binds
        // DeleteCollectResponse.
        String url = getURL("collect/delete_find");
        String bodyParam = JsonMananger.beanToJson(new DeleteCollectRequest(parameterId));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        DeleteCollectResponse deleteCollectResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("删除收藏:", _result);
            deleteCollectResponse = jsonToBean(_result, DeleteCollectResponse.class);
        }
        return deleteCollectResponse;
    }

    /**
     * 收藏图片
     */
    public CollectImageResponse myCollectImage(String tittle, String url, Map<String, String> keywords) throws HttpException {
        // The parameter named url is part of the body, so the endpoint is held in httpURL to avoid
        // the clash; the title, image address and keyword map go in CollectImageRequest.
        String httpURL = getURL("collect/img");
        String bodyParam = JsonMananger.beanToJson(new CollectImageRequest(tittle, url, keywords));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, httpURL, param, CONTENT_TYPE);
        CollectImageResponse collectImageResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("收藏图片:", _result);
            collectImageResponse = jsonToBean(_result, CollectImageResponse.class);
        }
        return collectImageResponse;
    }

    /**
     * 收藏视频
     */
    public CollectVideoResponse myCollectVideo(String describe, String name, Map<String, Object> extras) throws HttpException {
        // Sends the description, name and extras map in CollectVideoRequest to collect/video and
        // binds CollectVideoResponse.
        String httpURL = getURL("collect/video");
        String bodyParam = JsonMananger.beanToJson(new CollectVideoRequest(describe, name, extras));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, httpURL, param, CONTENT_TYPE);
        CollectVideoResponse collectVideoResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            NLog.e("收藏视频:", _result);
            collectVideoResponse = jsonToBean(_result, CollectVideoResponse.class);
        }
        return collectVideoResponse;
    }

    /**
     * GET 海报类型
     */
    public PosterTypeResponse getPosterType() throws HttpException {
        // Posts an empty body to advertising/get_shop_type and binds PosterTypeResponse, or
        // returns null.
        String httpURL = getURL("advertising/get_shop_type");
        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, httpURL, param, CONTENT_TYPE);
        PosterTypeResponse posterTypeResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            posterTypeResponse = jsonToBean(_result, PosterTypeResponse.class);
        }
        return posterTypeResponse;
    }


    /**
     * 发布海报
     */
    public HttpResponse<String> createPoster(AddPosterRequest posterRequest) throws HttpException {
        // fastjson serializes the AddPosterRequest directly; updatePoster sends the same type to
        // advertising/edit_adsense.
        String url = getURL("advertising/create");

        String sendStr = JSON.toJSONString(posterRequest);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        // The reply is bound through a TypeReference so the result field keeps its String type
        // parameter.
        return TextUtils.isEmpty(_result) ? null :
                JSON.parseObject(_result, new TypeReference<HttpResponse<String>>() {
                });
    }


    /**
     * 海报续费
     */
    public HttpResponse<String> updatePoster(AddPosterRequest posterRequest) throws HttpException {
        // Same body type as createPoster, posted to advertising/edit_adsense; the reply is bound
        // to HttpResponse<String>.
        String url = getURL("advertising/edit_adsense");

        String sendStr = JSON.toJSONString(posterRequest);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null
                : JSON.parseObject(_result, new TypeReference<HttpResponse<String>>() {
        });
    }


    /**
     * 查询海报续费订单支付状态
     */
    public HttpResponse<String> checkPayStatus(String id) throws HttpException {
        // Sends the order id under the key id to advertising/get_pay_status; an ArrayMap holds the
        // single entry.
        String url = getURL("advertising/get_pay_status");
        Map<String, String> map = new ArrayMap<>();
        map.put("id", id);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null :
                JSON.parseObject(_result, new TypeReference<HttpResponse<String>>() {
                });
    }

    /**
     * 查询海报位置购买订单支付状态
     */
    public HttpResponse<String> checkPayPositionStatus(String order_id) throws HttpException {
        // Same body key id as checkPayStatus, but posted under adsense/ rather than advertising/,
        // and the argument is named order_id.
        String url = getURL("adsense/get_pay_status");
        Map<String, String> map = new ArrayMap<>();
        map.put("id", order_id);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null :
                JSON.parseObject(_result, new TypeReference<HttpResponse<String>>() {
                });
    }


    /**
     * 获取海报列表
     */
    public UnionPostersResponse getPosterList(Map<String, Object> map) throws HttpException {
        // The caller's map becomes the whole body unchanged; the reply is bound with a plain class
        // argument to UnionPostersResponse.
        String url = getURL("advertising/get_adsense_list");

        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null :
                JSON.parseObject(_result, UnionPostersResponse.class);
    }

    /**
     * 获取海报历史记录
     */
    public HttpResponse<PosterRecord> getPosterRecord(int page, int pageSize) throws HttpException {
        // Paging goes in the query, for example page 2 and pageSize 10 give
        // adsense/history?page=2&pageSize=10, while the body stays empty.
        String url = getURL(String.format(Locale.getDefault(),
                "adsense/history?page=%d&pageSize=%d", page, pageSize));

        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null
                : JSON.parseObject(_result,
                new TypeReference<HttpResponse<PosterRecord>>() {
                });
    }

    /**
     * 获取海报信息
     */
    public HttpResponse<List<PosterInfo>> getPosterInfo(String id) throws HttpException {
        // A HashMap with initial capacity 1 holds the single id key; the TypeReference binds
        // result as a list of PosterInfo.
        String url = getURL("advertising/get_adsense");

        Map<String, String> map = new HashMap<>(1);
        map.put("id", id);

        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null
                : JSON.parseObject(_result,
                new TypeReference<HttpResponse<List<PosterInfo>>>() {
                });
    }

    /**
     * 获取已经认领海报信息
     */
    public HttpResponse<List<PosterInfo>> getObtainPosterInfo(String obtain_id) throws HttpException {
        // Sends obtain_id to adsense/get_obtain_info and binds result as a list of PosterInfo, the
        // same shape getPosterInfo returns.
        String url = getURL("adsense/get_obtain_info");

        Map<String, String> map = new HashMap<>(1);
        map.put("obtain_id", obtain_id);

        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null
                : JSON.parseObject(_result,
                new TypeReference<HttpResponse<List<PosterInfo>>>() {
                });
    }

    /**
     * 我的创建海报获取
     */
    public HttpResponse<MyCreatePoster> getMyCreatePoster(int page, int pageSize) throws HttpException {
        // Paging in the query string as in getPosterRecord, for example page 1 and pageSize 20
        // give adsense/create_ad?page=1&pageSize=20.
        String url = getURL(String.format(Locale.getDefault(),
                "adsense/create_ad?page=%d&pageSize=%d", page, pageSize));

        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null
                : JSON.parseObject(_result,
                new TypeReference<HttpResponse<MyCreatePoster>>() {
                });
    }

    /**
     * 获取我的名片海报信息
     */
    public HttpResponse<List<PosterPersonInfo>> getMyPosterPerson() throws HttpException {
        // Empty-body post to adsense/person; result is bound as a list of PosterPersonInfo.
        String url = getURL("adsense/person");

        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null
                : JSON.parseObject(_result,
                new TypeReference<HttpResponse<List<PosterPersonInfo>>>() {
                });
    }

    /**
     * 获取我的普通群海报列表
     */
    public HttpResponse<PosterGroupInfo> getMyPosterNormalGroup() throws HttpException {
        // Empty-body post to adsense/group; result is bound as one PosterGroupInfo object.
        String url = getURL("adsense/group");

        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null
                : JSON.parseObject(_result,
                new TypeReference<HttpResponse<PosterGroupInfo>>() {
                });
    }

    /**
     * 获取我的商城群海报列表
     */
    public HttpResponse<PosterGroupInfo> getMyPosterShopGroup() throws HttpException {
        // Same shape as getMyPosterNormalGroup, posted to adsense/shop_group.
        String url = getURL("adsense/shop_group");

        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null
                : JSON.parseObject(_result,
                new TypeReference<HttpResponse<PosterGroupInfo>>() {
                });
    }

    /**
     * 获取我的朋友圈海报列表
     */
    public HttpResponse<PosterGroupInfo> getMyPosterCircle(int page, int pageSize) throws HttpException {
        // Paged form of the group-poster lists: page and pageSize go in the query of
        // adsense/friends_circle, and result binds to PosterGroupInfo.
        String url = getURL(String.format(Locale.getDefault(),
                "adsense/friends_circle?page=%d&pageSize=%d", page, pageSize));

        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null
                : JSON.parseObject(_result,
                new TypeReference<HttpResponse<PosterGroupInfo>>() {
                });
    }

    /**
     * 获取个人信息列表的名片海报
     */
    public HttpResponse<List<PosterItemModel>> getUserInfoPoster(String user_id) throws HttpException {
        // Sends user_id to adsense/get_person; result is bound as a list of PosterItemModel.
        String url = getURL("adsense/get_person");
        Map<String, String> map = new HashMap<>(1);
        map.put("user_id", user_id);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null
                : JSON.parseObject(_result, new TypeReference<HttpResponse<List<PosterItemModel>>>() {
        });
    }

    /**
     * 获取普通群海报
     */
    public HttpResponse<List<PosterItemModel>> getNormalGroupInfoPoster(String group_id) throws HttpException {
        // Sends group_id to adsense/get_group; same reply shape as getUserInfoPoster.
        String url = getURL("adsense/get_group");
        Map<String, String> map = new HashMap<>(1);
        map.put("group_id", group_id);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null
                : JSON.parseObject(_result, new TypeReference<HttpResponse<List<PosterItemModel>>>() {
        });
    }

    /**
     * 获取商城群海报
     */
    public HttpResponse<List<PosterItemModel>> getShopGroupInfoPoster(String group_id) throws HttpException {
        // Same body key group_id as getNormalGroupInfoPoster, posted to adsense/get_shop_group
        // instead.
        String url = getURL("adsense/get_shop_group");
        Map<String, String> map = new HashMap<>(1);
        map.put("group_id", group_id);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null
                : JSON.parseObject(_result, new TypeReference<HttpResponse<List<PosterItemModel>>>() {
        });
    }

    /**
     * 是否有购买海报的位置
     */
    public HttpResponse<String> isBuyPosterPosition() throws HttpException {
        // Empty-body post to adsense/verif_purchase; the reply is bound to HttpResponse<String>.
        String url = getURL("adsense/verif_purchase");

        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result,
                new TypeReference<HttpResponse<String>>() {
                });
    }

    /**
     * 认领海报
     */
    public HttpResponse<String> obtainPoster(String id, int type) throws HttpException {
        // Map<String, Object> lets ad_id stay a string and type stay a number in the JSON, for
        // example id 9 and type 1 give {"ad_id":"9","type":1}.
        String url = getURL("adsense/obtain");
        Map<String, Object> map = new HashMap<>(2);
        map.put("ad_id", id);
        map.put("type", type);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result,
                new TypeReference<HttpResponse<String>>() {
                });
    }

    /**
     * 海报点击量
     */
    public HttpResponse<String> userPoserClick(String id, String obtain_id,
                                               String node_one_id, String node_two_id,
                                               int share_count) throws HttpException {
        // The arguments are renamed on the way out: id becomes ad_id, obtain_id becomes
        // obtain_user_id and share_count becomes share_num, while the two node ids keep their
        // names.
        String url = getURL("adsense/click");
        Map<String, Object> map = new ArrayMap<>(4);
        map.put("ad_id", id);
        map.put("obtain_user_id", obtain_id);
        map.put("node_one_id", node_one_id);
        map.put("node_two_id", node_two_id);
        map.put("share_num", share_count);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result,
                new TypeReference<HttpResponse<String>>() {
                });
    }

    /**
     * 下架认领过的广告
     */
    public HttpResponse<String> downPoster(String id) throws HttpException {
        // Posts obtain_id with status 4 to adsense/sold_out; deletePosterRecord uses the same path
        // and key and differs only by sending status 5.
        String url = getURL("adsense/sold_out");
        Map<String, Object> map = new HashMap<>(2);
        map.put("obtain_id", id);
        map.put("status", 4);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result,
                new TypeReference<HttpResponse<String>>() {
                });
    }

    /**
     * 删除用户发布待审核的海报
     */
    public HttpResponse<String> deletePoster(String id) throws HttpException {
        // Sends the poster id under the key id to advertising/del_adsense and binds
        // HttpResponse<String>.
        String url = getURL("advertising/del_adsense");
        Map<String, Object> map = new HashMap<>(1);
        map.put("id", id);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result,
                new TypeReference<HttpResponse<String>>() {
                });
    }


    /**
     * 发布者删除海报记录
     */
    public HttpResponse<String> deletePosterRecord(String obtain_id) throws HttpException {
        // Same request as downPoster apart from the status value 5.
        String url = getURL("adsense/sold_out");
        Map<String, Object> map = new HashMap<>(2);
        map.put("obtain_id", obtain_id);
        map.put("status", 5);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result,
                new TypeReference<HttpResponse<String>>() {
                });
    }


    /**
     * 海报群组广告费
     */
    public HttpResponse<String> verifyUserGroup() throws HttpException {
        // Empty-body post to adsense/verify_user_group; the reply is bound to
        // HttpResponse<String>.
        String url = getURL("adsense/verify_user_group");

        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result,
                new TypeReference<HttpResponse<String>>() {
                });
    }



    /**
     * 获取积分规则
     */
    public PointsRuleBean getPointRule(String type) throws HttpException {

        // Sends the rule type as a string under the key type to agent/get_points_rule and binds
        // PointsRuleBean.
        String url = getURL("agent/get_points_rule");
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        PointsRuleBean userAuthInfoBean = null;
        if (!TextUtils.isEmpty(_result)) {

            userAuthInfoBean = jsonToBean(_result, PointsRuleBean.class);

        }
        return userAuthInfoBean;
    }


    /**
     * 佣金收益
     */
    public AgentIncomesBean getAgentIncomes(int year, int month) throws HttpException {

        // Year and month are boxed Integers in the map, so the JSON carries them as numbers rather
        // than strings.
        String url = getURL("agent/get_agent_incomes");
        Map<String, Integer> map = new HashMap<>();
        map.put("year", year);
        map.put("month", month);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result, AgentIncomesBean.class);
    }

    /**
     * 获取单个代理详细
     */
    public SingleAgentBean getSingleAgent(String a_id) throws HttpException {

        // Sends the agent id under the key id to agent/get_agent_detail and binds SingleAgentBean
        // with fastjson.
        String url = getURL("agent/get_agent_detail");
        Map<String, String> map = new HashMap<>();
        map.put("id", a_id);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result, SingleAgentBean.class);
    }


    /**
     * 单独区域获取代理人佣金收益
     */
    public SingleAgentProfitBean getSingleAgentProfit(String a_id, String page) throws HttpException {

        // Page size is fixed at the string 20 for each call; the page stays the caller's string.
        String url = getURL("agent/get_agent_profit");
        Map<String, String> map = new HashMap<>();
        map.put("id", a_id);
        map.put("page", page);
        map.put("pagesize", "20");
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result, SingleAgentProfitBean.class);
    }

    /**
     * 单独区域获取代理人佣金收益
     */
    public SingleAgentProfitBean getSingleAgentProfit(String a_id, String page, int year, int month) throws HttpException {

        // Adds year and month as numbers; the map's Object values let strings and ints sit in one
        // body.
        String url = getURL("agent/get_agent_profit");
        Map<String, Object> map = new HashMap<>();
        map.put("id", a_id);
        map.put("page", page);
        map.put("pagesize", "20");
        map.put("year", year);
        map.put("month", month);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result, SingleAgentProfitBean.class);
    }

    /**
     * 单独区域和类型统计
     */
    public GoldCoinStatisticsBean getSingleAgentTreelike(String a_id, int year, int month) throws HttpException {

        // Here the id is sent under the key a_id, whereas getSingleAgent and getSingleAgentProfit
        // send it as id.
        String url = getURL("agent/get_agent_type_incomes");
        Map<String, Object> map = new HashMap<>();
        map.put("a_id", a_id);
        map.put("year", year);
        map.put("month", month);
        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        return TextUtils.isEmpty(_result) ? null : JSON.parseObject(_result, GoldCoinStatisticsBean.class);
    }


    /**
     * 获取海报位置
     */
    public HttpResponse<List<PosterPositionModel>> getPosterPositionType() throws HttpException {
        // GET with mContext on adsense/get_buy_type; result is bound as a list of
        // PosterPositionModel.
        String url = getURL("adsense/get_buy_type");

        String _result = httpManager.get(mContext, url);

        return TextUtils.isEmpty(_result) ? null :
                JSON.parseObject(_result, new TypeReference<HttpResponse<List<PosterPositionModel>>>() {
                });

    }

    /**
     * 购买海报位置
     */
    public HttpResponse<String> buyPosterPosition(ArrayMap<String, Object> map) throws HttpException {
        // The caller's ArrayMap becomes the whole body unchanged and is posted to
        // adsense/buy_location.
        String url = getURL("adsense/buy_location");

        String sendStr = JSON.toJSONString(map);

        StringEntity param = null;
        try {
            param = new StringEntity(sendStr, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);
        return TextUtils.isEmpty(_result) ? null :
                JSON.parseObject(_result, new TypeReference<HttpResponse<String>>() {
                });
    }

    /**
     * 获取验证码
     */
    public String getVerifyCode() throws HttpException {
        // The current time in milliseconds is appended as the whole query string, for example
        // verify/get_code?123, so each call uses a different URL.
        String url = getURL(String.format(Locale.getDefault(), "verify/get_code?%s",
                String.valueOf(System.currentTimeMillis())));


        StringEntity param = null;
        try {
            param = new StringEntity("", ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpManager.get(url);

        // The value returned is the body of the POST to that same URL, not of the GET made just
        // before it.
        return httpManager.post(mContext, url, param, CONTENT_TYPE);
    }

    public AreaCodeBean getAreaCode() throws HttpException {
        // GET on the fixed country-code address, bound to AreaCodeBean, or null when the reply is
        // empty.
        String url = "http://api.messenger.example/misc/get_country_code";
        String _result = httpManager.get(url);

        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, AreaCodeBean.class);
    }

    /**
     * 获取会话保存状态
     */
    public GetSaveGroupResponse getSaveGroup(String groupId) throws HttpException {
        // Wraps the group id in FocusShopGroupRequest and posts it to group/get_save_group,
        // binding GetSaveGroupResponse.
        String url = getURL("group/get_save_group");
        String bodyParam = JsonMananger.beanToJson(new FocusShopGroupRequest(groupId));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        GetSaveGroupResponse getSetBulletionResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getSetBulletionResponse = jsonToBean(_result, GetSaveGroupResponse.class);
        }
        return getSetBulletionResponse;
    }

    /**
     * 请求保存群
     */
    public SaveGroupResponse saveGroup(String groupId, boolean isSave) throws HttpException {
        // isSave is sent as the string "1" for true and "0" for false; the path begins with
        // capital G as written.
        String url = getURL("Group/save");
        String bodyParam = JsonMananger.beanToJson(new SaveGroupRequest(groupId, isSave ? "1" : "0"));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        SaveGroupResponse getSetBulletionResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getSetBulletionResponse = jsonToBean(_result, SaveGroupResponse.class);
        }
        return getSetBulletionResponse;
    }

    /**
     * 获取保存的群
     */
    public MySaveGroupResponse getSaveGroupList() throws HttpException {
        // Body-less post to group/my_save_group, bound to MySaveGroupResponse or null.
        String url = getURL("group/my_save_group");
        String _result = httpManager.post(url);
        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, MySaveGroupResponse.class);
    }


    /**
     * 获取邀请列表
     */
    public VIPInviteListResponse getVIPInviteList() throws HttpException {
        // Body-less post to invite/index, bound to VIPInviteListResponse or null.
        String url = getURL("invite/index");
        String _result = httpManager.post(url);
        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, VIPInviteListResponse.class);
    }


    /**
     * 同意邀请
     */
    public AgreeVIPInviteResponse agreeVIPInvite(String id) throws HttpException {
        // Sends the invitation id in AgreeVIPInviteRequest to invite/consent and binds
        // AgreeVIPInviteResponse.
        String url = getURL("invite/consent");
        String bodyParam = JsonMananger.beanToJson(new AgreeVIPInviteRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        AgreeVIPInviteResponse agreeVIPInviteResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            agreeVIPInviteResponse = jsonToBean(_result, AgreeVIPInviteResponse.class);
        }
        return agreeVIPInviteResponse;
    }


    /**
     * 拒绝邀请
     */
    public AgreeVIPInviteResponse refuseVIPInvite(String id) throws HttpException {
        // Same request and response classes as agreeVIPInvite; only the path invite/refuse
        // differs.
        String url = getURL("invite/refuse");
        String bodyParam = JsonMananger.beanToJson(new AgreeVIPInviteRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        AgreeVIPInviteResponse agreeVIPInviteResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            agreeVIPInviteResponse = jsonToBean(_result, AgreeVIPInviteResponse.class);
        }
        return agreeVIPInviteResponse;
    }




    /**
     * 确定-邀请
     */
    public VIPBaseResponse sureInvite(String accountNo, int id) throws HttpException {
        // Sends the String accountNo and the int id in SureInvitationRequest to invite/add and
        // binds VIPBaseResponse.
        String url = getURL("invite/add");
        String bodyParam = JsonMananger.beanToJson(new SureInvitationRequest(accountNo, id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        VIPBaseResponse vipBaseResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            vipBaseResponse = jsonToBean(_result, VIPBaseResponse.class);
        }
        return vipBaseResponse;
    }



    /**
     * 获取是否绑定微信
     */
    public CheckBindWXResponse checkBindWX() throws HttpException {
        // Body-less post to user/get_weixin, bound to CheckBindWXResponse or null.
        String url = getURL("user/get_weixin");
        String _result = httpManager.post(url);
        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, CheckBindWXResponse.class);
    }


    /**
     * 绑定微信
     */
    public SimpleResponse bindWX(String weixinUnionId, String weixinImg,String weixinName) throws HttpException {
        // Sends the three given values in BindWXRequest to user/add_weixin and binds
        // SimpleResponse.
        String url = getURL("user/add_weixin");
        String bodyParam = JsonMananger.beanToJson(new BindWXRequest(weixinUnionId,weixinImg,weixinName));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        SimpleResponse vipBaseResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            vipBaseResponse = jsonToBean(_result, SimpleResponse.class);
        }
        return vipBaseResponse;
    }


    /**
     * 手机换绑
     */
    public SimpleResponse modifyPhone(String password) throws HttpException {
        // Only the password argument is sent in ModifyPhoneRequest to user/modify_phone; the reply
        // is bound to SimpleResponse.
        String url = getURL("user/modify_phone");
        String bodyParam = JsonMananger.beanToJson(new ModifyPhoneRequest(password));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        SimpleResponse vipBaseResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            vipBaseResponse = jsonToBean(_result, SimpleResponse.class);
        }
        return vipBaseResponse;
    }

    /**
     * 用户删除自己
     */
    public DelUserResponse delUser() throws HttpException {
        // Body-less post to user/del_user, bound to DelUserResponse or null.
        String url = getURL("user/del_user");
        String _result = httpManager.post(url);
        return TextUtils.isEmpty(_result) ? null : jsonToBean(_result, DelUserResponse.class);
    }


    /**
     * 用户删除自己-获取预删除协议号
     */
    public EliminateResponse eliminate() throws HttpException {
        String url = getURL("user/eliminate");
        // The request carries the constant 2, fixed here rather than taken from any argument, and
        // is posted to user/eliminate.
        String bodyParam = JsonMananger.beanToJson(new EliminateRequest(2));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        EliminateResponse response = null;
        if (!TextUtils.isEmpty(_result)) {
            response = jsonToBean(_result, EliminateResponse.class);
        }
        return response;
    }

    /**
     * 创建语音房
     */
    public GetRoomIdResponse crate_room(String id) throws HttpException {
        // Sends the id in GetRoomIdRequest to group/crate_room and binds GetRoomIdResponse, or
        // returns null when the reply is empty.
        String url = getURL("group/crate_room");
        String bodyParam = JsonMananger.beanToJson(new GetRoomIdRequest(id));
        StringEntity param = null;
        try {
            param = new StringEntity(bodyParam, ENCODING);
            param.setContentType(CONTENT_TYPE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String _result = httpManager.post(mContext, url, param, CONTENT_TYPE);

        GetRoomIdResponse getRoomIdResponse = null;
        if (!TextUtils.isEmpty(_result)) {
            getRoomIdResponse = jsonToBean(_result, GetRoomIdResponse.class);
        }
        return getRoomIdResponse;
    }
}
