/*
 * Flat record of a single order, read through getters only, on top of whatever BaseBean supplies.
 * Nothing here checks or derives a value, so every field is exactly as set, with unset ints
 * reading 0 and unset strings null.
 */
package bean;

/**
 * One car order (web_car_confirm, web_order_detail): what was booked, where, for whom, and its state.
 */
public class DingDanBean extends BaseBean {
    private int id;
    private String ordernumber;
    private int car_id;
    private String car_name;
    private String brand_name;
    private String brand_img;
    private int store_id;
    private String store_name;
    /**
     * Colour is kept both as a number and as the display text in color_name; the two are
     * independent fields and nothing here ties them together.
     */
    private int color;
    private String color_name;
    private int number;
    private int total;
    private String time;
    private String tityname;
    private String tityphone;
    /**
     * State is text, not a number, so comparisons against it must be by string value.
     */
    private String state;
    private String add_time;

    public int getId() {
        return id;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public int getCar_id() {
        return car_id;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_img() {
        return brand_img;
    }

    public int getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public int getColor() {
        return color;
    }

    public String getColor_name() {
        return color_name;
    }

    public int getNumber() {
        return number;
    }

    public int getTotal() {
        return total;
    }

    public String getTime() {
        return time;
    }

    public String getTityname() {
        return tityname;
    }

    public String getTityphone() {
        return tityphone;
    }

    public String getState() {
        return state;
    }

    public String getAdd_time() {
        return add_time;
    }
}
