/*
 * Turns device usage statistics and launcher state into display data and analytics parameters, and
 * switches between the launcher's activity aliases. buildMostPlayedInsights groups per-app
 * foreground time from UsageStatsManager into time buckets, keeps the top ten registry apps, folds
 * the rest into an "others" entry and wraps them with a localized title and date range in a
 * Period. buildAnalyticsBundle assembles a Bundle whose keys depend on the event name and on which
 * of the intent, library, collection and app arguments are non-null; buildEventBundle and
 * buildLibraryBundle call it with null for the rest. buildLauncherComponent maps a theme name to
 * an activity alias, which disableLauncherAliasesExcept and isHomeAppEnabled use to find the
 * components they change or query.
 */
package app.launcher;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.InputDevice;

import com.dranevo.games.LauncherActivity;
import com.dranevo.games.R;
import com.dranevo.games.SettingsActivity;
import app.emulator.EmulatedApp;
import installer.InstallerUtils;
import period.PeriodType;
import preferences.PrefsNames;
import sorting.UsageTimeComparator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Holds only static helpers and constants, so calls share no state beyond what the passed Context,
 * PackageManager and preferences hold.
 */
public abstract class AnalyticsHelper {
	public static final int NONE = 0;
	/**
	 * Twenty color ints for chart entries; buildMostPlayedInsights picks entry colorIndex %
	 * length, and because it keeps at most ten apps only the first ten entries are reached.
	 */
	public static final int[] CHART_COLORS = {
		-16731905, -4177665, -53562, -13244821, -19641,
		-41378, -12389656, -8758017, -3145896, -9902,
		-11613953, -33819, -10027085, -13210, -37023,
		-10917633, -6297345, -4809473, -14298969, -29785 };

