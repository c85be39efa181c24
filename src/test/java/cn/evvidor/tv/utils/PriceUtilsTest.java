package cn.evvidor.tv.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import org.junit.Test;

public class PriceUtilsTest {
    @Test
    public void pricesConvertBetweenYuanAndFenAndFormatWithTwoDecimals() {
        assertEquals(1230, PriceUtils.yuanToFen("12.3"));
        assertEquals("12.3", PriceUtils.fenToYuan(1230));
        assertEquals("0.00", PriceUtils.formatPrice(BigDecimal.ZERO));
        assertEquals("0.50", PriceUtils.formatPrice(new BigDecimal("0.5")));
        assertEquals("12.30", PriceUtils.formatPrice(new BigDecimal("12.3")));
    }

    @Test(expected = ArithmeticException.class)
    public void moreThanTwoDecimalsIsRefused() {
        PriceUtils.yuanToFen("12.345");
    }
}
