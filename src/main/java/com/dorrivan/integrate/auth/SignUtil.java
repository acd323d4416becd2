/*
 * Anti-addiction helpers. One validates 18-character ID numbers by checking their format, birth
 * date and check character. The other signs a sorted parameter string joined with the configured
 * logSecret and a key, which needs SDKDYB.init to have run.
 */
package com.dorrivan.integrate.auth;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.util.CryptogramUtil;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TreeMap;

public class SignUtil {
    /**
     * Per-position weights for the first 17 digits; they add up to 100, so the weighted sum is at
     * most 900.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11: remainder 0 expects '1', remainder 2 expects 'X'.
     */
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 18 位身份证号：前 17 位数字，第 7 至 14 位为合法出生日期，末位为 ISO 7064 MOD 11-2 校验码
     */
    public static boolean isIDNumber(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as 19990230, which lenient parsing would
        // roll over into March.
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already guaranteed digits here, so each term is a digit times its
            // weight.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a sum of 167 gives 167 % 11 = 2, so the last character must be X or x.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }

    /**
     * 签名：按 key 排序的 k=v&... 串，接上 logSecret 与 key，取 md5
     */
    public static String getSignData(TreeMap<String, Object> map, String key) throws UnsupportedEncodingException {
        // Reads the config through SDKDYB, so SDKDYB.init must have run first or getSDKParams
        // returns null.
        String secret = SDKDYB.getInstance().getSDKParams().getValue("logSecret");
        return CryptogramUtil.md5(UserManager.createLinkString(map) + secret + key);
    }
}
