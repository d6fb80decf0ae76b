// Stands in for a preferences object a library repository is built with (type only).
package prefs;

public final class Preferences {
}
