package stubs.server;

import java.io.IOException;

import unnamed.MessageWriter;

/**
 * Service 6 of the stand-in game server (application update check, as the client's
 * AppUpdateManager reads it): op 1 {1 the client's version, 2 platform, 3 partner} is answered by op 2
 * {1 result, 2 message, 3 download URL, 4 version, 5 changelog}. The newer version is the one the
 * stand-in is given on its command line: {@code --update V} offers V when the client's version is
 * older (result 1, optional); {@code --critical-update V} makes the update critical (result 2) for
 * clients older than V; otherwise the client is up to date (result 0).
 */
final class UpdateService implements Service {
    private final GameServer server;

    UpdateService(GameServer server) {
        this.server = server;
    }

    public void handle(Session session, int op, byte[] body) throws IOException {
        if (op != 1) {
            return;
        }
        String version = Fields.of(body).string(1);
        String latest = server.option("update");
        String critical = server.option("critical-update");
        if (latest == null || critical != null && compare(critical, latest) > 0) {
            latest = critical;
        }
        MessageWriter reply = MessageWriter.newInstance();
        if (latest == null || version != null && compare(version, latest) >= 0) {
            reply.writeInt32(1, 0);
        } else {
            boolean mustUpdate = critical != null && (version == null || compare(version, critical) < 0);
            reply.writeInt32(1, mustUpdate ? 2 : 1);
            reply.writeString(2, "Version " + latest + " is available" + (mustUpdate ? " and needed to play" : ""));
            String url = server.option("update-url");
            reply.writeString(3, url != null ? url : "http://127.0.0.1/poker-" + latest + ".jad");
            reply.writeString(4, latest);
            String changes = server.option("update-changes");
            if (changes != null) {
                reply.writeString(5, changes);
            }
        }
        session.send(6, 2, reply.toByteArray());
    }

    /** Compares dotted versions part by part as numbers ("1.10" after "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }
}
