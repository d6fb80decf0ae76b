// Stands in for the Firebase components factory interface: get() supplies the built instance.
package provider;

public interface InstanceFactory {
    Object get();
}
