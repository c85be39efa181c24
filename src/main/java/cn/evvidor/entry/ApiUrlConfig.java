/*
 * Groups URL and default-value constants; as interface fields they are implicitly public, static
 * and final. EntryConfig declares its own copies of the same URL literals, so changing one here
 * does not change what EntryConfig returns.
 */
package cn.evvidor.entry;

public interface ApiUrlConfig {

    String termApiUrl = "http://termapi.demopartner.example";
    String testTermApiUrl = "http://test.termapi.demopartner.example";
    /**
     * Same literal as termApiUrl.
     */
    String termApiMirrorUrl = "http://termapi.demopartner.example";
    String epgIntUrl = "http://epgint.example";
    String epgApiGwUrl = "http://epgapigw.example";
    String anchorAppApiUrl = "http://anchor.appapi.example";
    String mediaApiUrl ="http://api.media.example";
    String apiUrl = "http://api.example";
    String playAuthUrl = "http://playauth.demopartner.example:8081";
    String mediaApiAltUrl = "http://api.media.example";
    String wxApiUrl ="http://wxapi.demopartner.example";
    String testHttpLogUrl = "http://test.httplog.demopartner.example:8082";

    // 零值缺省标识
    String defaultZeroFirst = "0";
    // 零值缺省标识
    String defaultZeroSecond = "0";
    // 空串缺省标识
    String emptyFirst = "";
    // 零值缺省标识
    String defaultZeroThird = "0";
    // 零值缺省标识
    String defaultZeroFourth = "0";
    // 空串缺省标识
    String emptySecond = "";

}
