// Stands in for a loader a library repository is built with (type only).
package games;

public final class AppIconLoader {
}
