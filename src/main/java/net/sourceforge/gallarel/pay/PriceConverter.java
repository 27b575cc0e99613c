package net.sourceforge.gallarel.pay;

import net.sourceforge.gallarel.item.PriceItem;
import net.sourceforge.gallarel.model.net.PriceResponse;

/**
 * Builds the order item PayManager sends from a chosen price.
 */
public class PriceConverter {

    /**
     * The price string, possibly already discounted, becomes the amount charged.
     */
    public static PriceItem toPriceItem(PriceResponse.ResultBean.DataListBean data, String lotteryCode, String inviteCode) {
        return newPriceItem(data.getId(), data.getPriceType(), Float.valueOf(data.getPrice()), lotteryCode, inviteCode);
    }

    public static PriceItem newPriceItem(int id, String priceType, float price, String lotteryCode, String inviteCode) {
        PriceItem item = new PriceItem();
        item.setId(id);
        item.setPriceType(priceType);
        item.setPrice(price);
        item.setLotteryCode(lotteryCode);
        item.setInviteCode(inviteCode);
        return item;
    }
}
