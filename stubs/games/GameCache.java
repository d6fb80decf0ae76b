// Stands in for a cache a library repository is built with (type only).
package games;

public final class GameCache {
}
