package brigitte.brigitteapp.com.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brigitte.brigitteapp.com.stub.StubStore.ApiError;
import brigitte.brigitteapp.com.stub.StubStore.Auth;
import brigitte.brigitteapp.com.stub.StubStore.User;

/**
 * Stand-in for the app's own REST server, which can't be had: a small working replacement,
 * written from the app's callers (the routes of BrigitteApiInterface), for tests and local runs. It listens on
 * 127.0.0.1 under "/v1/" (the card registration pages at the host's root), keeps its data in
 * memory ({@link StubStore}, seeded from the class-path resource "/stub-seed.json") and does the
 * work of every route: devise-style token auth, orders
 * and their drafts, pharmacies and favourites, the pharmacist's side, shipping addresses, uploads
 * (including the presigned PUT and the file itself), card registration pages, medicine search and
 * a geocoding lookup over a small street table. Run {@link #main} for a standalone server
 * (default port 3000); -Dstub.backend.log=true prints each request.
 */
public final class StubBackend {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final boolean LOG = Boolean.getBoolean("stub.backend.log");

    private final HttpServer server;
    private final ExecutorService pool;
    private volatile StubStore store;
    private final String baseUrl;

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
        store = new StubStore(baseUrl);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubBackend start(int port) {
        try {
            return new StubBackend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    /** "http://127.0.0.1:PORT/v1/" */
    public String baseUrl() { return baseUrl; }

    public StubStore store() { return store; }

    /** Drops every change and starts again from the seed (tests start each case from it). */
    public void reset() { store = new StubStore(baseUrl); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println(b.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Req {
        final String method;
        final String[] seg;
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;
        final List<String> params = new ArrayList<>();

        Req(String method, String[] seg, Map<String, String> query, Headers headers, byte[] body) {
            this.method = method;
            this.seg = seg;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** True if method and path match; ":x" segments are collected into params. */
        boolean is(String m, String pattern) {
            String[] p = pattern.split("/");
            if (!method.equals(m) || p.length != seg.length) return false;
            params.clear();
            for (int i = 0; i < p.length; i++) {
                if (p[i].startsWith(":")) params.add(seg[i]);
                else if (!p[i].equals(seg[i])) return false;
            }
            return true;
        }

        String p(int i) { return params.get(i); }

        int id(int i) {
            try {
                return Integer.parseInt(params.get(i));
            } catch (NumberFormatException e) {
                throw StubStore.error(404, "Not found");
            }
        }

        String header(String name) { return headers.getFirst(name); }

        String contentType() { return header("Content-Type") == null ? "" : header("Content-Type"); }

        JsonObject json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) return new JsonObject();
            try {
                JsonElement e = new JsonParser().parse(s);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (JsonSyntaxException ignored) { }
            throw StubStore.error(400, "The body is not a JSON object");
        }

        /** Form fields (url-encoded, or the top-level strings of a JSON body), then query values. */
        Map<String, String> form() {
            Map<String, String> f = new HashMap<>();
            if (contentType().startsWith("application/json")) {
                for (Map.Entry<String, JsonElement> e : json().entrySet())
                    if (e.getValue().isJsonPrimitive()) f.put(e.getKey(), e.getValue().getAsString());
            } else {
                f.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
            }
            for (Map.Entry<String, String> e : query.entrySet()) f.putIfAbsent(e.getKey(), e.getValue());
            return f;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply json(int status, JsonObject o) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(JsonObject o) { return json(200, o); }

    private static Reply html(String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Stand-in backend</title></head><body>"
                + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getRawPath();
        try {
            byte[] body = readAll(ex.getRequestBody());
            // The payment provider's pages are at the host's root (StubStore.lemonwayUrl).
            if (path.startsWith("/lemonway/")) path = "/v1" + path;
            if (!path.startsWith("/v1/")) throw StubStore.error(404, "Not found");
            String[] raw = path.substring(4).split("/");
            String[] seg = new String[raw.length];
            for (int i = 0; i < raw.length; i++) seg[i] = decode(raw[i]);
            Req r = new Req(ex.getRequestMethod(), seg, decodeForm(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), body);
            reply = route(r);
        } catch (ApiError e) {
            reply = json(e.status, e.body);
        } catch (IllegalStateException | UnsupportedOperationException | ClassCastException | NumberFormatException
                 | JsonSyntaxException e) {
            reply = json(400, StubStore.error(400, "Bad request: " + e.getMessage()).body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, StubStore.error(500, "Internal error: " + e).body);
        }
        if (LOG) System.err.println("[stub-backend] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    // ---------------------------------------------------------------- routes (those of BrigitteApiInterface)

    private Reply route(Req r) {
        // Without a session
        if (r.is("POST", "auth/sign_in")) {
            Map<String, String> f = r.form();
            return auth(store.signIn(f.get("email"), f.get("password")));
        }
        if (r.is("POST", "auth")) return auth(store.signUp(r.form()));
        if (r.is("POST", "auth/social")) {
            Map<String, String> f = r.form();
            return auth(store.social(f.get("provider"), f.get("token")));
        }
        if (r.is("POST", "auth/password")) {
            Map<String, String> f = r.form();
            return json(store.resetPassword(f.get("email"), f.get("redirect_url")));
        }
        if (r.is("POST", "auth/confirmation")) return json(store.resendConfirmation(r.form().get("email")));
        if (r.is("GET", "auth/confirmation")) {
            if (!store.confirm(r.query.get("confirmation_token"))) throw StubStore.error(404, "Confirmation token not valid");
            return html("<p id=\"confirmed\">Your account has been confirmed.</p>");
        }
        if (r.is("PUT", "uploads/:id/file")) {
            store.putUploadFile(r.id(0), r.body, r.header("Content-Type"));
            return new Reply(200, null, new byte[0]);
        }
        if (r.is("GET", "uploads/:id/file")) {
            Object[] file = store.uploadFile(r.id(0));
            return new Reply(200, (String) file[0], (byte[]) file[1]);
        }
        // Only the "address" query value is read and any "key" parameter is ignored, so an unkeyed
        // request still gets an answer here, unlike the public geocoding service whose reply shape
        // this route copies, which refuses a request without a valid API key.
        if (r.is("GET", "geocode/json")) return json(store.geocode(r.query.get("address")));
        if (r.is("GET", "lemonway/new_card_step_2")) return cardPage(r.query.get("data"));
        if (r.seg.length == 2 && r.seg[0].equals("lemonway") && r.seg[1].startsWith("money_in_web_init_callback")
                && r.method.equals("GET")) {
            return html("<p id=\"callback\">" + escape(r.seg[1]) + "</p>");
        }

        // With a session
        User u = null;
        if (knownAuthenticatedRoute(r)) {
            u = store.authenticate(r.header("access-token"), r.header("client"), r.header("uid"));
            if (r.seg[0].equals("pharmacist")) store.requirePharmacist(u);
        }
        if (r.is("PUT", "auth/password")) return json(store.updatePassword(u, r.json()));
        if (r.is("PUT", "auth")) return json(store.updateAccount(u, r.json()));
        if (r.is("GET", "users/me")) return json(store.me(u));
        if (r.is("POST", "push_subscriptions")) {
            Map<String, String> f = r.form();
            return json(store.pushSubscription(u, f.get("platform"), f.get("token"), true));
        }
        if (r.is("POST", "push_subscriptions/unsubscribe")) {
            Map<String, String> f = r.form();
            return json(store.pushSubscription(u, f.get("platform"), f.get("token"), false));
        }
        if (r.is("POST", "pharmacy_claims")) {
            Map<String, Part> parts = multipart(r.body, r.contentType());
            Part file = parts.get("attachment");
            return json(store.claimPharmacy(u, text(parts.get("pharmacy_name")), text(parts.get("details")),
                    file == null ? null : file.fileName, file == null ? null : file.contentType, file == null ? null : file.data));
        }

        if (r.is("GET", "orders")) return json(store.orders(u));
        if (r.is("POST", "orders/draft")) return json(store.draft(u));
        if (r.is("PUT", "orders/:id/coupon")) {
            JsonObject b = r.json();
            return json(store.applyCoupon(u, r.id(0), StubStore.str(b, "coupon_code")));
        }
        if (r.is("PUT", "orders/:id")) return json(store.updateOrder(u, r.id(0), r.json()));
        if (r.is("GET", "orders/:id")) return json(store.order(u, r.id(0)));
        if (r.is("POST", "orders/:id/reorder")) return json(store.reorder(u, r.id(0)));
        if (r.is("PUT", "orders/:id/:action")) return json(store.orderAction(u, r.id(0), r.p(1)));

        if (r.is("GET", "pharmacies")) {
            double lat = Double.parseDouble(required(r, "lat")), lng = Double.parseDouble(required(r, "lng"));
            String distance = r.query.get("distance"), limit = r.query.get("limit");
            return json(store.pharmaciesNear(u, lat, lng, StubStore.blank(distance) ? null : Double.valueOf(distance),
                    StubStore.blank(limit) ? 50 : Integer.parseInt(limit)));
        }
        if (r.is("GET", "pharmacies/milan")) return json(store.pharmaciesInMilan(u));
        if (r.is("GET", "pharmacies/:id")) return json(store.pharmacy(u, r.id(0)));
        if (r.is("GET", "favorite_pharmacies")) return json(store.favourites(u));
        if (r.is("POST", "favorite_pharmacies")) return json(store.addFavourite(u, r.json()));
        if (r.is("DELETE", "favorite_pharmacies/:id")) return json(store.removeFavourite(u, r.id(0)));

        if (r.is("GET", "pharmacist/pharmacy")) return json(store.myPharmacy(u));
        if (r.is("PUT", "pharmacist/pharmacies/:id")) return json(store.updateMyPharmacy(u, r.id(0), r.json()));
        if (r.is("GET", "pharmacist/orders")) return json(store.pharmacistOrders(u));
        if (r.is("GET", "pharmacist/orders/:id")) return json(store.pharmacistOrder(u, r.id(0)));
        if (r.is("PUT", "pharmacist/orders/:id/:action")) return json(store.pharmacistAction(u, r.id(0), r.p(1), r.json()));

        if (r.is("GET", "shipping_addresses")) return json(store.addresses(u));
        if (r.is("POST", "shipping_addresses")) return json(store.saveAddress(u, null, r.json()));
        if (r.is("PUT", "shipping_addresses/:id")) return json(store.saveAddress(u, r.id(0), r.json()));
        if (r.is("DELETE", "shipping_addresses/:id")) return json(store.deleteAddress(u, r.id(0)));

        if (r.is("POST", "uploads")) return json(store.newUpload(u, r.json()));
        if (r.is("PUT", "uploads/:id/done")) return json(store.uploadDone(u, r.id(0)));

        if (r.is("GET", "credit_cards")) return json(store.cards(u));
        if (r.is("POST", "credit_cards/new")) return json(store.newCardRegistration(u));
        if (r.is("POST", "credit_cards")) return json(store.addCard(u, r.json()));
        if (r.is("DELETE", "credit_cards/:id")) return json(store.deleteCard(u, r.p(0)));

        if (r.is("GET", "medicines")) return json(store.medicines(r.query.get("description")));
        if (r.is("GET", "medicines/barcode/:code")) return json(store.medicineByBarcode(r.p(0)));
        if (r.is("GET", "medicines/:id")) return json(store.medicine(r.id(0)));

        throw StubStore.error(404, "Not found");
    }

    /** The first path segments of the routes that need a session (everything not answered above). */
    private static boolean knownAuthenticatedRoute(Req r) {
        return Arrays.asList("auth", "users", "push_subscriptions", "pharmacy_claims", "orders", "pharmacies",
                "favorite_pharmacies", "pharmacist", "shipping_addresses", "uploads", "credit_cards", "medicines")
                .contains(r.seg[0]);
    }

    private static Reply auth(Auth a) {
        Reply reply = json(a.body);
        reply.headers.putAll(a.headers);
        return reply;
    }

    private static String required(Req r, String name) {
        String v = r.query.get(name);
        if (StubStore.blank(v)) throw StubStore.error(422, name + " is required");
        return v;
    }

    /** C4: the payment provider's page, with links back to the app's callback URLs: register, decline, cancel. */
    private Reply cardPage(String data) {
        String token = null;
        try {
            token = StubStore.str(new JsonParser().parse(data == null ? "{}" : data).getAsJsonObject(), "TOKEN");
        } catch (RuntimeException ignored) { }
        String callback = store.lemonwayUrl() + "money_in_web_init_callback";
        String q = "?response_wkToken=" + encode(token == null ? "" : token);
        if (!store.isPendingCardToken(token)) {
            return html("<p>Card registration not valid.</p><a id=\"error\" href=\"" + callback + "_error" + q + "\">Back</a>");
        }
        return html("<h1>Register your card</h1><p>Test payment page of the stand-in backend.</p>"
                + "<a id=\"register\" href=\"" + callback + q + "\">Register card</a> "
                + "<a id=\"decline\" href=\"" + callback + "_error" + q + "\">Decline card</a> "
                + "<a id=\"cancel\" href=\"" + callback + "_cancel" + q + "\">Cancel</a>");
    }

    // ---------------------------------------------------------------- multipart and encodings

    private static final class Part {
        String fileName, contentType;
        byte[] data;
    }

    private static String text(Part p) { return p == null ? null : new String(p.data, StandardCharsets.UTF_8); }

    /** Parts of a multipart/form-data body by name. */
    private static Map<String, Part> multipart(byte[] body, String contentType) {
        Map<String, Part> parts = new HashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!contentType.startsWith("multipart/") || !bm.find()) throw StubStore.error(400, "Expected a multipart body");
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        if (pos < 0) return parts;
        pos += delim.length - 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int start = pos + 2;                                            // after the CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd < next) {
                String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Matcher name = Pattern.compile("(?i)content-disposition:[^\r\n]*[; ]name=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    Part p = new Part();
                    Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(head);
                    p.fileName = fn.find() ? fn.group(1) : null;
                    p.contentType = ct.find() ? ct.group(1).trim() : null;
                    p.data = Arrays.copyOfRange(body, headerEnd + 4, next);
                    parts.put(name.group(1), p);
                }
            }
            pos = next + delim.length;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> decodeForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(decodeQuery(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decodeQuery(pair.substring(eq + 1)));
        }
        return m;
    }

    private static String decodeQuery(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A path segment: %XX escapes only ("+" stays). */
    private static String decode(String s) { return decodeQuery(s.replace("+", "%2B")); }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
