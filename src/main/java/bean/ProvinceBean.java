/*
 * A three-level tree of provinces holding cities, and cities holding areas. Only a city carries a
 * numeric id; provinces and areas are known by name alone. Each list is null until filled, so a
 * missing level must be checked before iterating.
 */
package bean;

import java.util.List;

/**
 * assets/city.json: provinces, their cities (with the server's city ids) and areas.
 */
public class ProvinceBean {
    private List<AddressBean> address;

    public List<AddressBean> getAddress() {
        return address;
    }

    public static class AddressBean {
        private String provinceName;
        private List<CityBean> city;

        public String getProvinceName() {
            return provinceName;
        }

        public List<CityBean> getCity() {
            return city;
        }
    }

    public static class CityBean {
        private int id;
        private String cityName;
        private List<AreaBean> area;

        public int getId() {
            return id;
        }

        public String getCityName() {
            return cityName;
        }

        public List<AreaBean> getArea() {
            return area;
        }
    }

    public static class AreaBean {
        private String areaName;

        public String getAreaName() {
            return areaName;
        }
    }
}
