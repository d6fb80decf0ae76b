// Stands in for a settable future (AndroidX concurrent futures' ResolvableFuture).
package concurrency;

import futures.ResultFuture;

public final class SettableResultFuture extends ResultFuture {
}
