/*
 * Parts are matched by their prefix and closing brace. A null input, or no resultStatus part,
 * leaves the status null.
 */
package zhifubao;

/**
 * The pay answer string, resultStatus={...};memo={...};result={...}, read for its status.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // Takes the text between the braces: "resultStatus={42}" gives "42".
                resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
