/*
 * Two shared string constants; interface fields are implicitly public, static and final.
 */
package cn.evvidor.tv.db.apicache;

public interface ApiConstants {
    String PAGE_CONTENT_API_TYPE = "page_content_api_type";
    String API_VERSION = "v1.0";

}
