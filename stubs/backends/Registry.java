// Stands in for the datatransport backend registry (type only).
package backends;

public final class Registry {
}
