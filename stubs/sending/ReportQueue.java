// Stands in for Firebase Crashlytics' report queue: its transport, settings and counters; one
// worker thread takes sends from the pending queue; send() hands a report to the transport and
// completes the task with it.
package sending;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import crash.ReportWithSession;
import logging.OnDemandCounter;
import scheduling.Transport;
import shared.SettingsProvider;
import tasks.TaskSource;

public final class ReportQueue {
    public final Transport transport;
    public final SettingsProvider.Settings settings;
    public final OnDemandCounter counters;
    public final int capacity;
    public final ArrayBlockingQueue pending;
    public final ThreadPoolExecutor executor;

    public ReportQueue(Transport transport, SettingsProvider.Settings settings, OnDemandCounter counters) {
        this.transport = transport;
        this.settings = settings;
        this.counters = counters;
        this.capacity = settings.queueCapacity;
        this.pending = new ArrayBlockingQueue(Math.max(capacity, 1));
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, pending);
    }

    public void onQueueFull() {
    }

    public void send(ReportWithSession report, TaskSource source) {
        synchronized (transport.sent) {
            transport.sent.add(report);
        }
        source.setResult(report);
    }
}
