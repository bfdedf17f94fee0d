/*
 * Nests the home page one level down, so callers read getData() first and then its three lists.
 * Each list stays null when the answer lacks its key, and every field is filled only by parsing,
 * since there are no setters.
 */
package bean;

import java.util.List;

/**
 * competitive_index: the shop's home page (banner, featured products, parts).
 */
public class ShopBean {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<GoodspartsBean> goodsparts;
        private List<GoodsproductsBean> goodsproducts;
        private List<BannerpicBean> bannerpic;

        public List<GoodspartsBean> getGoodsparts() { return goodsparts; }
        public List<GoodsproductsBean> getGoodsproducts() { return goodsproducts; }
        public List<BannerpicBean> getBannerpic() { return bannerpic; }

        public static class GoodspartsBean {
            private String name;
            private String pic;
            /**
             * Price is kept as text, so it is not parsed as a number here.
             */
            private String price;
            private String url;

            public String getName() { return name; }
            public String getPic() { return pic; }
            public String getPrice() { return price; }
            public String getUrl() { return url; }
        }

        /**
         * Declares no fields of its own. A featured product therefore carries the same name, pic,
         * price and url as a part, and code that takes a GoodspartsBean accepts either kind.
         */
        public static class GoodsproductsBean extends GoodspartsBean {
        }

        public static class BannerpicBean {
            private String pic;
            private String title;
            private String wl;

            public String getPic() { return pic; }
            public String getTitle() { return title; }
            public String getWl() { return wl; }
        }
    }
}
