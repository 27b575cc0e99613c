/*
 * Rewrites the prices of one list in place by a discount on a scale of ten, reading each original
 * price from the same index of a second list.
 */
package net.sourceforge.gallarel.util;

import com.android.san.fushion.util.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import net.sourceforge.gallarel.model.net.PriceResponse;

/**
 * @brief 优惠券工具
 */
public class DiscountUtil {
    private static final String TAG = "a";

    /**
     * original must hold at least as many items as discounted, because original.get(i) runs
     * outside the try. A null or empty discounted list returns with nothing changed.
     */
    public static void applyDiscount(float discount, ArrayList<PriceResponse.ResultBean.DataListBean> original, ArrayList<PriceResponse.ResultBean.DataListBean> discounted) {
        if (null == discounted || discounted.size() <= 0)
            return;

        int length = discounted.size();

        for (int i = 0; i < length; i++) {

            PriceResponse.ResultBean.DataListBean discountItem = discounted.get(i);
            /**
             * 获取对应位置的原始价格
             */
            String originPrice = original.get(i).getPrice();

            try {
                BigDecimal bigDecimal1 = new BigDecimal(originPrice);
                BigDecimal bigDecimal2 = new BigDecimal((double)discount);
                BigDecimal bigDecimal3 = new BigDecimal(10);

                //做除法,保留两位小数,保留模式 ROUND_HALF_UP
                bigDecimal1 = bigDecimal1.multiply(bigDecimal2).divide(bigDecimal3, 2, BigDecimal.ROUND_HALF_UP);
                String result = bigDecimal1.toString();
                Logger.info(TAG, "折扣后的价钱==" + result);
                discountItem.setPrice(result);
            } catch (Exception e) {
                e.printStackTrace();
                // This runs when BigDecimal rejects the price text. If Float.valueOf also rejects
                // it, the exception escapes the loop and later items stay unchanged.
                String result = formatDiscountedPrice(originPrice, discount);
                discountItem.setPrice(result);
            }

        }
    }

    private static String formatDiscountedPrice(String originPrice, float discount) {

        Float origin = Float.valueOf(originPrice);

        Float result = origin * discount / 10;

        return new DecimalFormat("0.00").format(result);
    }

}
