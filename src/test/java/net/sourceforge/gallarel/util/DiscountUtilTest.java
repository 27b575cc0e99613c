package net.sourceforge.gallarel.util;

import android.app.Application;

import net.sourceforge.gallarel.model.net.PriceResponse.ResultBean.DataListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiscountUtilTest {

    private static ArrayList<DataListBean> prices(String... values) {
        ArrayList<DataListBean> list = new ArrayList<>();
        for (String value : values) {
            DataListBean bean = new DataListBean();
            bean.setPrice(value);
            list.add(bean);
        }
        return list;
    }

    /**
     * price × discount / 10 on the original prices, two places, half up; a second discount starts
     * again from the originals and leaves them as they were.
     */
    @Test
    public void discountIsTakenFromTheOriginalPrices() {
        ArrayList<DataListBean> original = prices("20.00", "18.80", "0.05");
        ArrayList<DataListBean> charged = prices("20.00", "18.80", "0.05");

        DiscountUtil.applyDiscount(8f, original, charged);
        assertEquals("16.00", charged.get(0).getPrice());
        assertEquals("15.04", charged.get(1).getPrice());

        DiscountUtil.applyDiscount(9.5f, original, charged);
        assertEquals("19.00", charged.get(0).getPrice());
        assertEquals("0.05", charged.get(2).getPrice());
        assertEquals("20.00", original.get(0).getPrice());
    }
}
