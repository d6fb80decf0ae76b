/*
 * Wraps a target object, an integer kind and an argument so that one of sixteen small jobs can be
 * handed to an executor or handler as a single Runnable. run switches on kind, casts target and
 * argument to the types that case expects, and does the job. The jobs are flushing a report
 * upload, finishing a scheduler job, refreshing premium-purchase buttons, chaining serial tasks,
 * publishing deferred providers and completing a future. Others run work under thread settings,
 * open or write crash sessions, apply a typeface, load launcher icons, or handle the music-folder
 * setting. The three fields are final, so a task cannot change after it is built.
 */
package app.tasks;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;
import com.dranevo.games.SettingsActivity;

import completion.FutureCompleter;

import components.LazySet;
import components.OptionalProvider;

import concurrency.ThreadConfig;

import crashlytics.CrashHandler;
import crashlytics.CrashlyticsController;
import crashlytics.CrashlyticsCore;

import events.EventMetadata;

import executors.SerialExecutor;

import futures.ResultFuture;

import inject.DeferredHandler;
import inject.Provider;

import runtime.TransportContext;
import runtime.TransportRuntime;

import scheduling.Priority;

import sending.ReportQueue;

import sessions.SessionReportingCoordinator;

import text.TypefaceApplier;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/*
 * Runnable that performs one of several small tasks, selected by its kind, on a target with an argument.
 */
public final class DispatchRunnable implements Runnable {


    /**
     * Values 0 to 14 each have their own case in run, and every other value, negative ones
     * included, falls through to the default music-folder validation.
     */
    public final int kind;
    /**
     * Neither target nor argument is checked at construction; run casts them for the chosen kind,
     * so a mismatched pair fails with ClassCastException only when the task executes.
     */
    public final Object target;
    public final Object argument;


