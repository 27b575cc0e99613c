package net.sourceforge.gallarel;

import android.content.Context;

/**
 * The pay module's settings, set once at start: the application context, the channel, the root
 * of its server URLs (webIndexUrl, ending in "/") and the pay platforms' keys. WeChat and QQ pay
 * use the app id, Alipay the partner key.
 */
public class ApiUrls {
    private static final ApiUrls instance = new ApiUrls();

    private Context context;
    private String channel;
    private String webIndexUrl;
    private String appId;
    private String appSecret;
    private String mchId;
    private String apiKey;
    private String notifyUrl;
    private String signType;
    private String body;
    private String totalFee;
    private String attach;
    private String outTradeNo;
    private String nonce;
    private String deviceInfo;
    private String spbillCreateIp;
    private String tradeType;
    private String partnerKey;

    public static ApiUrls getInstance() {
        return instance;
    }

    public void init(Context context, String channel, String webIndexUrl) {
        this.context = context.getApplicationContext();
        this.channel = channel;
        this.webIndexUrl = webIndexUrl;
    }

    public Context getContext() {
        return context;
    }

    public String getWxAppId() {
        return appId;
    }

    public String getWechatAppId() {
        return appId;
    }

    public String getQqAppId() {
        return appId;
    }

    public String getAliAppId() {
        return partnerKey;
    }

    public String getAlipayAppId() {
        return partnerKey;
    }

    public String getId() {
        return partnerKey;
    }

    /** VIP state of the user. */
    public String getFetchUrl() {
        return webIndexUrl + "fetch";
    }

    /** VIP prices. */
    public String getCollectUrl() {
        return webIndexUrl + "collect";
    }

    /** Prices of sharing a voice pack. */
    public String getShareUrl() {
        return webIndexUrl + "share";
    }

    public String getSubmitOrderUrl() {
        return webIndexUrl + "submitOrder";
    }

    public String getCreateOrderUrl() {
        return webIndexUrl + "createOrder";
    }

    public String getPrepareOrderUrl() {
        return webIndexUrl + "prepareOrder";
    }

    public String getQueryPrepayUrl() {
        return webIndexUrl + "queryPrepay";
    }

    public String getConfirmPrepayUrl() {
        return webIndexUrl + "confirmPrepay";
    }

    public String getCheckOrderUrl() {
        return webIndexUrl + "checkOrder";
    }

    public String getCouponUrl() {
        return webIndexUrl + "coupon";
    }

    public String getInviteCodeUrl() {
        return webIndexUrl + "inviteCode";
    }

    public String getFeedbackUrl() {
        return webIndexUrl + "feedback";
    }

    public String getLotteryUrl() {
        return webIndexUrl + "lottery";
    }

    public String getTypeAndKeyUrl() {
        return webIndexUrl + "typeAndKey";
    }

    public String getPriceListUrl() {
        return webIndexUrl + "priceList";
    }

    public String getPriceListByReferUrl() {
        return webIndexUrl + "priceListByRefer";
    }

    public String getPriceListAltUrl() {
        return webIndexUrl + "priceListAlt";
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setSpbillCreateIp(String spbillCreateIp) {
        this.spbillCreateIp = spbillCreateIp;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setPartnerKey(String partnerKey) {
        this.partnerKey = partnerKey;
    }
}
