package standin.backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Test set-up on the stand-in's store (same package): rows as the backend holds them, and more
 * rows than the seed has, for paging.
 */
public final class StoreRows {

    private StoreRows() {
    }

    public static JSONObject row(StandInBackend backend, String table, long id) {
        synchronized (backend.store) {
            return backend.store.find(table, "id", id);
        }
    }

    /** The row whose key holds the value, for tables keyed otherwise than by id. */
    public static JSONObject row(StandInBackend backend, String table, String key, Object value) {
        synchronized (backend.store) {
            return backend.store.find(table, key, value);
        }
    }

    /** Adds copies of a row under new ids. */
    public static void copy(StandInBackend backend, String table, long id, int times) {
        synchronized (backend.store) {
            JSONObject row = backend.store.find(table, "id", id);
            for (int i = 0; i < times; i++) {
                JSONObject copy = Store.copy(row);
                copy.put("id", backend.store.nextId(table));
                backend.store.t(table).add(copy);
            }
        }
    }
}
