// Stand-in for the company's backend: cars' annual inspection records and the reimbursement claims over them.
package com.valronia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Families of routes/inspection-carquery.json. Cars ("yearChecks") carry their inspection state, records
 * ("yearCheckRecords") one inspection each, a claim ("reimbursements") the records whose baoxiaoApplyId is its id.
 * yearcheckSave: a car's new inspection record (the car turns inspected); claimSave: a claim created or changed
 * (cars, payer, operator; status "1" submits it), its amount the sum of its records' fees; claim: a claim with its
 * records (a row with "page" pages them); claimDelete: a claim removed, its records free again. A claim is
 * changed or removed only while saved or rejected.
 */
final class YearChecks {
    private static final List<String> STATUS_NAMES = Arrays.asList("Saved", "In approval", "Paid", "Rejected", "Withdrawn");

    private YearChecks() {
    }

    static Object run(Store store, JsonObject r, Families.Req q) {
        return switch (Families.s(r, "family")) {
            case "yearcheckSave" -> saveRecord(store, q);
            case "claimSave" -> saveClaim(store, q);
            case "claim" -> claim(store, r, q);
            default -> deleteClaim(store, q);
        };
    }

    private static Object saveRecord(Store store, Families.Req q) {
        JsonObject car = store.find("yearChecks", "vehicleId", need(q, "vehicleId"));
        if (car == null) throw new Families.Fail(1, "no such car");
        String id = nextId(store, "yearCheckRecords", "yearcheckId");
        JsonObject rec = new JsonObject();
        rec.addProperty("yearcheckId", id);
        for (String f : new String[] {"vehicleId", "vehicleVin", "vehicleLicense", "vehicleSerialNo"}) rec.add(f, car.get(f));
        rec.add("vehicleBelongBussName", car.get("belongBussName"));
        rec.add("vehicleOperateBussName", car.get("operateBussName"));
        rec.add("thisCheckDate", car.get("yearcheckDate"));
        rec.add("nextCheckDate", car.get("yearcheckNextDate"));
        rec.addProperty("currentCheckDate", need(q, "currentCheckDate"));
        rec.addProperty("yearcheckFeeAmount", amount(need(q, "yearcheckFeeAmount")));
        rec.addProperty("yearcheckBaoxiaoStatusText", "Not claimed");
        stamp(rec, "create", q);
        stamp(rec, "update", q);
        store.insert("yearCheckRecords", rec);
        car.addProperty("yearcheckStatus", 1);
        car.addProperty("yearcheckStatusName", "Inspected");
        car.addProperty("lastYearcheckId", id);
        car.add("thisCheckDate", rec.get("currentCheckDate"));
        JsonArray buttons = new JsonArray();
        buttons.add("VIEW_RECORDS");
        buttons.add("MOD_RECORD");
        car.add("permitButtons", buttons);
        stamp(car, "update", q);
        return true;
    }

