/*
 * Maps a page of collected stores, each with a name, an address and a picture, all as strings.
 */
package bean;

import java.util.ArrayList;
import java.util.List;

/**
 * web_user_collection type 4: a page of the user's collected stores.
 */
public class CollectStoreBean {
    /**
     * Starts as an empty list, so a bean whose store list was never filled still iterates as
     * empty.
     */
    private List<StoreBean> store = new ArrayList<>();

    public List<StoreBean> getStore() {
        return store;
    }

    public static class StoreBean {
        private String store_name;
        private String address;
        private String pic;

        public String getStore_name() {
            return store_name;
        }

        public String getAddress() {
            return address;
        }

        public String getPic() {
            return pic;
        }
    }
}
