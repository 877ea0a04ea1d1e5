// Stand-in for the call-signalling SDK's error description (RTM SDK names).
package io.agora.rtm;

public class ErrorInfo {
    private final int errorCode;

    public ErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
