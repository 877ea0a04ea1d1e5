package lib.http.observer;

import reactive.stream.observer.BaseObserver;

/**
 * The same observer as BaseObserver, under the name the discover screens use.
 */
public abstract class HttpObserver<T> extends BaseObserver<T> {
}
