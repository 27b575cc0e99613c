package org.melsatia;

import org.reactivestreams.Subscription;

/**
 * Defines methods for observing the results from an operation.
 */
public interface ResultObserver<T> {
    void onSubscribe(Subscription subscription);

    void onNext(T result);

    void onComplete();

    void onError(Throwable error);
}
