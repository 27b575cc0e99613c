package net.sourceforge.gallarel.model.net;

import java.util.List;

/**
 * Price list answer of the collect address: {ret, result{dataList, paymentList, historyBuyed}}.
 */
public class PriceResponse {

    private int ret;
    private ResultBean result;

    public int getRet() {
        return ret;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<DataListBean> dataList;
        private List<PaymentListBean> paymentList;
        /**
         * True when the user has bought before; the invite code is then not offered.
         */
        private boolean historyBuyed;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public List<PaymentListBean> getPaymentList() {
            return paymentList;
        }

        public boolean isHistoryBuyed() {
            return historyBuyed;
        }

        /**
         * One price. Prices are decimal strings, for example "18.80".
         */
        public static class DataListBean implements Cloneable {
            private int id;
            private String name;
            private String price;
            private String sprice;
            private String priceDesc;
            private String priceType;
            private int subTypeId;
            private boolean showSprice;
            private boolean showDescription;
            private String description;
            private boolean showLabel;
            private String label;
            private String returnPrice;
            /**
             * Local state only: the highlighted price.
             */
            private transient boolean selected;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSprice() {
                return sprice;
            }

            public void setSprice(String sprice) {
                this.sprice = sprice;
            }

            public void setPriceDesc(String priceDesc) {
                this.priceDesc = priceDesc;
            }

            public String getPriceType() {
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public int getSubTypeId() {
                return subTypeId;
            }

            public boolean isShowSprice() {
                return showSprice;
            }

            public boolean isShowDescription() {
                return showDescription;
            }

            public String getDescription() {
                return description;
            }

            public boolean isShowLabel() {
                return showLabel;
            }

            public String getLabel() {
                return label;
            }

            public String getReturnPrice() {
                return returnPrice;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            @Override
            public Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
        }

        public static class PaymentListBean {
            /**
             * 1 Alipay, 2 WeChat, 3 QQ wallet.
             */
            private int id;

            public int getId() {
                return id;
            }
        }
    }
}
