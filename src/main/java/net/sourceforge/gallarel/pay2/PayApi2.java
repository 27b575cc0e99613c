package net.sourceforge.gallarel.pay2;

import a.a.y;

import c.b.f;
import c.b.t;
import c.b.w;

import com.f.b.o;

/**
 * Every method takes the full request address as its first argument. Argument names do not always
 * match the bound names, so check the a value of each parameter.
 */
public interface PayApi2 {
    @f
    y<o> confirmPrepay(@w String baseUrl, @t(a = "prepay_id") String prepay_id, @t(a = "out_trade_no") String out_trade_no, @t(a = "appid") String appid);

    @f
    y<o> fetch(@w String baseUrl);

    @f
    y<o> checkOrder(@w String baseUrl, @t(a = "out_trade_no") String outTradeNo, @t(a = "appid") String appid);

    @f
    y<o> queryPrepay(@w String baseUrl, @t(a = "prepay_id") String prepayId, @t(a = "out_trade_no") String outTradeNo, @t(a = "appid") String appid);

    /**
     * The objectId argument is bound as collectType. PayService passes its type value here.
     */
    @f
    y<o> collect(@w String baseUrl, @t(a = "refer") String refer, @t(a = "collectType") int objectId);

    /**
     * objectId is bound as buyNum and subject as refer. total_fee is a float.
     */
    @f
    y<o> submitOrderParams(@w String baseUrl, @t(a = "priceType") String priceType, @t(a = "buyNum") int objectId, @t(a = "total_fee") float total_fee, @t(a = "appid") String appid, @t(a = "refer") String subject);

    /**
     * objectId, priceType, total_fee, appid, refer, lotteryCode and inviteCode are bound in this
     * order from a PriceItem by PayService.
     */
    @f
    y<o> submitOrder(@w String baseUrl, @t(a = "objectId") int objectId, @t(a = "priceType") String priceType, @t(a = "total_fee") float total_fee, @t(a = "appid") String appid, @t(a = "refer") String subject, @t(a = "lotteryCode") String lotteryCode, @t(a = "inviteCode") String inviteCode);

    @f
    y<o> share(@w String baseUrl, @t(a = "refer") String refer, @t(a = "shareType") int shareType);

    @f
    y<o> prepareOrderParams(@w String baseUrl, @t(a = "priceType") String priceType, @t(a = "buyNum") int objectId, @t(a = "total_fee") float total_fee, @t(a = "appid") String appid, @t(a = "refer") String subject);

    @f
    y<o> prepareOrder(@w String baseUrl, @t(a = "objectId") int objectId, @t(a = "priceType") String priceType, @t(a = "total_fee") float total_fee, @t(a = "appid") String appid, @t(a = "refer") String subject, @t(a = "lotteryCode") String lotteryCode, @t(a = "inviteCode") String inviteCode);

    @f
    y<o> createOrderParams(@w String baseUrl, @t(a = "priceType") String priceType, @t(a = "buyNum") int objectId, @t(a = "total_fee") float total_fee, @t(a = "appid") String appid, @t(a = "refer") String subject);

    @f
    y<o> createOrder(@w String baseUrl, @t(a = "objectId") int objectId, @t(a = "priceType") String priceType, @t(a = "total_fee") float total_fee, @t(a = "appid") String appid, @t(a = "refer") String subject, @t(a = "lotteryCode") String lotteryCode, @t(a = "inviteCode") String inviteCode);
}
