/*
 * Converts prices between yuan strings and integer fen with BigDecimal, and formats amounts with
 * two decimals.
 */
package cn.evvidor.tv.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceUtils {

    public static int yuanToFen(String yuan){
        // setScale(2) has no rounding mode, so input with more decimals, such as "1.005", throws
        // ArithmeticException; "12.5" becomes 12.50 × 100 = 1250.
        return new BigDecimal(yuan).setScale(2).multiply(new BigDecimal(100)).intValue();
    }


    public static String fenToYuan(int fen){
        // The division is exact and keeps only the scale it needs: 1250 gives "12.5" and 1200
        // gives "12".
        return  BigDecimal.valueOf(Long.valueOf(fen)).divide(new BigDecimal(100)).toString();
    }

    /**
     * 返回格式化价格保留两位小数点后两位
     * @param cash
     */
    public static String formatPrice(BigDecimal cash) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (cash.compareTo(BigDecimal.ZERO) == 0) {
            return "0.00";
        } else if (cash.compareTo(BigDecimal.ZERO) > 0 && cash.compareTo(new BigDecimal(1)) < 0) {
            // The "#.00" pattern formats 0.5 as ".50", so the leading zero is added here.
            return "0" + df.format(cash).toString();
        }
        return df.format(cash).toString();
    }
}
