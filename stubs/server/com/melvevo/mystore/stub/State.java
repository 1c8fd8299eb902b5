// Part of the stand-in for the app's backend (its HTTP server cannot be had here), written for this project.
package com.melvevo.mystore.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-memory state of the stand-in backend, loaded from seed.json on the class path. Every array at
 * the top of the seed is a table ({@link #table}); every object is a single record ({@link #obj}).
 * The server runs each handler synchronized on this object; tests that read or change state while
 * the server runs should do the same.
 */
public class State {

    public final Map<String, JsonArray> tables = new LinkedHashMap<>();
    public final Map<String, JsonObject> objects = new LinkedHashMap<>();
    /** Signed-in sessions by token. */
    public final Map<String, Session> sessions = new HashMap<>();
    /** Uploaded files by name (served as GET /files/NAME). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** What was handed to services of others (SMS, payments, settlement, uploads to them): one map per item, with "kind". */
    public final List<Map<String, Object>> sent = Collections.synchronizedList(new ArrayList<>());

    private final Map<String, Integer> lastIds = new HashMap<>();

    public static State load() {
        return load("seed.json");
    }

    public static State load(String resource) {
        InputStream in = State.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) in = State.class.getResourceAsStream("/" + resource);
        if (in == null) throw new IllegalStateException(resource + " not on the class path");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return fromJson(JsonParser.parseReader(r).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** State from a seed object (copied; "@today-N" dates expanded; keys starting with "_" skipped). */
    public static State fromJson(JsonObject seed) {
        State s = new State();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().startsWith("_")) continue; // comments
            JsonElement v = expandDates(e.getValue().deepCopy());
            if (v.isJsonArray()) s.tables.put(e.getKey(), v.getAsJsonArray());
            else if (v.isJsonObject()) s.objects.put(e.getKey(), v.getAsJsonObject());
        }
        return s;
    }

    private static final Pattern TODAY = Pattern.compile("@today(?:([-+]\\d+))?(.*)");

    /** "@today" -> today's date, "@today-3 14:20:00" -> 3 days ago plus " 14:20:00", "@today+365" -> a year ahead. */
    static JsonElement expandDates(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, expandDates(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(expandDates(m.getValue()));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = TODAY.matcher(e.getAsString());
            if (m.matches()) {
                int shift = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
                String day = LocalDate.now().plusDays(shift).toString();
                return new JsonPrimitive(day + m.group(2));
            }
        }
        return e;
    }

    // ---------------------------------------------------------------- tables

    /** The table of that name; created empty when absent. */
    public synchronized JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The single record of that name (e.g. "version", "sms"); created empty when absent. */
    public synchronized JsonObject obj(String name) {
        return objects.computeIfAbsent(name, k -> new JsonObject());
    }

    /** The rows of a table as JsonObjects (a copy of the list; the rows are live). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) out.add(e.getAsJsonObject());
        return out;
    }

    /** A new id for the table: one more than any id it ever held. */
    public synchronized int nextId(String table) {
        int max = lastIds.getOrDefault(table, 0);
        for (JsonObject r : rows(table)) max = Math.max(max, integer(r, "id"));
        lastIds.put(table, max + 1);
        return max + 1;
    }

    /** First row whose field equals value (compared as text, so 1 matches "1"); null if none. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject r : rows(table)) if (same(r.get(field), value)) return r;
        return null;
    }

    /** All rows whose field equals value. */
    public synchronized List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(table)) if (same(r.get(field), value)) out.add(r);
        return out;
    }

    /** Adds the row; gives it a new id when it has none (or id 0). Returns the row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (integer(row, "id") <= 0) row.addProperty("id", nextId(table));
        table(table).add(row);
        return row;
    }

    /** Removes the rows whose field equals value; returns how many. */
    public synchronized int remove(String table, String field, Object value) {
        int n = 0;
        for (Iterator<JsonElement> it = table(table).iterator(); it.hasNext(); ) {
            if (same(it.next().getAsJsonObject().get(field), value)) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** Records something handed to a service of others. */
    public Map<String, Object> record(String kind, Map<String, Object> what) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("kind", kind);
        m.put("time", now());
        if (what != null) m.putAll(what);
        sent.add(m);
        return m;
    }

    /** Entries of {@link #sent} of one kind. */
    public List<Map<String, Object>> sent(String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (sent) {
            for (Map<String, Object> m : sent) if (kind.equals(m.get("kind"))) out.add(m);
        }
        return out;
    }

    public synchronized Session newSession(JsonObject user) {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), user);
        sessions.put(s.token, s);
        return s;
    }

    // ---------------------------------------------------------------- json helpers

    static boolean same(JsonElement e, Object value) {
        if (e == null || e.isJsonNull()) return value == null;
        if (value == null || !e.isJsonPrimitive()) return false;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber() && value instanceof Number) {
            return p.getAsDouble() == ((Number) value).doubleValue();
        }
        String a = p.getAsString(), b = String.valueOf(value);
        if (a.equals(b)) return true;
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException x) {
            return false;
        }
    }

    /** Text of a field; "" when missing or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Integer of a field (numbers sent as text too); 0 when missing or not a number. */
    public static int integer(JsonObject o, String field) {
        return (int) Math.round(num(o, field));
    }

    /** Number of a field (numbers sent as text too); 0 when missing or not a number. */
    public static double num(JsonObject o, String field) {
        String s = str(o, field).trim();
        if (s.isEmpty()) return 0;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Money/quantity as the app's beans carry it: text with two decimals. */
    public static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
