package cn.evvidor.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;

import org.junit.Test;

/** Signed media-API URLs as DetailComponent builds them: sign = md5(values in insertion order + key), placeholders filled by UrlBuilder. */
public class DetailUtilsSignTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void contentUrlCarriesTheSignOfTheEntriesBeforeIt() throws Exception {
        String template = "http://media.example/api/query/package_media?ifext={ifext}&packageid={packageid}&mediaid={mediaid}&timestamp={timestamp}&sign={sign}";
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("{ifext}", "1");
        params.put("{packageid}", "1089");
        params.put("{mediaid}", "1002296");
        params.put("{timestamp}", "1700000000");
        params.put("{sign}", DetailUtils.signParams(params));

        String expectedSign = md5("1" + "1089" + "1002296" + "1700000000" + DetailUtils.getSignKey());
        assertEquals("http://media.example/api/query/package_media?ifext=1&packageid=1089&mediaid=1002296&timestamp=1700000000&sign=" + expectedSign,
                UrlBuilder.build(template, params));
    }

    @Test
    public void playAuthSignCoversTheSecretEntryAndDependsOnOrder() throws Exception {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("{timestamp}", "1700000000");
        values.put("{secret}", DetailUtils.getSignKey());
        values.put("{vid}", "v1");
        assertEquals(md5("1700000000" + DetailUtils.getSignKey() + "v1"), DetailUtils.md5OfValues(values));

        LinkedHashMap<String, String> reordered = new LinkedHashMap<>();
        reordered.put("{vid}", "v1");
        reordered.put("{timestamp}", "1700000000");
        reordered.put("{secret}", DetailUtils.getSignKey());
        assertNotEquals(DetailUtils.md5OfValues(values), DetailUtils.md5OfValues(reordered));
    }
}
