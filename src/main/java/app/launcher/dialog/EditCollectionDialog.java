/*
 * Uses seven untyped slots whose meaning depends on `kind`, so one class serves several roles: a
 * crash-report directory layout, a report pipeline, a holder of keys and rollouts, two dependency
 * factories and the launcher's edit-collection dialog. On the crash path, `recordException` builds
 * an event from the throwable chain and thread stacks. It merges keys and rollouts through
 * `addEventData` and `withRolloutAssignments`, then writes the event directly or through a disk
 * worker. `sendReports` later reads the stored reports, fills in missing identifiers and queues
 * them for delivery. On the dialog path, `showEditDialog` stores the edited collection and the
 * shown `AlertDialog` in slots that the two refresh methods read, so those methods must run after
 * it. Every slot cast assumes the instance was built by the constructor that fills that slot with
 * that type.
 */
package app.launcher.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import stacktrace.StackTraceTrimmingStrategy;
import stacktrace.TrimmedThrowableData;

import services.ServiceHolder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;
import com.dranevo.games.premium.GetPremiumActivity;

import runtime.Dispatcher;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;


import metadata.SerializableKeysMap;

import crash.AppInfo;
import crash.CommonUtils;
import crash.EventDataCapture;
import crash.Identifiers;
import crash.InstallIdProvider;
import crash.ReportWithSession;
import crash.SessionsSubscriber;
import crash.WriteEventTask;

import games.AppIconLoader;
import games.GameCache;
import games.GameRepository;
import games.GameSource;
import games.GameStore;

import keys.EventInfo;
import keys.KeyValueMap;
import keys.LogStore;
import keys.MetaDataStore;
import keys.Rollout;
import keys.RolloutValue;

import report.Application;
import report.CrashlyticsReport;
import report.CrashlyticsReportBuilder;
import report.CustomAttribute;
import report.Event;
import report.EventBuilder;
import report.EventLog;
import report.EventRecord;
import report.ExceptionDetails;
import report.Execution;
import report.ProcessDetails;
import report.ProcessDetailsRecord;
import report.RolloutBuilder;
import report.RolloutVariant;
import report.RolloutsState;
import report.Signal;
import report.ThreadDetails;

import sending.EnqueuedSend;
import sending.ReportCallback;
import sending.ReportQueue;
import sending.ReportSender;

import serial.ReportJson;

import logging.Diagnostics;
import logging.OnDemandCounter;

import workers.BackgroundWorkers;

import delivery.DeliveryRuntime;

import endpoint.Destination;

import encoding.Encoding;

import scheduling.Scheduler;
import scheduling.Transport;

import inject.ValueProvider;

import backends.Registry;

import storage.EventStore;
import storage.HealthStore;

import sync.Guard;

import clock.TimeSource;
import clock.UptimeClock;

import common.ItemList;
import common.KeyComparator;

import text.Strings;

import factory.ObjectFactory;

import provider.InstanceFactory;
import provider.InstanceSource;

import tasks.ContinuationListener;
import tasks.Task;
import tasks.TaskSource;
import tasks.Tasks;

import data.Database;

import prefs.Preferences;

import app.launcher.LauncherCallbacks;
import app.launcher.CoverImageTask;
import app.launcher.DialogActionListener;
import app.launcher.ClickActionListener;
import app.launcher.AppCollection;
import app.launcher.SwitchClickListener;
import app.launcher.DialogClickListener;
import app.launcher.CollectionEditConfirmListener;
import app.launcher.AppLibrary;
import app.launcher.CancelRestoreListener;
import app.launcher.GridSizeSeekBarListener;

public final class EditCollectionDialog implements ObjectFactory, InstanceFactory {
    // Selects the role of this instance; get() and toString() branch on it.
    public final int kind;
    /**
     * For kind 6 the slots hold, in order: activity, library, edited collection, background
     * handler, callbacks, shown dialog and analytics. For kind 0 they hold the process name, the
     * files directory, the crash root and its four subdirectories. For kind 3 they hold the event
     * capture, session file store, report sender, log store, metadata instance, id provider and
     * workers.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;
    /**
     * Only these two slots are final, because `showEditDialog` reassigns the tertiary and senary
     * slots after construction.
     */
    public final Object quaternary;
    public final Object quinary;
    public Object senary;
    public Object septenary;

    /**
     * The caller picks `kind` directly. `create` passes 3. `get()` expects `ValueProvider`-like
     * objects in the slots when kind is 1 or any other value.
     */
    public EditCollectionDialog(Object o1, Object o2, Object o3, Object o4, Object o5, Object o6, Object o7, int i) {
        this.kind = i;
        this.primary = o1;
        this.secondary = o2;
        this.tertiary = o3;
        this.quaternary = o4;
        this.quinary = o5;
        this.senary = o6;
        this.septenary = o7;
    }

    /**
     * Kind 2 holds a flag and four maps. A capacity of 16 with load factor 1 lets each map hold 16
     * entries before it resizes.
     */
    public EditCollectionDialog() {
        this.kind = 2;
        this.primary = new AtomicBoolean();
        this.secondary = null;
        this.tertiary = new HashMap(16, 1);
        this.quaternary = new HashMap(16, 1);
        this.quinary = new HashMap(16, 1);
        this.senary = new HashMap(16, 1);
        this.septenary = null;
    }

