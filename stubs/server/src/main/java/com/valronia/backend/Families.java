// Stand-in for the company's backend: the endpoint families, each a few lines over the one Store.
package com.valronia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;

/**
 * Runs a route row (see routes/*.json) over the store. Row fields: family, coll, key {param: field} (the
 * record's key; required), filters {param: spec} (applied when the param is sent), where {field: value}
 * (always applied), page (page-number param; none = one page of all), set {field: value}, require
 * {field: [allowed values]}, failCode, delete, returns (record|key|true|null|a field name), gen (fields
 * a submit generates), counts {name: {coll, where}}, singleton, countInto {list: {coll, by, where: {value: where}}}
 * (config: each element of the singleton's list gets "count", the records matching the where of its "by" value),
 * wrap (synthesis|entity), pluck, groupBy,
 * todo. A filter spec is a field, or fields joined by '|' ('*' = any field), ending in '~' (contains),
 * '>=' / '<=' (range, compared on the shorter length), '@' (the param is a comma list holding the value) or
 * '!@' (not holding it); else equality. A filter spec {"$within": field, value: days, ...} keeps the records whose
 * field (a time) is no older than the days given for the param's value (no filter for another value).
 * Fields named in set, require, where, key and filters may be dotted paths (order.status: field status of object order);
 * where a path is read, a number picks that element of an array (priceDetails.0.priceAmountText);
 * where a path is written to, a step list[f=v] is the object of array list whose field f is v (none: nothing is written).
 * In a "coll.path" row's key and filters, a field ^f is field f of the record holding the object (its order's orderNo).
 * A status row's "as" {param: path} stores that param at path instead of under its own name.
 * A value "$x" is the param x, "$user.x" the session user's field x, "$now" the time; {"$of": x, value: result,
 * ...} the result for param x's value ("null" when x is not sent); {"$split": x, "as": f} the comma list x as
 * [{f: part}, ...] (without "as": [part, ...]); {"$join": [a, b, ...]} the resolved parts joined as one text;
 * {"$find": coll, "by": {field: param}, "get": path} the value at path of
 * the first record of coll whose field holds the param (coll.field: the objects in that array field; a singleton counts
 * as one record); another object or array value is resolved field by field. A row's "then" is a row run next on the same
 * request. A submit generates a key sent as "0" or "" (a new record). A status row's "why" {field: message} tells why
 * its "require" on that field refused, its "push" {arrayField: object} puts the object first in the record's array;
 * a page or detail row's "mark" {field: where} answers each record as a copy whose field tells whether the record
 * matches that where, its "show" {field: path} answers the copy with the value at path in that field; a detail row's
 * "none" is answered (resolved) when no record matches, in place of "not found". A submit row's
 * "fill" {path: value} is set after its take, each text "{path}" in the value replaced by the record's value at that
 * path (a text that is only "{path}" gives the value itself) and {"$from": path, value: result, ...} the result for the
 * record's value at path.
 * A fill value {"$later": path, "days": n, "at": time} is the date n days after the record's time at path, at that time.
 * In a status row's set, {"$from": path, value: result, ...} is the result for the record's own value at path;
 * its list {path: x} stores the comma list x (none when x is not sent) as an array of texts at path, its add {path: x}
 * adds the number x to the amount at path (a number, or a text such as "¥600" keeping its prefix); its diff {name: [x, path]}
 * makes param name the number x less the record's amount at path before the change, for its add and its "then" row.
 */
final class Families {
    /** A refused call: the envelope carries this code and msg. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its params (query and form together), the session user (or null) and token, headers. */
    record Req(Map<String, String> p, JsonObject user, String token, Function<String, String> header) {}

    private final Store store;
    private final BackendServer server;
    /** The record holding each object of a "coll.path" coll, as records last read it. */
    private final Map<JsonObject, JsonObject> holder = new java.util.IdentityHashMap<>();

