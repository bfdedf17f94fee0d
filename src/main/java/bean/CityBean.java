/*
 * Maps provinces grouped under letters: each LetterBean holds its letter and that letter's
 * ProvinceBean list. LetterBean and provinceName have setters, so the app can build extra groups
 * and rows itself instead of only parsing them.
 */
package bean;

import java.util.List;

/**
 * web_get_province: the provinces grouped by letter.
 */
public class CityBean {
    private List<LetterBean> letter;

    public List<LetterBean> getLetter() {
        return letter;
    }

    public static class LetterBean {
        private String letter;
        /**
         * The nested lists keep the order in which the answer lists them; nothing here sorts
         * letters or provinces.
         */
        private List<ProvinceBean> province;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<ProvinceBean> getProvince() {
            return province;
        }

        public void setProvince(List<ProvinceBean> province) {
            this.province = province;
        }

        public static class ProvinceBean {
            /** 0 for the located city's row, which the app adds itself. */
            private int id;
            private String provinceName;

            public int getId() {
                return id;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }
        }
    }
}
