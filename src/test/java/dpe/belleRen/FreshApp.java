package dpe.belleRen;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Collection;

import dpe.belleRen.db.Database;
import dpe.belleRen.db.DatabaseHelper;

/**
 * Robolectric makes a new Application (with a new data folder) for every test, while the app's
 * singletons keep the first one for the whole JVM. This points them at the current Application,
 * the way a fresh process start does.
 */
public final class FreshApp {

    private FreshApp() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        Database old = Database.getInstance();
        if (old != null && old.getContext() != app) {
            old.closeDB();
            clear(Database.class, "mInstance");
            clear(DatabaseHelper.class, "sInstance");
            clear(ArchSettings.class, "mInstance");
            clear(TranslationContext.class, "mInstance");
            forgetActivities();
        }
        clear(FileProvider.class, "sCache", new HashMap<>());
        ArchSettings.init(app);
        TranslationContext.init(app);
        Database.init(app);
        ArchContext.setOwnPlayerID(-1L, null, -1L);
        ArchContext.playersList = null;
        ArchContext.setCountTypeMap(null);
        return app;
    }

    /** The screens of the tests before are gone in a new process; a night mode change must not recreate them. */
    private static void forgetActivities() {
        try {
            Field f = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            f.setAccessible(true);
            ((Collection<?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Class<?> singleton, String field) {
        clear(singleton, field, null);
    }

    /** FileProvider keeps the folders of the first test's data directory. */
    private static void clear(Class<?> singleton, String field, Object empty) {
        try {
            Field f = singleton.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, empty);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