    Families(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    Object run(JsonObject r, Req q) {
        Object out = family(r, q);
        if (r.has("then")) run(obj(r, "then"), q);
        return out;
    }

    private Object family(JsonObject r, Req q) {
        return switch (s(r, "family")) {
            case "page" -> page(r, q);
            case "options", "sublist", "list" -> list(r, q);
            case "detail" -> into(r, detail(r, q));
            case "submit" -> submit(r, q);
            case "status" -> status(r, q);
            case "count" -> count(r, q);
            case "config" -> config(r, q);
            case "nest" -> nest(r, q);
            case "userStruct" -> userStruct(q);
            case "sms" -> sms(r, q);
            case "smsCheck" -> smsCheck(r, q);
            case "login" -> login(q);
            case "employee" -> withToken(q.user(), q.token());
            case "logout" -> { store.logout(q.token()); yield true; }
            case "upgrade" -> upgrade(q);
            case "ossToken" -> ossToken();
            case "ossDetail" -> ossDetail(q);
            case "idCard" -> idCard(r, q);
            case "yearcheckSave", "claimSave", "claim", "claimDelete" -> YearChecks.run(store, r, q);
            default -> throw new Fail(404, "no family " + s(r, "family"));
        };
    }

    // ---- the families

    private Object page(JsonObject r, Req q) {
        List<JsonObject> rows = select(r, q);
        String pageParam = s(r, "page");
        int size = pageParam == null ? Math.max(rows.size(), 1) : num(q.p().get("pageSize"), 10);
        int page = pageParam == null ? 1 : Math.max(num(q.p().get(pageParam), 1), 1);
        int total = rows.size(), pages = (total + size - 1) / size, from = Math.min((page - 1) * size, total);
        List<JsonObject> slice = rows.subList(from, Math.min(from + size, total));
        JsonObject d = new JsonObject();
        d.addProperty("page", page);
        d.addProperty("pageSize", size);
        d.addProperty("total", total);
        d.addProperty("pages", pages);
        d.addProperty("startNo", from + 1);
        d.addProperty("endNo", from + slice.size());
        d.addProperty("prePageNo", Math.max(page - 1, 1));
        d.addProperty("nextPageNo", Math.min(page + 1, Math.max(pages, 1)));
        d.addProperty("todoTaskCount", r.has("todo") ? total : 0);
        d.add("result", array(slice.stream().map(x -> mark(r, x, q)).toList()));
        String wrap = s(r, "wrap");
        JsonObject w = new JsonObject();
        if ("synthesis".equals(wrap)) { // the warning pages: {synthesisTotal, pageDTO}
            w.addProperty("synthesisTotal", total);
            w.add("pageDTO", d);
            return w;
        }
        if ("entity".equals(wrap)) { // PagingDataForEntity: {total, result: {pageList, frequentlyList}}
            JsonObject res = new JsonObject();
            res.add("pageList", array(slice));
            res.add("frequentlyList", array(rows.stream().filter(x -> "true".equals(str(x.get("frequently")))).toList()));
            w.addProperty("total", total);
            w.add("result", res);
            return w;
        }
        return d;
    }

    private Object list(JsonObject r, Req q) {
        List<JsonObject> rows = select(r, q);
        if (r.has("pluck")) return array(rows.stream().map(x -> x.get(s(r, "pluck"))).toList());
        if (!r.has("groupBy")) return array(rows);
        JsonObject groups = new JsonObject();
        for (JsonObject x : rows) {
            String g = str(x.get(s(r, "groupBy")));
            if (!groups.has(g)) groups.add(g, new JsonArray());
            groups.getAsJsonArray(g).add(x);
        }
        return groups;
    }

    private Object detail(JsonObject r, Req q) {
        List<JsonObject> rows = select(r, q);
        if (rows.isEmpty() && r.has("none")) return resolve(r.get("none"), q);
        if (rows.isEmpty()) throw new Fail(r.has("failCode") ? r.get("failCode").getAsInt() : 1, "not found");
        return returns(r, mark(r, rows.get(0), q), "record");
    }

    private Object submit(JsonObject r, Req q) {
        String coll = s(r, "coll");
        JsonObject rec = new JsonObject();
        q.p().forEach((k, v) -> rec.add(k, parse(v)));
        JsonObject key = obj(r, "key");
        key.entrySet().forEach(e -> { if (rec.has(e.getKey())) rec.add(e.getValue().getAsString(), rec.get(e.getKey())); });
        JsonObject old = null;
        if (!key.entrySet().isEmpty() && key.entrySet().stream().allMatch(e -> q.p().containsKey(e.getKey()))) {
            List<JsonObject> found = select(coll, null, keyFilters(r, q), q);
            old = found.isEmpty() ? null : found.get(0);
        }
        List<String> gen = new ArrayList<>();
        key.entrySet().forEach(e -> gen.add(e.getValue().getAsString()));
        if (r.get("gen") != null) r.getAsJsonArray("gen").forEach(g -> gen.add(g.getAsString()));
        if (old == null) for (String f : gen) if (!rec.has(f) || "0".equals(str(rec.get(f))) || "".equals(str(rec.get(f)))) rec.add(f, newId(coll, f));
        obj(r, "set").entrySet().forEach(e -> put(rec, e.getKey(), resolve(e.getValue(), q)));
        take(r, rec, q);
        obj(r, "fill").entrySet().forEach(e -> put(rec, e.getKey(), fill(e.getValue(), rec)));
        if (old == null) store.insert(coll, rec);
        else for (Map.Entry<String, JsonElement> e : rec.entrySet()) old.add(e.getKey(), e.getValue());
        return returns(r, old == null ? rec : old, "record");
    }

    /** A submit row's "take" [{coll, by: {field: param}, fields: {path: source path or "*" (the whole record)}}]: fields of
     *  the record of coll whose field holds the sent param, copied into the submitted record (refused when none). */
    private void take(JsonObject r, JsonObject rec, Req q) {
        if (!(r.get("take") instanceof JsonArray specs)) return;
        for (JsonElement t : specs) {
            JsonObject spec = t.getAsJsonObject();
            Map.Entry<String, JsonElement> by = obj(spec, "by").entrySet().iterator().next();
            JsonObject src = store.find(s(spec, "coll"), by.getKey(), need(q, by.getValue().getAsString()));
            if (src == null) throw new Fail(1, "no such " + by.getKey());
            obj(spec, "fields").entrySet().forEach(e -> put(rec, e.getKey(), "*".equals(e.getValue().getAsString()) ? src.deepCopy() : at(src, e.getValue().getAsString())));
        }
    }

    /** A fill value for this record (see the class comment). */
    private static JsonElement fill(JsonElement v, JsonObject rec) {
        if (v instanceof JsonObject o && o.has("$from")) return fill(o.get(String.valueOf(str(at(rec, s(o, "$from"))))), rec);
        if (v instanceof JsonObject o && o.has("$later"))
            return new JsonPrimitive(java.time.LocalDate.parse(str(at(rec, s(o, "$later"))).substring(0, 10)).plusDays(o.get("days").getAsLong()) + " " + s(o, "at"));
        if (v instanceof JsonObject o) {
            JsonObject c = new JsonObject();
            o.entrySet().forEach(e -> c.add(e.getKey(), fill(e.getValue(), rec)));
            return c;
        }
        if (v instanceof JsonArray a) {
            JsonArray c = new JsonArray();
            a.forEach(e -> c.add(fill(e, rec)));
            return c;
        }
        if (v == null || !v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) return v == null ? JsonNull.INSTANCE : v;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{([\\w.]+)}").matcher(v.getAsString());
        if (m.matches()) return at(rec, m.group(1)) == null ? JsonNull.INSTANCE : at(rec, m.group(1));
        return new JsonPrimitive(m.replaceAll(x -> java.util.regex.Matcher.quoteReplacement(Objects.toString(str(at(rec, x.group(1))), ""))));
    }

    private Object status(JsonObject r, Req q) {
        List<JsonObject> rows = select(r, q);
        if (rows.isEmpty() && r.has("key")) throw new Fail(1, "not found");
        for (JsonObject x : rows)
            for (Map.Entry<String, JsonElement> e : obj(r, "require").entrySet()) {
                List<String> allowed = new ArrayList<>();
                e.getValue().getAsJsonArray().forEach(a -> allowed.add(str(resolve(a, q))));
                if (!allowed.contains(str(at(x, e.getKey()))))
                    throw new Fail(r.has("failCode") ? r.get("failCode").getAsInt() : 1,
                            obj(r, "why").has(e.getKey()) ? s(obj(r, "why"), e.getKey()) : "not allowed in this state");
            }
        if (r.has("delete")) {
            store.coll(s(r, "coll")).removeAll(rows);
            return returns(r, rows.isEmpty() ? null : rows.get(0), "true");
        }
        for (JsonObject x : rows) {
            q.p().forEach((k, v) -> { if (!obj(r, "key").has(k) && !obj(r, "as").has(k)) x.add(k, obj(r, "split").has(k) ? split(v, s(obj(r, "split"), k)) : parse(v)); });
            obj(r, "as").entrySet().forEach(e -> { if (q.p().containsKey(e.getKey())) put(x, e.getValue().getAsString(), parse(q.p().get(e.getKey()))); });
            for (Map.Entry<String, JsonElement> e : obj(r, "diff").entrySet()) {
                JsonArray d = e.getValue().getAsJsonArray();
                q.p().put(e.getKey(), new BigDecimal(need(q, d.get(0).getAsString())).subtract(amount(at(x, d.get(1).getAsString()))).toPlainString());
            }
            obj(r, "set").entrySet().forEach(e -> put(x, e.getKey(), e.getValue() instanceof JsonObject o && o.has("$from")
                    ? o.get(String.valueOf(str(at(x, s(o, "$from"))))) : resolve(e.getValue(), q)));
            obj(r, "push").entrySet().forEach(e -> {
                JsonArray a = new JsonArray();
                a.add(resolve(e.getValue(), q));
                if (x.get(e.getKey()) instanceof JsonArray old) a.addAll(old);
                x.add(e.getKey(), a);
            });
            obj(r, "list").entrySet().forEach(e -> put(x, e.getKey(), split(q.p().getOrDefault(e.getValue().getAsString(), ""), ",")));
            obj(r, "add").entrySet().forEach(e -> put(x, e.getKey(), plus(at(x, e.getKey()), q.p().get(e.getValue().getAsString()))));
        }
        return returns(r, rows.isEmpty() ? null : rows.get(0), "true");
    }

    /** The selected rows grouped under the records of nest.coll that share nest.by with them (a record without
     *  rows is left out): each group is a copy of its record with the rows in nest.into and, per nest.size
     *  {field: arrayField}, the length of its array field. Row option "split" {param: sep} (status) stores a
     *  sent list as an array of its parts; "require" values may name params ("$x"). */
    private Object nest(JsonObject r, Req q) {
        JsonObject n = obj(r, "nest");
        String by = s(n, "by");
        List<JsonObject> rows = select(r, q);
        JsonArray out = new JsonArray();
        for (JsonObject g : store.coll(s(n, "coll"))) {
            JsonArray in = array(rows.stream().filter(x -> Objects.equals(str(x.get(by)), str(g.get(by)))).toList());
            if (in.isEmpty()) continue;
            JsonObject o = g.deepCopy();
            o.add(s(n, "into"), in);
            obj(n, "size").entrySet().forEach(e -> o.addProperty(e.getKey(), arr(g, e.getValue().getAsString()).size()));
            out.add(o);
        }
        return out;
    }

    private static JsonArray split(String v, String sep) {
        JsonArray a = new JsonArray();
        for (String part : v.split(java.util.regex.Pattern.quote(sep))) if (!part.isEmpty()) a.add(part);
        return a;
    }

    private Object count(JsonObject r, Req q) {
        if (!r.has("counts")) return select(r, q).size();
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : obj(r, "counts").entrySet()) {
            JsonObject spec = e.getValue().getAsJsonObject();
            int n = 0;
            for (String coll : s(spec, "coll").split(",")) n += select(coll, obj(spec, "where"), obj(spec, "filters"), q).size();
            out.addProperty(e.getKey(), n);
        }
        return out;
    }

