package brigitte.brigitteapp.com.stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * In-memory data and rules of the stand-in backend (see {@link StubBackend}), seeded from the
 * class-path resource "/stub-seed.json". Every method that touches the data is synchronized.
 * The reply methods return the JSON bodies of the routes that StubBackend serves; a refused request
 * throws {@link ApiError} with its status and error body.
 */
public class StubStore {

    /** A refused request: HTTP status and the {"errors":...} body. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        ApiError(int status, JsonObject body) { super(status + " " + body); this.status = status; this.body = body; }
    }

    /** Body and auth headers of a sign-in, sign-up or social login. */
    static final class Auth {
        final JsonObject body;
        final Map<String, String> headers;

        Auth(JsonObject body, Map<String, String> headers) { this.body = body; this.headers = headers; }
    }

    // Field names map to the seed's keys through Gson's LOWER_CASE_WITH_UNDERSCORES policy.
    static final class User {
        int id;
        String email, password, firstname, lastname, role, confirmedAt, ppAcceptedAt, confirmationToken;
        Integer pharmacyId;
        Set<String> pushTokens = new LinkedHashSet<>();
    }

    static final class Line { int id, medicineId, quantity; }

    static final class Rx {
        int id;
        String code1, code2, allowanceType, imageUrl = "";
    }

    static final class Order {
        int id, userId;
        String status, createdAt, submittedAt, phone, userFiscalCode, paymentId, couponCode, creditCardId, rejectReason;
        Integer pharmacyId, shippingAddressId;
        double price;
        boolean priceFixed;
        List<Line> orderedMedicines = new ArrayList<>();
        List<Rx> prescriptions = new ArrayList<>();
        Map<String, Integer> rxMap = new LinkedHashMap<>();

        Order copy() { return SNAKE.fromJson(SNAKE.toJson(this), Order.class); }
    }

    static final class Upload {
        int id, ownerId, userId;
        String ownerType, fileName, contentType;
        byte[] bytes;
        boolean done;
    }

    static final class Fav { int id, userId, pharmacyId, order; }

    private static final Gson GSON = new Gson();
    private static final Gson SNAKE = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String baseUrl;
    private int seq;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();          // uid + "\n" + client -> access-token
    private final Map<Integer, JsonObject> medicines = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> pharmacies = new LinkedHashMap<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();  // upper-case code -> {code, discount}
    private final JsonArray streets;
    private final Map<Integer, JsonObject> addresses = new LinkedHashMap<>(); // with user_id, deleted
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();      // {id, name, user_id, deleted}
    private final Map<String, JsonObject> pendingCards = new HashMap<>();     // TOKEN -> {user_id, ID, card_id}
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final List<Fav> favs = new ArrayList<>();
    private final Map<Integer, Upload> uploads = new HashMap<>();
    private final JsonArray claims = new JsonArray();
    private final JsonArray mails = new JsonArray();

