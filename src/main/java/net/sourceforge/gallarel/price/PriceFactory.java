/*
 * Builds a new fallback price entry with fixed id 100, price "18.80", sprice "78.90", an empty
 * description and price type "NONE".
 */
package net.sourceforge.gallarel.price;

import net.sourceforge.gallarel.model.net.PriceResponse;

public class PriceFactory {
    public static PriceResponse.ResultBean.DataListBean createDefaultPrice() {
        PriceResponse.ResultBean.DataListBean item = new PriceResponse.ResultBean.DataListBean();
        item.setId(100);
        item.setPrice("18.80");
        item.setPriceDesc("");
        item.setName("终身卡");
        item.setSprice("78.90");
        item.setPriceDesc("");
        item.setPriceType("NONE");
        return item;
    }
}
