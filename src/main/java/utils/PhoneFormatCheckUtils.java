/*
 * Null fails before matching. The pattern needs exactly eleven digits, the second one from 3 to 9,
 * so 13800000001 passes and 12800000001 does not.
 */
package utils;

public class PhoneFormatCheckUtils {

    /** A mainland mobile number: 11 digits, starting 13 to 19. */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