	/**
	 * Returns null when there are no usage stats, no stats belong to a registry app, or no
	 * registry app has positive foreground time; otherwise periodUnits equals the number of
	 * distinct bucket start times found. periodType only chooses the title strings, while
	 * intervalType goes straight to queryUsageStats.
	 */
	public static Period buildMostPlayedInsights(LauncherActivity parent, UsageStatsManager usageStatsManager, List<LaunchableApp> gameRegistry, int periodType, int intervalType) {
		// Queries from epoch 0 to now, so the result spans every bucket the system still keeps for
		// this interval; an app can appear once per bucket, each entry carrying that bucket's
		// first timestamp.
		List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(intervalType, 0, System.currentTimeMillis());

		if (usageStatsList != null && !usageStatsList.isEmpty()) {
			// Package name to app lookup; if the registry holds two entries with the same package,
			// the later one wins.
			Map<String, LaunchableApp> gameLookup = new HashMap<>();

			for (LaunchableApp game : gameRegistry) {
				gameLookup.put(game.packageName, game);
			}

			// The TreeSet sorts bucket start times ascending and drops duplicates, so each bucket
			// appears once however many apps used it; only buckets containing a registry app are
			// counted.
			Set<Long> timeStamps = new TreeSet<>();

			for (UsageStats stats : usageStatsList) {
				if (gameLookup.containsKey(stats.getPackageName()))
					timeStamps.add(stats.getFirstTimeStamp());
			}

			if (!timeStamps.isEmpty()) {
				List<Long> sortedTimeStamps = new ArrayList<>(timeStamps);
				int timeStampCount = sortedTimeStamps.size();

				if (timeStampCount > 0) {
					// Maps each bucket start to its column index, e.g. starts {100, 200, 300}
					// become 100->0, 200->1, 300->2, so every per-app array shares one column
					// order.
					Map<Long, Integer> timeStampLookup = new HashMap<>();

					for (int i = 0; i < sortedTimeStamps.size(); i++) {
						timeStampLookup.put(sortedTimeStamps.get(i), i);
					}

					// Per package, one slot per bucket holding foreground milliseconds; arrays are
					// created lazily, so a package with no positive time never gets one.
					Map<String, long[]> appUsageCounts = new HashMap<>();

					for (UsageStats stats : usageStatsList) {
						String packageName = stats.getPackageName();
						LaunchableApp game = gameLookup.get(packageName);

						if (game == null)
							continue;

						Integer timeStampPos = timeStampLookup.get(stats.getFirstTimeStamp());

						if (timeStampPos == null)
							continue;

						long totalTimeInForeground = stats.getTotalTimeInForeground();

						// Zero or negative foreground time is skipped, which keeps apps the system
						// lists but nobody used out of the chart.
						if (totalTimeInForeground <= 0)
							continue;

						long[] usageCounts = appUsageCounts.get(packageName);

						if (usageCounts == null) {
							usageCounts = new long[timeStampCount];
							appUsageCounts.put(packageName, usageCounts);
						}

						// Adds rather than assigns, so two stats entries for the same package and
						// bucket are summed.
						usageCounts[timeStampPos] += totalTimeInForeground;
					}

					if (!appUsageCounts.isEmpty()) {
						// Per-bucket total over every game with usage, later compared with the
						// kept apps to size the "others" remainder.
						long[] totalTimes = new long[timeStampCount];

						for (long[] usageCounts : appUsageCounts.values()) {
							for (int i = 0; i < timeStampCount; i++) {
								totalTimes[i] += usageCounts[i];
							}
						}

						List<MostPlayedApp> periodTopApps = new ArrayList<>();

						for (Map.Entry<String, long[]> entry : appUsageCounts.entrySet()) {
							String packageName = entry.getKey();
							long[] usageCounts = entry.getValue();
							long totalTime = 0;

							for (long usage : usageCounts) {
								totalTime += usage;
							}

							if (totalTime <= 0)
								continue;

							LaunchableApp game = gameLookup.get(packageName);

							if (game == null)
								continue;

							CompositeIcon icon = game.icon;
							// The -1 color is a placeholder; real chart colors are assigned only
							// after sorting and trimming.
							MostPlayedApp topApp = new MostPlayedApp(packageName, game.label, icon, -1, usageCounts, game.launchCount);
							periodTopApps.add(topApp);
						}

						if (!periodTopApps.isEmpty()) {
							Collections.sort(periodTopApps, new UsageTimeComparator(4));

							// Only the first ten after sorting are kept; the dropped apps still
							// count toward totalTimes and so reappear inside the others entry.
							if (periodTopApps.size() > 10)
								periodTopApps = new ArrayList<>(periodTopApps.subList(0, 10));

							long[] totalAppTimes = new long[timeStampCount];

							for (MostPlayedApp topApp : periodTopApps) {
								long[] usageCounts = topApp.usage;

								for (int i = 0; i < timeStampCount; i++) {
									totalAppTimes[i] += usageCounts[i];
								}
							}

							// Usage not covered by the top apps goes into a separate "others" entry
							boolean addOtherApps = false;
							long[] otherAppTimes = new long[timeStampCount];

							for (int i = 0; i < timeStampCount; i++) {
								// Whatever a bucket's total holds beyond the kept apps belongs to
								// the dropped ones, e.g. 90 minutes in total and 75 for the kept
								// apps leaves 15 minutes of others. When ten or fewer apps had
								// usage the difference is zero in every bucket and no others entry
								// is added.
								long usage = totalTimes[i] - totalAppTimes[i];

								if (usage > 0) {
									otherAppTimes[i] = usage;
									addOtherApps = true;
								}
							}

							// Kept apps are rebuilt with their chart colors; the extra capacity
							// leaves room for the others entry, which always comes last.
							ArrayList<MostPlayedApp> topApps = new ArrayList<>(periodTopApps.size() + 1);
							int colorIndex = 0;

							for (MostPlayedApp topApp : periodTopApps) {
								// With at most ten apps the index never passes nine, so the modulo
								// never wraps the palette.
								int chartColor = CHART_COLORS[colorIndex % CHART_COLORS.length];

								MostPlayedApp coloredApp = new MostPlayedApp(topApp.packageName, topApp.label, topApp.icon, chartColor, topApp.usage, topApp.launchCount);
								topApps.add(coloredApp);
								colorIndex++;
							}

							if (addOtherApps) {
								CompositeIcon otherAppsIcon = new CompositeIcon(parent, null);
								// The others entry uses a fixed package key, a fixed color, an
								// icon built from a null source and a launch count of 0.
								MostPlayedApp topApp = new MostPlayedApp("__others__", parent.getString(R.string.player_profile_most_played_other_apps), otherAppsIcon, -8355712, otherAppTimes, 0);
								topApps.add(topApp);
							}

							int periodUnits = timeStampCount;
							String periodTitle, periodSummary;

							// PeriodType.toIndex maps periodType to 0 to 3 for the daily, weekly,
							// monthly and yearly strings; one bucket uses the single-form title,
							// more format the count in, e.g. seven buckets in case 0 give the
							// daily-multiple string with 7. Any other index uses the default title
							// and subtitle with no count.
							switch (PeriodType.toIndex(periodType)) {
								case 0:
									periodTitle = (timeStampCount == 1 ? parent.getString(R.string.player_profile_insights_title_daily_single) : parent.getString(R.string.player_profile_insights_title_daily_multiple, Integer.valueOf(periodUnits)));
									periodSummary = parent.getString(R.string.player_profile_insights_subtitle_daily);
									break;
								case 1:
									periodTitle = (timeStampCount == 1 ? parent.getString(R.string.player_profile_insights_title_weekly_single) : parent.getString(R.string.player_profile_insights_title_weekly_multiple, Integer.valueOf(periodUnits)));
									periodSummary = parent.getString(R.string.player_profile_insights_subtitle_weekly);
									break;
								case 2:
									periodTitle = (timeStampCount == 1 ? parent.getString(R.string.player_profile_insights_title_monthly_single) : parent.getString(R.string.player_profile_insights_title_monthly_multiple, Integer.valueOf(periodUnits)));
									periodSummary = parent.getString(R.string.player_profile_insights_subtitle_monthly);
									break;
								case 3:
									periodTitle = (timeStampCount == 1 ? parent.getString(R.string.player_profile_insights_title_yearly_single) : parent.getString(R.string.player_profile_insights_title_yearly_multiple, Integer.valueOf(periodUnits)));
									periodSummary = parent.getString(R.string.player_profile_insights_subtitle_yearly);
									break;
								default:
									periodTitle = parent.getString(R.string.player_profile_insights_title_default);
									periodSummary = parent.getString(R.string.player_profile_insights_subtitle_default);
							}

							// sortedTimeStamps is ascending, so index 0 and the last index are the
							// earliest and latest bucket starts; the range shows start dates of
							// buckets, not their ends.
							long firstTimeStamp = sortedTimeStamps.get(0);
							long lastTimeStamp = sortedTimeStamps.get(timeStampCount - 1);
							int currentYear = Calendar.getInstance().get(Calendar.YEAR);
							Calendar firstDate = Calendar.getInstance();
							firstDate.setTimeInMillis(firstTimeStamp);
							int firstYear = firstDate.get(Calendar.YEAR);
							Calendar lastDate = Calendar.getInstance();
							lastDate.setTimeInMillis(lastTimeStamp);
							int lastYear = lastDate.get(Calendar.YEAR);

							// The year is shown when the range spans two years or when either end
							// lies outside the current year; both dates in the current year give
							// the short "MMM d" form, while a range from last December into
							// January shows years.
							boolean showYearInDate = (firstYear != lastYear ? true : false) || !((firstYear == currentYear && lastYear == currentYear) ? true : false);

							Locale currentLocale = parent.getResources().getConfiguration().getLocales().get(0);
							// getBestDateTimePattern adapts the skeleton to the locale, so day and
							// month order follow the user's first configured locale rather than a
							// fixed pattern.
							String shortDatePattern = DateFormat.getBestDateTimePattern(currentLocale, "MMM d");
							SimpleDateFormat shortDateFormat = new SimpleDateFormat(shortDatePattern, currentLocale);

							currentLocale = parent.getResources().getConfiguration().getLocales().get(0);
							String longDatePattern = DateFormat.getBestDateTimePattern(currentLocale, "yMMM d");
							SimpleDateFormat longDateFormat = new SimpleDateFormat(longDatePattern, currentLocale);

							String firstDateString, lastDateString;

							if (showYearInDate) {
								firstDateString = longDateFormat.format(firstDate.getTime());
								lastDateString = longDateFormat.format(lastDate.getTime());
							} else {
								firstDateString = shortDateFormat.format(firstDate.getTime());
								lastDateString = shortDateFormat.format(lastDate.getTime());
							}

							return new Period(periodType, periodUnits, periodTitle, periodSummary, topApps, firstDateString, lastDateString);
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Decodes a content Uri in two passes, first reading only the image bounds and then decoding
	 * with a subsampling factor derived from the width; returns null on a null stream or on
	 * security, missing-file or IO errors.
	 */
	public static Bitmap loadSampledBitmap(ContentResolver contentResolver, Uri bitmapUri, int desiredWidth) {
		try {
			Bitmap sampledBitmap;

			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight without
			// allocating pixels, which is why the stream is reopened for the real decode.
			options.inJustDecodeBounds = true;

			InputStream inputStream = contentResolver.openInputStream(bitmapUri);

			if (inputStream != null) {
				BitmapFactory.decodeStream(inputStream, null, options);
				inputStream.close();
			}

			options.inJustDecodeBounds = false;
			inputStream = contentResolver.openInputStream(bitmapUri);

			if (inputStream != null) {
				// Integer ratio of actual to desired width, e.g. a 4000 px wide image with
				// desiredWidth 1000 gives 4 and decodes at about a quarter of the width; images no
				// wider than desired are decoded at full size.
				int imageWidth = options.outWidth;

				if (imageWidth > desiredWidth)
					options.inSampleSize = imageWidth / desiredWidth;
				else
					options.inSampleSize = 1;

				sampledBitmap = BitmapFactory.decodeStream(inputStream, null, options);
				inputStream.close();
				return sampledBitmap;
			}
		} catch (SecurityException e) {
			Log.w("c0", "Security error opening bitmap file from uri '" + bitmapUri + "'", e);
		} catch (FileNotFoundException e) {
			Log.w("c0", "Failed to find bitmap file referenced by uri '" + bitmapUri + "'", e);
		} catch (IOException e) {
			Log.w("c0", "Failed to load bitmap file from uri '" + bitmapUri + "'", e);
		}
		return null;
	}

	/**
	 * Disables each of the six aliases, three themes each as a launcher and as a home activity,
	 * that differ from componentName; the matching alias is left as it is and is not enabled here.
	 * DONT_KILL_APP keeps the running process alive while the components change.
	 */
	public static void disableLauncherAliasesExcept(Context context, ComponentName componentName) {
		Context applicationContext = context.getApplicationContext();
		PackageManager packageManager = applicationContext.getPackageManager();

		ComponentName neonTheme = buildLauncherComponent(applicationContext, applicationContext.getString(R.string.settings_launcher_icon_name_neon), false);

		if (!neonTheme.equals(componentName))
			packageManager.setComponentEnabledSetting(neonTheme, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

		ComponentName materialTheme = buildLauncherComponent(applicationContext, applicationContext.getString(R.string.settings_launcher_icon_name_material), false);

		if (!materialTheme.equals(componentName))
			packageManager.setComponentEnabledSetting(materialTheme, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

		ComponentName avatarTheme = buildLauncherComponent(applicationContext, applicationContext.getString(R.string.settings_launcher_icon_name_avatar), false);

		if (!avatarTheme.equals(componentName))
			packageManager.setComponentEnabledSetting(avatarTheme, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

		ComponentName neonHomeTheme = buildLauncherComponent(applicationContext, applicationContext.getString(R.string.settings_launcher_icon_name_neon), true);

		if (!neonHomeTheme.equals(componentName))
			packageManager.setComponentEnabledSetting(neonHomeTheme, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

		ComponentName materialHomeTheme = buildLauncherComponent(applicationContext, applicationContext.getString(R.string.settings_launcher_icon_name_material), true);

		if (!materialHomeTheme.equals(componentName))
			packageManager.setComponentEnabledSetting(materialHomeTheme, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

		ComponentName avatarHomeTheme = buildLauncherComponent(applicationContext, applicationContext.getString(R.string.settings_launcher_icon_name_avatar), true);

		if (!avatarHomeTheme.equals(componentName))
			packageManager.setComponentEnabledSetting(avatarHomeTheme, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

		Log.d("c0", "Disabled all feature components" + " except " + componentName.getClassName());
	}

	/**
	 * Event with only a name, so every section that needs an intent, library, collection or app is
	 * skipped.
	 */
	public static Bundle buildEventBundle(Context context, String name) {
		return buildAnalyticsBundle(context, name, null, null, null, null);
	}

	/**
	 * Each block adds keys only when name is in its own list of events, so one name can match
	 * several blocks; later blocks can overwrite earlier keys, as the app block does for
	 * app_package_name and app_activity_label after share_app_link.
	 */
	public static Bundle buildAnalyticsBundle(Context context, String name, Intent intent, AppLibrary appLibrary, AppCollection appCollection, LaunchableApp launchableApp) {
		SystemClock.elapsedRealtime();

		Context launcherContext = context.getApplicationContext();
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(launcherContext);
		Bundle bundle = new Bundle();

		// Intent extras are read only for view_launcher; a missing or empty source is recorded as
		// "default".
		if ("view_launcher".equals(name) && (intent != null)) {
			String source = intent.getStringExtra("com.dranevo.games.extra.SOURCE");

			if (!TextUtils.isEmpty(source))
				bundle.putString("intent_source", source);
			else
				bundle.putString("intent_source", "default");

			// Thermal monitor extras are copied only for the two thermal monitor sources; absent
			// boolean extras become false and a missing update interval becomes -1.
			if ("thermal_monitor_ui".equals(source) || "thermal_monitor_widget".equals(source)) {
				bundle.putBoolean("tm_premium", intent.getBooleanExtra("com.dranevo.games.extra.PREMIUM", false));
				bundle.putBoolean("tm_start_on_boot", intent.getBooleanExtra("com.dranevo.games.extra.TM_START_ON_BOOT", false));
				bundle.putBoolean("tm_speak_thermal_change", intent.getBooleanExtra("com.dranevo.games.extra.TM_SPEAK_THERMAL_CHANGE", false));
				bundle.putBoolean("tm_speak_temperature_change", intent.getBooleanExtra("com.dranevo.games.extra.TM_SPEAK_TEMPERATURE_CHANGE", false));
				bundle.putBoolean("tm_widget", intent.getBooleanExtra("com.dranevo.games.extra.TM_WIDGET", false));

				String widgetTouchMode = intent.getStringExtra("com.dranevo.games.extra.TM_WIDGET_TOUCH_MODE");

				if (!TextUtils.isEmpty(widgetTouchMode))
					bundle.putString("tm_widget_touch_mode", widgetTouchMode);

				String widgetItems = intent.getStringExtra("com.dranevo.games.extra.TM_WIDGET_ITEMS");

				if (widgetItems != null)
					bundle.putString("tm_widget_items", widgetItems);

				bundle.putBoolean("tm_notification", intent.getBooleanExtra("com.dranevo.games.extra.TM_NOTIFICATION", false));

				String sensorType = intent.getStringExtra("com.dranevo.games.extra.TM_SENSOR_TYPE");

				if (!TextUtils.isEmpty(sensorType))
					bundle.putString("tm_sensor_type", sensorType);

				bundle.putInt("tm_update_interval", intent.getIntExtra("com.dranevo.games.extra.TM_UPDATE_INTERVAL", -1));
			}
		}

		if ("build_library".equals(name) || "view_collection".equals(name) || "view_player_profile".equals(name) || "view_settings".equals(name) || "view_premium".equals(name) || "purchase_premium".equals(name) || "view_thermal_monitor".equals(name) || "launch_thermal_monitor".equals(name) || "view_launcher".equals(name)) {
			try {
				PackageManager packageManager = launcherContext.getPackageManager();

				// From Android R on, the install source comes from InstallSourceInfo, falling back
				// to the initiating package when the installing one is empty; older releases ask
				// getInstallerPackageName for the app's own package. Any exception records
				// "unknown".
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					InstallSourceInfo sourceInfo = InstallerUtils.getInstallSourceInfo(packageManager);
					String installingPackageName = sourceInfo.getInstallingPackageName();

					if (TextUtils.isEmpty(installingPackageName))
						installingPackageName = sourceInfo.getInitiatingPackageName();

					bundle.putString("installer_package_name", installingPackageName);
				} else {
					String installerPackageName = packageManager.getInstallerPackageName("com.dranevo.games");
					bundle.putString("installer_package_name", installerPackageName);
				}
			} catch (Exception e) {
				bundle.putString("installer_package_name", "unknown");
			}
		}

		if ("build_library".equals(name) || "view_premium".equals(name) || "purchase_premium".equals(name)) {
			// Defaults apply when a preference was never written, so on a fresh install
			// immersive_mode reports true and release_memory reports false.
			bundle.putBoolean("immersive_mode", sharedPrefs.getBoolean("immersive_mode", true));

			switch (launcherContext.getResources().getConfiguration().orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					bundle.putString("orientation", "landscape");
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					bundle.putString("orientation", "portrait");
					break;
				default:
					bundle.putString("orientation", "unknown");
					break;
			}

			String screenOrientation = sharedPrefs.getString("screen_orientation", launcherContext.getString(R.string.settings_screen_orientation_automatic));
			// Locked means the saved value equals the landscape or portrait setting string; the
			// automatic default and any other value report false.
			bundle.putBoolean("orientation_locked", (launcherContext.getString(R.string.settings_screen_orientation_landscape).equals(screenOrientation) || launcherContext.getString(R.string.settings_screen_orientation_portrait).equals(screenOrientation)));
			bundle.putBoolean("show_scrollbar", sharedPrefs.getBoolean("show_scrollbar", true));

			// launcher_icon and launcher_theme are added only when stored, so on a fresh install
			// the keys are absent rather than null.
			if (sharedPrefs.contains("launcher_icon"))
				bundle.putString("launcher_icon", sharedPrefs.getString("launcher_icon", null));

			if (sharedPrefs.contains("launcher_theme"))
				bundle.putString("launcher_theme", sharedPrefs.getString("launcher_theme", null));

			bundle.putBoolean("home_app_enabled", isHomeAppEnabled(launcherContext));
			bundle.putBoolean("default_launcher", SettingsActivity.isDefaultHomeApp(launcherContext));
			bundle.putBoolean("release_memory", sharedPrefs.getBoolean("release_memory", false));
			bundle.putBoolean("hide_splash", sharedPrefs.getBoolean("hide_splash", false));
			bundle.putBoolean("animate_icons", sharedPrefs.getBoolean("animate_icons", true));
			bundle.putInt("music_files", sharedPrefs.getInt("background_music_files", 0));
		}

		if ("build_library".equals(name) || "view_player_profile".equals(name) || "view_usage_period".equals(name) || "view_more_top_apps".equals(name) || "view_settings".equals(name) || "view_premium".equals(name) || "purchase_premium".equals(name) || "edit_home_app".equals(name) || "view_thermal_info".equals(name) || "view_thermal_monitor".equals(name) || "launch_thermal_monitor".equals(name) || "view_launcher".equals(name)) {
			boolean premiumUser = LauncherActivity.isPremiumUser(launcherContext);
			bundle.putBoolean("user_segment", premiumUser);
			bundle.putBoolean("thermal_monitor", (launcherContext.getPackageManager().getLaunchIntentForPackage("com.dranevo.thermal") != null));
			bundle.putBoolean("usage_statistics", SettingsActivity.hasUsageStatsAccess(launcherContext));
			List<Integer> gameControllers = new ArrayList<>();

			// Counts devices whose source mask contains all bits of the gamepad or of the joystick
			// source; the contains check keeps a device id from being counted twice.
			for (int deviceId : InputDevice.getDeviceIds()) {
				InputDevice inputDevice = InputDevice.getDevice(deviceId);

				if (inputDevice == null)
					continue;

				int sources = inputDevice.getSources();

				if (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) || ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)) {
					if (!gameControllers.contains(deviceId))
						gameControllers.add(deviceId);
				}
			}

			bundle.putInt("game_controllers", gameControllers.size());
		}

		if ("build_library".equals(name) || "view_collection".equals(name) || "view_player_profile".equals(name) || "view_usage_period".equals(name) || "view_more_top_apps".equals(name) || "view_settings".equals(name) || "view_premium".equals(name) || "purchase_premium".equals(name) || "edit_home_app".equals(name) || "toggle_background_music".equals(name) || "launch_quick_settings_tile".equals(name) || "launch_app".equals(name) || "launch_emulated_game".equals(name) || "view_launcher".equals(name)) {
			if (appLibrary != null) {
				Collection<LaunchableApp> appRegistry;

				// The games list is copied under gamesLock so the stream walks a snapshot,
				// unaffected by concurrent changes to the library.
				synchronized (appLibrary.gamesLock) {
					appRegistry = new ArrayList<>(appLibrary.games);
				}

				bundle.putInt("library_size", (int) appRegistry.stream().filter(new DefaultOrActiveCollectionFilter(appLibrary, 0)).count());
				synchronized (appLibrary.gamesLock) {
					appRegistry = new ArrayList<>(appLibrary.games);
				}
				bundle.putInt("installed_apps", (int) appRegistry.stream().filter(new LibraryFilter(2)).count() + 1);
				bundle.putInt("installed_games", appLibrary.countInstalledGames());
				bundle.putInt("emulated_games", appLibrary.countGames());
				bundle.putInt("collection_count", appLibrary.getCollectionCount());
				// Sums the value PropertyExtractor(0) takes from each game passing
				// LibraryFilter(0), starting from 0, so an empty library reports 0.
				bundle.putInt("launch_count", (Integer) appLibrary.getGames().stream().filter(new LibraryFilter(0)).map(new PropertyExtractor(0)).reduce(Integer.valueOf(0), new IntSumOperator()));
			}
		}

		if ("view_collection".equals(name) || "edit_collection".equals(name) || "add_collection".equals(name) || "remove_collection".equals(name) || "edit_background_image".equals(name) || "edit_cover_image".equals(name) || "sort_library".equals(name)) {
			if (appCollection != null) {
				if (appLibrary != null) {
					// collection_default and collection_apps need the library, so they are left
					// out when appLibrary is null while the collection's own settings are still
					// reported.
					bundle.putBoolean("collection_default", appCollection.equals(appLibrary.getDefaultCollection()));
					Collection<LaunchableApp> appRegistry;

					synchronized (appLibrary.gamesLock) {
						appRegistry = new ArrayList<>(appLibrary.games);
					}

					List<LaunchableApp> apps = (List<LaunchableApp>) appRegistry.stream().filter(new CollectionMembershipFilter(appLibrary, appCollection)).collect(Collectors.toList());
					bundle.putInt("collection_apps", apps.size());
				}

				bundle.putString("collection_name", appCollection.name);
				bundle.putBoolean("collection_background_image", (!TextUtils.isEmpty(appCollection.backgroundImageUri)));
				bundle.putBoolean("collection_cover_image", (!TextUtils.isEmpty(appCollection.defaultCoverImageUri)));
				bundle.putBoolean("collection_most_recent_cover", appCollection.showMostRecentCover);
				bundle.putBoolean("collection_show_device_info", appCollection.showInfo);
				bundle.putBoolean("collection_show_app_labels", appCollection.showLabels);
				bundle.putFloat("collection_item_spacing", appCollection.itemPaddingMultiplier);
				bundle.putBoolean("collection_recently_played", appCollection.showRecentlyPlayed);
				bundle.putInt("collection_recently_played_columns", appCollection.recentGridColumns);
				bundle.putInt("collection_recently_played_rows", appCollection.recentGridRows);
				bundle.putInt("collection_library_columns", appCollection.libraryGridColumns);
				bundle.putInt("collection_library_rows", appCollection.libraryGridRows);
				bundle.putInt("collection_sorting", appCollection.librarySorting);
			}
		}

		if ("build_library".equals(name)) {
			bundle.putBoolean("background_music", sharedPrefs.getBoolean("background_music", true));
		}

		if ("share_app_link".equals(name)) {
			bundle.putString("app_package_name", "com.dranevo.games");
			bundle.putString("app_activity_label", launcherContext.getString(R.string.app_name));
		}

		// App details are added for any event name whenever an app is passed, replacing the
		// share_app_link values set above.
		if (launchableApp != null) {
			if (launchableApp.packageName != null)
				bundle.putString("app_package_name", launchableApp.packageName);

			if (launchableApp.activityName != null)
				bundle.putString("app_activity_name", launchableApp.activityName);

			bundle.putString("app_activity_label", launchableApp.label);
			bundle.putBoolean("app_game_category", launchableApp.isGame);

			CompositeIcon appIcon = launchableApp.icon;

			if (appIcon != null)
				bundle.putBoolean("app_adaptive_icon", appIcon.isAdaptive);

			bundle.putInt("app_launch_count", launchableApp.launchCount);

			if (launchableApp.usageTime > 0)
				bundle.putLong("app_usage_time", launchableApp.usageTime);

			// Records the time elapsed since first install rather than the install timestamp, e.g.
			// an app installed one day ago gives 86,400,000 ms; zero or negative install times are
			// left out.
			if (launchableApp.firstInstallTime > 0)
				bundle.putLong("app_installed_time", System.currentTimeMillis() - launchableApp.firstInstallTime);

			bundle.putBoolean("app_custom_icon", !TextUtils.isEmpty(launchableApp.customIconUri));
			bundle.putBoolean("app_custom_image", !TextUtils.isEmpty(launchableApp.customImageUri));
			bundle.putBoolean("app_custom_label", !TextUtils.isEmpty(launchableApp.customLabel));
			bundle.putBoolean("app_animate_icon", launchableApp.animateIcon);

			// Emulator details are added only for EmulatedApp instances whose emulator is set.
			if (launchableApp instanceof EmulatedApp) {
				EmulatedApp emulatedApp = (EmulatedApp) launchableApp;

				if (emulatedApp.emulator != null) {
					bundle.putString("app_emulator_package_name", emulatedApp.emulator.getPackageName());
					bundle.putString("app_emulator_display_name", emulatedApp.emulator.getEmulatorName());
				}
			}
		}

		// The check only logs; the bundle is returned with all its parameters.
		if (bundle.size() > 25)
			Log.w("c0", "Analytics bundle for event '" + name + "' has " + bundle.size() + " parameters, which is more than the allowed 25");

		return bundle;
	}

	/**
	 * Event with a library but no intent, collection or app, so the library counts are filled for
	 * matching names.
	 */
	public static Bundle buildLibraryBundle(Context context, String name, AppLibrary appLibrary) {
		return buildAnalyticsBundle(context, name, null, appLibrary, null, null);
	}

	/**
	 * Maps a theme name to an alias class in the app's own package, e.g. the material name with
	 * homeActivity true gives "<package>.DefaultHomeActivityMaterialIcon"; null or unknown names
	 * fall back to the neon names DefaultHomeActivity or GameLauncherActivity.
	 */
	public static ComponentName buildLauncherComponent(Context context, String themeName, boolean homeActivity) {
		Context launcherContext = context.getApplicationContext();
		String activityName;

		if (homeActivity) {
			activityName = "DefaultHomeActivity";

			if (launcherContext.getString(R.string.settings_launcher_icon_name_neon).equals(themeName))
				activityName = "DefaultHomeActivity";
			else if (launcherContext.getString(R.string.settings_launcher_icon_name_material).equals(themeName))
				activityName = "DefaultHomeActivityMaterialIcon";
			else if (launcherContext.getString(R.string.settings_launcher_icon_name_avatar).equals(themeName))
				activityName = "DefaultHomeActivityAvatarIcon";
		} else {
			activityName = "GameLauncherActivity";

			if (launcherContext.getString(R.string.settings_launcher_icon_name_neon).equals(themeName))
				activityName = "GameLauncherActivity";
			else if (launcherContext.getString(R.string.settings_launcher_icon_name_material).equals(themeName))
				activityName = "GameLauncherActivityMaterialIcon";
			else if (launcherContext.getString(R.string.settings_launcher_icon_name_avatar).equals(themeName))
				activityName = "GameLauncherActivityAvatarIcon";
		}

		// The class name is built from the package name, so the aliases must sit directly under
		// the app's package.
		ComponentName componentName = new ComponentName(launcherContext, launcherContext.getPackageName() + "." + activityName);
		return componentName;
	}

	/**
	 * Reads launcher_icon from the preferences file that PrefsNames names, the same default
	 * preferences that buildAnalyticsBundle reads.
	 */
	public static boolean isHomeAppEnabled(Context context) {
		Context launcherContext = context.getApplicationContext();
		SharedPreferences sharedPrefs = launcherContext.getSharedPreferences(PrefsNames.getSharedPrefsName(launcherContext), Context.MODE_PRIVATE);
		// With no stored launcher_icon, themeName is null and buildLauncherComponent falls back to
		// the default home alias.
		String themeName = sharedPrefs.getString("launcher_icon", null);
		PackageManager packageManager = launcherContext.getPackageManager();
		ComponentName componentName = buildLauncherComponent(launcherContext, themeName, true);
		// Only an explicit ENABLED state counts; a component still in its manifest default state
		// reports false here.
		return (packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
	}
}
