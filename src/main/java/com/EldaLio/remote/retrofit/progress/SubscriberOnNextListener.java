/*
 * Receives a request's result, or its error's message, which may be null.
 */
package com.EldaLio.remote.retrofit.progress;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);

    void onError(String e);
}
