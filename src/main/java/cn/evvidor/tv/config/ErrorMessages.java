/*
 * Builds user-facing error strings from numeric codes, mapping detail-page event tags to the
 * negative ErrorCode constants.
 */
package cn.evvidor.tv.config;

/**
 * 错误信息
 */
public final class ErrorMessages {

    public static String errorCodeMessage(int errorCode) {
        return "error code：" + errorCode;
    }

    /**
     * Uses the server-error wording with the status when the flag is true; otherwise falls back to
     * the generic 'error code：' form.
     */
    public static String serverErrorMessage(int status, boolean serverErrorMessage) {
        if (serverErrorMessage) {
            return "服务器异常：" + status;
        }
        return errorCodeMessage(status);
    }

    /**
     * 根据error的tag，返回对应的错误信息；未知的tag对应code 0
     *
     * @param detailEventTag 点播相关事件的标志
     * @return 错误信息
     */
    public static String detailErrorMessage(String detailEventTag) {
        int errorCode = 0;
        // Unmatched tags keep code 0, e.g. 'detail_series_error' gives 'error code：-100000003' but
        // any other tag gives 'error code：0'; a null tag throws NullPointerException from the
        // String switch.
        switch (detailEventTag) {
            case "detail_content_error":
                errorCode = ErrorCode.ERROR_DETAIL_CONTENT;
                break;
            case "detail_series_error":
                errorCode = ErrorCode.ERROR_DETAIL_SERIES;
                break;
        }
        return errorCodeMessage(errorCode);
    }

    /**
     * Internal error codes, each a distinct negative value starting at -100000000.
     */
    public interface ErrorCode {
        /**
         * 未知异常
         */
        int ERROR_UNKNOWN = -100000000;
        /**
         * HTTP异常
         */
        int ERROR_NETWORK = -100000001;
        /**
         * 点播数据缺失
         */
        int ERROR_DETAIL_CONTENT = -100000002;
        /**
         * 点播剧集缺失
         */
        int ERROR_DETAIL_SERIES = -100000003;
        /**
         * 连接超时
         */
        int ERROR_TIMEOUT = -100000004;
        /**
         * json解析异常
         */
        int ERROR_PARSE = -100000005;
        /**
         * 鉴权失败
         */
        int ERROR_AUTH = -100000006;
        /**
         * 服务异常
         */
        int ERROR_SERVER = -100000007;

    }
}
