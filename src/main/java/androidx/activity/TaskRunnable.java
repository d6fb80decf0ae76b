/*
 * Runs one of several unrelated jobs on a thread, chosen by taskId, using the payload as that
 * job's input. run() switches on the id, casts the payload to the type that case needs, and either
 * makes one call or runs the job inline. The short jobs are menu invalidation, a fully-drawn
 * callback, a premium toast and purchase refresh, and a queue hand-off. The longer ones are emoji
 * font metadata loading, a process lifecycle pause/stop step, Activity recreation through
 * reflection, report attribute flushing, launcher CPU and memory readouts, and a full sync of the
 * app library with installed packages and saved preferences. An instance keeps only its id and
 * payload, so posting it again runs the same job again.
 */
package androidx.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.emoji2.text.FontRequestMetadataLoader;
import androidx.emoji2.text.MetadataRepo;
import androidx.lifecycle.ProcessLifecycleOwner;

import actions.PostedAction;
import buffers.FontBuffers;
import app.emulator.EmulatedApp;
import app.emulator.EmulatorType;
import executors.TaskQueue;
import androidx.core.provider.FontsContractCompat.FontInfo;
import holders.ObjectPair;
import launcher.ActivityMatchPredicate;
import app.launcher.AnalyticsHelper;
import app.launcher.AppCollection;
import app.launcher.AppLibrary;
import app.launcher.CpuThermalMonitor;
import app.launcher.ItemMatchPredicate;
import app.launcher.LaunchableApp;
import app.launcher.LauncherCallbacks;
import app.launcher.LibraryFilter;
import app.launcher.StatusPoller;
import app.launcher.UpdateTask;
import loading.LoadCallback;
import premium.PremiumHolder;
import recreation.ActivityRestarter;
import recreation.RecreationCallbacks;
import reporting.AttributeHolder;
import reporting.ReportSender;
import serial.SerialTaskQueue;
import support.PurchaseClient;
import support.ReportState;
import typeface.TypefaceLoader;
import work.WorkRunnable;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;
import com.dranevo.games.SettingsActivity;
import com.dranevo.games.premium.GetPremiumActivity;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several tasks chosen by taskId. The payload is cast to a different type per case,
 * so a mismatched taskId/payload pair throws ClassCastException. Id 10 does nothing, and any
 * id above 12 updates the CPU display.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run(); it is fixed at construction and never changed.
     */
    public final int taskId;
    /**
     * Input for the chosen case; its runtime type must match what that case casts it to.
     */
    public final Object payload;

    public TaskRunnable(int taskId, Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    /**
     * Sends the report attributes only when the state's markable reference is marked, then clears
     * the mark. The mark therefore acts as a flag: a second flush with no new mark sends nothing.
     */
    private final void flushPendingAttributes() {
        ReportState state = (ReportState) payload;
        AtomicReference pending = (AtomicReference) state.pending;
        Map attributes = null;
        // Clears the pending slot before the work is done, so a caller checking it sees no pending
        // flush while this one runs.
        pending.set(null);
        // The state lock covers both reading the mark and clearing it, so a mark set by another
        // thread under the same lock is either seen here or left for the next flush.
        synchronized(state) {
            if(((AtomicMarkableReference)state.attributeRef).isMarked()) {
                AttributeHolder holder = (AttributeHolder)((AtomicMarkableReference)state.attributeRef).getReference();
                synchronized(holder) {
                    // Copies under the holder's own lock, so later changes to holder.attributes do
                    // not affect the map that is sent.
                    attributes = Collections.unmodifiableMap(new HashMap<>(holder.attributes));
                }
                AtomicMarkableReference attributeRef = (AtomicMarkableReference)state.attributeRef;
                // Keeps the same holder but drops the mark, leaving the reference in place for
                // later updates.
                attributeRef.set((AttributeHolder)attributeRef.getReference(), false);
            }
        }

        // The send happens after both locks are released, so a slow sender never blocks writers of
        // the state or the holder.
        if(attributes != null) {
            // The session pair gives the key (primary) and the sender (secondary) that send() is
            // called with, along with state.extra.
            ObjectPair session = (ObjectPair)state.session;
            ((ReportSender)session.secondary).send((String)session.primary, attributes, state.extra);
        }
    }

    @Override
    public final void run() {
        // Copied to a local so the switch reads the field once.
        int taskId = this.taskId;
		switch(taskId) {
            case 0:
                ((FullyDrawnActivity)this.payload).invalidateOptionsMenu();
                return;
            case 1:
                {
                    // Runs the executor's stored runnable once and then clears it, so running this
                    // case again does nothing until a new runnable is set.
                    ReportFullyDrawnExecutor executor = (ReportFullyDrawnExecutor)this.payload;
                    Runnable pendingRunnable = executor.runnable;
                    if(pendingRunnable != null) {
                        pendingRunnable.run();
                        // Cleared after run(), so if the runnable throws, the field keeps it and a
                        // later run tries it again.
                        executor.runnable = null;
                    }
                    return;
                }
            case 2:
                // Delegates to a static helper with the target as its argument.
                PostedTaskTarget.runPostedTask((PostedTaskTarget)this.payload);
                return;
            case 3:
                {
                    FontRequestMetadataLoader loader = (FontRequestMetadataLoader)this.payload;
                    // With no callback registered nobody is waiting for the result, so the font is
                    // never fetched.
                    synchronized(loader.lock) {
                        if(loader.callback == null) {
                            return;
                        }
                    }

                    // Any Throwable from fetching, mapping or parsing lands in the catch below and
                    // is reported to the callback through onFailed.
                    try {
                        FontInfo font = loader.retrieveFontInfo();
                        int resultCode = font.getResultCode();
                        if(resultCode == 2) {
                            synchronized(loader.lock) {}
                        }

                        // Any result code other than 0 becomes an exception that the catch below
                        // turns into an onFailed call.
                        if(resultCode != 0) {
                            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                        }

                        MetadataRepo metadataRepo;
                        try {
                            // The two trace sections nest, and each finally ends its own section,
                            // so begin/end stay paired even when creating the typeface or the repo
                            // throws.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            Typeface typeface = TypefaceLoader.impl.createFromFonts(loader.context, new FontInfo[]{font}, 0);
                            MappedByteBuffer buffer = FontBuffers.mapFile(loader.context, font.getUri());
                            // Both a typeface and a mapped file are needed; if either is null the
                            // load fails with "Unable to open file.".
                            if(buffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }

                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                metadataRepo = new MetadataRepo(typeface, FontBuffers.readMetadata(buffer));
                            }
                            finally {
                                Trace.endSection();
                            }
                        }
                        finally {
                            Trace.endSection();
                        }

                        // The callback is read again under the lock because it may have been
                        // cleared while the font loaded outside the lock; a cleared callback means
                        // the result is dropped.
                        synchronized(loader.lock) {
                            LoadCallback callback = loader.callback;
                            if(callback != null) {
                                callback.onLoaded(metadataRepo);
                            }
                        }

                        // cleanUp() runs after both the success and the failure callback.
                        loader.cleanUp();
                    }
                    catch(Throwable e) {
                        // The same lock and null check as on success, so failure is only reported
                        // to a callback that is still registered.
                        synchronized(loader.lock) {
                            LoadCallback callback = loader.callback;
                            if(callback != null) {
                                callback.onFailed(e);
                            }
                        }

                        loader.cleanUp();
                    }
                    return;
                }
            case 4:
                {
                    ProcessLifecycleOwner owner = (ProcessLifecycleOwner)this.payload;
                    androidx.lifecycle.LifecycleRegistry registry = owner.registry;
                    // ON_PAUSE is dispatched first and sets pauseSent. When both counters are zero,
                    // ON_STOP then follows in the same run.
                    if(owner.resumedCounter == 0) {
                        owner.pauseSent = true;
                        registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                    }

                    // ON_STOP is sent only after a pause has been sent, either in this run or an
                    // earlier one.
                    if(owner.startedCounter == 0 && owner.pauseSent) {
                        registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                        owner.stopSent = true;
                    }
                    return;
                }
            case 5:
                {
                    MetadataRepo repo = (MetadataRepo)this.payload;
                    // The repo is not processed here; it is wrapped in a new WorkRunnable with id
                    // 3 and queued on the repo's own serial queue, which then runs it in queue
                    // order.
                    TaskQueue queue = (TaskQueue)repo.taskQueue;
                    ((SerialTaskQueue)queue).execute(new WorkRunnable(3, repo));
                    return;
                }
            case 6:
                // Shows the success message for the premium screen that the payload refers to.
                Toast.makeText(((GetPremiumActivity)this.payload), R.string.get_premium_success_toast, 1).show();
                return;
            case 7:
                {
                    GetPremiumActivity activity = (GetPremiumActivity)((PremiumHolder)this.payload).target;
                    // The billing client may not be set up yet; in that case nothing is refreshed.
                    PurchaseClient purchaseClient = activity.billingClient;
                    if(purchaseClient != null) {
                        purchaseClient.refresh(activity.purchaseListener);
                    }
                    return;
                }
            case 8:
                // The payload must be a ReportState; see flushPendingAttributes.
                this.flushPendingAttributes();
                return;
            case 9:
                {
                    Activity activity = (Activity)this.payload;
                    // A finishing Activity is left alone, so none of the branches below recreate
                    // it.
                    if(!activity.isFinishing()) {
                        Handler mainHandler = ActivityRestarter.mainHandler;
                        Method relaunchMethod = ActivityRestarter.relaunchMethod;
                        int sdk = Build.VERSION.SDK_INT;
                        // From SDK 28 the plain recreate() is used with no reflection.
                        if(sdk >= 28) {
                            activity.recreate();
                        }
                        else {
                            boolean recreated = false;
                            // On SDK 26 and 27 the reflective relaunch method is needed instead of
                            // recreate(), so that path requires relaunchMethod to be non-null.
                            boolean needsRelaunch = sdk == 26 || sdk == 27;
                            // The reflective path runs only when the method it needs is present
                            // and at least one of the stop methods was found; otherwise recreated
                            // stays false and the plain recreate below is used.
                            if((!needsRelaunch || relaunchMethod != null) && (ActivityRestarter.stopMethodThreeArgs != null || ActivityRestarter.stopMethodTwoArgs != null)) {
                                try {
                                    // Reads the Activity's token and main thread through reflected
                                    // fields; if either is null the reflective path is skipped and
                                    // the plain recreate runs.
                                    Object token = ActivityRestarter.tokenField.get(activity);
                                    if(token != null) {
                                        Object activityThread = ActivityRestarter.mainThreadField.get(activity);
                                        if(activityThread != null) {
                                            Application application = activity.getApplication();
                                            // Lifecycle callbacks bound to this Activity are
                                            // registered before the relaunch so they observe it.
                                            RecreationCallbacks callbacks = new RecreationCallbacks(activity);
                                            application.registerActivityLifecycleCallbacks(callbacks);
                                            // The action carrying the callbacks and token is
                                            // posted to the main handler, so it runs after this
                                            // call returns, not during the relaunch.
                                            mainHandler.post(new PostedAction(callbacks, 21, token));
                                            try {
                                                // For the relaunch call the token is passed with
                                                // config changes 0 and every boolean false; the
                                                // remaining arguments are null.
                                                if(needsRelaunch) {
                                                    Integer configChanges = 0;
                                                    Boolean no = Boolean.FALSE;
                                                    relaunchMethod.invoke(activityThread, token, null, null, configChanges, no, null, null, no, no);
                                                }
                                                else {
                                                    activity.recreate();
                                                }
                                            }
                                            finally {
                                                // Posted in finally, so the action holding the
                                                // application and callbacks is queued even when
                                                // invoke or recreate throws.
                                                mainHandler.post(new PostedAction(application, 22, callbacks));
                                            }

                                            // Only reached when no exception was thrown; any
                                            // failure leaves recreated false and triggers the
                                            // plain recreate.
                                            recreated = true;
                                        }
                                    }
                                }
                                catch(Throwable ignored) {
                                    // Falls back to a plain recreate below
                                }
                            }

                            if(!recreated) {
                                activity.recreate();
                            }
                        }
                    }
                    return;
                }
            case 10:
                return;
            case 11:
                this.syncLibrary();
                return;
            case 12:
                // Both 12 and the default case expect a StatusPoller payload.
                this.updateMemoryInfo(((StatusPoller)this.payload));
                return;
            default:
                this.updateCpuInfo(((StatusPoller)this.payload));
                return;
        }
    }

    private void updateMemoryInfo(StatusPoller poller) {
        CpuThermalMonitor monitor = poller.host;
        LauncherCallbacks callback = monitor.callback;
        if(callback != null) {
            // Reads the system memory info through the application context each time it runs, with
            // no caching.
            ActivityManager activityManager = (ActivityManager)monitor.context.getApplicationContext().getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // availMem is in bytes; dividing by 1073741824 (1024³) gives GiB, so 3221225472 bytes
            // formats as "3.0" with one decimal.
            long availMem = memoryInfo.availMem;
            LauncherActivity activity = callback.activity;
            // The number is formatted with the default locale, so the decimal separator follows
            // the device settings.
            activity.memoryInfo.setText(activity.getString(R.string.device_info_memory, new Object[]{String.format(Locale.getDefault(), "%.1f", Float.valueOf(availMem / 1.0737418E09F))}));
        }
    }

    private void updateCpuInfo(StatusPoller poller) {
        CpuThermalMonitor monitor = poller.host;
        LauncherCallbacks callback = monitor.callback;
        if(callback != null) {
            // A negative value hides the CPU row; zero or more shows it.
            float cpuUsage = monitor.cpuUsage;
            LauncherActivity activity = callback.activity;
            if(cpuUsage >= 0f) {
                // The usage is rounded to a percent; for 0.07 the arguments are 7 and " ", for
                // 0.42 they are 42 and "", so one-digit values get a pad of one space.
                activity.cpuInfo.setText(activity.getString(R.string.device_info_cpu, new Object[]{Integer.valueOf(Math.round(cpuUsage * 100f)), Math.round(cpuUsage * 100f) < 10 ? " " : ""}));
                activity.infoCpu.setVisibility(View.VISIBLE);
            }
            else {
                activity.infoCpu.setVisibility(View.GONE);
            }
        }
    }

    private void syncLibrary() {
        // Takes the installed launcher activities, merges them with the in-memory game list,
        // restores saved data from preferences on the first sync, then reports timings and loads
        // remaining details.
        AppLibrary library = (AppLibrary)this.payload;
        long startTime = SystemClock.elapsedRealtime();
        // The launchables list is used both for building entries and again at the end to load the
        // remaining details.
        List<ResolveInfo> launchables = library.packageManager.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), 0x20000);
        // Without usage access the previous library.usageStats value stays in place and is still
        // used below.
        if(SettingsActivity.hasUsageStatsAccess(library.context)) {
            library.usageStats = ((UsageStatsManager)library.context.getSystemService("usagestats")).queryUsageStats(3, 0L, System.currentTimeMillis());
        }

        // Fetched once and added to every detected game in the loop below.
        AppCollection defaultCollection = library.getDefaultCollection();
        ArrayList games;
        // Works on a copy taken under the lock, so readers of library.games see either the old
        // list or the final one, never a half-built list.
        synchronized(library.gamesLock) {
            games = new ArrayList<>(library.games);
        }

        // An empty list means this is the first build: there are no add logs or removals, and the
        // saved data is restored afterwards.
        boolean firstSync = games.isEmpty();
        ArrayList installed = new ArrayList<>();
        for(ResolveInfo info : launchables) {
            // The launcher's own package is skipped, so it never appears in the library or in
            // installed.
            if("com.dranevo.games".equals(info.activityInfo.packageName)) {
                continue;
            }

            ActivityInfo activityInfo = info.activityInfo;
            List usageStats = library.usageStats;
            // A new entry is built for every launchable; it only replaces data in an existing
            // entry when its usage fields are copied over below.
            LaunchableApp app = new LaunchableApp(0);
            app.collections = new ArrayList<>();
            if(activityInfo == null) {
                throw new IllegalArgumentException("Launchable app must be created from a non-null activity info object");
            }

            app.packageName = activityInfo.packageName;
            app.activityName = activityInfo.name;
            ApplicationInfo applicationInfo = activityInfo.applicationInfo;
            // isGame is true only when the application info exists and its category equals 0.
            app.isGame = applicationInfo != null && applicationInfo.category == 0;
            app.animateIcon = true;
            // The usage list may hold several entries for one package; they are combined as a
            // minimum positive first time, a maximum last time and a summed foreground time.
            if(usageStats != null) {
                long usageTime = 0L;
                for(UsageStats stats : (List<UsageStats>)usageStats) {
                    if(stats.getPackageName().equals(app.packageName)) {
                        long firstTimeStamp = stats.getFirstTimeStamp();
                        long firstLaunchTime = app.firstLaunchTime;
                        // Example for a starting value of 0: entries with first times 100 then 50
                        // set 100 (current not positive), then 50 (positive and earlier).
                        if(firstLaunchTime <= 0L || firstTimeStamp > 0L && firstTimeStamp < firstLaunchTime) {
                            app.firstLaunchTime = firstTimeStamp;
                        }

                        long lastTimeUsed = stats.getLastTimeUsed();
                        if(lastTimeUsed > app.lastLaunchTime) {
                            app.lastLaunchTime = lastTimeUsed;
                        }

                        usageTime += stats.getTotalTimeInForeground();
                    }
                }

                app.usageTime = usageTime;
            }

            app.defaultCollectionRemoved = false;
            // Only games get the default collection; the contains check prevents a duplicate
            // entry.
            if(app.isGame && defaultCollection != null && !app.collections.contains(defaultCollection)) {
                app.collections.add(defaultCollection);
            }

            // Known entries are not replaced, so their collections and custom data are kept; on a
            // later sync only the usage fields are refreshed.
            if(!games.contains(app)) {
                games.add(app);
                if(!firstSync) {
                    Log.i("q", "Added new app to library: " + app);
                }
            }
            else if(SettingsActivity.hasUsageStatsAccess(library.context)) {
                try {
                    // A failed lookup here throws IndexOutOfBoundsException, which is logged and
                    // the entry is left as it was.
                    LaunchableApp existing = (LaunchableApp)games.get(games.indexOf(app));
                    existing.firstLaunchTime = app.firstLaunchTime;
                    existing.lastLaunchTime = app.lastLaunchTime;
                    existing.usageTime = app.usageTime;
                }
                catch(IndexOutOfBoundsException e) {
                    Log.w("q", "Unable to update usage time for app: " + app, e);
                }
            }

            // installed gets every processed launchable, new or existing, and the removal step
            // below checks against it.
            installed.add(app);
        }

        // Removal is checked only on later syncs and only when the counts differ.
        if(!firstSync && games.size() != installed.size()) {
            ArrayList removed = new ArrayList<>();
            for(Object candidate : games) {
                // Emulated entries stay even though they are never launcher activities, so they
                // are never pruned here.
                if(!installed.contains(candidate) && !(candidate instanceof EmulatedApp)) {
                    removed.add(candidate);
                }
            }

            if(!removed.isEmpty()) {
                for(Object app : removed) {
                    games.remove(app);
                    Log.i("q", "Removed app from library: " + app);
                }
            }
        }

        // Writes the merged list back in a single locked step, so other threads never see the
        // cleared list.
        synchronized(library.gamesLock) {
            library.games.clear();
            library.games.addAll(games);
        }

        // Restores saved per-app data from preferences only when the library started empty.
        if(firstSync) {
            SystemClock.elapsedRealtime();
            // A second activity query, used only for the full-details lookup in the restore loop.
            Collection activities = library.packageManager.queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), 0x20000);
            JSONArray persisted;
            try {
                // "[]" is the default, so with nothing saved the loop runs zero times but
                // saveGames() still runs.
                persisted = new JSONArray(library.prefs.getString("library", "[]"));
            }
            catch(JSONException e) {
                // A parse failure sets persisted to null, which skips both the restore and
                // saveGames().
                Log.e("q", "Unable to parse persisted app library, aborting sync", e);
                persisted = null;
            }

            // Each saved entry is tied to an app by package name first, and otherwise rebuilt as
            // an emulated game from its ROM URI and emulator package.
            if(persisted != null) {
                JSONObject object = null;
                for(int i = 0; i < persisted.length(); i++) {
                    String packageName;
                    String romUri;
                    String emulatorPackage;
                    try {
                        // A bad element is logged and skipped; the other entries are still
                        // restored.
                        object = persisted.getJSONObject(i);
                        packageName = object.has("packageName") ? object.getString("packageName") : null;
                        romUri = object.has("gameRomUri") ? object.getString("gameRomUri") : null;
                        emulatorPackage = object.has("emulatorPackageName") ? object.getString("emulatorPackageName") : null;
                    }
                    catch(JSONException e) {
                        Log.w("q", "Unable to parse persisted activity object: " + object, e);
                        continue;
                    }

                    LaunchableApp app = null;
                    // A package name wins over ROM data; an app that is no longer installed is not
                    // found and the entry is skipped.
                    if(!TextUtils.isEmpty(packageName)) {
                        app = library.findGameByPackage(packageName);
                    }
                    else if(!TextUtils.isEmpty(romUri) && !TextUtils.isEmpty(emulatorPackage)) {
                        Context context = library.context;
                        HashMap emulators = new HashMap<>();
                        context.getApplicationContext();
                        // The emulator package names map to EmulatorType ids; a package not in
                        // this map yields null and the entry is dropped.
                        emulators.put("com.explusalpha.Snes9xPlus", new EmulatorType(5));
                        emulators.put("org.ppsspp.ppsspp", new EmulatorType(4));
                        emulators.put("com.explusalpha.NesEmu", new EmulatorType(3));
                        emulators.put("dev.eden.eden_emulator", new EmulatorType(0));
                        emulators.put("com.explusalpha.GbaEmu", new EmulatorType(1));
                        emulators.put("com.explusalpha.GbcEmu", new EmulatorType(2));
                        EmulatorType emulator = (EmulatorType)emulators.get(emulatorPackage);
                        if(emulator != null) {
                            Uri uri = Uri.parse(romUri);
                            String displayName = EmulatedApp.displayName(EmulatedApp.resolveRomFile(library.context, uri));
                            EmulatedApp emulatedApp = new EmulatedApp(uri, emulator, displayName);
                            app = emulatedApp;
                            emulatedApp.loadLabel(library.context);
                            // The rebuilt emulated game is added straight to the shared list under
                            // its lock, unless an equal entry is already there.
                            synchronized(library.gamesLock) {
                                if(!library.games.contains(app)) {
                                    library.games.add(app);
                                }
                            }
                        }
                    }

                    // Reached when nothing matched; for emulated entries the logged package name
                    // is null.
                    if(app == null) {
                        Log.w("q", "Unable to get activity with package name \'" + packageName + "\'");
                        continue;
                    }

                    // Each field is applied only when present; a JSONException skips the rest of
                    // this entry, but fields already applied stay set.
                    try {
                        if(object.has("firstInstallTime")) {
                            app.firstInstallTime = object.getLong("firstInstallTime");
                        }

                        if(object.has("lastUpdateTime")) {
                            app.lastUpdateTime = object.getLong("lastUpdateTime");
                        }

                        if(object.has("firstLaunchTime")) {
                            long firstLaunchTime = object.getLong("firstLaunchTime");
                            long currentFirstLaunch = app.firstLaunchTime;
                            // Keeps the earlier positive time: current 300 with saved 200 gives
                            // 200, current 0 with saved 500 gives 500, current 0 with saved -5
                            // gives 0 because of the clamp.
                            if(currentFirstLaunch <= 0L || firstLaunchTime > 0L && firstLaunchTime < currentFirstLaunch) {
                                app.firstLaunchTime = Math.max(firstLaunchTime, 0L);
                            }
                        }

                        if(object.has("lastLaunchTime")) {
                            // Takes the later of the current and saved times, never below 0.
                            app.lastLaunchTime = Math.max(Math.max(app.lastLaunchTime, object.getLong("lastLaunchTime")), 0L);
                        }

                        if(object.has("launchCount")) {
                            app.launchCount = object.getInt("launchCount");
                        }

                        if(object.has("customIcon")) {
                            app.customIconUri = object.getString("customIcon");
                            Log.d("q", "Custom icon: " + app);
                        }

                        if(object.has("customImage")) {
                            app.customImageUri = object.getString("customImage");
                            Log.d("q", "Custom image: " + app);
                        }

                        if(object.has("customLabel")) {
                            app.customLabel = object.getString("customLabel");
                            Log.d("q", "Custom label: " + app);
                        }

                        if(object.has("profiles")) {
                            String profiles = object.getString("profiles");
                            // A length of 2 or less, such as "[]", means no collections and is
                            // skipped.
                            if(profiles.length() > 2) {
                                ArrayList collectionIds = new ArrayList<>();
                                try {
                                    // Stored as the list's toString() form: "[a, b, c]"
                                    Collections.addAll(collectionIds, profiles.substring(1, profiles.length() - 1).split(", "));
                                    for(Object collectionId : collectionIds) {
                                        // Ids that match no known collection are ignored, and
                                        // collections already on the app are not added twice.
                                        AppCollection collection = library.findCollectionById((String)collectionId);
                                        if(collection != null && !app.collections.contains(collection)) {
                                            app.collections.add(collection);
                                        }
                                    }
                                }
                                catch(Exception e) {
                                    Log.w("q", "Unable to parse persisted collections list: " + profiles, e);
                                }
                            }
                        }

                        // Restores the flag that the sync loop above reset to false.
                        if(object.has("defaultProfileRemoved")) {
                            app.defaultCollectionRemoved = object.getBoolean("defaultProfileRemoved");
                            Log.d("q", "User removed game: " + app);
                        }

                        if(object.has("gameRomUri")) {
                            // When the saved entry has ROM data, a plain app is wrapped in an
                            // EmulatedApp; the wrapper is held only in the local variable.
                            if(!(app instanceof EmulatedApp)) {
                                app = new EmulatedApp(app);
                            }

                            ((EmulatedApp)app).romUri = Uri.parse(object.getString("gameRomUri"));
                        }

                        if(object.has("emulatorPackageName")) {
                            if(!(app instanceof EmulatedApp)) {
                                app = new EmulatedApp(app);
                            }

                            EmulatedApp emulatedApp = (EmulatedApp)app;
                            Context context = library.context;
                            HashMap emulators = new HashMap<>();
                            context.getApplicationContext();
                            emulators.put("com.explusalpha.Snes9xPlus", new EmulatorType(5));
                            emulators.put("org.ppsspp.ppsspp", new EmulatorType(4));
                            emulators.put("com.explusalpha.NesEmu", new EmulatorType(3));
                            emulators.put("dev.eden.eden_emulator", new EmulatorType(0));
                            emulators.put("com.explusalpha.GbaEmu", new EmulatorType(1));
                            emulators.put("com.explusalpha.GbcEmu", new EmulatorType(2));
                            // An emulator package not found in the map sets the emulator to null.
                            emulatedApp.emulator = (EmulatorType)emulators.get(emulatorPackage);
                        }
                    }
                    catch(JSONException e) {
                        // Only this entry is abandoned; the loop moves on to the next saved
                        // object.
                        Log.w("q", "Unable to parse persisted activity object properties", e);
                        continue;
                    }

                    // Full package info is loaded now only for apps in the active collection that
                    // either have no label yet or have a custom icon or image.
                    if(!app.collections.isEmpty() && app.collections.contains(library.getActiveCollection()) && (TextUtils.isEmpty(app.label) || !TextUtils.isEmpty(app.customIconUri) || !TextUtils.isEmpty(app.customImageUri))) {
                        // Matches the saved package name against the second activity query and
                        // uses only the first match.
                        List matches = (List)activities.stream().filter(new ItemMatchPredicate(1, packageName)).collect(Collectors.toList());
                        if(!matches.isEmpty()) {
                            app.loadPackageInfo(library.context, ((ResolveInfo)matches.get(0)));
                        }
                        else {
                            Log.w("q", "Unable to find full activity data for " + app);
                        }
                    }

                    // Emulated apps reload their label only when a custom label was restored, and
                    // their custom icon only when in the active collection.
                    if(app instanceof EmulatedApp) {
                        if(!TextUtils.isEmpty(app.customLabel)) {
                            ((EmulatedApp)app).loadLabel(library.context);
                        }

                        if(!app.collections.isEmpty() && app.collections.contains(library.getActiveCollection()) && !TextUtils.isEmpty(app.customIconUri)) {
                            app.loadCustomIcon(library.context);
                        }
                    }
                }

                // Saves the merged library back, which also stores entries restored in this pass.
                library.saveGames();
            }
        }

        // The timing log covers the whole sync up to this point, measured from startTime.
        StringBuilder builder = new StringBuilder().append(firstSync ? "Building and synchronizing" : "Rebuilding").append(" library with ").append(library.getGameCount()).append(" apps (");
        int installedGames = library.countInstalledGames();
        Log.i("q", builder.append((library.countGames() + installedGames)).append(" are games) finished in ").append((SystemClock.elapsedRealtime() - startTime)).append(" ms").toString());
        LauncherCallbacks listener = library.listener;
        if(listener != null) {
            LauncherActivity activity = listener.activity;
            // The ready time is recorded only once per activity: a positive value from an earlier
            // sync is kept.
            if(activity.libraryReadyTime <= 0L) {
                activity.libraryReadyTime = SystemClock.elapsedRealtime() - activity.startTimeMillis;
                activity.splashHidden = true;
                Log.i("LauncherActivity", "App library (" + activity.library.getGameCount() + " apps) ready " + activity.libraryReadyTime + " ms after creating the activity");
            }

            Bundle bundle = AnalyticsHelper.buildLibraryBundle(activity, "build_library", activity.library);
            bundle.putLong("library_ready_time", activity.libraryReadyTime);
            activity.analytics.logEvent(bundle, "build_library");
            if(!activity.isFinishing()) {
                // The library is shown right away once 1600 ms have passed since launchTime or
                // when the hide_splash preference is set; otherwise it waits for the rest of that
                // time. Example: launchTime 10000 and now 10600 give a delay of 1000 ms.
                if(SystemClock.elapsedRealtime() >= activity.launchTime + 1600L || activity.prefs.getBoolean("hide_splash", false)) {
                    activity.runOnUiThread(new UpdateTask(listener, 0));
                }
                else {
                    activity.mainHandler.postDelayed(new UpdateTask(listener, 1), activity.launchTime + 1600L - SystemClock.elapsedRealtime());
                }
            }
        }

        // The second phase is timed separately from the sync above.
        long detailsStartTime = SystemClock.elapsedRealtime();
        Collection snapshot;
        synchronized(library.gamesLock) {
            snapshot = new ArrayList<>(library.games);
        }

        // Uses a fresh locked snapshot, so entries added during the restore are included.
        List remaining = (List)snapshot.stream().filter(new LibraryFilter(4)).collect(Collectors.toList());
        if(!remaining.isEmpty()) {
            for(LaunchableApp app : (List<LaunchableApp>)remaining) {
                // Matches each remaining app against the first launcher query and stops at the
                // first match; apps with no match keep their current data.
                List matches = launchables.stream().filter(new ActivityMatchPredicate(1, app)).limit(1L).collect(Collectors.toList());
                if(!matches.isEmpty()) {
                    app.loadPackageInfo(library.context, ((ResolveInfo)matches.get(0)));
                }
            }

            // Logged only when there was something to load.
            Log.i("q", "Loading full details for remaining " + remaining.size() + " apps in library finished in " + (SystemClock.elapsedRealtime() - detailsStartTime) + " ms");
        }

        LauncherCallbacks completionListener = library.listener;
        if(completionListener != null) {
            LauncherActivity activity = completionListener.activity;
            // Like the ready time, the complete time is set only the first time, measured from the
            // activity's start.
            if(activity.libraryCompleteTime <= 0L) {
                activity.libraryCompleteTime = SystemClock.elapsedRealtime() - activity.startTimeMillis;
                Log.i("LauncherActivity", "App library (" + activity.library.getGameCount() + " apps) complete " + activity.libraryCompleteTime + " ms after creating the activity");
            }

            // The final UI update is posted to the UI thread only when the activity is not
            // finishing.
            if(!activity.isFinishing()) {
                activity.runOnUiThread(new UpdateTask(completionListener, 2));
            }
        }
    }
}
