// Stands in for the dependency-injection factory interface: get() supplies the built object.
package factory;

public interface ObjectFactory {
    Object get();
}
