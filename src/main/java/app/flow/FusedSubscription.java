/*
 * Combines the fusion-capable queue with a Reactive Streams Subscription, so one object carries
 * both requests and queue access.
 */
package app.flow;

import org.reactivestreams.Subscription;

public interface FusedSubscription<T> extends FusedQueue<T>, Subscription {}
