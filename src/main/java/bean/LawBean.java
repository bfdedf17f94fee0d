/*
 * One nested read, about and then editorValue; about is null until filled, so check it before
 * reaching the HTML.
 */
package bean;

/**
 * The terms page (web_law): its HTML in about.editorValue.
 */
public class LawBean {
    private AboutBean about;

    public AboutBean getAbout() {
        return about;
    }

    public static class AboutBean {
        private String editorValue;

        public String getEditorValue() {
            return editorValue;
        }
    }
}
