/*
 * The data list holds one entry per store with just its id and name, enough to list the stores and
 * pick one.
 */
package bean;

import java.util.List;

/**
 * web_get_car_store: the stores of a city that sell a car style.
 */
public class StoreBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String store_name;

        public int getId() {
            return id;
        }

        public String getStore_name() {
            return store_name;
        }
    }
}