    private Object config(JsonObject r, Req q) {
        JsonElement v = store.singleton(r.has("singleton") ? s(r, "singleton") : s(r, "coll"));
        if (v == null) throw new Fail(1, "no data");
        if (!r.has("countInto")) return v;
        JsonObject out = v.getAsJsonObject().deepCopy();
        for (Map.Entry<String, JsonElement> e : obj(r, "countInto").entrySet()) {
            JsonObject spec = e.getValue().getAsJsonObject();
            for (JsonElement x : arr(out, e.getKey())) {
                JsonObject where = obj(obj(spec, "where"), str(x.getAsJsonObject().get(s(spec, "by"))));
                x.getAsJsonObject().addProperty("count", where.size() == 0 ? 0 : select(s(spec, "coll"), where, null, q).size());
            }
        }
        return out;
    }

    /** Checks the ID number sent under the row's key: 17 digits and the GB 11643 check character, else code 2100;
     *  then answers the record holding it, else code 2110 (no one registered with it). */
    private Object idCard(JsonObject r, Req q) {
        String id = need(q, obj(r, "key").keySet().iterator().next()).toUpperCase();
        int sum = 0;
        for (int i = 0; i < 17 && id.matches("\\d{17}[\\dX]"); i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        if (!id.matches("\\d{17}[\\dX]") || "10X98765432".charAt(sum % 11) != id.charAt(17)) throw new Fail(2100, "invalid ID number");
        List<JsonObject> rows = select(r, q);
        if (rows.isEmpty()) throw new Fail(2110, "no one is registered with this ID number");
        return returns(r, rows.get(0), "record");
    }

    /** A detail row's "into": the record under that name, with the record's fields named in "lift" beside it. */
    private Object into(JsonObject r, Object rec) {
        if (!r.has("into")) return rec;
        JsonObject out = new JsonObject();
        out.add(s(r, "into"), (JsonObject) rec);
        if (r.has("lift")) r.getAsJsonArray("lift").forEach(f -> out.add(f.getAsString(), ((JsonObject) rec).get(f.getAsString())));
        return out;
    }

    /** The record as a copy carrying the row's "mark" fields (true where the record matches that field's where) and "show" fields. */
    private JsonObject mark(JsonObject r, JsonObject rec, Req q) {
        if (!r.has("mark") && !r.has("show")) return rec;
        JsonObject c = rec.deepCopy();
        obj(r, "show").entrySet().forEach(e -> c.add(e.getKey(), at(rec, e.getValue().getAsString())));
        obj(r, "mark").entrySet().forEach(m -> c.addProperty(m.getKey(), obj(obj(r, "mark"), m.getKey()).entrySet().stream()
                .allMatch(e -> Objects.equals(str(resolve(e.getValue(), q)), str(rec.get(e.getKey()))))));
        return c;
    }

    // ---- the start: login, SMS codes, update check, OSS

    private JsonObject userByPhone(Req q) {
        JsonObject u = store.find("users", "empPhone", need(q, "phone"));
        if (u == null) throw new Fail(1, "unknown phone number");
        return u;
    }

    private Object userStruct(Req q) {
        JsonObject u = userByPhone(q);
        JsonArray out = new JsonArray();
        for (JsonElement code : arr(u, "structCodes")) {
            JsonObject org = store.find("orgs", "structCode", code.getAsString());
            if (org != null) out.add(org);
        }
        return out;
    }

    /** Sends an SMS code: generated, stored, printed to the log. With coll "users" the phone must be a user's. */
    private Object sms(JsonObject r, Req q) {
        String phone = need(q, "phone");
        if ("users".equals(s(r, "coll"))) userByPhone(q);
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        JsonObject old = store.find("smsCodes", "phone", phone);
        if (old != null) store.coll("smsCodes").remove(old);
        JsonObject rec = new JsonObject();
        rec.addProperty("phone", phone);
        rec.addProperty("code", code);
        rec.addProperty("time", now());
        store.insert("smsCodes", rec);
        BackendServer.log("SMS code for " + phone + ": " + code);
        if ("verify".equals(s(r, "returns"))) {
            JsonObject v = new JsonObject();
            v.addProperty("verifyPic", "");
            return v;
        }
        return returns(r, rec, "null");
    }

    private void checkCode(Req q) {
        String code = store.smsCode(need(q, "phone"));
        if (code == null || !code.equals(q.p().get("code"))) throw new Fail(1, "wrong verification code");
    }

    private Object smsCheck(JsonObject r, Req q) {
        checkCode(q);
        return returns(r, store.find("smsCodes", "phone", q.p().get("phone")), "true");
    }

    private Object login(Req q) {
        JsonObject u = userByPhone(q);
        checkCode(q);
        String struct = q.p().get("structCode");
        if (struct != null && !arr(u, "structCodes").contains(new JsonPrimitive(struct)))
            throw new Fail(1, "not a member of this organisation");
        store.coll("smsCodes").remove(store.find("smsCodes", "phone", q.p().get("phone")));
        return withToken(u, store.login(q.p().get("phone")));
    }

    private static JsonObject withToken(JsonObject user, String token) {
        JsonObject u = user.deepCopy();
        u.addProperty("token", token);
        return u;
    }

    /** forcedUpdate: 1 below the release's minShortVersion, 2 below its shortVersion, else 0. */
    private Object upgrade(Req q) {
        JsonElement rel = store.singleton("release");
        if (rel == null) throw new Fail(1, "no release");
        JsonObject out = rel.getAsJsonObject().deepCopy();
        int v = num(q.header().apply("IZU-APP-SHORTVERSION"), 0);
        int latest = num(str(out.get("shortVersion")), 0), min = num(str(out.remove("minShortVersion")), 0);
        out.addProperty("forcedUpdate", v < min ? 1 : v < latest ? 2 : 0);
        return out;
    }

    private Object ossToken() {
        JsonObject cred = new JsonObject(), user = new JsonObject(), role = new JsonObject(), info = new JsonObject();
        cred.addProperty("accessKeyId", "STS." + rand());
        cred.addProperty("accessKeySecret", rand());
        cred.addProperty("securityToken", rand());
        cred.addProperty("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + 3600_000)));
        user.addProperty("arn", "acs:ram::0:role/upload");
        user.addProperty("assumedRoleId", rand());
        role.add("credentials", cred);
        role.add("assumedRoleUser", user);
        role.addProperty("requestId", rand());
        // A host name, not the IP: for an IP endpoint the OSS client wants a Host header the app never sets.
        info.addProperty("endPoint", "http://localhost:" + server.port());
        info.addProperty("expireTime", 3600);
        info.add("roleResponse", role);
        return info;
    }

    private Object ossDetail(Req q) {
        String url = need(q, "fileUrl");
        String key = BackendServer.objectKey(URI.create(url).getPath());
        Store.Obj o = key == null ? null : store.object(key);
        if (o == null) throw new Fail(1, "no such file");
        JsonObject d = new JsonObject();
        d.addProperty("mimeType", o.type());
        d.addProperty("fileName", key.substring(key.lastIndexOf('/') + 1));
        d.addProperty("fileUrl", url);
        d.addProperty("lastModified", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.time())));
        d.addProperty("fileSize", (long) o.bytes().length);
        return d;
    }

