// Stands in for the completer that holds the future a callable's result is set on.
package completion;

import concurrency.SettableResultFuture;

public final class FutureCompleter {
    public SettableResultFuture future;
}
