/*
 * A flat list of name and value text pairs in the order received; the list is null until filled,
 * and nothing here groups or converts the values.
 */
package bean;

import java.util.List;

/**
 * web_get_car_param: a car type's parameters, name and value.
 */
public class ParamBean {
    private List<DataBean> param;

    public List<DataBean> getParam() {
        return param;
    }

    public static class DataBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
