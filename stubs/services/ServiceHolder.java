// Stands in for a minified holder used two ways: the Crashlytics settings provider (see
// shared.SettingsProvider) and the datatransport service set built by EditCollectionDialog.get().
package services;

import android.content.Context;

import java.util.concurrent.Executor;

import backends.Registry;
import clock.TimeSource;
import clock.UptimeClock;
import scheduling.Scheduler;
import shared.SettingsProvider;
import storage.EventStore;
import storage.HealthStore;
import sync.Guard;

public final class ServiceHolder extends SettingsProvider {
    public Context context;
    public Registry registry;
    public EventStore eventStore;
    public Scheduler scheduler;
    public Executor executor;
    public Guard guard;
    public TimeSource timeSource;
    public UptimeClock uptimeClock;
    public HealthStore healthStore;
}
