/*
 * Maps a province's cities as a list of CityBean entries that hold only a name; this nested
 * CityBean is a different class from the top-level CityBean.
 */
package bean;

import java.util.List;

/**
 * web_get_city: the cities of a province.
 */
public class CityBean2 {
    private List<CityBean> city;

    public List<CityBean> getCity() {
        return city;
    }

    public static class CityBean {
        private String cityName;

        public String getCityName() {
            return cityName;
        }
    }
}
