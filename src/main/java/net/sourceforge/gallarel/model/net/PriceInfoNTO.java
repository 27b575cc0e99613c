package net.sourceforge.gallarel.model.net;

/**
 * One entry of the share price list: {price, type, alias, priceDesc}.
 */
public class PriceInfoNTO {

    private String price;
    private String priceDesc;

    public String getPrice() {
        return price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }
}
