// Stand-in for the app's web service (a replacement for tests and local runs): the parameters of one request.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Query string and form body (application/x-www-form-urlencoded, UTF-8) together; a key may come twice. */
final class Req {
    final String path;
    private final Map<String, List<String>> params = new HashMap<>();

    Req(String path, String query, String body) {
        this.path = path;
        add(query);
        add(body);
    }

    private void add(String form) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a bare '%' in an unencoded query value
        }
    }

    /** First value of the key, "" when absent. */
    String get(String k) {
        List<String> v = params.get(k);
        return v == null ? "" : v.get(0);
    }

    boolean has(String k) {
        return params.containsKey(k);
    }

    /** key, value, key, value... of the given keys, for Table.add. */
    String[] pairs(String... keys) {
        String[] kv = new String[keys.length * 2];
        for (int i = 0; i < keys.length; i++) {
            kv[2 * i] = keys[i];
            kv[2 * i + 1] = get(keys[i]);
        }
        return kv;
    }

    /** Sets in the row those of the keys that the request sends. */
    void update(Map<String, String> row, String... keys) {
        for (String k : keys) {
            if (has(k)) {
                row.put(k, get(k));
            }
        }
    }
}
