/*
 * Fetches a price list from the server with ListApiImpl and reduces it to a single whole-number
 * price string. The success callback parses the reply with Gson, and findMaxPrice picks the
 * highest return price. Every other outcome ends in onNoPrice, and the listener may be null.
 */
package org.norletra.manager;

import android.content.Context;

import com.android.san.fushion.net.MessageCallback;
import com.android.san.fushion.util.Logger;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.gallarel.model.net.PriceResponse;
import net.sourceforge.gallarel.wxapi.api.impl.ListApiImpl;

/**
 * Loads the price for key "4800" and reports it through onPriceLoaded or onNoPrice. onStart adds
 * nothing.
 */
public class PriceFetcher {

    private static final String TAG = "i";

    /**
     * findMaxPrice returns this when its list is empty or a price is not a number. onSuccess never
     * gets it for an empty list, because it checks the size first.
     */
    public static final String DEFAULT_PRICE = "8";

    private PriceListener listener;
    private Context context;

    public interface PriceListener {

        void onPriceLoaded(String price);

        void onNoPrice();
    }

    public PriceFetcher(Context context, PriceListener l) {
        this.context = context;
        this.listener = l;
    }

    public void fetchPrice() {
        ListApiImpl listApi = new ListApiImpl(context);
        listApi.queryByKey("4800", new MessageCallback<com.google.gson.JsonObject>() {

            @Override
            public void onSuccess(com.google.gson.JsonObject response) {
                Logger.v(TAG, "PayActivity==getPrice==" + response.toString());
                com.google.gson.Gson gson = new com.google.gson.Gson();
                PriceResponse priceResponse = gson.fromJson(response, PriceResponse.class);
                // A null reply, a nonzero ret or an empty data list all fall through to onNoPrice
                // below.
                if (priceResponse != null && priceResponse.getRet() == 0) {

                    List<PriceResponse.ResultBean.DataListBean> dataListBeans = priceResponse.getResult().getDataList();
                    if (dataListBeans.size() > 0) {
                        String price = findMaxPrice((ArrayList<PriceResponse.ResultBean.DataListBean>)dataListBeans);
                        if (listener != null) {
                            listener.onPriceLoaded(price);
                        }
                        // Returns here so that a loaded price is never followed by onNoPrice.
                        return;
                    }
                }
                //get price failed
                if (listener != null) {
                    listener.onNoPrice();
                }
            }

            @Override
            public void onFailure(String error) {
                Logger.d(TAG, " " + error);
                if (listener != null) {
                    listener.onNoPrice();
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    private String findMaxPrice(ArrayList<PriceResponse.ResultBean.DataListBean> list) {
        if (list == null || list.size() == 0) {
            return DEFAULT_PRICE;
        }
        try {
            int len = list.size();
            // Each returnPrice is parsed as a float and the largest is kept, then cut to an int:
            // for "6.5" and "12.9" the result is "12", not "13". A single price that is not a
            // number makes the whole result DEFAULT_PRICE.
            float max = Float.valueOf(list.get(0).getReturnPrice());
            for (int i = 0; i < len; i++) {
                float p = Float.valueOf(list.get(i).getReturnPrice());
                if (p > max) {
                    max = p;
                }
            }
            return String.valueOf((int) max);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return DEFAULT_PRICE;
    }

}
