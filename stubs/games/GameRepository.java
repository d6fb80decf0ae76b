// Stands in for a library repository built from the seven parts EditCollectionDialog.get()
// supplies; it keeps them.
package games;

import data.Database;
import prefs.Preferences;
import runtime.Dispatcher;

public final class GameRepository {
    public final Database database;
    public final GameStore gameStore;
    public final GameSource gameSource;
    public final GameCache gameCache;
    public final Preferences preferences;
    public final AppIconLoader iconLoader;
    public final Dispatcher dispatcher;

    public GameRepository(Database database, GameStore gameStore, GameSource gameSource, GameCache gameCache, Preferences preferences, AppIconLoader iconLoader, Dispatcher dispatcher) {
        this.database = database;
        this.gameStore = gameStore;
        this.gameSource = gameSource;
        this.gameCache = gameCache;
        this.preferences = preferences;
        this.iconLoader = iconLoader;
        this.dispatcher = dispatcher;
    }
}
