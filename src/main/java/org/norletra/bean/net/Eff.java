/*
 * Two mutable data holders. Eff pairs two EffBean records, eff and effg. EffBean carries one
 * item's settings and metadata as plain fields, each with one getter and one setter and no other
 * logic. Nothing here validates or links the values, so any range or consistency rule belongs to
 * the code that fills and reads them. A new Eff holds null for both EffBean references. A new
 * EffBean keeps the Java default in every field except the six range bounds set below.
 */
package org.norletra.bean.net;

public class Eff {

    /**
     * Both references stay null until their setters run, and the getters return whatever was
     * stored, so callers must expect null.
     */
    private EffBean eff;
    private EffBean effg;
    public EffBean getEff() {
        return eff;
    }

    public void setEff(EffBean eff) {
        this.eff = eff;
    }

    public EffBean getEffg() {
        return effg;
    }

    public void setEffg(EffBean effg) {
        this.effg = effg;
    }

    /**
     * Static nested, so an EffBean can be built and filled without any enclosing Eff instance.
     */
    public static class EffBean {

        private int id;
        /**
         * Lower bounds default to 0 for each of the three parameters. A caller that never sets
         * them gets the range 0 to 100, together with the end defaults below.
         */
        private int p1start = 0;
        private int p2start = 0;
        private int p3start = 0;


        /**
         * Upper bounds default to 100. Nothing checks that a start stays at or below its end, or
         * that p1, p2 and p3 fall inside their bounds.
         */
        private int p1end = 100;
        private int p2end = 100;
        private int p3end = 100;
        private String icon_url;
        /**
         * The current values p1 to p3 default to 0, the same as the start bounds.
         */
        private int p1;
        private int p2;
        private int p3;
        private int index;
        private int mode_type;
        private int male_type;
        private int param_type;
        /**
         * Read through isIs_buy, the boolean getter form for a field named is_buy.
         */
        private boolean is_buy;
        private float price;
        private int vip;
        private int from;
        private int ad;
        /**
         * Kept as a long, which holds values above 2147483647; an int field would overflow on
         * them.
         */
        private long net_timestamp;
        private String mm;
        /**
         * Exposed under another name: its getter and setter are getBg_file_name and
         * setBg_file_name. Anything that looks values up by accessor name sees bg_file_name, not
         * bg_voice_name.
         */
        private String bg_voice_name;
        private String name;
        private int cartoon_id;
        private int anim_id;

        public int getP1start() {
            return p1start;
        }

        public void setP1start(int p1start) {
            this.p1start = p1start;
        }

        public int getP2start() {
            return p2start;
        }

        public void setP2start(int p2start) {
            this.p2start = p2start;
        }

        public int getP3start() {
            return p3start;
        }

        public void setP3start(int p3start) {
            this.p3start = p3start;
        }

        public int getP1end() {
            return p1end;
        }

        public void setP1end(int p1end) {
            this.p1end = p1end;
        }

        public int getP2end() {
            return p2end;
        }

        public void setP2end(int p2end) {
            this.p2end = p2end;
        }

        public int getP3end() {
            return p3end;
        }

        public void setP3end(int p3end) {
            this.p3end = p3end;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public int getP1() {
            return p1;
        }

        public void setP1(int p1) {
            this.p1 = p1;
        }

        public int getP2() {
            return p2;
        }

        public void setP2(int p2) {
            this.p2 = p2;
        }

        public int getP3() {
            return p3;
        }

        public void setP3(int p3) {
            this.p3 = p3;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getMode_type() {
            return mode_type;
        }

        public void setMode_type(int mode_type) {
            this.mode_type = mode_type;
        }

        public int getMale_type() {
            return male_type;
        }

        public void setMale_type(int male_type) {
            this.male_type = male_type;
        }

        public int getParam_type() {
            return param_type;
        }

        public void setParam_type(int param_type) {
            this.param_type = param_type;
        }

        public boolean isIs_buy() {
            return is_buy;
        }

        public void setIs_buy(boolean is_buy) {
            this.is_buy = is_buy;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFrom() {
            return from;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public int getAd() {
            return ad;
        }

        public void setAd(int ad) {
            this.ad = ad;
        }

        public long getNet_timestamp() {
            return net_timestamp;
        }

        public void setNet_timestamp(long net_timestamp) {
            this.net_timestamp = net_timestamp;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public String getMm() {
            return mm;
        }

        public void setMm(String mm) {
            this.mm = mm;
        }

        public String getBg_file_name() {
            return bg_voice_name;
        }

        public void setBg_file_name(String bg_file_name) {
            this.bg_voice_name = bg_file_name;
        }

        public int getCartoon_id() {
            return cartoon_id;
        }

        public void setCartoon_id(int cartoon_id) {
            this.cartoon_id = cartoon_id;
        }

        public int getAnim_id() {
            return anim_id;
        }

        public void setAnim_id(int anim_id) {
            this.anim_id = anim_id;
        }
    }
}
