/*
 * Maps a page of collected goods; each GoodsBean carries a name, a picture, a price and a url, all
 * as strings with getters only.
 */
package bean;

import java.util.ArrayList;
import java.util.List;

/**
 * web_user_collection type 2: a page of the user's collected goods.
 */
public class CollectGoodsBean {
    /**
     * Starts as an empty list, so a bean whose goods were never filled iterates as empty rather
     * than throwing.
     */
    private List<GoodsBean> goods = new ArrayList<>();

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {
        private String name;
        private String pic;
        private String price;
        private String url;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }

        public String getUrl() {
            return url;
        }
    }
}
