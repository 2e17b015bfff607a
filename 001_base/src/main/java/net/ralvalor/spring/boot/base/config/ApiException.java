package net.ralvalor.spring.boot.base.config;

/**
 * Unchecked exception that ApiExceptionHandler answers with its own code and message; the code
 * is "500" unless one is given.
 */
public class ApiException extends RuntimeException {

    private final String code;

    public ApiException(String msg) {
        this("500", msg);
    }

    /**
     * The code goes out unchanged as err_code, so it need not be numeric, e.g. "E42".
     */
    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }
}
