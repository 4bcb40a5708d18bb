/*
 * Exception that carries an integer status, which ResultCallback passes to onApiError. Codes 1000
 * to 1004 are defined by the app itself, while the six-digit codes are compared with error values
 * decoded from server bodies. TOKEN_OOD is also raised when the body is the text please login.
 */
package com.bralafen.modules.request;

public class ApiError extends Exception {

    /**
     * Shadows Throwable's message, so getMessage returns only this field; it stays null under the
     * int constructor.
     */
    private String message;

    private int status;

    public ApiError(String message) {
        super(message);
        this.message = message;
    }

    /**
     * The String constructor leaves status at 0, the same code produced for an unparseable
     * conversion message.
     */
    public ApiError(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Client-side codes, which sit outside the six-digit server ranges below, so the two sets do
     * not overlap.
     */
    public static final int DISCONNECT = 1000;
    public static final int HTTP = 1001;
    public static final int NULL = 1002;
    public static final int UNEXPECTED = 1003;
    public static final int DATABASE = 1004;

    public static final int CONNECT_DB_ERROR = 200405;
    public static final int PAGE_NOT_FOUND = 200404;
    public static final int PHP_CODE_ERROR = 200406;
    public static final int INVALIDATE_TOKEN = 200407;
    public static final int UNSUPPORT_GET = 200408;
    public static final int PARAMETER_ERROR = 200409;

    public static final int PHONE_EXIST = 300100;
    public static final int PHONE_NON_EXIST = 300101;
    public static final int TOKEN_OOD = 300102;
    public static final int ACCOUNT_ERROR = 300103;
    public static final int CAPTCHA_OOD = 300104;
    public static final int CAPTCHA_EXCESS = 300105;
    public static final int UNKNOWN_USER_TYPE = 300106;
    public static final int INVALID_MOBILE = 300107;
    public static final int UPLOAD_AVATAR_FAILED = 300108;
    public static final int COLLECT_FAILED = 300109;
    public static final int COLLECT_CANCEL_FAILED = 300110;
    public static final int COLLECT_EXCEPTION = 300111;
    public static final int WITHDRAW_FAILED = 300112;
    public static final int PWD_ORIGINAL_WRONG = 300113;
    public static final int ACCOUNT_BINDED = 300114;
    public static final int ACCOUNT_UNBINDED = 300115;

    public static final int ARTICLE_NON_EXIST = 500100;
    public static final int QUESTION_NON_EXIST = 500101;

    public static final int ADD_ENV_FAILED = 700100;
    public static final int ENV_REPEAT = 700101;

}
