// Stands in for a database a library repository is built with (type only).
package data;

public final class Database {
}