    // ---- selecting records

    private List<JsonObject> select(JsonObject r, Req q) {
        JsonObject filters = keyFilters(r, q);
        obj(r, "filters").entrySet().forEach(e -> filters.add(e.getKey(), e.getValue()));
        return select(s(r, "coll"), obj(r, "where"), filters, q);
    }

    /** The row's key as equality filters; a missing key param refuses the call. */
    private JsonObject keyFilters(JsonObject r, Req q) {
        JsonObject f = new JsonObject();
        for (Map.Entry<String, JsonElement> e : obj(r, "key").entrySet()) {
            need(q, e.getKey());
            f.add(e.getKey(), e.getValue());
        }
        return f;
    }

    List<JsonObject> select(String coll, JsonObject where, JsonObject filters, Req q) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject rec : records(coll)) {
            if (where != null) for (Map.Entry<String, JsonElement> e : where.entrySet()) {
                JsonElement want = resolve(e.getValue(), q);
                String have = str(at(rec, e.getKey()));
                if (want.isJsonArray() ? !strings(want).contains(have) : !Objects.equals(str(want), have)) continue next;
            }
            if (filters != null) for (Map.Entry<String, JsonElement> e : filters.entrySet()) {
                String v = q.p().get(e.getKey());
                if (e.getValue() instanceof JsonObject w) { // {"$within": field, value: days}
                    if (v != null && w.has(v) && !matches(rec, s(w, "$within") + ">=", new SimpleDateFormat("yyyy-MM-dd")
                            .format(new Date(System.currentTimeMillis() - w.get(v).getAsLong() * 86_400_000L)))) continue next;
                } else if (v != null && !matches(rec, e.getValue().getAsString(), v)) continue next;
            }
            out.add(rec);
        }
        return out;
    }

    /** A row's coll: collections joined by ',' are searched in turn; "coll.path" names the objects in the array at that
     *  path of each record of coll (a status row then changes them in place, e.g. one deposit bill of an order). */
    private List<JsonObject> records(String coll) {
        List<JsonObject> out = new ArrayList<>();
        for (String c : coll.split(",")) {
            int dot = c.indexOf('.');
            if (dot < 0) out.addAll(store.coll(c));
            else for (JsonObject rec : store.singleton(c.substring(0, dot)) instanceof JsonObject one ? List.of(one) : store.coll(c.substring(0, dot)))
                for (JsonElement e : at(rec, c.substring(dot + 1)) instanceof JsonArray a ? a : new JsonArray()) if (e instanceof JsonObject o) { out.add(o); holder.put(o, rec); }
        }
        return out;
    }

    private boolean matches(JsonObject rec, String spec, String v) {
        String op = spec.endsWith("!@") || spec.endsWith(">=") || spec.endsWith("<=") ? spec.substring(spec.length() - 2)
                : spec.endsWith("~") || spec.endsWith("@") ? spec.substring(spec.length() - 1) : "";
        String fields = spec.substring(0, spec.length() - op.length());
        List<String> names = fields.equals("*") ? new ArrayList<>(rec.keySet()) : Arrays.asList(fields.split("\\|"));
        for (String f : names) {
            JsonElement e = f.startsWith("^") ? at(holder.get(rec), f.substring(1)) : at(rec, f);
            if (e == null || !e.isJsonPrimitive()) continue;
            String have = str(e);
            int n = Math.min(have.length(), v.length());
            boolean ok = switch (op) {
                case "~" -> have.contains(v);
                case "@" -> v.isEmpty() || Arrays.asList(v.split(",")).contains(have); // an empty list: no choice made
                case "!@" -> !Arrays.asList(v.split(",")).contains(have);
                case ">=" -> have.substring(0, n).compareTo(v.substring(0, n)) >= 0;
                case "<=" -> have.substring(0, n).compareTo(v.substring(0, n)) <= 0;
                default -> have.equals(v);
            };
            if (ok) return true;
        }
        return false;
    }

    // ---- values

    private Object returns(JsonObject r, JsonObject rec, String def) {
        String how = r.has("returns") ? s(r, "returns") : def;
        return switch (how) {
            case "record" -> rec;
            case "true" -> true;
            case "null" -> null;
            case "key" -> rec.get(obj(r, "key").entrySet().iterator().next().getValue().getAsString());
            default -> rec.get(how);
        };
    }

    /** A new key: the next number for id-like fields (id, ...Id), else a new serial number. */
    private JsonElement newId(String coll, String field) {
        if (!field.equals("id") && !field.endsWith("Id")) return new JsonPrimitive(String.valueOf(store.nextSeq()));
        long max = 0;
        for (JsonObject x : store.coll(coll)) {
            String v = str(x.get(field));
            if (v != null && v.matches("\\d{1,18}")) max = Math.max(max, Long.parseLong(v));
        }
        return new JsonPrimitive(max + 1);
    }

    private JsonElement resolve(JsonElement v, Req q) {
        if (v instanceof JsonObject o && o.has("$of")) {
            JsonElement r = o.get(String.valueOf(q.p().get(s(o, "$of"))));
            return r == null ? JsonNull.INSTANCE : r;
        }
        if (v instanceof JsonObject o && o.has("$join")) {
            StringBuilder text = new StringBuilder();
            o.getAsJsonArray("$join").forEach(part -> text.append(Objects.toString(str(resolve(part, q)), "")));
            return new JsonPrimitive(text.toString());
        }
        if (v instanceof JsonObject o && o.has("$find")) {
            Map.Entry<String, JsonElement> by = obj(o, "by").entrySet().iterator().next();
            String want = q.p().get(by.getValue().getAsString());
            JsonElement got = records(s(o, "$find")).stream().filter(x -> want != null && want.equals(str(at(x, by.getKey()))))
                    .findFirst().map(x -> at(x, s(o, "get"))).orElse(null);
            return got == null ? JsonNull.INSTANCE : got;
        }
        if (v instanceof JsonObject o && o.has("$split")) {
            JsonArray out = new JsonArray();
            String list = q.p().get(s(o, "$split"));
            if (list != null) for (String part : list.split(",")) if (!part.isEmpty()) {
                if (!o.has("as")) {
                    out.add(part);
                    continue;
                }
                JsonObject x = new JsonObject();
                x.addProperty(s(o, "as"), part);
                out.add(x);
            }
            return out;
        }
        if (v instanceof JsonObject o) {
            JsonObject c = new JsonObject();
            o.entrySet().forEach(e -> c.add(e.getKey(), resolve(e.getValue(), q)));
            return c;
        }
        if (v instanceof JsonArray a) {
            JsonArray c = new JsonArray();
            a.forEach(e -> c.add(resolve(e, q)));
            return c;
        }
        if (v == null || !v.isJsonPrimitive() || !v.getAsString().startsWith("$")) return v;
        String s = v.getAsString().substring(1);
        if (s.equals("now")) return new JsonPrimitive(now());
        if (s.startsWith("user.")) return q.user() == null || q.user().get(s.substring(5)) == null ? JsonNull.INSTANCE : q.user().get(s.substring(5));
        return q.p().containsKey(s) ? parse(q.p().get(s)) : JsonNull.INSTANCE;
    }

    /** A form value as stored: JSON text (an array or object) parsed, anything else as the text sent. */
    static JsonElement parse(String v) {
        if (v != null && (v.startsWith("[") || v.startsWith("{")))
            try {
                return JsonParser.parseString(v);
            } catch (RuntimeException ignored) { }
        return v == null ? JsonNull.INSTANCE : new JsonPrimitive(v);
    }

    /** A value as text: numbers without a trailing ".0", null for absent or JSON null. */
    static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) return e.toString();
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isNumber() ? new BigDecimal(p.getAsString()).stripTrailingZeros().toPlainString() : p.getAsString();
    }

    private static List<String> strings(JsonElement a) {
        List<String> out = new ArrayList<>();
        a.getAsJsonArray().forEach(x -> out.add(str(x)));
        return out;
    }

    private static String need(Req q, String param) {
        String v = q.p().get(param);
        if (v == null) throw new Fail(1, "missing " + param);
        return v;
    }

    /** A stored amount (a number, or a text like "¥600") plus the sent number, in the stored form. */
    private static JsonElement plus(JsonElement have, String add) {
        String t = have == null || have.isJsonNull() ? "0" : have.getAsString();
        int i = 0;
        while (i < t.length() && !Character.isDigit(t.charAt(i)) && t.charAt(i) != '-') i++;
        BigDecimal sum = new BigDecimal(t.substring(i)).add(new BigDecimal(add == null ? "0" : add));
        if (have != null && have.isJsonPrimitive() && have.getAsJsonPrimitive().isNumber()) return new JsonPrimitive(sum);
        return new JsonPrimitive(t.substring(0, i) + sum.stripTrailingZeros().toPlainString());
    }

    /** A stored amount (a number, or a text like "¥600") as a number; none is 0. */
    private static BigDecimal amount(JsonElement have) {
        String t = have == null || have.isJsonNull() ? "0" : have.getAsString();
        return new BigDecimal(t.replaceFirst("^[^\\d-]*", ""));
    }

    /** The value at a dotted path (a.b = field b of object a, a.0 = the first element of array a), or null. */
    static JsonElement at(JsonObject o, String path) {
        JsonElement e = o;
        for (String f : path.split("\\."))
            e = e instanceof JsonObject j ? j.get(f) : e instanceof JsonArray a && f.matches("\\d+") && Integer.parseInt(f) < a.size() ? a.get(Integer.parseInt(f)) : null;
        return e;
    }

    /** Sets the value at a dotted path, making the objects on the way; a step list[f=v] is the object of array list whose
     *  field f is v (none: nothing is written). */
    static void put(JsonObject o, String path, JsonElement v) {
        String[] f = path.split("\\.");
        for (int i = 0; i < f.length - 1; i++) {
            if (f[i].endsWith("]")) {
                if ((o = item(o, f[i])) == null) return;
                continue;
            }
            if (!(o.get(f[i]) instanceof JsonObject)) o.add(f[i], new JsonObject());
            o = o.getAsJsonObject(f[i]);
        }
        o.add(f[f.length - 1], v == null ? JsonNull.INSTANCE : v);
    }

    /** The object of the array named in a step list[f=v] whose field f is v, or null. */
    private static JsonObject item(JsonObject o, String step) {
        int b = step.indexOf('['), eq = step.indexOf('=', b);
        for (JsonElement e : arr(o, step.substring(0, b)))
            if (e instanceof JsonObject x && step.substring(eq + 1, step.length() - 1).equals(str(x.get(step.substring(b + 1, eq))))) return x;
        return null;
    }

    static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject obj(JsonObject o, String name) {
        return o.get(name) instanceof JsonObject j ? j : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String name) {
        return o.get(name) instanceof JsonArray a ? a : new JsonArray();
    }

    private static JsonArray array(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static int num(String v, int def) {
        try {
            return v == null ? def : new BigDecimal(v.trim()).intValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String rand() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