    private static Object saveClaim(Store store, Families.Req q) {
        Map<String, String> p = q.p();
        JsonObject claim = p.containsKey("id") ? editable(store, p.get("id")) : null;
        if (claim == null) {
            claim = new JsonObject();
            claim.addProperty("id", nextId(store, "reimbursements", "id"));
            claim.addProperty("baoxiaoApplyNo", String.format("BX%06d", store.nextSeq()));
            stamp(claim, "create", q);
            store.insert("reimbursements", claim);
        }
        String id = Families.str(claim.get("id"));
        for (String f : new String[] {"baoxiaoApplyName", "baoxiaoPayerType"}) if (p.containsKey(f)) claim.addProperty(f, p.get(f));
        boolean owner = "2".equals(Families.str(claim.get("baoxiaoPayerType")));
        claim.addProperty("baoxiaoPayerTypeName", owner ? "Owner" : "User");
        JsonObject agent = owner ? store.find("staff", "staffId", p.get("baoxiaoAgentId")) : null;
        claim.addProperty("baoxiaoAgentId", agent == null ? "" : p.get("baoxiaoAgentId"));
        claim.addProperty("baoxiaoAgentName", agent == null ? "" : Families.str(agent.get("name")));
        if (p.containsKey("yearCheckIds")) {
            List<String> ids = Arrays.asList(p.get("yearCheckIds").split(","));
            for (JsonObject rec : store.coll("yearCheckRecords")) {
                String in = Families.str(rec.get("baoxiaoApplyId"));
                boolean chosen = ids.contains(Families.str(rec.get("yearcheckId")));
                if (chosen && in != null && !in.equals(id)) throw new Families.Fail(1, "a car's inspection is in another claim");
                if (chosen) rec.addProperty("baoxiaoApplyId", id);
                else if (id.equals(in)) rec.remove("baoxiaoApplyId");
                rec.addProperty("yearcheckBaoxiaoStatusText", rec.has("baoxiaoApplyId") ? "Claimed" : "Not claimed");
            }
        }
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject rec : records(store, id)) sum = sum.add(new BigDecimal(Families.str(rec.get("yearcheckFeeAmount"))));
        claim.addProperty("baoxiaoApplyFeeAmount", sum.setScale(2, BigDecimal.ROUND_HALF_UP));
        String status = p.getOrDefault("baoxiaoApplyStatus", "0");
        claim.addProperty("baoxiaoApplyStatus", status);
        claim.addProperty("baoxiaoApplyStatusName", STATUS_NAMES.get(Integer.parseInt(status)));
        JsonArray buttons = new JsonArray();
        buttons.add("VIEW");
        if ("0".equals(status)) for (String b : new String[] {"EDIT", "APPROVAL", "DELETE"}) buttons.add(b);
        claim.add("permitButtons", buttons);
        return id;
    }

    private static Object claim(Store store, JsonObject r, Families.Req q) {
        JsonObject claim = store.find("reimbursements", "id", need(q, "id"));
        if (claim == null) throw new Families.Fail(1, "not found");
        JsonObject out = claim.deepCopy();
        JsonArray recs = new JsonArray();
        records(store, Families.str(claim.get("id"))).forEach(recs::add);
        if (!r.has("page")) {
            out.add("vehicleYearcheckRecordDTOList", recs);
            return out;
        }
        int size = Families.num(q.p().get("pageSize"), 10), from = (Math.max(Families.num(q.p().get(Families.s(r, "page")), 1), 1) - 1) * size;
        JsonArray slice = new JsonArray();
        for (int i = from; i < Math.min(from + size, recs.size()); i++) slice.add(recs.get(i));
        JsonObject page = new JsonObject();
        page.addProperty("total", recs.size());
        page.add("result", slice);
        out.add("vehicleYearcheckRecordDTOPage", page);
        return out;
    }

    private static Object deleteClaim(Store store, Families.Req q) {
        JsonObject claim = editable(store, need(q, "id"));
        for (JsonObject rec : records(store, Families.str(claim.get("id")))) {
            rec.remove("baoxiaoApplyId");
            rec.addProperty("yearcheckBaoxiaoStatusText", "Not claimed");
        }
        store.coll("reimbursements").remove(claim);
        return true;
    }

    /** The claim with this id, refused unless it is saved (0) or rejected (3). */
    private static JsonObject editable(Store store, String id) {
        JsonObject claim = store.find("reimbursements", "id", id);
        if (claim == null) throw new Families.Fail(1, "not found");
        if (!Arrays.asList("0", "3").contains(Families.str(claim.get("baoxiaoApplyStatus"))))
            throw new Families.Fail(1, "a submitted claim can't be changed");
        return claim;
    }

    private static List<JsonObject> records(Store store, String claimId) {
        return store.coll("yearCheckRecords").stream().filter(x -> claimId.equals(Families.str(x.get("baoxiaoApplyId")))).toList();
    }

    private static BigDecimal amount(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            throw new Families.Fail(1, "the fee is not a number");
        }
    }

    private static void stamp(JsonObject rec, String what, Families.Req q) {
        JsonElement name = q.user() == null ? null : q.user().get("empName");
        rec.add(what + "Name", name);
        rec.addProperty(what + "Time", Families.now());
        JsonElement deps = q.user() == null ? null : q.user().get("employeeDepartments");
        if (deps instanceof JsonArray a && !a.isEmpty()) rec.add(what + "BussName", a.get(0).getAsJsonObject().get("bussStructName"));
    }

    private static String nextId(Store store, String coll, String field) {
        long max = 0;
        for (JsonObject x : store.coll(coll)) max = Math.max(max, Families.num(Families.str(x.get(field)), 0));
        return String.valueOf(max + 1);
    }

    private static String need(Families.Req q, String param) {
        String v = q.p().get(param);
        if (v == null) throw new Families.Fail(1, "missing " + param);
        return v;
    }
}
