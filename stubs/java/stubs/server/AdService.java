package stubs.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import unnamed.MessageWriter;

/**
 * Service 12 of the stand-in game server (ads, as the client's AdsService and its GameMessageHandler read them), and the stand-in
 * of the HTTP banner rotator. It holds one banner, given on the command line as
 * {@code --banner "title|text|link"} (none = no ads), and draws its picture. op 1 → op 2 the ad
 * parameters (banner system "plus1" when a banner is held, fetch interval {@code --ad-interval} ms,
 * ads not required), and then pushes the banner as an ad (op 4) to that logged-in session; op 3
 * {1 w, 2 h} → op 4 {1 1, 2 title, 3 PNG, 4 text, 5 {1 button label, 2 link}}. A session is shown
 * the ad at most once per fetch interval: otherwise, and without a banner, op 4 is {1 0}.
 * With {@code --ad-port N} it also serves the banner over HTTP on 127.0.0.1:N (0 = a free port)
 * as the rotator XML the client's banner system reads, and its picture at /banner.png.
 */
final class AdService implements Service {
    private final GameServer server;
    private HttpServer rotator;
    /** When each session was last shown the ad. */
    private final java.util.Hashtable<Session, Long> shown = new java.util.Hashtable<Session, Long>();

    AdService(GameServer server) throws IOException {
        this.server = server;
        String port = server.option("ad-port");
        if (port != null) {
            rotator = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                    Integer.parseInt(port)), 0);
            rotator.createContext("/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            rotator.start();
            System.out.println("banner rotator on http://127.0.0.1:" + rotatorPort() + "/");
        }
    }

    /** The rotator's port, or -1 when it does not run. */
    int rotatorPort() {
        return rotator == null ? -1 : rotator.getAddress().getPort();
    }

    public void shutdown() {
        if (rotator != null) {
            rotator.stop(0);
        }
    }

    /** The held banner as {title, text, link}, or null. */
    private String[] banner() {
        String spec = server.option("banner");
        if (spec == null || spec.length() == 0) {
            return null;
        }
        String[] parts = spec.split("\\|", 3);
        return new String[] {parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : ""};
    }

    /** The banner's picture: its title on a coloured field with a frame. */
    private static byte[] picture(String title, int width, int height) {
        Png image = new Png(width, height, 0x1E5AA8);
        image.fill(0, 0, width, 2, 0xF0C020);
        image.fill(0, height - 2, width, 2, 0xF0C020);
        image.fill(0, 0, 2, height, 0xF0C020);
        image.fill(width - 2, 0, 2, height, 0xF0C020);
        int scale = Math.max(1, Math.min((height - 8) / 5, (width - 8) / Math.max(1, Png.textWidth(title, 1))));
        image.drawText(title, (width - Png.textWidth(title, scale)) / 2, (height - 5 * scale) / 2, scale, 0xFFFFFF);
        return image.encode();
    }

    public void closed(Session session) {
        shown.remove(session);
    }

    private int interval() {
        String interval = server.option("ad-interval");
        return interval == null ? 60000 : Integer.parseInt(interval);
    }

    /** True (and noted) when the session may be shown the ad now. */
    private boolean mayShow(Session session) {
        Long last = shown.get(session);
        long now = System.currentTimeMillis();
        if (session.nick == null || last != null && now - last.longValue() < interval()) {
            return false;
        }
        shown.put(session, Long.valueOf(now));
        return true;
    }

    public void handle(Session session, int op, byte[] body) throws IOException {
        String[] banner = banner();
        if (op == 1) {
            MessageWriter params = MessageWriter.newInstance();
            params.writeString(1, banner == null ? "" : "plus1");
            params.writeInt32(2, interval());
            params.writeBool(3, false);
            session.send(12, 2, params.toByteArray());
            if (banner != null && mayShow(session)) {
                session.send(12, 4, ad(banner, 192, 108));
            }
        } else if (op == 3) {
            Fields in = Fields.of(body);
            if (banner != null && mayShow(session)) {
                session.send(12, 4, ad(banner, clamp(in.integer(1, 192)), clamp(in.integer(2, 108))));
            } else {
                MessageWriter none = MessageWriter.newInstance();
                none.writeEnum(1, 0);
                session.send(12, 4, none.toByteArray());
            }
        }
    }

    private static int clamp(int size) {
        return Math.max(16, Math.min(size, 480));
    }

    private static byte[] ad(String[] banner, int width, int height) {
        MessageWriter ad = MessageWriter.newInstance();
        ad.writeEnum(1, 1);
        ad.writeString(2, banner[0]);
        ad.writeBytes(3, picture(banner[0], width, height));
        ad.writeString(4, banner[1]);
        if (banner[2].length() > 0) {
            MessageWriter button = MessageWriter.newInstance();
            button.writeString(1, "Open");
            button.writeString(2, banner[2]);
            ad.writeBytes(5, button.toByteArray());
        }
        return ad.toByteArray();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String[] banner = banner();
        byte[] content;
        String type;
        if (exchange.getRequestURI().getPath().equals("/banner.png") && banner != null) {
            content = picture(banner[0], 176, 32);
            type = "image/png";
        } else if (exchange.getRequestURI().getPath().equals("/")) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
            if (banner == null) {
                xml += "<!-- i4jgij4pfd4ssd -->";
            } else {
                xml += "<banner><id>" + Math.abs(banner[0].hashCode() % 100000) + "</id><title>" + escape(banner[0])
                        + "</title><content>" + escape(banner[1]) + "</content><link>" + escape(banner[2])
                        + "</link><pictureUrlPng>http://127.0.0.1:" + rotatorPort()
                        + "/banner.png</pictureUrlPng></banner>";
            }
            content = xml.getBytes("UTF-8");
            type = "text/xml; charset=UTF-8";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, content.length);
        OutputStream out = exchange.getResponseBody();
        out.write(content);
        out.close();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
