// Stand-in for the app's web service (a replacement for tests and local runs): an in-memory table of string rows.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Table {
    final List<Map<String, String>> rows = new ArrayList<>();
    private int next = 1;

    /** Adds a row with the next id; kv is key, value, key, value... (null values are stored as ""). */
    Map<String, String> add(String... kv) {
        return addWithId(String.valueOf(next), kv);
    }

    Map<String, String> addWithId(String id, String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", id);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            r.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        rows.add(r);
        next = Math.max(next, Integer.parseInt(id) + 1);
        return r;
    }

    Map<String, String> find(String key, String value) {
        for (Map<String, String> r : rows) {
            if (r.get(key).equals(value)) {
                return r;
            }
        }
        return null;
    }

    Map<String, String> byId(String id) {
        return find("id", id);
    }

    List<Map<String, String>> where(Predicate<Map<String, String>> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            if (p.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    List<Map<String, String>> where(String key, String value) {
        return where(r -> r.get(key).equals(value));
    }

    int remove(Predicate<Map<String, String>> p) {
        int before = rows.size();
        rows.removeIf(p);
        return before - rows.size();
    }
}
