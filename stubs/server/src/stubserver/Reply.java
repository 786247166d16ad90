// Stand-in for the app's web service (a replacement for tests and local runs): one answer.
package stubserver;

import java.util.List;

final class Reply {
    final int status;
    final String body;

    Reply(int status, String body) {
        this.status = status;
        this.body = body;
    }

    static Reply json(Object o) {
        return new Reply(200, Json.write(o));
    }

    /** {"status":"True","message":...}: the app only looks at the 2xx status of such calls. */
    static Reply ok(String message) {
        return json(Json.obj("status", "True", "message", message));
    }

    /** An error status, which the app's calls turn into "false". */
    static Reply error(int status, String message) {
        return new Reply(status, Json.write(Json.obj("status", "False", "message", message)));
    }

    static Reply notFound(String what) {
        return error(404, what + " not found");
    }

    /** {"list":[...]}, or another key such as "search  list". */
    static Reply list(String key, List<?> rows) {
        return json(Json.obj(key, rows));
    }

    static Reply list(List<?> rows) {
        return list("list", rows);
    }
}