    StubStore(String baseUrl) {
        this.baseUrl = baseUrl;
        InputStream in = StubStore.class.getResourceAsStream("/stub-seed.json");
        if (in == null) throw new IllegalStateException("stub-seed.json not on the class path");
        JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = SNAKE.fromJson(e, User.class);
            u.email = u.email.toLowerCase(Locale.ROOT);
            users.put(seen(u.id), u);
        }
        for (JsonElement e : seed.getAsJsonArray("medicines")) medicines.put(seen(e.getAsJsonObject().get("id").getAsInt()), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("pharmacies")) pharmacies.put(seen(e.getAsJsonObject().get("id").getAsInt()), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("coupons")) coupons.put(e.getAsJsonObject().get("code").getAsString().toUpperCase(Locale.ROOT), e.getAsJsonObject());
        streets = seed.getAsJsonArray("streets");
        for (JsonElement e : seed.getAsJsonArray("shipping_addresses")) addresses.put(seen(e.getAsJsonObject().get("id").getAsInt()), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("credit_cards")) {
            JsonObject c = e.getAsJsonObject();
            try { seen(Integer.parseInt(c.get("id").getAsString())); } catch (NumberFormatException ignored) { }
            cards.put(c.get("id").getAsString(), c);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            Order o = SNAKE.fromJson(e, Order.class);
            for (Line l : o.orderedMedicines) seen(l.id);
            for (Rx r : o.prescriptions) seen(r.id);
            reprice(o);
            orders.put(seen(o.id), o);
        }
    }

    // ---------------------------------------------------------------- reading state (for tests)

    /** The user as the app sees it (User JSON) plus "pharmacy_id", or null. */
    public synchronized JsonObject findUserByEmail(String email) {
        User u = userByEmail(email);
        JsonObject j = u == null ? null : userJson(u);
        if (j != null) j.addProperty("pharmacy_id", u.pharmacyId);
        return j;
    }

    /** All orders of the user (drafts included), as Order JSON, newest id first. */
    public synchronized JsonArray ordersOf(String email) {
        JsonArray a = new JsonArray();
        User u = userByEmail(email);
        if (u == null) return a;
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId == u.id) list.add(o);
        list.sort(Comparator.comparingInt((Order o) -> o.id).reversed());
        for (Order o : list) a.add(orderJson(o, u));
        return a;
    }

    /** One order as Order JSON (seen by its owner), or null. */
    public synchronized JsonObject findOrder(int id) {
        Order o = orders.get(id);
        return o == null ? null : orderJson(o, users.get(o.userId));
    }

    /** One pharmacy as Pharmacy JSON (favorite false), or null. */
    public synchronized JsonObject findPharmacy(int id) {
        return pharmacies.containsKey(id) ? pharmacyJson(id, null) : null;
    }

    /** The user's saved credit cards, shipping addresses and push tokens. */
    public synchronized JsonObject accountOf(String email) {
        User u = userByEmail(email);
        if (u == null) return null;
        return obj("credit_cards", cardList(u), "shipping_addresses", addressList(u), "push_tokens", GSON.toJsonTree(u.pushTokens));
    }

    /** Pharmacy claims received: {id, user_id, pharmacy_name, details, file_name, content_type, attachment_size}. */
    public synchronized JsonArray claims() { return claims.deepCopy(); }

    /** Mails the server would have sent: {type ("confirmation"|"reset_password"), email, link}. */
    public synchronized JsonArray mails() { return mails.deepCopy(); }

    // ---------------------------------------------------------------- auth

    synchronized User authenticate(String token, String client, String uid) {
        // A session found here never expires: the "expiry" header handed out by newSession is
        // never checked, whereas devise_token_auth, whose header scheme (access-token, client,
        // uid, expiry) this copies, refuses a token once its lifespan has passed.
        String t = uid == null || client == null ? null : sessions.get(uid.toLowerCase(Locale.ROOT) + "\n" + client);
        User u = userByEmail(uid);
        if (t == null || u == null || !t.equals(token)) throw error(401, "You need to sign in or sign up before continuing.");
        return u;
    }

    synchronized void requirePharmacist(User u) {
        if (!"pharmacist".equals(u.role) || u.pharmacyId == null) throw error(403, "You are not authorized to access this page.");
    }

    synchronized Auth signIn(String email, String password) {
        User u = userByEmail(email);
        if (u == null || password == null || !password.equals(u.password)) throw error(401, "Invalid login credentials. Please try again.");
        return new Auth(wrap("data", userJson(u)), newSession(u));
    }

    synchronized Auth signUp(Map<String, String> f) {
        String email = f.get("email") == null ? "" : f.get("email").trim().toLowerCase(Locale.ROOT);
        String password = f.get("password");
        List<String> problems = new ArrayList<>();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) problems.add("Email is not an email");
        else if (userByEmail(email) != null) problems.add("Email has already been taken");
        if (password == null || password.length() < 6) problems.add("Password is too short (minimum is 6 characters)");
        else if (f.get("password_confirmation") != null && !password.equals(f.get("password_confirmation")))
            problems.add("Password confirmation doesn't match Password");
        if (!problems.isEmpty()) throw fullError(422, problems.toArray(new String[0]));
        User u = newUser(email, password, f.get("firstname"), f.get("lastname"));
        u.confirmationToken = randomToken();
        mail("confirmation", u, baseUrl + "auth/confirmation?confirmation_token=" + u.confirmationToken);
        JsonObject body = wrap("data", userJson(u));
        body.addProperty("status", "success");
        return new Auth(body, newSession(u));
    }

    /** token: "provider:email:display name", as the sign-in stand-ins hand it out. */
    synchronized Auth social(String provider, String token) {
        String[] p = token == null ? new String[0] : token.split(":", 3);
        if (!("google".equals(provider) || "facebook".equals(provider)) || p.length < 2 || !p[0].equals(provider) || !p[1].contains("@"))
            throw error(401, "Invalid social login token.");
        User u = userByEmail(p[1]);
        if (u == null) {
            String name = p.length > 2 ? p[2].trim() : "";
            int sp = name.indexOf(' ');
            u = newUser(p[1].toLowerCase(Locale.ROOT), randomToken(), sp < 0 ? name : name.substring(0, sp), sp < 0 ? "" : name.substring(sp + 1));
            u.confirmedAt = now();
        }
        return new Auth(wrap("data", userJson(u)), newSession(u));
    }

    synchronized JsonObject resetPassword(String email, String redirectUrl) {
        User u = userByEmail(email);
        if (u == null) throw error(404, "Unable to find user with email '" + email + "'.");
        mail("reset_password", u, redirectUrl == null ? "" : redirectUrl);
        JsonObject j = success();
        j.addProperty("message", "An email has been sent to '" + u.email + "' containing instructions for resetting your password.");
        return j;
    }

    synchronized JsonObject updatePassword(User u, JsonObject b) {
        String password = str(b, "password");
        if (!u.password.equals(str(b, "current_password"))) throw fullError(422, "Current password is invalid");
        if (password == null || password.length() < 6) throw fullError(422, "Password is too short (minimum is 6 characters)");
        if (!password.equals(str(b, "password_confirmation"))) throw fullError(422, "Password confirmation doesn't match Password");
        u.password = password;
        JsonObject j = success();
        j.add("data", userJson(u));
        j.addProperty("message", "Your password has been successfully updated.");
        return j;
    }

    synchronized JsonObject updateAccount(User u, JsonObject b) {
        if (b.has("firstname")) u.firstname = str(b, "firstname");
        if (b.has("lastname")) u.lastname = str(b, "lastname");
        if (b.has("pp_accepted_at")) u.ppAcceptedAt = str(b, "pp_accepted_at");
        JsonObject j = wrap("data", userJson(u));
        j.addProperty("status", "success");
        return j;
    }

    synchronized JsonObject me(User u) { return wrap("user", userJson(u)); }

    synchronized JsonObject resendConfirmation(String email) {
        User u = userByEmail(email);
        if (u == null) throw error(404, "Unable to find user with email '" + email + "'.");
        if (u.confirmedAt == null) {
            if (u.confirmationToken == null) u.confirmationToken = randomToken();
            mail("confirmation", u, baseUrl + "auth/confirmation?confirmation_token=" + u.confirmationToken);
        }
        return success();
    }

    /** The e-mail link: confirms the account holding this token; false if none does. */
    synchronized boolean confirm(String token) {
        for (User u : users.values()) {
            if (token != null && token.equals(u.confirmationToken)) {
                u.confirmedAt = now();
                u.confirmationToken = null;
                return true;
            }
        }
        return false;
    }

    synchronized JsonObject pushSubscription(User u, String platform, String token, boolean subscribe) {
        if (blank(platform) || blank(token)) throw error(422, "Platform and token are required");
        if (subscribe) u.pushTokens.add(platform + ":" + token); else u.pushTokens.remove(platform + ":" + token);
        return success();
    }

    synchronized JsonObject claimPharmacy(User u, String name, String details, String fileName, String contentType, byte[] attachment) {
        if (blank(name)) throw error(422, "Pharmacy name can't be blank");
        if (attachment == null || attachment.length == 0) throw error(422, "Attachment can't be blank");
        claims.add(obj("id", next(), "user_id", u.id, "pharmacy_name", name, "details", details == null ? "" : details,
                "file_name", fileName, "content_type", contentType, "attachment_size", attachment.length));
        return success();
    }

    // ---------------------------------------------------------------- orders (customer)

    synchronized JsonObject orders(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId == u.id && !"draft".equals(o.status)) list.add(o);
        return wrap("orders", orderList(list, u));
    }

    synchronized JsonObject draft(User u) {
        Order d = draftOf(u);
        if (d == null) d = newDraft(u);
        return wrap("order", orderJson(d, u));
    }

    synchronized JsonObject order(User u, int id) { return wrap("order", orderJson(ownOrder(u, id), u)); }

    synchronized JsonObject applyCoupon(User u, int id, String code) {
        Order o = ownDraft(u, id);
        if (blank(code)) o.couponCode = null;
        else {
            JsonObject c = coupons.get(code.trim().toUpperCase(Locale.ROOT));
            if (c == null) throw error(422, "Coupon not valid");
            o.couponCode = c.get("code").getAsString();
        }
        reprice(o);
        return wrap("order", orderJson(o, u));
    }

    synchronized JsonObject updateOrder(User u, int id, JsonObject body) {
        Order w = ownDraft(u, id).copy();                 // changed as a whole or not at all
        JsonObject in = inner(body, "order");
        if (in.has("ordered_medicines") && in.get("ordered_medicines").isJsonArray())
            for (JsonElement e : in.getAsJsonArray("ordered_medicines")) applyLine(w, e.getAsJsonObject());
        if (in.has("prescriptions") && in.get("prescriptions").isJsonArray())
            for (JsonElement e : in.getAsJsonArray("prescriptions")) applyPrescription(w, e.getAsJsonObject());
        if (in.has("prescriptions_medicines")) w.rxMap = parseRxMap(in.get("prescriptions_medicines"));
        if (in.has("shipping_address_id")) {
            Integer a = integer(in, "shipping_address_id");
            if (a != null && liveAddress(u, a) == null) throw error(422, "Shipping address not found");
            w.shippingAddressId = a;
        }
        if (in.has("pharmacy_id")) {
            Integer p = integer(in, "pharmacy_id");
            if (p != null && (!pharmacies.containsKey(p) || !"active".equals(str(pharmacies.get(p), "status"))))
                throw error(422, "Pharmacy not available");
            w.pharmacyId = p;
        }
        if (in.has("credit_card_id")) {
            String c = str(in, "credit_card_id");
            if (c != null && liveCard(u, c) == null) throw error(422, "Credit card not found");
            w.creditCardId = c;
        }
        if (in.has("phone")) w.phone = str(in, "phone");
        if (in.has("user_fiscal_code")) w.userFiscalCode = str(in, "user_fiscal_code");
        reprice(w);
        orders.put(w.id, w);
        return wrap("order", orderJson(w, u));
    }

    synchronized JsonObject reorder(User u, int id) {
        Order old = ownOrder(u, id);
        if ("draft".equals(old.status)) throw error(422, "Only submitted orders can be ordered again");
        Order d = draftOf(u);
        if (d != null) orders.remove(d.id);
        d = newDraft(u);
        for (Line l : old.orderedMedicines) if (medicines.containsKey(l.medicineId)) d.orderedMedicines.add(newLine(l.medicineId, l.quantity));
        reprice(d);
        return wrap("order", orderJson(d, u));
    }

    synchronized JsonObject orderAction(User u, int id, String action) {
        if (!"submit".equals(action)) throw error(404, "Not found");
        Order o = ownDraft(u, id);
        List<String> problems = new ArrayList<>();
        if (o.orderedMedicines.isEmpty()) problems.add("Order has no medicines");
        if (o.shippingAddressId == null || liveAddress(u, o.shippingAddressId) == null) problems.add("Shipping address can't be blank");
        if (o.pharmacyId == null) problems.add("Pharmacy can't be blank");
        if (o.creditCardId == null || liveCard(u, o.creditCardId) == null) problems.add("Credit card can't be blank");
        if (!problems.isEmpty()) throw error(422, problems.toArray(new String[0]));
        o.status = "submitted";
        o.submittedAt = now();
        return wrap("order", orderJson(o, u));
    }

    // ---------------------------------------------------------------- pharmacies

    synchronized JsonObject pharmaciesNear(User u, double lat, double lng, Double distance, int limit) {
        List<Map.Entry<Integer, Double>> found = new ArrayList<>();
        for (JsonObject p : pharmacies.values()) {
            double d = haversine(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
            if (distance == null || d <= distance) found.add(new java.util.AbstractMap.SimpleEntry<>(p.get("id").getAsInt(), d));
        }
        found.sort(Map.Entry.comparingByValue());
        JsonArray a = new JsonArray();
        for (int i = 0; i < found.size() && i < limit; i++) a.add(pharmacyJson(found.get(i).getKey(), u));
        return wrap("pharmacies", a);
    }

    synchronized JsonObject pharmaciesInMilan(User u) {
        JsonArray a = new JsonArray();
        for (JsonObject p : pharmacies.values())
            if ("milano".equalsIgnoreCase(str(p, "city"))) a.add(pharmacyJson(p.get("id").getAsInt(), u));
        return wrap("pharmacies", a);
    }

    synchronized JsonObject pharmacy(User u, int id) {
        if (!pharmacies.containsKey(id)) throw error(404, "Pharmacy not found");
        return wrap("pharmacy", pharmacyJson(id, u));
    }

    synchronized JsonObject favourites(User u) { return wrap("favorite_pharmacies", favList(u)); }

    synchronized JsonObject addFavourite(User u, JsonObject body) {
        JsonObject in = inner(body, "favorite_pharmacy");
        Integer pid = integer(in, "pharmacy_id");
        if (pid == null || !pharmacies.containsKey(pid)) throw error(422, "Pharmacy not found");
        Fav f = null;
        int order = 0;
        for (Fav x : favs) {
            if (x.userId != u.id) continue;
            order = Math.max(order, x.order);
            if (x.pharmacyId == pid) f = x;
        }
        if (f == null) {
            favs.add(f = new Fav());
            f.id = next(); f.userId = u.id; f.pharmacyId = pid; f.order = order + 1;
        }
        return wrap("favorite_pharmacy", favJson(f, u));
    }

    synchronized JsonObject removeFavourite(User u, int favId) {
        boolean removed = false;
        for (Iterator<Fav> it = favs.iterator(); it.hasNext(); ) {
            Fav f = it.next();
            if (f.id == favId && f.userId == u.id) { it.remove(); removed = true; }
        }
        if (!removed) throw error(404, "Favorite pharmacy not found");
        return wrap("favorite_pharmacies", favList(u));
    }

    // ---------------------------------------------------------------- pharmacist

    synchronized JsonObject myPharmacy(User u) { return wrap("pharmacy", pharmacyJson(u.pharmacyId, u)); }

    synchronized JsonObject updateMyPharmacy(User u, int id, JsonObject body) {
        if (u.pharmacyId == null || u.pharmacyId != id) throw error(403, "You are not authorized to access this page.");
        JsonObject in = inner(body, "pharmacy");
        if (in.has("description") && blank(str(in, "description"))) throw error(422, "Name can't be blank");
        JsonObject p = pharmacies.get(id);
        for (String k : new String[]{"description", "address", "city", "zip_code", "phone", "schedule"})
            if (in.has(k)) p.addProperty(k, str(in, k) == null ? "" : str(in, k));
        for (String k : new String[]{"latitude", "longitude"})
            if (in.has(k) && !in.get(k).isJsonNull()) p.addProperty(k, in.get(k).getAsDouble());
        return wrap("pharmacy", pharmacyJson(id, u));
    }

    synchronized JsonObject pharmacistOrders(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values())
            if (!"draft".equals(o.status) && u.pharmacyId.equals(o.pharmacyId)) list.add(o);
        return wrap("orders", orderList(list, u));
    }

    synchronized JsonObject pharmacistOrder(User u, int id) { return wrap("order", orderJson(pharmacyOrder(u, id), u)); }

    synchronized JsonObject pharmacistAction(User u, int id, String action, JsonObject body) {
        Order o = pharmacyOrder(u, id);
        if ("accept".equals(action)) {
            expectStatus(o, "accepted", "submitted");
            JsonObject in = inner(body, "order");
            if (!in.has("price") || in.get("price").isJsonNull() || in.get("price").getAsDouble() < 0)
                throw error(422, "Price not valid");
            o.price = round(in.get("price").getAsDouble());
            o.priceFixed = true;
            o.status = "accepted";
        } else if ("ready".equals(action)) {
            expectStatus(o, "made ready to ship", "accepted", "payed");
            o.status = "ready_to_ship";
        } else if ("reject".equals(action)) {
            expectStatus(o, "rejected", "submitted", "accepted", "payed");
            o.status = "rejected";
            o.rejectReason = str(body, "reason");
        } else {
            throw error(404, "Not found");
        }
        return wrap("order", orderJson(o, u));
    }

    // ---------------------------------------------------------------- shipping addresses

    synchronized JsonObject addresses(User u) { return wrap("shipping_addresses", addressList(u)); }

    synchronized JsonObject saveAddress(User u, Integer id, JsonObject body) {
        JsonObject in = inner(body, "shipping_address");
        JsonObject a = id == null ? new JsonObject() : liveAddress(u, id);
        if (a == null) throw error(404, "Shipping address not found");
        JsonObject n = a.deepCopy();
        for (String k : new String[]{"address_line_1", "address_line_2", "city", "province", "country", "name", "phone", "fiscal_code"})
            if (in.has(k) || id == null) n.addProperty(k, str(in, k));
        if (in.has("zip") || id == null) n.addProperty("zip", integer(in, "zip"));
        for (String k : new String[]{"latitude", "longitude"})
            if (in.has(k) || id == null) n.add(k, in.has(k) && !in.get(k).isJsonNull() ? new JsonPrimitive(in.get(k).getAsDouble()) : JsonNull.INSTANCE);
        List<String> problems = new ArrayList<>();
        if (blank(str(n, "address_line_1"))) problems.add("Address line 1 can't be blank");
        if (blank(str(n, "city"))) problems.add("City can't be blank");
        if (!problems.isEmpty()) throw error(422, problems.toArray(new String[0]));
        if (id == null) {
            n.addProperty("id", next());
            n.addProperty("user_id", u.id);
        }
        addresses.put(n.get("id").getAsInt(), n);
        return wrap("shipping_addresses", addressList(u));
    }

    synchronized JsonObject deleteAddress(User u, int id) {
        JsonObject a = liveAddress(u, id);
        if (a == null) throw error(404, "Shipping address not found");
        a.addProperty("deleted", true);          // kept for the orders that name it
        Order d = draftOf(u);
        if (d != null && Integer.valueOf(id).equals(d.shippingAddressId)) d.shippingAddressId = null;
        return success();
    }

    // ---------------------------------------------------------------- credit cards

    synchronized JsonObject cards(User u) { return wrap("credit_cards", cardList(u)); }

    synchronized JsonObject deleteCard(User u, String id) {
        JsonObject c = liveCard(u, id);
        if (c == null) throw error(404, "Credit card not found");
        c.addProperty("deleted", true);
        Order d = draftOf(u);
        if (d != null && id.equals(d.creditCardId)) d.creditCardId = null;
        return success();
    }

    synchronized JsonObject newCardRegistration(User u) {
        String token = randomToken();
        String registration = String.valueOf(next()), card = String.valueOf(next());
        pendingCards.put(token, obj("user_id", u.id, "ID", registration, "card_id", card));
        return obj("TOKEN", token, "ID", registration, "redirectURL", lemonwayUrl() + "new_card_step_2", "CARD", obj("ID", card));
    }

    /** Where the card registration pages and their callbacks are: at the host's root, as the app asks for them. */
    String lemonwayUrl() { return baseUrl.replace("/v1/", "/") + "lemonway/"; }

    synchronized boolean isPendingCardToken(String token) { return token != null && pendingCards.containsKey(token); }

    synchronized JsonObject addCard(User u, JsonObject body) {
        JsonObject pending = pendingCards.get(str(body, "token"));
        if (pending == null || pending.get("user_id").getAsInt() != u.id) throw error(422, "Card registration not valid");
        if (blank(str(body, "name"))) throw error(422, "Name can't be blank");
        pendingCards.remove(str(body, "token"));
        JsonObject c = obj("id", pending.get("card_id").getAsString(), "name", str(body, "name").trim(), "user_id", u.id);
        cards.put(c.get("id").getAsString(), c);
        return wrap("credit_card", cardJson(c));
    }

    // ---------------------------------------------------------------- medicines, geocoding

    synchronized JsonObject medicines(String description) {
        String q = description == null ? "" : description.trim().toLowerCase(Locale.ROOT);
        JsonArray a = new JsonArray();
        for (JsonObject m : medicines.values())
            if (str(m, "description").toLowerCase(Locale.ROOT).contains(q)) a.add(m.deepCopy());
        return wrap("medicines", a);
    }

    synchronized JsonObject medicineByBarcode(String code) {
        for (JsonObject m : medicines.values())
            if (code != null && code.trim().equals(str(m, "barcode"))) return wrap("medicine", m.deepCopy());
        throw error(404, "Medicine not found");
    }

    synchronized JsonObject medicine(int id) {
        if (!medicines.containsKey(id)) throw error(404, "Medicine not found");
        return wrap("medicine", medicines.get(id).deepCopy());
    }

    /**
     * Gives at most one result, the longest street name from the seed table that appears in the
     * address, with only formatted_address and geometry.location and always ending in Milan; its
     * status is only "OK" or "ZERO_RESULTS". The public geocoding service whose JSON shape this
     * copies can return several results with more fields, such as address_components, place_id and
     * types, and other statuses, such as REQUEST_DENIED.
     */
    synchronized JsonObject geocode(String address) {
        String a = address == null ? "" : address.toLowerCase(Locale.ROOT);
        JsonObject best = null;
        for (JsonElement e : streets) {
            String name = e.getAsJsonObject().get("name").getAsString();
            if (a.contains(name.toLowerCase(Locale.ROOT)) && (best == null || name.length() > best.get("name").getAsString().length()))
                best = e.getAsJsonObject();
        }
        JsonArray results = new JsonArray();
        if (best != null) results.add(obj("formatted_address", best.get("name").getAsString() + ", Milano MI, Italia",
                "geometry", obj("location", obj("lat", best.get("lat").getAsDouble(), "lng", best.get("lng").getAsDouble()))));
        return obj("status", best == null ? "ZERO_RESULTS" : "OK", "results", results);
    }

    // ---------------------------------------------------------------- uploads

    synchronized JsonObject newUpload(User u, JsonObject body) {
        JsonObject in = inner(body, "upload");
        Integer owner = integer(in, "owner_id");
        String type = str(in, "owner_type");
        if (owner == null || !("Prescription".equals(type) || "Pharmacy".equals(type))) throw error(422, "Owner not valid");
        if ("Prescription".equals(type) && prescriptionOf(u, owner) == null) throw error(422, "Prescription not found");
        if ("Pharmacy".equals(type) && !owner.equals(u.pharmacyId)) throw error(403, "You are not authorized to access this page.");
        Upload up = new Upload();
        up.id = next(); up.ownerId = owner; up.ownerType = type; up.userId = u.id; up.fileName = str(in, "file_name");
        up.contentType = blank(str(in, "content_type")) ? "image/jpeg" : str(in, "content_type");
        uploads.put(up.id, up);
        JsonObject j = wrap("upload", uploadJson(up));
        j.addProperty("upload_url", fileUrl(up));
        return j;
    }

    synchronized void putUploadFile(int id, byte[] bytes, String contentType) {
        Upload up = uploads.get(id);
        if (up == null) throw error(404, "Not found");
        up.bytes = bytes;
        if (!blank(contentType)) up.contentType = contentType;
    }

    /** {content type, bytes} of an uploaded file. */
    synchronized Object[] uploadFile(int id) {
        Upload up = uploads.get(id);
        if (up == null || up.bytes == null) throw error(404, "Not found");
        return new Object[]{up.contentType, up.bytes};
    }

    synchronized JsonObject uploadDone(User u, int id) {
        Upload up = uploads.get(id);
        if (up == null || up.userId != u.id) throw error(404, "Upload not found");
        if (up.bytes == null || up.bytes.length == 0) throw error(422, "File not uploaded");
        up.done = true;
        if ("Pharmacy".equals(up.ownerType)) {
            if (pharmacies.containsKey(up.ownerId)) pharmacies.get(up.ownerId).addProperty("image_url", fileUrl(up));
        } else {
            Rx rx = prescriptionOf(u, up.ownerId);
            if (rx != null) rx.imageUrl = fileUrl(up);
        }
        return wrap("upload", uploadJson(up));
    }

    // ---------------------------------------------------------------- rules and views

    private void applyLine(Order o, JsonObject l) {
        Integer lineId = integer(l, "id");
        Integer medicineId = integer(l, "medicine_id");
        if (medicineId == null && l.has("medicine") && l.get("medicine").isJsonObject()) medicineId = integer(l.getAsJsonObject("medicine"), "id");
        Integer quantity = integer(l, "quantity");
        boolean destroy = "true".equals(str(l, "_destroy"));
        Line line = null;
        for (Line x : o.orderedMedicines) if (lineId != null && x.id == lineId) line = x;
        if (line == null) for (Line x : o.orderedMedicines) if (medicineId != null && x.medicineId == medicineId) line = x;
        if (line != null) {
            if (destroy || (quantity != null && quantity <= 0)) o.orderedMedicines.remove(line);
            else if (quantity != null) line.quantity = quantity;
        } else if (!destroy && (quantity == null || quantity > 0)) {
            if (medicineId == null || !medicines.containsKey(medicineId)) throw error(422, "Medicine not found");
            o.orderedMedicines.add(newLine(medicineId, quantity == null ? 1 : quantity));
        }
    }

    private void applyPrescription(Order o, JsonObject p) {
        Integer pid = integer(p, "id");
        boolean destroy = "true".equals(str(p, "_destroy"));
        String code1 = str(p, "code_1"), code2 = str(p, "code_2");
        Rx rx = null;
        for (Rx x : o.prescriptions) {
            if (pid != null ? x.id == pid : (code1 != null && code1.equals(x.code1) && eq(code2, x.code2))) rx = x;
        }
        if (rx == null && pid != null) throw error(422, "Prescription not found");
        if (rx != null && destroy) {
            o.prescriptions.remove(rx);
        } else if (rx == null && !destroy) {
            if (blank(code1)) throw error(422, "Prescription code can't be blank");
            rx = new Rx();
            rx.id = next();
            o.prescriptions.add(0, rx);
        }
        if (rx != null && !destroy) {
            if (p.has("code_1")) rx.code1 = code1;
            if (p.has("code_2")) rx.code2 = code2;
            if (p.has("allowance_type")) rx.allowanceType = str(p, "allowance_type");
            if (p.has("image_url") && str(p, "image_url") != null) rx.imageUrl = str(p, "image_url");
        }
    }

    private static Map<String, Integer> parseRxMap(JsonElement e) {
        Map<String, Integer> m = new LinkedHashMap<>();
        if (e == null || e.isJsonNull()) return m;
        JsonElement j = e.isJsonPrimitive() ? new JsonParser().parse(e.getAsString().isEmpty() ? "{}" : e.getAsString()) : e;
        Map<String, Integer> parsed = GSON.fromJson(j, new TypeToken<Map<String, Integer>>() { }.getType());
        if (parsed != null) m.putAll(parsed);
        return m;
    }

    /** Keeps the prescription links that still name a line and a prescription, and sets the price. */
    private void reprice(Order o) {
        Set<String> lineKeys = new LinkedHashSet<>();
        Set<Integer> rxIds = new LinkedHashSet<>();
        for (Line l : o.orderedMedicines) lineKeys.add(String.valueOf(l.medicineId));
        for (Rx r : o.prescriptions) rxIds.add(r.id);
        o.rxMap.entrySet().removeIf(en -> !lineKeys.contains(en.getKey()) || !rxIds.contains(en.getValue()));
        if (o.priceFixed) return;
        double sum = linesSum(o);
        if (o.couponCode != null) sum -= coupons.get(o.couponCode.toUpperCase(Locale.ROOT)).get("discount").getAsDouble();
        o.price = round(Math.max(0, sum));
    }

    private double linesSum(Order o) {
        double sum = 0;
        for (Line l : o.orderedMedicines) sum += l.quantity * medicines.get(l.medicineId).get("price").getAsDouble();
        return sum;
    }

    /** The order's coupon with the discount it gives: at most the lines' sum. */
    private JsonObject appliedCoupon(Order o) {
        JsonObject c = coupons.get(o.couponCode.toUpperCase(Locale.ROOT)).deepCopy();
        c.addProperty("discount", round(Math.min(c.get("discount").getAsDouble(), linesSum(o))));
        return c;
    }

    private JsonObject orderJson(Order o, User viewer) {
        JsonArray lines = new JsonArray(), rxs = new JsonArray();
        for (Line l : o.orderedMedicines) lines.add(obj("id", l.id, "quantity", l.quantity, "medicine", medicines.get(l.medicineId).deepCopy()));
        for (Rx r : o.prescriptions) rxs.add(obj("id", r.id, "code_1", r.code1, "code_2", r.code2,
                "image_url", r.imageUrl == null ? "" : r.imageUrl, "allowance_type", r.allowanceType == null ? "" : r.allowanceType));
        JsonObject j = obj("id", o.id, "price", o.price, "fee", 0.0, "fee_shipping", 0.0, "allowance", 0.0, "status", o.status,
                "submitted_at", o.submittedAt, "created_at", o.createdAt, "user_id", o.userId, "user_fiscal_code", o.userFiscalCode,
                "phone", o.phone, "payment_id", o.paymentId,
                "coupon", o.couponCode == null ? null : appliedCoupon(o),
                "pharmacy", o.pharmacyId == null ? null : pharmacyJson(o.pharmacyId, viewer),
                "credit_card", o.creditCardId == null || !cards.containsKey(o.creditCardId) ? null : cardJson(cards.get(o.creditCardId)),
                "shipping_address", o.shippingAddressId == null ? null : addressJson(addresses.get(o.shippingAddressId)),
                "ordered_medicines", lines, "prescriptions", rxs, "prescriptions_medicines", GSON.toJson(o.rxMap));
        if (o.rejectReason != null) j.addProperty("reject_reason", o.rejectReason);
        return j;
    }

    /** Newest first: by submission time, then by id. */
    private JsonArray orderList(List<Order> list, User viewer) {
        list.sort(Comparator.comparing((Order o) -> o.submittedAt == null ? "" : o.submittedAt)
                .thenComparingInt(o -> o.id).reversed());
        JsonArray a = new JsonArray();
        for (Order o : list) a.add(orderJson(o, viewer));
        return a;
    }

    private JsonObject pharmacyJson(int id, User viewer) {
        JsonObject p = pharmacies.get(id).deepCopy();
        boolean favourite = false;
        for (Fav f : favs) if (viewer != null && f.userId == viewer.id && f.pharmacyId == id) favourite = true;
        p.addProperty("favorite", favourite);
        return p;
    }

    private JsonObject favJson(Fav f, User u) {
        return obj("id", f.id, "order", f.order, "pharmacy", pharmacyJson(f.pharmacyId, u));
    }

    private JsonArray favList(User u) {
        JsonArray a = new JsonArray();
        for (Fav f : favs) if (f.userId == u.id) a.add(favJson(f, u));
        return a;
    }

    private JsonObject userJson(User u) {
        return obj("id", u.id, "email", u.email, "firstname", u.firstname, "lastname", u.lastname, "role", u.role,
                "picture_url", "", "confirmed_at", u.confirmedAt, "pp_accepted_at", u.ppAcceptedAt);
    }

    private static JsonObject addressJson(JsonObject a) {
        JsonObject j = a.deepCopy();
        j.remove("user_id");
        j.remove("deleted");
        return j;
    }

    private JsonArray addressList(User u) {
        JsonArray arr = new JsonArray();
        for (JsonObject a : addresses.values()) if (liveAddress(u, a.get("id").getAsInt()) != null) arr.add(addressJson(a));
        return arr;
    }

    private JsonObject liveAddress(User u, int id) {
        JsonObject a = addresses.get(id);
        return a != null && a.get("user_id").getAsInt() == u.id && !a.has("deleted") ? a : null;
    }

    private static JsonObject cardJson(JsonObject c) {
        return obj("id", c.get("id").getAsString(), "name", str(c, "name"));
    }

    private JsonArray cardList(User u) {
        JsonArray arr = new JsonArray();
        for (JsonObject c : cards.values()) if (liveCard(u, c.get("id").getAsString()) != null) arr.add(cardJson(c));
        return arr;
    }

    private JsonObject liveCard(User u, String id) {
        JsonObject c = cards.get(id);
        return c != null && c.get("user_id").getAsInt() == u.id && !c.has("deleted") ? c : null;
    }

    private JsonObject uploadJson(Upload up) {
        return obj("id", up.id, "owner_id", up.ownerId, "url", up.done ? fileUrl(up) : "");
    }

    private String fileUrl(Upload up) { return baseUrl + "uploads/" + up.id + "/file"; }

    private Rx prescriptionOf(User u, int id) {
        for (Order o : orders.values())
            if (o.userId == u.id) for (Rx r : o.prescriptions) if (r.id == id) return r;
        return null;
    }

    private User newUser(String email, String password, String firstname, String lastname) {
        User u = new User();
        u.id = next(); u.email = email; u.password = password; u.firstname = firstname; u.lastname = lastname; u.role = "user";
        users.put(u.id, u);
        return u;
    }

    private Line newLine(int medicineId, int quantity) {
        Line l = new Line();
        l.id = next(); l.medicineId = medicineId; l.quantity = quantity;
        return l;
    }

    private Order draftOf(User u) {
        for (Order o : orders.values()) if (o.userId == u.id && "draft".equals(o.status)) return o;
        return null;
    }

    private Order newDraft(User u) {
        Order d = new Order();
        d.id = next(); d.userId = u.id; d.status = "draft"; d.createdAt = now();
        orders.put(d.id, d);
        return d;
    }

    private Order ownOrder(User u, int id) {
        Order o = orders.get(id);
        if (o == null || o.userId != u.id) throw error(404, "Order not found");
        return o;
    }

    private Order ownDraft(User u, int id) {
        Order o = ownOrder(u, id);
        if (!"draft".equals(o.status)) throw error(422, "The order can no longer be changed");
        return o;
    }

    private Order pharmacyOrder(User u, int id) {
        Order o = orders.get(id);
        if (o == null || "draft".equals(o.status) || !u.pharmacyId.equals(o.pharmacyId)) throw error(404, "Order not found");
        return o;
    }

    private static void expectStatus(Order o, String verb, String... allowed) {
        for (String s : allowed) if (s.equals(o.status)) return;
        throw error(422, "An order in status " + o.status + " can't be " + verb);
    }

    private Map<String, String> newSession(User u) {
        String client = randomToken(), token = randomToken();
        sessions.put(u.email + "\n" + client, token);
        Map<String, String> h = new LinkedHashMap<>();
        h.put("access-token", token); h.put("token-type", "Bearer"); h.put("client", client); h.put("uid", u.email);
        h.put("expiry", String.valueOf(Instant.now().plus(14, ChronoUnit.DAYS).getEpochSecond()));
        return h;
    }

    private User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private void mail(String type, User u, String link) {
        mails.add(obj("type", type, "email", u.email, "link", link));
    }

    private int next() { return ++seq; }

    private int seen(int id) {
        seq = Math.max(seq, id);
        return id;
    }

    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static double round(double d) { return Math.round(d * 100) / 100.0; }

    private static String now() { return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString(); }

    private static String randomToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static boolean eq(String a, String b) { return a == null ? b == null : a.equals(b); }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    static Integer integer(JsonObject o, String k) {
        String s = str(o, k);
        if (blank(s)) return null;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw error(422, k + " is not a number");
        }
    }

    /** A JSON object from key, value pairs (values: JsonElement, Number, Boolean, String or null). */
    static JsonObject obj(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return j;
    }

    static JsonObject wrap(String key, JsonElement value) { return obj(key, value); }

    /** The object under key (as in {"order":{...}}), or the body itself. */
    private static JsonObject inner(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonObject() ? body.getAsJsonObject(key) : body;
    }

    private static JsonObject success() { return obj("success", true); }

    /** {"errors":[...]} */
    static ApiError error(int status, String... messages) { return new ApiError(status, wrap("errors", GSON.toJsonTree(messages))); }

    /** {"errors":{"full_messages":[...]}} (sign-up and account updates) */
    static ApiError fullError(int status, String... messages) {
        return new ApiError(status, wrap("errors", wrap("full_messages", GSON.toJsonTree(messages))));
    }
}
