/*
 * Format checks for mobile numbers and ID card numbers; null always fails.
 */
package sn.mobile.cmscan.ht.util;

/**
 * 手机号、身份证号校验
 */
public class RegexUtil {

	/** 11 位手机号，1 开头 */
	public static boolean CheckMobileValidity(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/**
	 * 15 位（老证）或 18 位身份证号；18 位校验末位
	 */
	public static boolean IDcardVerifyValidity(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Any 15 digits pass without further checks.
		if (idCard.matches("\\d{15}")) {
			return true;
		}
		if (!idCard.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		String check = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * weight[i];
		}
		// The weighted digit sum mod 11 picks the expected last character, and a lower-case x also
		// matches.
		return check.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}
}
