/*
 * Reuses TestDriveBean.StoreBean for the store, so its id, name, address, phone and picture are
 * read from the same fields as a test-drive store.
 */
package bean;

import java.util.List;

/**
 * web_store_detail: a store and its current offers.
 */
public class StoreDetailBean {
    private TestDriveBean.StoreBean store;
    private List<OfferBean> offer;

    public TestDriveBean.StoreBean getStore() {
        return store;
    }

    public List<OfferBean> getOffer() {
        return offer;
    }

    public static class OfferBean {
        private String title;
        /**
         * An offer's price is a whole number, while end_time stays text.
         */
        private int price;
        private String end_time;

        public String getTitle() {
            return title;
        }

        public int getPrice() {
            return price;
        }

        public String getEnd_time() {
            return end_time;
        }
    }
}
