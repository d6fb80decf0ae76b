// Stands in for a store a library repository is built with (type only).
package games;

public final class GameStore {
}
