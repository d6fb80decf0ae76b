// Stands in for a source a library repository is built with (type only).
package games;

public final class GameSource {
}
