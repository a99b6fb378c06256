package apps.coconut.reminderme.billing;

/**
 * The outcome of a billing operation: code 0 is success, any other code a failure.
 */
public class ErrorInfo {
    final int code;
    final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message + " (response " + code + ")";
    }
}