    /**
     * The parameter order is target, kind, argument, which differs from the field order.
     */
    public DispatchRunnable( final Object target, final int kind, final Object argument ) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }


    /**
     * Fixes kind to 9, which records the throwable as a non-fatal event in the core's current
     * session.
     */
    public DispatchRunnable( final CrashlyticsCore target, final Throwable argument ) {
        kind = 9;
        this.target = target;
        this.argument = argument;
    }


    @Override
    public final void run() {
        switch( kind ) {
            case 0:
                final ReportQueue reportQueue = (ReportQueue) target;
                final CountDownLatch latch = (CountDownLatch) argument;

                // Any Exception from building the prioritised context or from the upload is
                // swallowed, so countDown below still runs and a thread waiting on the latch is
                // released.
                try {
                    final TransportContext context = reportQueue.transport.transportContext.withPriority( Priority.HIGHEST );
                    TransportRuntime.getInstance().uploader.upload( context, 1 );
                } catch( Exception ignore ) {}

                latch.countDown();
                return;

            case 1:
                final com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService service = (com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService) target;
                final android.app.job.JobParameters parameters = (android.app.job.JobParameters) argument;

                // Passing false tells the job scheduler that the job does not need to be
                // rescheduled.
                service.jobFinished( parameters, false );
                return;

            case 2:
                final com.dranevo.games.premium.GetPremiumActivity kind_2_target = (com.dranevo.games.premium.GetPremiumActivity) target;
                final com.android.billingclient.api.Purchase purchase = (com.android.billingclient.api.Purchase) argument;

                // A null purchase means nothing has been bought yet. The button shows the
                // formatted price from the one-time offer when product details and that offer are
                // both known, and otherwise shows the generic label.
                if( purchase == null ) {
                    if( ( null != kind_2_target.productDetails ) && ( null != kind_2_target.productDetails.getOneTimeOffer() ) ) {
                        kind_2_target.purchaseButton.setText( kind_2_target.getString( R.string.get_premium_btn_purchase_with_price, kind_2_target.productDetails.getOneTimeOffer().formattedPrice ) );
                    } else {
                        kind_2_target.purchaseButton.setText( R.string.get_premium_btn_purchase );
                    }
                    kind_2_target.purchaseButton.setClickable( true );
                    kind_2_target.cancelButton.setText( R.string.get_premium_btn_cancel );
                } else if( purchase.c.optInt( "purchaseState", 1 ) != 4 ) {
                    kind_2_target.purchaseButton.setText( R.string.get_premium_btn_purchase_acknowledged );
                    kind_2_target.purchaseButton.setClickable( false );
                    kind_2_target.cancelButton.setText( R.string.get_premium_btn_cancel_back );
                } else {
                    // A raw purchase state of 4 marks a pending purchase
                    kind_2_target.purchaseButton.setText( R.string.get_premium_btn_purchase_pending );
                    kind_2_target.purchaseButton.setClickable( true );
                    kind_2_target.cancelButton.setText( R.string.get_premium_btn_cancel_back );
                }
                return;

            case 3:
                final SerialExecutor serialExecutor = (SerialExecutor) target;
                final Runnable task = (Runnable) argument;

                // scheduleNext runs in finally, so a task that throws still lets the serial
                // executor start its next task, while the exception itself still leaves run.
                try {
                    task.run();
                } finally {
                    serialExecutor.scheduleNext();
                }
                return;

            case 4:
                final OptionalProvider publisher = (OptionalProvider) target;
                final Provider provider = (Provider) argument;

                // The check runs before taking the lock; a publisher whose delegate was already
                // replaced rejects a second provide.
                if( publisher.delegate != OptionalProvider.EMPTY_PROVIDER ) {
                    throw new IllegalStateException( "provide() can be called only once." );
                }
                /*
                 * Swap in the provider under the publisher's lock, then hand it to the waiting handler.
                 */
                DeferredHandler subscriber;

                // Reading the waiting handler, clearing it and installing the provider happen as
                // one step under the publisher's monitor.
                synchronized( publisher ) {
                    subscriber = publisher.handler;
                    publisher.handler = null;
                    publisher.delegate = provider;
                }

                // The handler is invoked after the monitor is released.
                subscriber.handle( provider );

                return;
            case 5:
                final LazySet lazySet = (LazySet) target;

                Provider newProvider = (Provider) argument;
                /*
                 * Until the set is resolved the provider is queued; afterwards its value is added directly.
                 */
                synchronized( lazySet ) {
                    if( lazySet.actualSet == null ) {
                        lazySet.providers.add( newProvider );
                    } else {
                        // newProvider.get() is called while the set's monitor is held, so the
                        // provider's work runs under that lock.
                        lazySet.actualSet.add( newProvider.get() );
                    }
                }
                return;

            case 6:
                final ThreadConfig threadConfiguringExecutor = (ThreadConfig) target;
                final Runnable runnable = (Runnable) argument;

                // The priority and the optional policy are set on the thread running this task,
                // and nothing restores them after the runnable returns.
                android.os.Process.setThreadPriority( threadConfiguringExecutor.priority );
                if( null != threadConfiguringExecutor.threadPolicy ) {
                    android.os.StrictMode.setThreadPolicy( threadConfiguringExecutor.threadPolicy );
                }
                runnable.run();
                return;
            case 7:
                final java.util.concurrent.Callable<?> callable = (java.util.concurrent.Callable<?>) target;
                final FutureCompleter completer = (FutureCompleter) argument;
                final ResultFuture future = completer.future;

                // The callable's value or its Exception completes the future; only Exception is
                // caught, so an Error leaves run and the future stays unset.
                try {
                    future.set( callable.call() );
                } catch( Exception e ) {
                    future.setException( e );
                }
                return;

            // Opens a session in the controller with the argument string and Boolean.FALSE.
            case 8:
                ( (CrashlyticsController) target ).openSession( (String) argument, Boolean.FALSE );
                return;
            case 9:
                final CrashlyticsCore crashlyticsCore = (CrashlyticsCore) target;
                final Throwable throwable = (Throwable) argument;
                final java.util.Map<String, String> attributes = java.util.Collections.emptyMap();
                final CrashlyticsController controller = crashlyticsCore.controller;
                // The thread is read when the task runs, so the event records the thread executing
                // this task, not necessarily the one where the throwable arose.
                final Thread currentThread = Thread.currentThread();

                final long timestamp = System.currentTimeMillis();
                final CrashHandler crashHandler = controller.crashHandler;

                // While the crash handler reports that it is handling an exception, the non-fatal
                // event is dropped without logging.
                if( ( null != crashHandler ) && crashHandler.isHandlingException.get() ) {
                    return;
                }
                // Integer division truncates, for example 12345 ms becomes 12 s.
                final long timestampInSeconds = timestamp / 1000;
                final String currentSessionId = controller.getCurrentSessionId();

                // Without an open session there is nowhere to store the event, so it is logged as
                // a warning and dropped.
                if( null == currentSessionId ) {
                    android.util.Log.w( "FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null );
                    return;
                }
                final EventMetadata event = new EventMetadata( currentSessionId, timestampInSeconds, attributes );
                final SessionReportingCoordinator coordinator = controller.reportingCoordinator;
                final String message = "Persisting non-fatal event for session ".concat( currentSessionId );

                // The message is built before this check but only written when verbose logging is
                // enabled for the tag.
                if( android.util.Log.isLoggable( "FirebaseCrashlytics", android.util.Log.VERBOSE ) ) {
                    android.util.Log.v( "FirebaseCrashlytics", message, null );
                }
                // The throwable is persisted with the type string "error" and the final flag set
                // to false.
                coordinator.persistEvent( throwable, currentThread, "error", event, false );
                return;

            // Applies the typeface carried in argument through the target applier.
            case 10:
                ( (TypefaceApplier) target ).apply( (android.graphics.Typeface) argument );
                return;

            case 11:
                final app.launcher.AppLibrary library = (app.launcher.AppLibrary) target;
                final app.launcher.AppCollection collection = (app.launcher.AppCollection) argument;
                java.util.Collection<app.launcher.LaunchableApp> values;

                // The games are copied under gamesLock so that filtering and icon loading run on a
                // snapshot without holding the lock.
                synchronized( library.gamesLock ) {
                    values = new java.util.ArrayList<>( library.games );
                }
                // Keeps only the apps accepted by a LibraryFilter built with 3.
                final List<app.launcher.LaunchableApp> underlyingEmulatedGames = values.stream().filter( new app.launcher.LibraryFilter( 3 ) ).collect( java.util.stream.Collectors.toList() );

                for( final app.launcher.LaunchableApp game : underlyingEmulatedGames ) {
                    // An icon is loaded only for a game in the chosen collection that has a custom
                    // icon URI and no icon yet, so later switches skip games already loaded.
                    if( game.collections.contains( collection ) && ( !android.text.TextUtils.isEmpty( game.customIconUri ) ) && ( null == game.icon ) ) {
                        android.util.Log.d( "q", "Lazily loading icon for emulated game '" + game.label + "' after collection switch" );
                        game.loadCustomIcon( library.context );
                    }
                }
                // The listener, when one is set, is told to show its loading state.
                if( null != library.listener ) {
                    library.listener.setLoading( true );
                }
                return;


            case 12:
                final LauncherActivity launcherActivity = (LauncherActivity) target;
                final Runnable onGameStoppedLambda = (Runnable) argument;

                // The loading view is hidden first; the optional callback is then posted with
                // runOnUiThread, which runs it immediately when already on the UI thread.
                launcherActivity.loadingView.setVisibility( android.view.View.GONE );
                if( null != onGameStoppedLambda ) {
                    launcherActivity.runOnUiThread( onGameStoppedLambda );
                }
                return;

            case 13:
                // Resets the preference summary to the default music-folder text.
                final Fragment fragment = (SettingsActivity.SettingsFragment) target;

                ( (Preference) argument ).setSummary( fragment.getString( R.string.settings_music_folder_summary_default ) );
                return;

            case 14:
                final SettingsActivity.SettingsFragment settingsFragment = (SettingsActivity.SettingsFragment) target;
                final Intent musicFolderIntent = (Intent) argument;
                // validateMusicFolder returns the folder name, and a null or empty result counts
                // as an invalid folder.
                final String folderName = settingsFragment.validateMusicFolder( musicFolderIntent.getData() );

                if( !android.text.TextUtils.isEmpty( folderName ) ) {
                    // Taking a persistable read grant keeps access to the folder URI after
                    // restarts; a SecurityException is logged and the folder is still reported as
                    // configured.
                    try {
                        final android.content.ContentResolver resolver = settingsFragment.getActivity().getContentResolver();
                        resolver.takePersistableUriPermission( musicFolderIntent.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION );
                    } catch( final SecurityException e ) {
                        android.util.Log.e( "SettingsActivity", "Failed to take persistable permission for background music with uri " + musicFolderIntent.getData(), e );
                    }

                    android.util.Log.i( "SettingsActivity", "User configured background music folder: '" + folderName + "'" );
                } else {
                    // folderName is null or empty here, so the logged name shows that value.
                    android.util.Log.w( "SettingsActivity", "No valid audio files found in background music folder '" + folderName + "'" );
                }
                return;
            default:
                final SettingsActivity.SettingsFragment settings = (SettingsActivity.SettingsFragment) target;
                // The argument is the folder URI in string form.
                final String musicFolder = (String) argument;
                android.net.Uri uri = null;
                // A null string passes a null Uri to validateMusicFolder instead of being parsed.
                if( null != musicFolder ) {
                    uri = android.net.Uri.parse( musicFolder );
                }
                settings.validateMusicFolder( uri );

                return;
        }
    }

}
