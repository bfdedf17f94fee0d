/*
 * A list of address entries, each an id, contact, phone and a location in four text parts from
 * province down to street address. The list is null until filled.
 */
package bean;

import java.util.List;

/**
 * The user's addresses (web_user_address).
 */
public class MyAddressBean {
    private List<AddressBean> address;

    public List<AddressBean> getAddress() {
        return address;
    }

    public static class AddressBean {
        private int id;
        private String contact;
        private String phone;
        private String province;
        private String city;
        private String area;
        private String address;
        /**
         * An int flag rather than a boolean; nothing here makes it unique across the list.
         */
        private int is_default;

        public int getId() {
            return id;
        }

        public String getContact() {
            return contact;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public int getIs_default() {
            return is_default;
        }
    }
}
