/*
 * An application (LoanBean) with its progress steps (LoanStatusBean), each step a title and a
 * time. Here statue is an int, while MyLoanBean keeps statue as text and the number as statues, so
 * the two beans' statue fields are not interchangeable.
 */
package bean;

import java.util.List;

/**
 * One loan or insurance application (web_loan_detail, web_insurance_detail) and its progress steps.
 */
public class LoanContentBean {
    private LoanBean loan;
    /**
     * Null until filled; the steps keep the order received, and nothing here sorts them.
     */
    private List<LoanStatusBean> loan_status;

    public LoanBean getLoan() {
        return loan;
    }

    public List<LoanStatusBean> getLoan_status() {
        return loan_status;
    }

    public static class LoanBean {
        private String bank_name;
        private int statue;
        private String loanceiling;
        private String name;
        private String addtime;
        private String pic;

        public String getBank_name() {
            return bank_name;
        }

        public int getStatue() {
            return statue;
        }

        public String getLoanceiling() {
            return loanceiling;
        }

        public String getName() {
            return name;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getPic() {
            return pic;
        }
    }

    public static class LoanStatusBean {
        private String title;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