    /**
     * Kind 6 backs the edit-collection dialog. The collection and dialog slots stay null until
     * `showEditDialog` fills them, and until then `isDialogShowing` reports false.
     */
    public EditCollectionDialog(LauncherActivity activity, AppLibrary appLibrary, Handler handler, LauncherCallbacks launcherCallbacks) {
        this.kind = 6;
        this.primary = activity;
        this.secondary = appLibrary;
        this.tertiary = null;
        this.quaternary = handler;
        this.quinary = launcherCallbacks;
        this.senary = null;
        // Obtains the analytics instance from the activity once, when the instance is created.
        this.septenary = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Kind 0 lays out the crash directories under the app's files directory and creates each one
     * before storing it.
     */
    public EditCollectionDialog(Context context) {
        this.kind = 0;
        String str;
        // The process name is read first because it decides which root directory this process
        // uses.
        String processName = ((ProcessDetailsRecord) Diagnostics.processInfo.current(context)).processName;
        this.primary = processName;
        File filesDir = context.getFilesDir();
        this.secondary = filesDir;
        // An empty process name selects one fixed directory. Any other name gets its own
        // subdirectory under `.crashlytics.v3`.
        if (processName.isEmpty()) {
            str = ".com.google.firebase.crashlytics.files.v1";
        } else {
            StringBuilder builder = new StringBuilder(".crashlytics.v3");
            builder.append(File.separator);
            // Names longer than 40 characters are replaced by a digest. Shorter names keep
            // letters, digits and dots, and every other character becomes an underscore, so
            // "com.app:remote" becomes "com.app_remote".
            builder.append((processName.length() > 40 ? CommonUtils.digest(processName) : processName.replaceAll("[^a-zA-Z0-9.]", "_")));
            str = builder.toString();
        }
        File file = new File(filesDir, str);
        // Creates the root before the four subdirectories that `getOrCreateFile`,
        // `deleteFileNamed` and other users resolve against it.
        ensureDirectory(file);
        this.tertiary = file;
        File file2 = new File(file, "open-sessions");
        ensureDirectory(file2);
        this.quaternary = file2;
        File file3 = new File(file, "reports");
        ensureDirectory(file3);
        this.quinary = file3;
        File file4 = new File(file, "priority-reports");
        ensureDirectory(file4);
        this.senary = file4;
        File file5 = new File(file, "native-reports");
        ensureDirectory(file5);
        this.septenary = file5;
    }

    /**
     * Kind 5 holds the keys and rollouts that `addEventData` and `withRolloutAssignments` read.
     * The `store` argument is passed on to a `MetaDataStore`.
     */
    public EditCollectionDialog(String id, EditCollectionDialog store, BackgroundWorkers workers) {
        this.kind = 5;
        // The quaternary map is the custom-key map that `addEventData` merges event keys into. The
        // quinary map is the internal-key map that `setUserId` updates.
        this.quaternary = new SerializableKeysMap(this, false);
        this.quinary = new SerializableKeysMap(this, true);
        // Holds the rollout list, which `withRolloutAssignments` copies under the list's own lock.
        this.senary = new ItemList(7);
        // Starts with a null reference and an unmarked flag.
        this.septenary = new AtomicMarkableReference(null, false);
        this.primary = id;
        // The tertiary slot holds the workers, and `setUserId` reaches them through the key map's
        // owner to schedule disk writes.
        this.secondary = new MetaDataStore(store);
        this.tertiary = workers;
    }

    /**
     * Copies the metadata's rollouts into report rollout entries and attaches them to the event.
     * If any rollout has a null variant, rollout id, parameter key or parameter value, it throws
     * `NullPointerException` before the event is changed.
     */
    public static Event withRolloutAssignments(EventRecord record, EditCollectionDialog metadata) {
        List rollouts;
        ItemList itemList = (ItemList) metadata.senary;
        // Copies the list while holding its lock, so the loop below works on a stable snapshot
        // even if rollouts are replaced concurrently.
        synchronized (itemList) {
            rollouts = Collections.unmodifiableList(new ArrayList(itemList.items));
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < rollouts.size(); i++) {
            Rollout rollout = (Rollout) rollouts.get(i);
            RolloutBuilder builder = new RolloutBuilder();
            RolloutValue value = (RolloutValue) rollout;
            String variantId = value.variantId;
            // The checks run in the order variant, rollout id, parameter key, parameter value. The
            // first null field found names itself in the exception.
            if (variantId == null) {
                throw new NullPointerException("Null variantId");
            }
            String rolloutId = value.rolloutId;
            if (rolloutId == null) {
                throw new NullPointerException("Null rolloutId");
            }
            builder.assignment = new RolloutVariant(rolloutId, variantId);
            String parameterKey = value.parameterKey;
            if (parameterKey == null) {
                throw new NullPointerException("Null parameterKey");
            }
            builder.parameterKey = parameterKey;
            String parameterValue = value.parameterValue;
            if (parameterValue == null) {
                throw new NullPointerException("Null parameterValue");
            }
            builder.parameterValue = parameterValue;
            builder.version = value.version;
            // Sets bit 1 of the builder's flags to record that the version was assigned before
            // `build()` runs.
            builder.setFlags |= 1;
            arrayList.add(builder.build());
        }
        // With no rollouts the record is returned unchanged rather than rebuilt with an empty
        // rollouts state.
        if (arrayList.isEmpty()) {
            return record;
        }
        EventBuilder eventBuilder = record.toBuilder();
        eventBuilder.rollouts = new RolloutsState(arrayList);
        return eventBuilder.build();
    }

    /**
     * Adds the current log text and the merged key lists to an event. Event-specific keys in `map`
     * override or extend the stored custom keys for this event only; the metadata itself is not
     * modified.
     */
    public static EventRecord addEventData(EventRecord record, LogStore logStore, EditCollectionDialog metadata, Map map) {
        Map unmodifiableMap;
        EventBuilder builder = record.toBuilder();
        String logString = logStore.current.getLogString();
        // A null log string leaves the event without a log, and that case is only noted at verbose
        // level.
        if (logString != null) {
            builder.log = new EventLog(logString);
        } else if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", "No log data to include with this event.", null);
        }
        SerializableKeysMap customKeys = (SerializableKeysMap) metadata.quaternary;
        // With no event keys, a snapshot of the stored custom keys is used as is.
        if (map.isEmpty()) {
            KeyValueMap current = (KeyValueMap) customKeys.reference.getReference();
            synchronized (current) {
                unmodifiableMap = Collections.unmodifiableMap(new HashMap(current.entries));
            }
        } else {
            KeyValueMap current = (KeyValueMap) customKeys.reference.getReference();
            synchronized (current) {
                unmodifiableMap = Collections.unmodifiableMap(new HashMap(current.entries));
            }
            // Event keys are merged into a copy of the snapshot so the stored map is never written
            // to here.
            HashMap hashMap = new HashMap(unmodifiableMap);
            int i = 0;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String key = KeyValueMap.truncate(1024, (String) entry.getKey());
                // Keys and values are cut to 1024 characters. An existing key is always
                // overwritten. A new key is added only while the merged map has fewer than 64
                // entries. For example, with 63 stored keys and 3 new ones, the first new key
                // brings the size to 64 and the other two are counted as ignored.
                if (hashMap.size() < 64 || hashMap.containsKey(key)) {
                    hashMap.put(key, KeyValueMap.truncate(1024, (String) entry.getValue()));
                } else {
                    i++;
                }
            }
            // The count logged here is the number of new keys rejected by the size limit.
            if (i > 0) {
                Log.w("FirebaseCrashlytics", "Ignored " + i + " keys when adding event specific keys. Maximum allowable: 1024", null);
            }
            unmodifiableMap = Collections.unmodifiableMap(hashMap);
        }
        // Custom and internal keys become two separately sorted attribute lists. A null key or
        // value in either map throws from `sortedAttributes`.
        List sortedAttributes = sortedAttributes(unmodifiableMap);
        KeyValueMap internalKeys = (KeyValueMap) ((SerializableKeysMap) metadata.quinary).reference.getReference();
        Map internalMap;
        synchronized (internalKeys) {
            internalMap = Collections.unmodifiableMap(new HashMap(internalKeys.entries));
        }
        List sortedAttributes2 = sortedAttributes(internalMap);
        // The application is rebuilt only when at least one list has entries. Every other
        // application field is copied over unchanged, so an event with no keys keeps its original
        // application object.
        if (!sortedAttributes.isEmpty() || !sortedAttributes2.isEmpty()) {
            Application application = (Application) record.application;
            Execution execution = application.execution;
            Boolean background = application.background;
            ProcessDetails process = application.process;
            List appProcesses = application.appProcesses;
            int orientation = application.orientation;
            builder.application = new Application(execution, sortedAttributes, sortedAttributes2, background, process, appProcesses, orientation);
        }
        return builder.build();
    }

    /**
     * Wires the report pipeline and returns a kind 3 instance. The slots hold, in order: capture,
     * session store, sender, log store, metadata, id provider and workers. `recordException` and
     * `sendReports` cast those slots to exactly these types.
     */
    public static EditCollectionDialog create(Context context, InstallIdProvider idProvider, EditCollectionDialog fileStore, AppInfo appInfo, LogStore logStore, EditCollectionDialog metadata, StackTraceTrimmingStrategy trimmer, ServiceHolder settings, OnDemandCounter recorder, SessionsSubscriber sessionsSubscriber, BackgroundWorkers workers) {
        EventDataCapture capture = new EventDataCapture(context, idProvider, appInfo, trimmer, settings);
        SessionFileStore sessionFileStore = new SessionFileStore(fileStore, settings, sessionsSubscriber);
        ReportJson serializer = ReportSender.serializer;
        // The delivery runtime must be initialized before `getInstance()` is called on the next
        // line.
        DeliveryRuntime.initialize(context);
        // Reports go to a fixed destination, with JSON encoding and the sender's transform applied
        // to each payload.
        Transport transport = DeliveryRuntime.getInstance().newFactory(new Destination(ReportSender.destinationName, ReportSender.destinationExtras)).create("FIREBASE_CRASHLYTICS_REPORT", new Encoding("json"), ReportSender.transform);
        // The queue takes its limits from the current settings at creation time and reports its
        // counts to `recorder`.
        ReportQueue reportQueue = new ReportQueue(transport, settings.getSettings(), recorder);
        // The final argument 3 is the kind. It is also the only constructor call that places the
        // `ReportSender` in the tertiary slot, where `sendReports` expects it.
        return new EditCollectionDialog(capture, sessionFileStore, new ReportSender(reportQueue), logStore, metadata, idProvider, workers, 3);
    }

    /**
     * Turns a key/value map into an unmodifiable list of attributes sorted by `KeyComparator(2)`.
     * An empty map gives an empty list.
     */
    public static List sortedAttributes(Map map) {
        ArrayList arrayList = new ArrayList();
        arrayList.ensureCapacity(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            // A null key or a null value throws `NullPointerException` partway through, and no
            // list is returned.
            if (key != null) {
                String value = (String) entry.getValue();
                if (value != null) {
                    arrayList.add(new CustomAttribute(key, value));
                } else {
                    throw new NullPointerException("Null value");
                }
            } else {
                throw new NullPointerException("Null key");
            }
        }
        Collections.sort(arrayList, new KeyComparator(2));
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * The method is synchronized on the class, so concurrent directory setups do not race between
     * the existence check and `mkdirs`.
     */
    public static synchronized void ensureDirectory(File file) {
        if (file.exists()) {
            // A plain file occupying the path is deleted so a directory can be created in its
            // place.
            if (!file.isDirectory()) {
                String message = "Unexpected non-directory file: " + file + "; deleting file and creating new directory.";
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", message, null);
                }
                file.delete();
            } else {
                // An existing directory needs no work.
                return;
            }
        }
        // A failed `mkdirs` is only logged, so callers still receive a `File` whose directory may
        // be missing.
        if (!file.mkdirs()) {
            Log.e("FirebaseCrashlytics", "Could not create Crashlytics-specific directory: " + file, null);
        }
    }

    /**
     * Removes a file or a whole directory tree. Only the result of deleting the top entry is
     * returned, and failures on its children are not reported.
     */
    public static boolean deleteRecursively(File file) {
        // `listFiles` returns null for plain files and on I/O errors, in which case only the entry
        // itself is deleted.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            int length = listFiles.length;
            int i = 0;
            while (i < length) {
                // Children are removed first because `File.delete()` fails on a directory that
                // still has entries.
                deleteRecursively(listFiles[i]);
                i++;
            }
        }
        return file.delete();
    }

    /**
     * A null array gives an empty list. Otherwise the list is a fixed-size view backed by the
     * array.
     */
    public static List toList(Object[] objects) {
        return objects == null ? Collections.<Object>emptyList() : Arrays.asList(objects);
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8. Closing the buffered wrapper
     * also closes the given stream.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            // The stream is read in 8 KB chunks. Decoding happens once, after the last chunk, so a
            // multi-byte character split across two chunks is still decoded correctly.
            byte[] buffer = new byte[8192];
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // Reaching end of stream (-1) ends the loop. An empty stream gives an empty string.
            return byteArrayOutputStream.toString(StandardCharsets.UTF_8.name());
        }
    }

    /**
     * Deletes an entry directly under the secondary slot, which is the files directory for kind 0.
     */
    public void deleteFileNamed(String name) {
        File file = new File((File) this.secondary, name);
        // The message is logged only when the entry existed and its whole tree was deleted.
        if (file.exists() && deleteRecursively(file)) {
            String message = "Deleted previous Crashlytics file system: " + file.getPath();
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
        }
    }

    /**
     * Resolves a file inside a named subdirectory of the quaternary slot, which is the
     * open-sessions directory for kind 0. Only the directory is created; the file itself is not.
     */
    public File getOrCreateFile(String directoryName, String fileName) {
        File file = (File) this.quaternary;
        File directory = new File(file, directoryName);
        // The result of `mkdirs` is ignored, so a missing directory shows up only when the
        // returned file is used.
        directory.mkdirs();
        return new File(directory, fileName);
    }

    /**
     * Acts as a factory. Each call resolves every provider again and returns a new object: a
     * `ServiceHolder` for kind 1, or a `GameRepository` for any other kind.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 1: {
                Context context = (Context) ((ValueProvider) this.primary).get();
                Registry registry = (Registry) ((ValueProvider) this.secondary).get();
                EventStore eventStore = (EventStore) ((ValueProvider) this.tertiary).get();
                Scheduler scheduler = (Scheduler) ((Scheduler) this.quaternary).get();
                Executor executor = (Executor) ((ValueProvider) this.quinary).get();
                Guard guard = (Guard) ((ValueProvider) this.senary).get();
                // The two clocks are created fresh on each call instead of coming from providers.
                TimeSource timeSource = new TimeSource(8);
                UptimeClock uptimeClock = new UptimeClock(8);
                HealthStore healthStore = (HealthStore) ((ValueProvider) this.septenary).get();
                ServiceHolder services = new ServiceHolder();
                services.context = context;
                services.registry = registry;
                services.eventStore = eventStore;
                services.scheduler = scheduler;
                services.executor = executor;
                services.guard = guard;
                services.timeSource = timeSource;
                services.uptimeClock = uptimeClock;
                services.healthStore = healthStore;
                return services;
            }
            // Every kind other than 1 builds a repository. The senary slot is read as an
            // `InstanceSource` here, while the others are `ValueProvider`s.
            default: {
                Database database = (Database) ((ValueProvider) this.primary).get();
                GameStore gameStore = (GameStore) ((ValueProvider) this.secondary).get();
                GameSource gameSource = (GameSource) ((ValueProvider) this.tertiary).get();
                GameCache gameCache = (GameCache) ((ValueProvider) this.quaternary).get();
                Preferences preferences = (Preferences) ((ValueProvider) this.quinary).get();
                AppIconLoader iconLoader = (AppIconLoader) ((InstanceSource) this.senary).get();
                Dispatcher dispatcher = (Dispatcher) ((ValueProvider) this.septenary).get();
                return new GameRepository(database, gameStore, gameSource, gameCache, preferences, iconLoader, dispatcher);
            }
        }
    }

    /**
     * Before `showEditDialog` has run, the senary slot is null and this returns false.
     */
    public boolean isDialogShowing() {
        Dialog dialog = (AlertDialog) this.senary;
        return dialog != null && dialog.isShowing();
    }

    /**
     * Builds a crash or non-fatal event from `throwable` and `thread`, merges keys and rollouts,
     * and stores it. `throwable` must be non-null, and the thread must have a name. Any other type
     * string is still recorded, but not as a crash.
     */
    public void recordException(Throwable throwable, Thread thread, String type, EventInfo info, boolean synchronous) {
        // Only the exact type "crash" marks the stored event as a crash when it is written.
        boolean isCrash = type.equals("crash");
        EventDataCapture capture = (EventDataCapture) this.primary;
        long timestamp = info.timestamp;
        Context context = capture.context;
        int orientation = context.getResources().getConfiguration().orientation;
        StackTraceTrimmingStrategy trimmer = capture.trimmer;
        // Pushes the throwable and then each cause, so popping yields the root cause first.
        Stack stack = new Stack();
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            stack.push(cause);
        }
        TrimmedThrowableData trimmed = null;
        // Each trimmed record wraps the one built before it. For A caused by B caused by C, the
        // pops produce C, then B wrapping C, then A wrapping B, leaving `trimmed` as the outermost
        // exception with its full cause chain.
        while (!stack.isEmpty()) {
            Throwable current = (Throwable) stack.pop();
            trimmed = new TrimmedThrowableData(current.getLocalizedMessage(), current.getClass().getName(), trimmer.getTrimmedStackTrace(current.getStackTrace()), trimmed, 5);
        }
        EventBuilder builder = new EventBuilder();
        builder.type = type;
        builder.timestamp = timestamp;
        builder.setFlags = (byte) (builder.setFlags | 1);
        ProcessDetails process = Diagnostics.processInfo.current(context);
        int importance = ((ProcessDetailsRecord) process).importance;
        // A positive importance gives false when it equals 100, the foreground value, and true
        // otherwise (400 gives true). Zero or below leaves the background state unknown (null).
        Boolean background = importance > 0 ? Boolean.valueOf(importance != 100) : null;
        List appProcesses = Diagnostics.appProcesses(context);
        int uiOrientationSet = 1;
        ArrayList threads = new ArrayList();
        // The stack trace of the outermost exception describes the thread that threw it.
        StackTraceElement[] frames = trimmed.stacktrace;
        String name = thread.getName();
        if (name != null) {
            byte importanceSet = (byte) 1;
            // The crashing thread is recorded first, with the value 4 passed to both `frames` and
            // `ThreadDetails`.
            List crashedFrames = EventDataCapture.frames(frames, 4);
            if (crashedFrames != null) {
                if (importanceSet == 1) {
                    threads.add(new ThreadDetails(name, 4, crashedFrames));
                    // Only synchronous recording captures every other live thread. Each of those
                    // is trimmed the same way and recorded with 0. A null name or null frames on
                    // any of them aborts the whole event.
                    if (synchronous) {
                        for (Map.Entry entry : Thread.getAllStackTraces().entrySet()) {
                            Thread other = (Thread) entry.getKey();
                            // The given thread is skipped because it was already recorded above
                            // with its exception frames.
                            if (!other.equals(thread)) {
                                StackTraceElement[] otherTrace = trimmer.getTrimmedStackTrace((StackTraceElement[]) entry.getValue());
                                String otherName = other.getName();
                                if (otherName != null) {
                                    List otherFrames = EventDataCapture.frames(otherTrace, 0);
                                    if (otherFrames != null) {
                                        if (importanceSet == 1) {
                                            threads.add(new ThreadDetails(otherName, 0, otherFrames));
                                        } else {
                                            StringBuilder sb = new StringBuilder();
                                            if (importanceSet == 0) {
                                                sb.append(" importance");
                                            }
                                            throw new IllegalStateException(Strings.concat("Missing required properties:", sb));
                                        }
                                    } else {
                                        throw new NullPointerException("Null frames");
                                    }
                                } else {
                                    throw new NullPointerException("Null name");
                                }
                            }
                        }
                    }
                    // The thread list is frozen before it goes into the execution record. A null
                    // binary list throws instead of producing an event.
                    List unmodifiableList = Collections.unmodifiableList(threads);
                    ExceptionDetails exception = EventDataCapture.exception(trimmed, 0);
                    Signal signal = EventDataCapture.signal();
                    List binaries = capture.binaries();
                    if (binaries != null) {
                        Execution execution = new Execution(unmodifiableList, exception, null, signal, binaries);
                        if (uiOrientationSet == 1) {
                            // The application starts with no attribute lists; `addEventData` fills
                            // them from the keys below.
                            builder.application = new Application(execution, null, null, background, process, appProcesses, orientation);
                            builder.device = capture.device(orientation);
                            EventRecord record = builder.build();
                            Map customKeys = info.customKeys;
                            LogStore logStore = (LogStore) this.quaternary;
                            EditCollectionDialog metadata = (EditCollectionDialog) this.quinary;
                            // Keys are merged before rollouts are attached, and both use the same
                            // metadata instance.
                            EventRecord withKeys = addEventData(record, logStore, metadata, customKeys);
                            Event event = withRolloutAssignments(withKeys, metadata);
                            // Synchronous calls write the event on the caller's thread before
                            // returning. Other calls hand it to the disk worker and return
                            // immediately.
                            if (synchronous) {
                                ((SessionFileStore) this.secondary).writeEvent(event, info.sessionId, isCrash);
                                return;
                            }
                            ((BackgroundWorkers) this.septenary).disk.submit(new WriteEventTask(this, event, info, isCrash));
                            return;
                        }
                        StringBuilder sb2 = new StringBuilder();
                        if (uiOrientationSet == 0) {
                            sb2.append(" uiOrientation");
                        }
                        throw new IllegalStateException(Strings.concat("Missing required properties:", sb2));
                    }
                    throw new NullPointerException("Null binaries");
                }
                StringBuilder sb3 = new StringBuilder();
                if (importanceSet == 0) {
                    sb3.append(" importance");
                }
                throw new IllegalStateException(Strings.concat("Missing required properties:", sb3));
            }
            throw new NullPointerException("Null frames");
        }
        throw new NullPointerException("Null name");
    }

    /**
     * Loads every stored report, sends those matching `sessionId` (or all of them when it is
     * null), and returns a task that completes when every per-report continuation has finished.
     */
    public Task sendReports(String sessionId, Executor executor) {
        ArrayList listSortedFiles = ((SessionFileStore) this.secondary).listSortedFiles();
        ArrayList reports = new ArrayList();
        Iterator it = listSortedFiles.iterator();
        while (it.hasNext()) {
            File file = (File) it.next();
            try {
                // Every file is parsed even if the filter below later skips its report. A file
                // that fails to read is deleted and left out.
                String readFile = SessionFileStore.readFile(file);
                reports.add(new ReportWithSession(ReportJson.parseReport(readFile), file.getName(), file));
            } catch (IOException e) {
                Log.w("FirebaseCrashlytics", "Could not load report file " + file + "; deleting", e);
                file.delete();
            }
        }
        ArrayList tasks = new ArrayList();
        Iterator it2 = reports.iterator();
        while (it2.hasNext()) {
            ReportWithSession report = (ReportWithSession) it2.next();
            // A null `sessionId` selects every report. A non-null one selects only the report from
            // that session.
            if (sessionId == null || sessionId.equals(report.sessionId)) {
                ReportSender sender = (ReportSender) this.tertiary;
                CrashlyticsReport entry = report.report;
                String primaryId = entry.primaryId;
                // If either identifier is missing, both are replaced from a fresh fetch, and the
                // report is rebuilt around the same session id and file.
                if (primaryId == null || entry.secondaryId == null) {
                    Identifiers ids = ((InstallIdProvider) this.senary).fetchIdentifiers(true);
                    String newPrimaryId = ids.primaryId;
                    CrashlyticsReportBuilder builder = report.report.toBuilder();
                    builder.primaryId = newPrimaryId;
                    CrashlyticsReport withPrimary = builder.build();
                    String newSecondaryId = ids.secondaryId;
                    CrashlyticsReportBuilder builder2 = withPrimary.toBuilder();
                    builder2.secondaryId = newSecondaryId;
                    report = new ReportWithSession(builder2.build(), report.sessionId, report.file);
                }
                // A non-null `sessionId` makes this an on-demand send, which is handled by the
                // capacity check below instead of `ReportQueue.send`.
                boolean onDemand = sessionId != null;
                ReportQueue reportQueue = sender.queue;
                ArrayBlockingQueue arrayBlockingQueue = reportQueue.pending;
                TaskSource source;
                // Holding the pending queue's lock keeps the size check and the enqueue from
                // interleaving with other calls that lock the same queue.
                synchronized (arrayBlockingQueue) {
                    source = new TaskSource();
                    // Every on-demand report is counted as recorded, whether it is later queued or
                    // dropped.
                    if (onDemand) {
                        ((AtomicInteger) reportQueue.counters.recorded).getAndIncrement();
                        // With capacity 4 and 4 reports already pending, the report is dropped. In
                        // both outcomes the task completes with the report, so callers do not wait
                        // on a dropped send.
                        if (arrayBlockingQueue.size() < reportQueue.capacity) {
                            Diagnostics logger = Diagnostics.instance;
                            logger.debug("Enqueueing report: " + report.sessionId);
                            logger.debug("Queue size: " + arrayBlockingQueue.size());
                            // The on-demand send runs on the queue's executor, and the task is
                            // completed right away instead of after delivery.
                            reportQueue.executor.execute(new EnqueuedSend(reportQueue, report, source, 0));
                            logger.debug("Closing task for report: " + report.sessionId);
                            source.setResult(report);
                        } else {
                            reportQueue.onQueueFull();
                            String message = "Dropping report due to queue being full: " + report.sessionId;
                            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                                Log.d("FirebaseCrashlytics", message, null);
                            }
                            ((AtomicInteger) reportQueue.counters.dropped).getAndIncrement();
                            source.setResult(report);
                        }
                    } else {
                        // Non-on-demand reports go through the queue's own send path, which
                        // completes the task.
                        reportQueue.send(report, source);
                    }
                }
                // Each send task gets a continuation that runs the `ReportCallback` on the given
                // executor. The collected continuations are what the caller waits on.
                Task sendTask = source.task;
                ReportCallback callback = new ReportCallback(20, this);
                Task continuation = new Task();
                // The listener is added before `flush()`, so it is among the listeners `flush()`
                // handles. The on-demand branches have already set the task's result by this
                // point.
                ContinuationListener listener = new ContinuationListener(executor, callback, continuation, 0);
                sendTask.listeners.add(listener);
                sendTask.flush();
                tasks.add(continuation);
            }
        }
        // If no reports matched, the list is empty and the combined task waits on nothing.
        return Tasks.whenAll(tasks);
    }

    /**
     * Updates the user id in the internal-key map (the quinary slot) and, if it changed, schedules
     * a disk write through the metadata's workers.
     */
    public void setUserId(String userId) {
        SerializableKeysMap category = (SerializableKeysMap) this.quinary;
        // The update and the marking of the reference happen under the map's lock. The mark
        // records that the map has changed since it was last written.
        synchronized (category) {
            if (((KeyValueMap) category.reference.getReference()).update(userId)) {
                AtomicMarkableReference atomicMarkableReference = category.reference;
                atomicMarkableReference.set((KeyValueMap) atomicMarkableReference.getReference(), true);
            } else {
                // An unchanged value causes no write.
                return;
            }
        }
        // The task is built with 8 and the key map.
        androidx.activity.TaskRunnable writeTask = new androidx.activity.TaskRunnable(8, category);
        // The pending-write slot allows only one scheduled task at a time.
        AtomicReference atomicReference = category.pendingWrite;
        do {
            // The swap succeeds only when no write is pending. If it fails because a task is
            // already there, the method returns without submitting another. It retries only if the
            // slot reads null again.
            if (atomicReference.compareAndSet(null, writeTask)) {
                ((BackgroundWorkers) category.owner.tertiary).disk.submit(writeTask);
                return;
            }
        } while (atomicReference.get() == null);
    }

    /**
     * Kind 6 prints each slot under a field-style label. Every other kind uses the default
     * `Object` text.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 6:
                return "EditCollectionDialog{mActivity=" + ((LauncherActivity) this.primary) + ", mAppLibrary=" + ((AppLibrary) this.secondary) + ", mCollection=" + ((AppCollection) this.tertiary) + ", mBackgroundHandler=" + ((Handler) this.quaternary) + ", mCallback=" + ((LauncherCallbacks) this.quinary) + ", mAlertDialog=" + ((AlertDialog) this.senary) + ", mFirebaseAnalytics=" + ((FirebaseAnalytics) this.septenary) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Opens the editor for `appCollection`, or for a new collection when it is null. It stores the
     * collection and the shown dialog in the tertiary and senary slots, where every listener and
     * refresh method reads them.
     */
    public void showEditDialog(final AppCollection appCollection) {
        // The slot is assigned before the checks, so the gate below tests the argument that was
        // passed in.
        this.tertiary = appCollection;
        AppLibrary appLibrary = (AppLibrary) this.secondary;
        final LauncherActivity launcherActivity = (LauncherActivity) this.primary;
        if (PreferenceManager.getDefaultSharedPreferences(launcherActivity).getBoolean("premium_upgrade", false))
            Log.i("c", "Premium upgrade is activated");
        // Editing is always allowed. Creating requires premium or fewer than 3 existing
        // collections; otherwise the premium screen opens instead.
        if ((AppCollection) this.tertiary != null || LauncherActivity.isPremiumUser(launcherActivity) || appLibrary.getCollectionCount() < 3) {
            Resources resources = launcherActivity.getResources();
            // The edit flag is taken before a new collection fills the slot. Afterwards the slot
            // is never null.
            boolean isEdit = (AppCollection) this.tertiary != null;
            // A new collection gets the name "new" and a random UUID string.
            if (((AppCollection) this.tertiary) == null) {
                this.tertiary = new AppCollection("new", UUID.randomUUID().toString());
            }
            // Button listeners are null at build time. The buttons only exist after `show()`,
            // which is when their handlers are replaced, so pressing them does not simply dismiss
            // the dialog.
            this.senary = new AlertDialog.Builder(launcherActivity, R.style.Theme_GameLauncher_Dialog).setView(R.layout.dialog_edit_collection).setPositiveButton(R.string.collection_edit_dialog_btn_done, null).setNegativeButton(R.string.collection_edit_dialog_btn_cancel, null).show();
            // The original image URIs are captured before any edit, so the negative button and the
            // cancel listener can put them back.
            final String backgroundUri = ((AppCollection) this.tertiary).backgroundImageUri;
            final String coverUri = ((AppCollection) this.tertiary).defaultCoverImageUri;
            ((AlertDialog) this.senary).getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogActionListener(this, backgroundUri, coverUri, 4));
            ((AlertDialog) this.senary).setOnCancelListener(new CancelRestoreListener(this, backgroundUri, coverUri));
            ((TextView) ((AlertDialog) this.senary).findViewById(R.id.title)).setText(isEdit ? R.string.collection_edit_dialog_title_edit : R.string.collection_edit_dialog_title_new);
            EditText editText = ((AlertDialog) this.senary).findViewById(R.id.name);
            // Only an edit prefills the name field. The hint row shows only when editing the
            // default collection, and the add-games row only when creating while no default
            // collection exists.
            if (isEdit) {
                editText.setText(((AppCollection) this.tertiary).name);
            }
            ((AlertDialog) this.senary).findViewById(R.id.hint).setVisibility(((AppCollection) this.tertiary).equals(appLibrary.getDefaultCollection()) && isEdit ? View.VISIBLE : View.GONE);
            ((AlertDialog) this.senary).findViewById(R.id.add_games).setVisibility(appLibrary.getDefaultCollection() == null && !isEdit ? View.VISIBLE : View.GONE);
            ((AlertDialog) this.senary).findViewById(R.id.add_games).setOnClickListener(new DialogClickListener(this, 5));
            // Premium status is read once here. It decides the cover, background and grid rows,
            // even if it changes while the dialog is open.
            boolean isPremiumUser = LauncherActivity.isPremiumUser(launcherActivity);
            // Tapping a row toggles its switch, and the switch values are read only when the
            // positive button is pressed.
            Switch switchR = ((AlertDialog) this.senary).findViewById(R.id.most_recent_cover_switch);
            switchR.setChecked(((AppCollection) this.tertiary).showMostRecentCover);
            ((AlertDialog) this.senary).findViewById(R.id.most_recent_cover).setOnClickListener(new SwitchClickListener(switchR, 3));
            Switch switchR2 = ((AlertDialog) this.senary).findViewById(R.id.show_stats_switch);
            switchR2.setChecked(((AppCollection) this.tertiary).showInfo);
            ((AlertDialog) this.senary).findViewById(R.id.show_stats).setOnClickListener(new SwitchClickListener(switchR2, 0));
            Switch switchR3 = ((AlertDialog) this.senary).findViewById(R.id.show_labels_switch);
            switchR3.setChecked(((AppCollection) this.tertiary).showLabels);
            ((AlertDialog) this.senary).findViewById(R.id.show_labels).setOnClickListener(new SwitchClickListener(switchR3, 1));
            SeekBar seekBar = ((AlertDialog) this.senary).findViewById(R.id.item_padding_seekbar);
            float padding = ((AppCollection) this.tertiary).itemPaddingMultiplier;
            // Maps the padding multiplier to its seek bar step; 3.0 keeps the initial step 4.
            int i = 4;
            // The mapping is 0 or below to step 0, 0.5 to 1, 1.0 to 2, 2.0 to 3, 4.0 to 5, 6.0 to
            // 6 and 8.0 to 7. Any other value, such as 1.5, falls back to step 2.
            if (padding <= 0.0f) {
                i = 0;
            } else if (padding == 0.5f) {
                i = 1;
            } else if (padding != 1.0f) {
                if (padding == 2.0f) {
                    i = 3;
                } else if (padding != 3.0f) {
                    if (padding == 4.0f) {
                        i = 5;
                    } else if (padding == 6.0f) {
                        i = 6;
                    } else if (padding == 8.0f) {
                        i = 7;
                    } else {
                        i = 2;
                    }
                }
            } else {
                i = 2;
            }
            seekBar.setProgress(i);
            final TextView textView = ((AlertDialog) this.senary).findViewById(R.id.item_padding_text);
            // The padding label is updated by `GridSizeSeekBarListener` mode 0 as the bar moves.
            seekBar.setOnSeekBarChangeListener(new GridSizeSeekBarListener(this, textView, resources, 0));
            // Whole multipliers are shown without decimals: 2.0 shows "2", while 0.5 shows one
            // decimal using the default locale's separator.
            int wholePadding = (int) padding;
            Object[] objArr = new Object[1];
            objArr[0] = wholePadding == padding ? Integer.valueOf(wholePadding) : String.format(Locale.getDefault(), "%.1f", Float.valueOf(padding));
            textView.setText(resources.getString(R.string.collection_edit_dialog_item_padding_summary, objArr));
            final ViewGroup viewGroup = ((AlertDialog) this.senary).findViewById(R.id.show_cover);
            // Premium users get a ripple and the real picker action. Others get the premium
            // gradient and a listener that leads to the upgrade path.
            if (isPremiumUser) {
                viewGroup.setBackgroundResource(R.drawable.btn_transparent_rectangular_ripple);
                viewGroup.setOnClickListener(new ClickActionListener(this, 1, viewGroup));
            } else {
                viewGroup.setBackgroundResource(R.drawable.gradient_premium_item);
                viewGroup.setOnClickListener(new DialogClickListener(this, 0));
            }
            // The refresh runs now because it needs the dialog in the senary slot, which was set
            // above.
            refreshCoverPreview();
            ViewGroup viewGroup2 = ((AlertDialog) this.senary).findViewById(R.id.collection_background);
            if (isPremiumUser) {
                viewGroup2.setBackgroundResource(R.drawable.btn_transparent_rectangular_ripple);
                viewGroup2.setOnClickListener(new DialogClickListener(this, 1));
            } else {
                viewGroup2.setBackgroundResource(R.drawable.gradient_premium_item);
                viewGroup2.setOnClickListener(new DialogClickListener(this, 2));
            }
            // The background preview is refreshed after its row is wired, and it reads the same
            // collection slot.
            refreshBackgroundPreview();
            Switch switchR4 = ((AlertDialog) this.senary).findViewById(R.id.show_recent_switch);
            switchR4.setChecked(((AppCollection) this.tertiary).showRecentlyPlayed);
            ((AlertDialog) this.senary).findViewById(R.id.show_recent).setOnClickListener(new SwitchClickListener(switchR4, 2));
            SeekBar seekBar2 = ((AlertDialog) this.senary).findViewById(R.id.recent_grid_size_columns_seekbar);
            // Grid seek bars take the stored column and row counts directly as progress, with no
            // mapping step.
            seekBar2.setProgress(((AppCollection) this.tertiary).recentGridColumns);
            TextView textView2 = ((AlertDialog) this.senary).findViewById(R.id.recent_grid_size_columns_text);
            seekBar2.setOnSeekBarChangeListener(new GridSizeSeekBarListener(this, textView2, resources, 1));
            // The plural form is chosen by the count itself, which is also the argument shown in
            // the text.
            textView2.setText(resources.getQuantityString(R.plurals.collection_edit_dialog_grid_size_columns, ((AppCollection) this.tertiary).recentGridColumns, new Object[]{Integer.valueOf(((AppCollection) this.tertiary).recentGridColumns)}));
            SeekBar seekBar3 = ((AlertDialog) this.senary).findViewById(R.id.recent_grid_size_rows_seekbar);
            seekBar3.setProgress(((AppCollection) this.tertiary).recentGridRows);
            TextView textView3 = ((AlertDialog) this.senary).findViewById(R.id.recent_grid_size_rows_text);
            seekBar3.setOnSeekBarChangeListener(new GridSizeSeekBarListener(this, textView3, resources, 2));
            textView3.setText(resources.getQuantityString(R.plurals.collection_edit_dialog_grid_size_rows, ((AppCollection) this.tertiary).recentGridRows, new Object[]{Integer.valueOf(((AppCollection) this.tertiary).recentGridRows)}));
            if (isPremiumUser) {
                ((AlertDialog) this.senary).findViewById(R.id.recent_grid_size).setBackground(null);
            } else {
                ((AlertDialog) this.senary).findViewById(R.id.recent_grid_size).setBackgroundResource(R.drawable.gradient_premium_item);
                ((AlertDialog) this.senary).findViewById(R.id.recent_grid_size).setOnClickListener(new DialogClickListener(this, 3));
            }
            // Non-premium users see the grid values but cannot change them. Visibility 8 hides the
            // premium badge and 0 shows it.
            seekBar2.setEnabled(isPremiumUser);
            seekBar3.setEnabled(isPremiumUser);
            ((AlertDialog) this.senary).findViewById(R.id.recent_grid_size_premium).setVisibility(isPremiumUser ? 8 : 0);
            SeekBar seekBar4 = ((AlertDialog) this.senary).findViewById(R.id.library_grid_size_columns_seekbar);
            seekBar4.setProgress(((AppCollection) this.tertiary).libraryGridColumns);
            TextView textView4 = ((AlertDialog) this.senary).findViewById(R.id.library_grid_size_columns_text);
            seekBar4.setOnSeekBarChangeListener(new GridSizeSeekBarListener(this, textView4, resources, 3));
            textView4.setText(resources.getQuantityString(R.plurals.collection_edit_dialog_grid_size_columns, ((AppCollection) this.tertiary).libraryGridColumns, new Object[]{Integer.valueOf(((AppCollection) this.tertiary).libraryGridColumns)}));
            SeekBar seekBar5 = ((AlertDialog) this.senary).findViewById(R.id.library_grid_size_rows_seekbar);
            seekBar5.setProgress(((AppCollection) this.tertiary).libraryGridRows);
            TextView textView5 = ((AlertDialog) this.senary).findViewById(R.id.library_grid_size_rows_text);
            seekBar5.setOnSeekBarChangeListener(new GridSizeSeekBarListener(this, textView5, resources, 4));
            textView5.setText(resources.getQuantityString(R.plurals.collection_edit_dialog_grid_size_rows, ((AppCollection) this.tertiary).libraryGridRows, new Object[]{Integer.valueOf(((AppCollection) this.tertiary).libraryGridRows)}));
            if (isPremiumUser) {
                ((AlertDialog) this.senary).findViewById(R.id.library_grid_size).setBackground(null);
            } else {
                ((AlertDialog) this.senary).findViewById(R.id.library_grid_size).setBackgroundResource(R.drawable.gradient_premium_item);
                ((AlertDialog) this.senary).findViewById(R.id.library_grid_size).setOnClickListener(new DialogClickListener(this, 4));
            }
            // The library grid follows the same premium rule as the recent grid above.
            seekBar4.setEnabled(isPremiumUser);
            seekBar5.setEnabled(isPremiumUser);
            ((AlertDialog) this.senary).findViewById(R.id.library_grid_size_premium).setVisibility(isPremiumUser ? 8 : 0);
            ((AlertDialog) this.senary).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CollectionEditConfirmListener(this, editText, switchR, switchR2, switchR3, switchR4, isEdit, seekBar2, seekBar3, seekBar4, seekBar5));
            // The confirm listener receives the views themselves, so it reads their values when
            // the button is pressed, not when the dialog opens.
            return;
        }
        // Non-premium users over the collection limit are sent to the upgrade screen with
        // "collection_new" as its data.
        launcherActivity.startActivity(new Intent(launcherActivity, GetPremiumActivity.class).setData(Uri.parse("collection_new")));
    }

    /**
     * Syncs the background row with the collection's background image. It does nothing if the
     * dialog has not been shown yet.
     */
    public void refreshBackgroundPreview() {
        Context context = (LauncherActivity) this.primary;
        Dialog dialog = (AlertDialog) this.senary;
        if (dialog == null) {
            Log.w("c", "Not refreshing background image for dialog that has not yet been shown");
            return;
        }
        // The remove action is rewired on every refresh, so it always targets the current preview
        // view.
        final ImageView imageView = dialog.findViewById(R.id.background_preview);
        ((AlertDialog) this.senary).findViewById(R.id.background_premium).setVisibility(LauncherActivity.isPremiumUser(context) ? 8 : 0);
        ((AlertDialog) this.senary).findViewById(R.id.background_remove).setOnClickListener(new ClickActionListener(this, 0, imageView));
        // An empty or null URI triggers a click on the remove button, whose just-installed
        // listener resets the preview.
        if (!TextUtils.isEmpty(((AppCollection) this.tertiary).backgroundImageUri)) {
            final AppCollection appCollection = (AppCollection) this.tertiary;
            Bitmap bitmap = appCollection.backgroundImageBitmap;
            // If the image is set but not yet loaded, a load task (mode 0) is posted to the
            // activity's background handler, and the preview is left as it is until then.
            if (bitmap == null) {
                LauncherCallbacks launcherCallbacks = (LauncherCallbacks) this.quinary;
                Handler handler = launcherCallbacks.activity.backgroundHandler;
                // This handler comes from the activity held by the callbacks, not from the
                // quaternary slot. If it is null, nothing is loaded.
                if (handler != null) {
                    handler.post(new CoverImageTask(launcherCallbacks, appCollection, 0));
                } else {
                    Log.d("LauncherActivity", "Not updating background image in edit collection on null background thread");
                }
            } else {
                // A loaded bitmap replaces the summary text with the preview and shows the remove
                // button.
                imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                imageView.setVisibility(View.VISIBLE);
                ((AlertDialog) this.senary).findViewById(R.id.background_summary).setVisibility(View.GONE);
                ((AlertDialog) this.senary).findViewById(R.id.background_remove).setVisibility(View.VISIBLE);
            }
        } else {
            ((AlertDialog) this.senary).findViewById(R.id.background_remove).performClick();
        }
    }

    /**
     * Shows one of three cover states: a custom image, the default cover, or no cover. The "most
     * recent cover" row is enabled in the first two states and dimmed and disabled in the third.
     */
    public void refreshCoverPreview() {
        final Context context = (LauncherActivity) this.primary;
        Dialog dialog = (AlertDialog) this.senary;
        // Before `showEditDialog` sets the senary slot, this only logs and returns.
        if (dialog == null) {
            Log.w("c", "Not refreshing cover image for dialog that has not yet been shown");
            return;
        }
        // The remove button is rewired to the current summary and preview views on every call.
        final TextView textView = dialog.findViewById(R.id.show_cover_summary);
        final ImageView imageView = ((AlertDialog) this.senary).findViewById(R.id.show_cover_preview);
        ((AlertDialog) this.senary).findViewById(R.id.show_cover_premium).setVisibility(LauncherActivity.isPremiumUser(context) ? 8 : 0);
        ((AlertDialog) this.senary).findViewById(R.id.show_cover_remove).setOnClickListener(new DialogActionListener(this, textView, imageView, 3));
        // A custom cover URI takes priority over the `showCoverImage` flag.
        if (!TextUtils.isEmpty(((AppCollection) this.tertiary).defaultCoverImageUri)) {
            final AppCollection appCollection = (AppCollection) this.tertiary;
            Bitmap bitmap = appCollection.defaultCoverImageBitmap;
            // An unloaded custom cover posts a load task (mode 1) and leaves the row unchanged
            // until the bitmap is available.
            if (bitmap == null) {
                LauncherCallbacks launcherCallbacks = (LauncherCallbacks) this.quinary;
                Handler handler = launcherCallbacks.activity.backgroundHandler;
                if (handler != null) {
                    handler.post(new CoverImageTask(launcherCallbacks, appCollection, 1));
                } else {
                    Log.d("LauncherActivity", "Not updating default cover image in edit collection on null background thread");
                }
            } else {
                // The summary text is set even though it is hidden, so it already reads "custom"
                // if it is shown again later.
                textView.setText(R.string.collection_edit_dialog_cover_image_custom);
                textView.setVisibility(View.GONE);
                imageView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                imageView.setVisibility(View.VISIBLE);
                ((AlertDialog) this.senary).findViewById(R.id.show_cover_remove).setVisibility(View.VISIBLE);
                ((AlertDialog) this.senary).findViewById(R.id.most_recent_cover).setAlpha(1.0f);
                ((AlertDialog) this.senary).findViewById(R.id.most_recent_cover).setEnabled(true);
                ((AlertDialog) this.senary).findViewById(R.id.most_recent_cover_switch).setEnabled(true);
            }
        } else if (((AppCollection) this.tertiary).showCoverImage) {
            // The default-cover state shows text only, with no preview or remove button.
            textView.setText(R.string.collection_edit_dialog_cover_image_default);
            textView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
            ((AlertDialog) this.senary).findViewById(R.id.show_cover_remove).setVisibility(View.GONE);
            ((AlertDialog) this.senary).findViewById(R.id.most_recent_cover).setAlpha(1.0f);
            ((AlertDialog) this.senary).findViewById(R.id.most_recent_cover).setEnabled(true);
            ((AlertDialog) this.senary).findViewById(R.id.most_recent_cover_switch).setEnabled(true);
        } else {
            // With no cover, the "most recent cover" row is dimmed to 0.8 alpha, and both the row
            // and its switch are disabled.
            textView.setText(R.string.collection_edit_dialog_cover_image_none);
            textView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
            ((AlertDialog) this.senary).findViewById(R.id.show_cover_remove).setVisibility(View.GONE);
            ((AlertDialog) this.senary).findViewById(R.id.most_recent_cover).setAlpha(0.8f);
            ((AlertDialog) this.senary).findViewById(R.id.most_recent_cover).setEnabled(false);
            ((AlertDialog) this.senary).findViewById(R.id.most_recent_cover_switch).setEnabled(false);
        }
    }
}
