// Part of the replacement server (stubs/server) used by the tests and the README's start.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All data of the server, as named tables of JSON rows. The seed's top-level arrays fill the
 * master data (employees, departments, trucks, menus, params); what the app sends is kept in
 * further tables, made on first use.
 */
public class Store {
    private final Map<String, List<JsonObject>> mTables = new HashMap<>();
    private final Map<String, Integer> mIds = new HashMap<>();

    public Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
    }

    /** The seed.json on the class path. */
    public static Store fromClassPath() {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json not on the class path");
        }
        return read(in);
    }

    public static Store fromFile(String path) throws IOException {
        return read(new FileInputStream(path));
    }

    private static Store read(InputStream in) {
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The table of that name (a synchronized list), empty when new. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = mTables.get(name);
        if (rows == null) {
            rows = Collections.synchronizedList(new ArrayList<JsonObject>());
            mTables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose field, read as text, equals value; null if none. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = findAll(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** All rows whose field, read as text, equals value. */
    public List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> rows = table(table);
        synchronized (rows) {
            for (JsonObject row : rows) {
                if (str(row, field).equals(value)) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    /** The next number of that counter: 1, 2, 3... */
    public synchronized int nextId(String name) {
        Integer id = mIds.get(name);
        id = id == null ? 1 : id + 1;
        mIds.put(name, id);
        return id;
    }

    /** ParamValue of the "params" row with that ParamId, or "". */
    public String param(String paramId) {
        JsonObject row = find("params", "ParamId", paramId);
        return row == null ? "" : str(row, "ParamValue");
    }

    /** A field as text: "" when missing or null. */
    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A row from key, value pairs; values become JSON as Gson writes them. */
    public static JsonObject row(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            o.add(String.valueOf(keyValues[i]), Routes.GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    /** A copy of the rows, for replies. */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        synchronized (rows) {
            for (JsonObject row : rows) {
                a.add(row.deepCopy());
            }
        }
        return a;
    }

    /** The time as the app writes it: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
