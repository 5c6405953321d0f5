package app.util;

import java.math.BigDecimal;

/**
 * Money texts and exact money arithmetic.
 */
public class MoneyUtils {

    /** The amount without trailing zeros followed by the unit, e.g. ("2.50", "元") gives "2.5元". */
    public static String getPrice(String amount, String unit) {
        String value = StringUtil2.isEmpty(amount) ? "0" : amount.trim();
        try {
            // toPlainString keeps "100" as "100" rather than "1E+2". Text that is not a number is
            // kept as given, trimmed.
            value = new BigDecimal(value).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException ignored) {
        }
        return value + (unit == null ? "" : unit);
    }

    /** a - b without floating-point drift. */
    public static double reduceDouble(double a, double b) {
        // valueOf goes through the decimal text, so 0.3 - 0.1 gives 0.2, not 0.19999999999999998.
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }
}
