package app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 骑行距离显示
 */
public class Utils {

	/**
	 * 距离(公里, 即DistanceInfo里存的值)四舍五入保留两位小数. 例如 1.234 -> 1.23
	 * @param distance 距离(公里)
	 * @return 距离(公里)
	 */
	public static double getValueWith2Suffix(double distance) {
		// BigDecimal.valueOf starts from the double's shortest decimal text, so 1.005 rounds half
		// up to 1.01, not 1.00.
		return BigDecimal.valueOf(distance)
				.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}
}
