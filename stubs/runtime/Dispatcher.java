// Stands in for a dispatcher type a library repository is built with (type only).
package runtime;

public final class Dispatcher {
}
