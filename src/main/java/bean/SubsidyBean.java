/*
 * Three flat string fields filled from the answer. A missing key leaves its field null rather than
 * an empty string.
 */
package bean;

/**
 * web_get_subsidy: a car type's name, picture and its purchase subsidy ("" when there is none).
 */
public class SubsidyBean {
    private String brand_name;
    private String brand_img;
    private String subsidy;

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_img() {
        return brand_img;
    }

    public String getSubsidy() {
        return subsidy;
    }
}
