package app.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 骑行距离换算
 */
public class Utils {

	/**
	 * 把以米为单位的距离换成公里, 四舍五入保留两位小数. 例如 1234 米 -> 1.23
	 * @param distance 距离(米)
	 * @return 距离(公里)
	 */
	public static double getValueWith2Suffix(double distance) {
		return BigDecimal.valueOf(distance).divide(BigDecimal.valueOf(1000))
				.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}
}
