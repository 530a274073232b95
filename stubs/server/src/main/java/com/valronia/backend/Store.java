// Stand-in for the company's backend: the one store that every route reads and changes.
package com.valronia.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Collections of JSON records by name, singletons (configs, the release), sessions, SMS codes and uploaded
 * objects. Every method locks the store, as each request does while it runs; records handed out are live.
 */
public final class Store {
    /** An uploaded file: its bytes, Content-Type and time of upload. */
    public record Obj(byte[] bytes, String type, long time) {}

    private final Map<String, List<JsonObject>> colls = new LinkedHashMap<>();
    private final Map<String, JsonElement> singletons = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // token -> empPhone of the user
    private final Map<String, Obj> objects = new LinkedHashMap<>(); // OSS objects by key
    private long seq = 100000;

    /** Adds a data file's collections (appended to, or replacing, those of the same name) and singletons. */
    synchronized void load(JsonObject data, boolean replace) {
        JsonObject c = data.getAsJsonObject("collections");
        if (c != null) for (Map.Entry<String, JsonElement> e : c.entrySet()) {
            List<JsonObject> list = replace ? new ArrayList<>() : coll(e.getKey());
            e.getValue().getAsJsonArray().forEach(r -> list.add(r.getAsJsonObject().deepCopy()));
            colls.put(e.getKey(), list);
        }
        JsonObject s = data.getAsJsonObject("singletons");
        if (s != null) s.entrySet().forEach(e -> singletons.put(e.getKey(), e.getValue().deepCopy()));
    }

    /** The live list of a collection (created empty on first use). */
    synchronized List<JsonObject> coll(String name) {
        return colls.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A copy of the collection's list; the records in it are live. */
    public synchronized List<JsonObject> list(String coll) {
        return new ArrayList<>(coll(coll));
    }

    /** The first record whose field equals value (compared as text), or null. */
    public synchronized JsonObject find(String coll, String field, Object value) {
        for (JsonObject r : coll(coll)) if (String.valueOf(value).equals(Families.str(r.get(field)))) return r;
        return null;
    }

    /** Puts a record first in its collection, as a new record shows first in lists. */
    public synchronized JsonObject insert(String coll, JsonObject rec) {
        coll(coll).add(0, rec);
        return rec;
    }

    /** Merges changes into the record found by field = value (e.g. a test marking a payment paid). */
    public synchronized JsonObject update(String coll, String field, Object value, JsonObject changes) {
        JsonObject r = find(coll, field, value);
        if (r != null) changes.entrySet().forEach(e -> r.add(e.getKey(), e.getValue().deepCopy()));
        return r;
    }

    public synchronized JsonElement singleton(String name) {
        return singletons.get(name);
    }

    public synchronized void putSingleton(String name, JsonElement value) {
        singletons.put(name, value);
    }

    /** The last SMS code sent to phone, or null. */
    public synchronized String smsCode(String phone) {
        JsonObject r = find("smsCodes", "phone", phone);
        return r == null ? null : Families.str(r.get("code"));
    }

    /** Opens a session for the stored user with this empPhone (no SMS code asked) and returns its token. */
    public synchronized String login(String phone) {
        if (find("users", "empPhone", phone) == null) throw new IllegalArgumentException("no user " + phone);
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, phone);
        return token;
    }

    synchronized void logout(String token) {
        sessions.remove(token);
    }

    /** The stored user of a session, or null for a missing or unknown token. */
    public synchronized JsonObject sessionUser(String token) {
        String phone = token == null ? null : sessions.get(token);
        return phone == null ? null : find("users", "empPhone", phone);
    }

    synchronized boolean hasSession(String phone) {
        return phone != null && sessions.containsValue(phone);
    }

    /** An uploaded object by key, or null. */
    public synchronized Obj object(String key) {
        return objects.get(key);
    }

    synchronized void putObject(String key, Obj o) {
        objects.put(key, o);
    }

    synchronized long nextSeq() {
        return ++seq;
    }
}
