// Stand-in for the DLNA cast library (com.android.cast.dlna): the callbacks for the actions sent
// to a renderer (cast, play, pause, stop, seek) and for the info asked of it.
package com.android.cast.dlna.dmc.control;

public interface ICastInterface {
    interface CastEventListener {
        default void onSuccess(String result) {
        }

        default void onFailed(String errMsg) {
        }
    }

    interface PlayEventListener {
        default void onSuccess() {
        }

        default void onFailed(String errMsg) {
        }
    }

    interface PauseEventListener {
        default void onSuccess() {
        }

        default void onFailed(String errMsg) {
        }
    }

    interface StopEventListener {
        default void onSuccess() {
        }

        default void onFailed(String errMsg) {
        }
    }

    interface SeekToEventListener {
        default void onSuccess(Long position) {
        }

        default void onFailed(String errMsg) {
        }
    }

    interface GetInfoListener<T> {
        void onGetInfoResult(T t, String errMsg);
    }
}
