// Stand-in for the call-signalling SDK's result callback (RTM SDK names; an outside program not rebuilt here).
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
