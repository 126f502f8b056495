/*
 * Joins the fusion-capable queue contract with Disposable, so one object can be both polled and
 * disposed.
 */
package app.flow;

import io.reactivex.disposables.Disposable;

public interface FusedDisposable<T> extends FusedQueue<T>, Disposable {}
