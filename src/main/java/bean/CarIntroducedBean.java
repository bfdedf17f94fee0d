/*
 * Holds three string fields with getters only; they are filled only by parsing the answer, from
 * keys named like the fields.
 */
package bean;

/**
 * web_get_brand: a brand's name, logo and introduction.
 */
public class CarIntroducedBean {
    private String brand_name;
    private String brand_img;
    private String introduction;

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_img() {
        return brand_img;
    }

    public String getIntroduction() {
        return introduction;
    }
}
