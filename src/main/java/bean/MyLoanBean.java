/*
 * A list of application summaries, each with id, picture, bank name, date, ceiling and two status
 * fields. statue and statues are independent: the text is for display, and the number is the one
 * with a stated meaning to test against.
 */
package bean;

import java.util.List;

/**
 * The user's loan or insurance applications (web_user_loan, web_user_insurance); statue is the
 * status text, statues 1 while the application is under review.
 */
public class MyLoanBean {
    private List<LoanBean> loan;

    public List<LoanBean> getLoan() {
        return loan;
    }

    public static class LoanBean {
        private int id;
        private String pic;
        private String bank_name;
        private String statue;
        private int statues;
        private String addtime;
        /**
         * Text, not a number, as in LoanContentBean.
         */
        private String loanceiling;

        public int getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getStatue() {
            return statue;
        }

        public int getStatues() {
            return statues;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getLoanceiling() {
            return loanceiling;
        }
    }
}
