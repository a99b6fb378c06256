/*
 * Checked exception that carries an ErrorInfo built from a code and message. Every constructor
 * funnels into the last one, which uses the ErrorInfo's message as the exception message and keeps
 * an optional cause.
 */
package apps.coconut.reminderme.billing;

public class ReminderException extends Exception {
    ErrorInfo info;

    public ReminderException(int code, String message) {
        this(new ErrorInfo(code, message));
    }

    public ReminderException(int code, String message, Exception e) {
        this(new ErrorInfo(code, message), e);
    }

    public ReminderException(ErrorInfo info) {
        this(info, (Exception)null);
    }

    public ReminderException(ErrorInfo info, Exception e) {
        super(info.getMessage(), e);
        this.info = info;
    }

    public ErrorInfo getInfo() {
        return this.info;
    }
}
