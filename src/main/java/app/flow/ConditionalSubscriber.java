/*
 * A Reactive Streams subscriber that can also take an item through tryOnNext, which returns a
 * boolean.
 */
package app.flow;

import org.reactivestreams.Subscriber;

public interface ConditionalSubscriber<T> extends Subscriber<T> {
  boolean tryOnNext(T paramT);
}
