/*
 * Maps the offer list under the key cheap; each entry has a title, an int price, an end time kept
 * as text, and the store's name.
 */
package bean;

import java.util.List;

/**
 * web_get_car_cheap: the stores' offers on a car type.
 */
public class CheapBean {
    private List<DataBean> cheap;

    public List<DataBean> getCheap() {
        return cheap;
    }

    public static class DataBean {
        private String title;
        /**
         * Unlike the car-type beans, price here is an int, so it can be compared or summed, and it
         * shows with no unit unless the screen adds one.
         */
        private int price;
        private String end_time;
        private String store_name;

        public String getTitle() {
            return title;
        }

        public int getPrice() {
            return price;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getStore_name() {
            return store_name;
        }
    }
}
