// Stand-in for the RongCloud IM SDK (an IM service; not served by any registry): callbacks and error codes; no message is ever received.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
    }

    public enum ErrorCode {
        /** No IM server can be reached. */
        RC_NET_UNAVAILABLE
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
