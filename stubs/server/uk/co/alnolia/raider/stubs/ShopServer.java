/*
 * ShopServer: a local stand-in for the shop API that the app's HTTP clients (client/,
 * client/authenticated/, client/internal/) talk to, for the start command and the tests. It runs on
 * 127.0.0.1 at a free port; point the app's billboardURL at billboardUrl(). Written from the
 * clients' requests and documents only. State lives in memory; the catalogue (stores and the
 * postcodes they serve, categories, products, promotions, ...) is read from catalogue.json.
 * Errors answer {"errors":[{"detail","code"}]}; a Client-Version listed in deprecatedClientVersions
 * gets APP_VERSION_DEPRECATED.
 */
package uk.co.alnolia.raider.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
  /** Client-Version header values answered with APP_VERSION_DEPRECATED. */
  public final Set<String> deprecatedClientVersions = ConcurrentHashMap.newKeySet();
  /** The SMS code last sent to each phone number, until it is used or too many attempts fail. */
  public final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
  /** Each stored push token and the customer it was stored for. */
  public final Map<String, String> notificationTokens = new ConcurrentHashMap<>();
  /** Products per page of product lists and search results. */
  public volatile int pageSize = 10;

  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ssZ").withZone(ZoneOffset.UTC);
  private static final List<String> TIMES = List.of("inprogress_time", "handover_time", "outfordelivery_time", "delivered_time", "cancelled_time");
  private static final Set<String> FINISHED = Set.of("Delivered", "Collected", "Completed");
  private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGO4ceMGAAUUAol808NhAAAAAElFTkSuQmCC");
  /** The billboard's links: name=path, where a {placeholder} makes a URI template. */
  private static final String LINKS = "postcode=postcodes/{postcode} categories=categories authenticate=oauth/token cart=carts"
    + " deliveryChoices=delivery_choices?postcode={postcode} addresses=addresses paymentMethods=payment_methods"
    + " paymentNonce=payment_nonces orders=orders search=search predictiveSearchTerms=predictive_search_terms users=users"
    + " user=users/{id} paymentClientToken=payment_client_token keepMePosted=keep_me_posted"
    + " postcodeAddresses=postcode_addresses/{postcode} accountRecovery=password/reset storeAvailability=store_availability/{postcode}"
    + " homePage=home notificationTokens=notification_tokens revoke=oauth/revoke phoneVerification=phone_verifications"
    + " phoneVerificationAttempt=phone_verification_attempts feedback=feedback nectar=nectar firebaseTopic=firebase_topics";

  private final JsonObject config, charges, lookup, home;
  private final List<JsonObject> topCategories = new ArrayList<>();
  private final Map<String, JsonObject> stores = new LinkedHashMap<>(), categories = new HashMap<>(), products = new LinkedHashMap<>(),
    tiles = new LinkedHashMap<>(), promotions = new HashMap<>();
  private final Map<String, String> parentOf = new HashMap<>(), accessTokens = new HashMap<>(), refreshTokens = new HashMap<>();
  private final Map<String, Integer> tags = new HashMap<>(), attempts = new HashMap<>(), searches = new LinkedHashMap<>();
  private final Map<String, User> users = new LinkedHashMap<>();
  private final Set<String> verifiedPhones = new HashSet<>();
  private final Map<String, Cart> carts = new HashMap<>();
  private final Map<String, Order> orders = new LinkedHashMap<>();
  private final Set<String> nonces = new HashSet<>();
  private final SecureRandom random = new SecureRandom();
  private int seq = 1000;
  private HttpServer http;
  private String base;

  public ShopServer() {
    JsonObject c = load();
    config = c.getAsJsonObject("configuration");
    charges = c.getAsJsonObject("charges");
    lookup = c.getAsJsonObject("addresses");
    home = c.getAsJsonObject("home");
    c.getAsJsonArray("stores").forEach(e -> stores.put(s(e, "id"), e.getAsJsonObject()));
    c.getAsJsonArray("promotions").forEach(e -> promotions.put(s(e, "code"), e.getAsJsonObject()));
    c.getAsJsonArray("tags").forEach(e -> tags.put(s(e, "id"), i(e, "max_quantity")));
    c.getAsJsonArray("feature_tiles").forEach(e -> tiles.put(s(e, "id"), e.getAsJsonObject()));
    c.getAsJsonArray("products").forEach(e -> products.put(s(e, "id"), e.getAsJsonObject()));
    for (JsonElement e : c.getAsJsonArray("categories")) {
      topCategories.add(e.getAsJsonObject());
      categories.put(s(e, "id"), e.getAsJsonObject());
      subcategories(e).forEach(sub -> { categories.put(s(sub, "id"), sub); parentOf.put(s(sub, "id"), s(e, "id")); });
    }
  }

  /** Binds 127.0.0.1 on a free port and starts answering. */
  public ShopServer start() throws IOException {
    http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    http.createContext("/", this::handle);
    http.start();
    base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    return this;
  }

  /** The billboard document's address, for the app's billboardURL setting. */
  public URL billboardUrl() {
    try { return new URL(base); } catch (MalformedURLException e) { throw new IllegalStateException(e); }
  }

  public void stop() { http.stop(0); }

  /** Moves an order (by id or order number) to its next state and returns that state. */
  public synchronized String advanceOrder(String idOrNumber) {
    Order o = orders.values().stream().filter(x -> x.id.equals(idOrNumber) || x.number.equals(idOrNumber)).findFirst().orElseThrow();
    List<String> flow = o.cc ? List.of("Placed", "InProgress", "ReadyForCollection", "Collected") : List.of("Placed", "InProgress", "OutForDelivery", "Delivered");
    int at = flow.indexOf(o.state);
    if (at < 0 || at == flow.size() - 1) return o.state;
    o.state = flow.get(at + 1);
    String now = TIME.format(Instant.now());
    switch (o.state) {
      case "InProgress" -> o.times.put("inprogress_time", now);
      case "OutForDelivery" -> { o.times.put("handover_time", now); o.times.put("outfordelivery_time", now); }
      case "ReadyForCollection" -> o.times.put("handover_time", now);
      default -> o.times.put("delivered_time", now);
    }
    return o.state;
  }

  private synchronized void handle(HttpExchange ex) throws IOException {
    Res res;
    try {
      // Every path under /images/ gets the same fixed PNG bytes with status 200, whatever image
      // the name asks for, so category, product, banner and tile images all look alike here. Image
      // names that no catalogue entry has still succeed.
      if (ex.getRequestURI().getPath().startsWith("/images/")) { send(ex, 200, "image/png", PNG); return; }
      if (deprecatedClientVersions.contains(String.valueOf(ex.getRequestHeaders().getFirst("Client-Version"))))
        throw new Fail(426, "APP_VERSION_DEPRECATED", "This version of the app is no longer supported. Please update it.");
      res = route(new Req(ex));
    } catch (Fail f) {
      res = new Res(f.status, o("errors", List.of(o("detail", f.getMessage(), "code", f.code))));
    } catch (RuntimeException e) {
      res = new Res(400, o("errors", List.of(o("detail", "The request could not be understood.", "code", "BAD_REQUEST"))));
    }
    send(ex, res.status, "application/json", GSON.toJson(res.body).getBytes(UTF_8));
  }

  private Res route(Req r) {
    String id = r.seg.length > 1 ? r.seg[1] : null;
    return switch (r.m + " " + r.seg[0]) {
      case "GET " -> ok(billboard());
      case "POST oauth" -> "revoke".equals(id) ? revoke(r) : token(r);
      case "POST users" -> register(r);
      case "DELETE users" -> deleteAccount(r);
      case "PATCH users" -> updateUser(r, id);
      case "POST phone_verifications" -> requestCode(r);
      case "POST phone_verification_attempts" -> verifyCode(r);
      case "GET postcodes" -> postcodeCheck(id);
      case "GET store_availability" -> availability(id);
      case "GET postcode_addresses" -> addressLookup(id);
      case "POST keep_me_posted" -> keepMePosted(r);
      case "GET delivery_choices" -> deliverySlots(r.q.get("postcode"));
      case "GET categories" -> categories(r.q.get("parent"));
      case "GET products" -> productList(r);
      case "GET search" -> search(r);
      case "GET predictive_search_terms" -> ok(tree(predictiveTerms()));
      case "GET home" -> homePage(r);
      case "GET feature_tiles" -> featureTile(id);
      case "POST carts", "PUT carts" -> saveCart(r, id);
      case "GET addresses", "POST addresses", "PUT addresses" -> addresses(r);
      // The client token is built here from the customer id and a random UUID. No payment provider
      // issues it, so only this server's own endpoints accept it.
      case "GET payment_client_token" -> ok(o("token", "client-token-" + r.user(true).id + "-" + UUID.randomUUID()));
      case "GET payment_methods", "POST payment_methods" -> paymentMethods(r);
      case "POST payment_nonces" -> paymentNonce(r);
      case "POST orders" -> placeOrder(r);
      case "GET orders" -> listOrders(r);
      case "GET nectar", "POST nectar", "DELETE nectar" -> nectar(r);
      case "POST notification_tokens" -> notificationToken(r);
      case "POST firebase_topics" -> firebaseTopic(r);
      case "POST feedback" -> feedback(r);
      case "PUT surveys" -> survey(r, id);
      default -> throw new Fail(404, "NOT_FOUND", "Not found.");
    };
  }

  // ---- billboard, sign-in and account

  private JsonObject billboard() {
    JsonObject links = new JsonObject();
    for (String link : LINKS.split(" ")) {
      String[] l = link.split("=", 2);
      links.add(l[0], l[1].contains("{") ? o("meta", o("uriTemplate", base + l[1])) : tree(base + l[1]));
    }
    return o("links", links, "meta", o("configuration", config));
  }

  private Res token(Req r) {
    // Any Basic credentials whose decoded text has a colon after at least one character are
    // accepted. No client id or secret is compared, so every app build can sign in against this
    // server.
    r.client();
    Map<String, String> f = params(r.body);
    User u = null;
    switch (String.valueOf(f.get("grant_type"))) {
      case "password" -> {
        u = byEmail(f.get("username"));
        if (u == null || !u.password.equals(f.get("password"))) throw bad("INVALID_GRANT", "The email address or password is incorrect.");
      }
      case "refresh_token" -> {
        u = users.get(refreshTokens.remove(String.valueOf(f.get("refresh_token"))));
        if (u == null) throw bad("INVALID_GRANT", "Your session has expired. Please log in again.");
      }
      default -> throw bad("UNSUPPORTED_GRANT_TYPE", "Unsupported grant type.");
    }
    String at = "at-" + UUID.randomUUID(), rt = "rt-" + UUID.randomUUID();
    accessTokens.put(at, u.id);
    refreshTokens.put(rt, u.id);
    return ok(o("data", o("id", at, "type", "access_token", "relationships", o("resource_owner", rel(u.id, "user"), "refresh_token", rel(rt, "refresh_token"))),
      "included", List.of(o("id", u.id, "type", "user", "attributes", o("email", u.email, "phone", u.phone)))));
  }

  private Res revoke(Req r) {
    r.client();
    String t = params(r.body).get("token");
    if (t == null) throw bad("INVALID_REQUEST", "The token is missing.");
    refreshTokens.remove(t);
    return ok(new JsonObject());
  }

  private Res register(Req r) {
    JsonObject a = r.attrs();
    String email = email(s(a, "email")), password = s(a, "password"), phone = s(a, "phone") == null ? null : phone(a);
    if (password == null || password.length() < 8) throw bad("INVALID_PASSWORD", "Your password must be at least 8 characters long.");
    if (!b(a, "agree_to_terms_and_conditions")) throw bad("TERMS_NOT_ACCEPTED", "Please accept the terms and conditions.");
    if (byEmail(email) != null) throw bad("EMAIL_TAKEN", "An account with this email address already exists.");
    if (phone != null && !verifiedPhones.contains(phone)) throw bad("PHONE_NOT_VERIFIED", "Please verify your mobile number first.");
    User u = new User("u" + ++seq, email, password);
    u.phone = phone;
    users.put(u.id, u);
    String at = "at-" + UUID.randomUUID();
    accessTokens.put(at, u.id);
    return created(o("data", o("id", at, "type", "access_token", "attributes", o("email", email, "scope", "raider consumer", "cpm_summary", u.cpm()))));
  }

  private Res deleteAccount(Req r) {
    User u = r.user(true);
    users.remove(u.id);
    accessTokens.values().removeIf(u.id::equals);
    refreshTokens.values().removeIf(u.id::equals);
    return ok(new JsonObject());
  }

  private Res updateUser(Req r, String id) {
    User u = r.user(true);
    if (!u.id.equals(id)) throw new Fail(403, "FORBIDDEN", "You can only change your own account.");
    JsonObject a = r.attrs();
    if (a.has("new_password")) {
      if (!u.password.equals(s(a, "current_password"))) throw bad("INCORRECT_PASSWORD", "Your current password is incorrect.");
      if (s(a, "new_password").length() < 8) throw bad("INVALID_PASSWORD", "Your password must be at least 8 characters long.");
      u.password = s(a, "new_password");
    } else if (a.has("marketing_options")) {
      u.marketing = b(a, "marketing_options");
    } else throw bad("INVALID_REQUEST", "There is nothing to update.");
    return ok(new JsonObject());
  }

  private Res requestCode(Req r) {
    String phone = phone(r.attrs()), code = String.format("%06d", random.nextInt(1_000_000));
    phoneCodes.put(phone, code);
    attempts.put(phone, 0);
    // No SMS is sent. The code is printed to standard output and kept in the public phoneCodes
    // map, so tests and the person running the start command can read it and post it to
    // phone_verification_attempts.
    System.out.println("ShopServer: SMS code for " + phone + " is " + code);
    return created(o("data", o("type", "phone-verification", "attributes", o("phone", phone))));
  }

  private Res verifyCode(Req r) {
    JsonObject a = r.attrs();
    String phone = phone(a), code = phoneCodes.get(phone);
    if (code == null) throw new Fail(404, "CODE_NOT_FOUND", "Please request a new code.");
    if (!code.equals(s(a, "code"))) {
      if (attempts.merge(phone, 1, Integer::sum) < 3) throw new Fail(422, "INVALID_CODE", "That code isn't right. Please try again.");
      phoneCodes.remove(phone);
      throw new Fail(429, "TOO_MANY_ATTEMPTS", "Too many attempts. Please request a new code.");
    }
    phoneCodes.remove(phone);
    verifiedPhones.add(phone);
    return created(o("data", o("type", "phone-verification", "attributes", o("phone", phone, "verified", true))));
  }

  // ---- stores and postcodes

  private Res postcodeCheck(String raw) {
    String pc = pc(raw);
    JsonObject st = storeFor(pc);
    return ok(o("data", o("id", pc, "type", "postcode", "attributes", new JsonObject(), "relationships", o("store", o("id", s(st, "id"), "type", "store"))),
      "included", List.of(storeJson(st))));
  }

  private Res availability(String raw) {
    JsonObject st = storeFor(pc(raw));
    boolean open = b(st, "available");
    return ok(o("data", o("id", s(st, "id"), "type", "store_availability",
      "attributes", o("available_now", open, "title", open ? null : st.get("closed_title"), "message", open ? null : st.get("closed_message")))));
  }

  private Res addressLookup(String raw) {
    String pc = pc(raw);
    if (!lookup.has(pc)) throw new Fail(404, "NO_ADDRESSES", "No addresses were found for " + pc + ".");
    return ok(o("Addresses", lookup.get(pc)));
  }

  private Res keepMePosted(Req r) {
    JsonObject a = r.attrs();
    return created(o("data", o("id", "kmp" + ++seq, "type", "keepmeposted", "attributes", o("email", email(s(a, "email")), "postcode", pc(s(a, "postcode"))))));
  }

  /** An ASAP slot (open stores only), then hourly slots that fill up at slot_capacity orders. */
  private Res deliverySlots(String raw) {
    JsonObject st = storeFor(pc(raw));
    Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS), hour = now.truncatedTo(ChronoUnit.HOURS);
    JsonArray data = new JsonArray();
    data.add(slot(now, now.plus(i(config, "promised_delivery_time"), ChronoUnit.MINUTES), true, b(st, "available")));
    for (int h = 1; h <= i(charges, "slot_hours"); h++) {
      Instant start = hour.plus(h, ChronoUnit.HOURS);
      data.add(slot(start, start.plus(1, ChronoUnit.HOURS), false, booked(s(st, "id"), TIME.format(start)) < i(charges, "slot_capacity")));
    }
    return ok(o("data", data));
  }

  private static JsonObject slot(Instant start, Instant end, boolean asap, boolean available) {
    String id = TIME.format(start);
    return o("id", id, "type", "delivery_choice", "attributes", o("available", available, "asap", asap, "start_time", id, "end_time", TIME.format(end)));
  }

  private long booked(String store, String time) {
    return orders.values().stream().filter(o -> !o.asap && o.storeId.equals(store) && o.deliveryTime.equals(time)).count();
  }

  // ---- catalogue

  private Res categories(String parent) {
    JsonArray data = new JsonArray(), included = new JsonArray();
    for (JsonObject c : parent == null ? topCategories : subcategories(categories.get(parent))) {
      data.add(category(c));
      subcategories(c).forEach(sub -> included.add(category(sub)));
    }
    return ok(o("data", data, "included", included));
  }

  private JsonObject category(JsonObject c) {
    String id = s(c, "id");
    return o("id", id, "type", "category",
      "attributes", o("title", c.get("title"), "images", List.of(image("category-" + id)), "featured", b(c, "featured"),
        "featured_image", b(c, "featured_image") ? image("featured-" + id) : null, "sponsored", b(c, "sponsored"), "add_all_active", b(c, "add_all_active")),
      "links", o("subcategories", base + "categories?parent=" + id, "products", base + "products?category=" + id),
      "relationships", o("subcategories", o("data", subcategories(c).stream().map(x -> o("id", s(x, "id"), "type", "category")).toList())));
  }

  private Res productList(Req r) {
    String cat = r.q.get("category");
    JsonObject sec = home.getAsJsonObject("section");
    List<JsonObject> items;
    if (categories.containsKey(cat)) items = products.values().stream().filter(p -> cat.equals(s(p, "category")) || cat.equals(parentOf.get(s(p, "category")))).toList();
    else if (s(sec, "id").equals(r.q.get("section"))) items = strings(sec, "products").stream().map(products::get).toList();
    else throw new Fail(404, "NOT_FOUND", "Those products could not be found.");
    return page(items, r.user(false), "products", r.q);
  }

  /** Every word of the query in a product's title, category, tags or description, or its exact SKU. */
  private Res search(Req r) {
    String q = r.q.getOrDefault("q", "").trim().toLowerCase(Locale.UK);
    if (q.isEmpty()) throw bad("INVALID_QUERY", "Please enter something to search for.");
    List<String> words = List.of(q.split("[^\\p{L}\\p{N}]+"));
    List<JsonObject> items = products.values().stream().filter(p -> q.equals(s(p, "sku")) || words.stream().allMatch(searchText(p)::contains)).toList();
    if (!items.isEmpty() && !q.matches("\\d+") && !r.q.containsKey("page")) searches.merge(q, 1, Integer::sum);
    return page(items, r.user(false), "search", r.q);
  }

  private String searchText(JsonObject p) {
    String cat = s(p, "category");
    return String.join(" ", s(p, "title"), s(categories.get(cat), "title"), s(categories.get(parentOf.get(cat)), "title"),
      String.join(" ", strings(p, "tags")), s(p, "description")).toLowerCase(Locale.UK);
  }

  /** Terms that found products before (most searched first), then the category names. */
  private List<String> predictiveTerms() {
    return Stream.concat(searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).map(Map.Entry::getKey),
      topCategories.stream().flatMap(c -> Stream.concat(Stream.of(c), subcategories(c).stream())).map(c -> s(c, "title").toLowerCase(Locale.UK))).distinct().toList();
  }

  private Res page(List<JsonObject> items, User u, String path, Map<String, String> q) {
    int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
    int from = Math.min(items.size(), (page - 1) * pageSize), to = Math.min(items.size(), from + pageSize);
    Map<String, JsonObject> included = new LinkedHashMap<>();
    JsonObject doc = o("data", items.subList(from, to).stream().map(p -> product(p, u, included)).toList(), "included", included.values());
    if (to < items.size()) {
      Map<String, String> next = new LinkedHashMap<>(q);
      next.put("page", String.valueOf(page + 1));
      doc.add("links", o("next_page", base + path + next.entrySet().stream()
        .map(e -> URLEncoder.encode(e.getKey(), UTF_8) + "=" + URLEncoder.encode(e.getValue(), UTF_8)).collect(Collectors.joining("&", "?", ""))));
    }
    return ok(doc);
  }

  /** A product resource; its tags go into included. */
  private JsonObject product(JsonObject p, User u, Map<String, JsonObject> included) {
    String id = s(p, "id");
    List<String> t = strings(p, "tags");
    t.forEach(tag -> included.put("tag " + tag, o("id", tag, "type", "tag", "attributes", o("max_quantity", tags.get(tag)))));
    boolean bought = u != null && orders.values().stream().anyMatch(o -> o.userId.equals(u.id) && o.items.containsKey(id));
    return o("id", id, "type", "product",
      "attributes", o("title", p.get("title"), "price_value", i(p, "price"), "original_price", i(p, p.has("was") ? "was" : "price"),
        "image_url", image(id), "sku", i(p, "sku"), "description", p.get("description"), "previously_bought", bought, "disabled", b(p, "disabled"),
        "category_name", categories.get(s(p, "category")).get("title"), "alcoholic", t.contains("age-restricted"), "mhra", b(p, "mhra"),
        "sponsored", b(p, "sponsored"), "is_unavailable", i(p, "stock") <= 0),
      "relationships", o("products_tags", o("data", t.stream().map(x -> o("id", x, "type", "tag")).toList())));
  }

  /** Banner, product section, first feature tile; a survey of the customer's last unrated finished order; the store's outage alert. */
  private Res homePage(Req r) {
    User u = r.user(false);
    JsonObject st = stores.get(r.q.get("store_id")), banner = home.getAsJsonObject("banner"), sec = home.getAsJsonObject("section"), tile = tiles.values().iterator().next();
    String sectionUrl = base + "products?section=" + s(sec, "id"), tileId = s(tile, "id");
    JsonArray data = new JsonArray();
    data.add(homeItem("promotion-banner", "banner", o("title", banner.get("title"), "images", List.of(image("banner-small"), image("banner-large")),
      "accessibility", banner.get("accessibility"), "destination", categories.get(s(banner, "category")).get("title")), base + "products?category=" + s(banner, "category")));
    data.add(homeItem("product-section", "product-section", o("title", sec.get("title"), "accessibility", sec.get("title")), sectionUrl));
    data.add(homeItem(tileId, "feature-tile", o("title", tile.get("title"), "images", List.of(image("tile-" + tileId)), "sponsored", b(tile, "sponsored"),
      "accessibility", tile.get("title")), base + "feature_tiles/" + tileId));
    if (u != null) orders.values().stream().filter(o -> o.userId.equals(u.id) && FINISHED.contains(o.state) && !o.surveyDone).reduce((a, b) -> b).ifPresent(o -> {
      JsonObject item = homeItem(o.id, "survey", o("title", "How was order " + o.number + "?", "accessibility", "Rate order " + o.number), sectionUrl);
      item.add("links", o("related", base + "surveys/" + o.id, "self", base + "surveys/" + o.id));
      data.add(item);
    });
    if (st != null && st.has("outage")) {
      JsonObject out = st.getAsJsonObject("outage");
      data.add(homeItem(s(out, "id"), "outage-alert", o("title", out.get("title"), "message", out.get("message"), "display_once", b(out, "display_once"),
        "accessibility", out.get("title")), sectionUrl));
    }
    return ok(o("data", data));
  }

  private static JsonObject homeItem(String id, String type, JsonObject attributes, String related) {
    return o("id", id, "type", type, "attributes", attributes, "relationships", o("products", o("links", o("related", related))));
  }

  private Res featureTile(String id) {
    JsonObject t = tiles.get(id);
    if (t == null) throw new Fail(404, "NOT_FOUND", "That offer has ended.");
    List<String> ids = strings(t, "products");
    Map<String, JsonObject> included = new LinkedHashMap<>();
    ids.forEach(pid -> included.put("product " + pid, product(products.get(pid), null, included)));
    boolean addAll = b(t, "add_all_active") && ids.stream().allMatch(pid -> !available(Map.of(pid, 1)).isEmpty());
    return ok(o("data", o("id", id, "type", "feature-tile", "attributes", o("image_url", image("tile-" + id), "title", t.get("title"), "add_all_active", addAll),
        "relationships", o("products", o("data", ids.stream().map(x -> o("id", x, "type", "product")).toList()))),
      "links", o("self", base + "feature_tiles/" + id), "included", included.values()));
  }

  // ---- cart

  /** Keeps what can be sold (see available) and prices it; a promotion code that doesn't apply gets INVALID_PROMOTION. */
  private Res saveCart(Req r, String id) {
    User u = r.user(false);
    JsonObject d = r.json().getAsJsonObject("data"), a = d.getAsJsonObject("attributes"), rels = d.getAsJsonObject("relationships");
    Cart c = r.m.equals("POST") ? (id == null ? new Cart("c" + ++seq) : null) : carts.get(id);
    if (c == null) throw new Fail(404, "CART_NOT_FOUND", "Your basket could not be found.");
    if (c.userId != null && (u == null || !c.userId.equals(u.id))) throw new Fail(403, "FORBIDDEN", "This basket belongs to another account.");
    String storeId = d.has("store_id") ? d.getAsJsonArray("store_id").get(0).getAsString() : r.q.get("store_id");
    if (!stores.containsKey(storeId)) throw bad("UNKNOWN_STORE", "Please enter your postcode.");
    boolean cc = b(a, "click_and_collect");
    Map<String, Integer> wanted = new LinkedHashMap<>();
    rels.getAsJsonObject("products").getAsJsonArray("data").forEach(e -> wanted.merge(s(e, "id"), i(e.getAsJsonObject().get("meta"), "quantity"), Integer::sum));
    String promo = s(a, "promo") == null || s(a, "promo").isBlank() ? null : s(a, "promo").trim().toUpperCase(Locale.UK);
    Map<String, Integer> items = available(wanted);
    Totals t = totals(items, promo, cc);
    if (u != null) c.userId = u.id;
    c.storeId = storeId; c.cc = cc; c.promo = promo; c.version = i(a, "version"); c.items = items;
    carts.put(c.id, c);
    Map<String, JsonObject> included = new LinkedHashMap<>();
    List<JsonObject> lines = new ArrayList<>();
    items.forEach((pid, n) -> {
      included.put("product " + pid, product(products.get(pid), null, included));
      lines.add(o("id", pid, "type", "product", "meta", o("quantity", n)));
    });
    return new Res(id == null ? 201 : 200, o(
      "meta", o("subtotal", money(t.sub), "delivery", money(t.delivery), "carrier_bag_fee", money(t.bag), "total", money(t.total()),
        "promo_discount_amount", promo == null ? null : money(t.discount)),
      "data", o("id", c.id, "type", "cart", "links", o("self", base + "carts/" + c.id),
        "attributes", o("version", c.version, "promo", promo, "click_and_collect", cc, "store_id", List.of(storeId)),
        "relationships", o("products", o("data", lines), "user", c.userId == null ? null : rel(c.userId, "user"))),
      "included", included.values()));
  }

  /** The lines that can be sold: known, not disabled, in stock; quantities capped by stock and tag limits. */
  private Map<String, Integer> available(Map<String, Integer> wanted) {
    Map<String, Integer> out = new LinkedHashMap<>();
    wanted.forEach((pid, n) -> {
      JsonObject p = products.get(pid);
      if (p == null || b(p, "disabled")) return;
      int max = Math.min(i(p, "stock"), strings(p, "tags").stream().mapToInt(tags::get).min().orElse(Integer.MAX_VALUE));
      if (Math.min(n, max) > 0) out.put(pid, Math.min(n, max));
    });
    return out;
  }

  private Totals totals(Map<String, Integer> items, String promo, boolean cc) {
    long sub = items.entrySet().stream().mapToLong(e -> (long) i(products.get(e.getKey()), "price") * e.getValue()).sum(), discount = 0;
    if (promo != null) {
      JsonObject p = promotions.get(promo);
      if (p == null) throw bad("INVALID_PROMOTION", "Sorry, the promotion code " + promo + " isn't valid.");
      if (sub < i(p, "min_spend_pence")) throw bad("INVALID_PROMOTION", "Spend " + money(i(p, "min_spend_pence")) + " or more to use " + promo + ".");
      discount = Math.min(sub, p.has("percent_off") ? sub * i(p, "percent_off") / 100 : i(p, "amount_off_pence"));
    }
    long delivery = cc || items.isEmpty() || sub - discount >= i(charges, "free_delivery_from_pence") ? 0 : i(charges, "delivery_pence");
    return new Totals(sub, discount, delivery, items.isEmpty() ? 0 : i(charges, "carrier_bag_pence"));
  }

  // ---- addresses and payments

  /** GET lists; POST adds (the first, or one sent as default, becomes the default); PUT updates one and makes it the default. */
  private Res addresses(Req r) {
    User u = r.user(true);
    if (r.m.equals("GET")) return ok(o("data", u.addresses));
    JsonObject d = r.json().getAsJsonObject("data"), a = d.getAsJsonObject("attributes");
    for (String k : List.of("first_name", "last_name", "line1", "city", "postcode", "mobile"))
      if (s(a, k) == null || s(a, k).isBlank()) throw bad("INVALID_ADDRESS", "Please fill in " + k.replace('_', ' ') + ".");
    pc(s(a, "postcode"));
    JsonObject address;
    if (r.m.equals("POST")) u.addresses.add(address = o("id", "a" + ++seq, "type", "address"));
    else address = findAddress(u, s(a, "id") != null ? s(a, "id") : s(d, "id"), new Fail(404, "ADDRESS_NOT_FOUND", "That address could not be found."));
    boolean makeDefault = r.m.equals("PUT") || b(a, "default_address") || u.addresses.size() == 1;
    if (makeDefault) u.addresses.stream().filter(x -> x.has("attributes")).forEach(x -> x.getAsJsonObject("attributes").addProperty("default_address", false));
    address.add("attributes", o("first_name", s(a, "first_name"), "last_name", s(a, "last_name"), "line1", s(a, "line1"), "line2", s(a, "line2"),
      "city", s(a, "city"), "postcode", s(a, "postcode"), "mobile", s(a, "mobile"), "default_address", makeDefault));
    return new Res(r.m.equals("POST") ? 201 : 200, o("data", address));
  }

  private static JsonObject findAddress(User u, String id, Fail orElse) {
    return u.addresses.stream().filter(x -> s(x, "id").equals(id)).findFirst().orElseThrow(() -> orElse);
  }

  /** Saving a card takes the brand and last four digits from the nonce's text where it shows them. */
  private Res paymentMethods(Req r) {
    User u = r.user(true);
    if (r.m.equals("GET")) return ok(o("data", u.cards));
    String nonce = s(r.attrs(), "nonce"), n = String.valueOf(nonce).toLowerCase(Locale.UK);
    if (nonce == null || nonce.isBlank()) throw bad("INVALID_NONCE", "Your card could not be saved. Please try again.");
    String brand = n.contains("master") ? "MasterCard" : n.contains("amex") ? "American Express" : n.contains("visa") ? "Visa" : "Unknown";
    Matcher digits = Pattern.compile("(\\d{4})\\D*$").matcher(nonce);
    JsonObject card = o("id", "pm" + ++seq, "type", "credit_card",
      "attributes", o("last_digits", digits.find() ? digits.group(1) : "0000", "card_type", brand, "token", "pm-" + UUID.randomUUID()));
    u.cards.add(card);
    return created(o("data", card));
  }

  /** A nonce for one of the customer's saved cards, named by the request's (token) attribute. */
  private Res paymentNonce(Req r) {
    User u = r.user(true);
    String token = r.attrs().entrySet().stream().filter(e -> e.getValue().isJsonPrimitive()).map(e -> e.getValue().getAsString()).findFirst().orElse(null);
    if (!hasCard(u, token)) throw new Fail(404, "PAYMENT_METHOD_NOT_FOUND", "That card could not be found.");
    String n = "nonce-" + UUID.randomUUID();
    nonces.add(n);
    return created(o("nonce", n));
  }

  private static boolean hasCard(User u, String token) {
    return u.cards.stream().anyMatch(c -> s(c.get("attributes"), "token").equals(token));
  }

  // ---- orders

  private Res placeOrder(Req r) {
    User u = r.user(true);
    JsonObject a = r.attrs();
    Cart c = carts.get(s(a, "cart_id"));
    if (c == null) throw new Fail(404, "CART_NOT_FOUND", "Your basket could not be found.");
    if (c.userId != null && !c.userId.equals(u.id)) throw new Fail(403, "FORBIDDEN", "This basket belongs to another account.");
    if (c.items.isEmpty()) throw bad("EMPTY_CART", "Your basket is empty.");
    if (!available(c.items).equals(c.items)) throw bad("PRODUCTS_UNAVAILABLE", "Some items in your basket are no longer available.");
    Totals t = totals(c.items, c.promo, c.cc);
    if (t.sub < i(config, "minimum_spend_in_pence")) throw bad("MINIMUM_SPEND_NOT_MET", "The minimum order is " + money(i(config, "minimum_spend_in_pence")) + ".");
    JsonObject st = stores.get(c.storeId), address = c.cc ? null : findAddress(u, s(a, "address_id"), bad("ADDRESS_REQUIRED", "Please choose a delivery address."));
    // The slot id is its start time: the ASAP slot's is at or before now, an hourly slot's is later.
    Instant now = Instant.now(), slot;
    try { slot = Instant.from(TIME.parse(s(a, "delivery_time"))); } catch (RuntimeException e) { throw bad("INVALID_DELIVERY_SLOT", "Please choose a delivery slot."); }
    boolean asap = !slot.isAfter(now);
    if (asap && !b(st, "available")) throw bad("STORE_CLOSED", s(st, "name") + " is closed now. Please choose a later slot.");
    if (!asap && booked(c.storeId, TIME.format(slot)) >= i(charges, "slot_capacity")) throw bad("SLOT_FULL", "That slot is full. Please choose another.");
    // card_token: a saved card's token, or a nonce this server issued for one (checkout sends the
    // 3-D Secure-verified nonce there); card_nonce: a nonce from the payment SDKs.
    String token = s(a, "card_token"), nonce = s(a, "card_nonce");
    // Nothing is charged and no payment processor is asked. A card_token passes if it is a saved
    // card's token or a nonce this server issued; issued nonces are removed here, so each one
    // works once. Any non-blank card_nonce passes as it is. Only the remaining cases get 402
    // PAYMENT_DECLINED.
    if (!(token != null && (hasCard(u, token) || nonces.remove(token)) || nonce != null && !nonce.isBlank()))
      throw new Fail(402, "PAYMENT_DECLINED", "Your payment was declined. Please choose another way to pay.");
    Order o = new Order("o" + ++seq, "RD" + (100000 + seq), u.id, c.storeId, c.items, t);
    o.promo = c.promo; o.cc = c.cc; o.asap = asap; o.placed = TIME.format(now); o.deliveryTime = TIME.format(asap ? now : slot);
    o.address = address == null ? null : address.deepCopy();
    o.items.forEach((pid, n) -> products.get(pid).addProperty("stock", i(products.get(pid), "stock") - n));
    carts.remove(c.id);
    orders.put(o.id, o);
    Map<String, JsonObject> included = new LinkedHashMap<>();
    return created(o("data", orderJson(o, included), "included", included.values()));
  }

  /** filter=inprogress: unfinished orders; filter=recent: all the customer's orders. Newest first. */
  private Res listOrders(Req r) {
    User u = r.user(true);
    String filter = String.valueOf(r.q.get("filter"));
    if (!filter.equals("recent") && !filter.equals("inprogress")) throw bad("INVALID_FILTER", "Unknown order filter.");
    List<Order> mine = new ArrayList<>(orders.values().stream()
      .filter(o -> o.userId.equals(u.id) && (filter.equals("recent") || !FINISHED.contains(o.state) && !o.state.equals("Cancelled"))).toList());
    Collections.reverse(mine);
    Map<String, JsonObject> included = new LinkedHashMap<>();
    return ok(o("data", mine.stream().map(o -> orderJson(o, included)).toList(), "included", included.values()));
  }

  /** An order resource; its products, tags, order items, store and address go into included. */
  private JsonObject orderJson(Order o, Map<String, JsonObject> included) {
    List<JsonObject> lines = new ArrayList<>(), items = new ArrayList<>();
    o.items.forEach((pid, n) -> {
      JsonObject p = products.get(pid);
      String itemId = o.id + "-" + pid;
      included.put("product " + pid, product(p, null, included));
      included.put("order_item " + itemId, o("id", itemId, "type", "order_item", "attributes", o("quantity", n), "relationships", o("product", rel(pid, "product"))));
      lines.add(o("id", pid, "type", "product", "meta", o("quantity", n, "category_name", categories.get(s(p, "category")).get("title"))));
      items.add(o("id", itemId, "type", "order_item"));
    });
    included.put("store " + o.storeId, storeJson(stores.get(o.storeId)));
    if (o.address != null) included.put("address " + s(o.address, "id"), o.address);
    JsonObject attributes = o("order_number", o.number, "delivery_time", o.deliveryTime, "placed_time", o.placed, "order_state", o.state,
      "click_and_collect", o.cc, "asap", o.asap, "total", money(o.totals.total()), "delivery", money(o.totals.delivery), "subtotal", money(o.totals.sub),
      "is_unavailable", available(o.items).size() < o.items.size(), "carrier_bag_fee", money(o.totals.bag),
      "discount_codes", o.promo == null ? List.of() : List.of(o.promo), "discount_amount", o.promo == null ? "" : money(o.totals.discount));
    TIMES.forEach(k -> attributes.addProperty(k, o.times.getOrDefault(k, "")));
    return o("id", o.id, "type", "order", "attributes", attributes, "relationships", o("products", o("data", lines), "order_items", o("data", items),
      "address", o.address == null ? null : rel(s(o.address, "id"), "address"), "store", rel(o.storeId, "store"), "picker", new JsonObject()));
  }

  // ---- nectar, notifications, feedback, surveys

  /** One card per customer: GET lists it, POST adds or replaces it, DELETE removes the named card. */
  private Res nectar(Req r) {
    User u = r.user(true);
    if (r.m.equals("GET")) return ok(o("data", u.nectar == null ? List.of() : List.of(nectarJson(u))));
    String number = s(r.attrs(), "number");
    if (r.m.equals("POST")) {
      // Only the shape of the number is checked: the fixed 98263000 prefix followed by 11 more
      // digits. No Nectar service is asked whether the card exists, so any number of that shape is
      // linked.
      if (number == null || !number.matches("98263000\\d{11}")) throw bad("INVALID_NECTAR", "That isn't a Nectar card number. Please check it and try again.");
      u.nectar = number;
      return created(o("data", nectarJson(u)));
    }
    if (u.nectar == null || !u.nectar.equals(number)) throw new Fail(404, "NECTAR_NOT_FOUND", "That Nectar card isn't linked to your account.");
    u.nectar = null;
    return ok(new JsonObject());
  }

  private static JsonObject nectarJson(User u) { return o("id", "nectar-" + u.id, "type", "nectar", "attributes", o("number", u.nectar)); }

  private Res notificationToken(Req r) {
    User u = r.user(true);
    JsonObject a = fcm(r);
    // The token is only remembered in the public notificationTokens map, keyed by token, with the
    // customer id as the value. Nothing is registered with Firebase and no notification is ever
    // sent. A token posted again by another customer overwrites the earlier owner.
    notificationTokens.put(s(a, "fcm_token"), u.id);
    return created(o("data", o("id", "nt" + ++seq, "type", "notification_token", "attributes", a)));
  }

  /** Subscribes a device to the topic of the store that serves the postcode. */
  private Res firebaseTopic(Req r) {
    r.user(false);
    JsonObject a = fcm(r);
    String pc = pc(s(a, "postcode"));
    // No Firebase topic subscription happens. The answer only reports the topic id, store-<store
    // id>, for the store that serves the postcode. An unknown postcode area still fails with 404
    // NOT_IN_AREA through storeFor.
    return created(o("data", o("id", "store-" + s(storeFor(pc), "id"), "type", "firebaseTopic", "attributes", o("fcm_token", s(a, "fcm_token"), "postcode", pc))));
  }

  private static JsonObject fcm(Req r) {
    JsonObject a = r.attrs();
    if (s(a, "fcm_token") == null || s(a, "fcm_token").isBlank()) throw bad("INVALID_TOKEN", "The notification token is missing.");
    return a;
  }

  private Res feedback(Req r) {
    JsonObject a = r.attrs();
    if (i(a, "rating") < 1 || i(a, "rating") > 5) throw bad("INVALID_RATING", "Please choose a rating from 1 to 5.");
    if (s(a, "order_id") != null && !orders.containsKey(s(a, "order_id"))) throw new Fail(404, "ORDER_NOT_FOUND", "That order could not be found.");
    return created(o("data", o("id", "fb" + ++seq, "type", "feedback", "attributes", a)));
  }

  /** A rating (1 to 5) or an opt-out closes the survey of a finished order. */
  private Res survey(Req r, String id) {
    User u = r.user(true);
    Order o = orders.get(id);
    if (o == null || !o.userId.equals(u.id) || !FINISHED.contains(o.state) || o.surveyDone) throw new Fail(404, "SURVEY_NOT_FOUND", "That survey is closed.");
    JsonObject a = r.attrs();
    if (!b(a, "opt_out") && (i(a, "rating") < 1 || i(a, "rating") > 5)) throw bad("INVALID_RATING", "Please choose a rating from 1 to 5.");
    o.surveyDone = true;
    return ok(new JsonObject());
  }

  // ---- helpers

  /** The postcode without spaces, upper-cased; a malformed one is refused with 400. */
  private static String pc(String raw) {
    String pc = raw == null ? "" : raw.replaceAll("\\s", "").toUpperCase(Locale.UK);
    if (!pc.matches("[A-Z]{1,2}[0-9][A-Z0-9]?[0-9][A-Z]{2}")) throw bad("INVALID_POSTCODE", "Please enter a valid postcode.");
    return pc;
  }

  /** The store whose postcodes list holds the postcode's outward code, or 404 NOT_IN_AREA. */
  private JsonObject storeFor(String pc) {
    String outward = pc.substring(0, pc.length() - 3);
    return stores.values().stream().filter(st -> strings(st, "postcodes").contains(outward)).findFirst()
      .orElseThrow(() -> new Fail(404, "NOT_IN_AREA", "Sorry, we don't deliver to " + pc + " yet."));
  }

  private static JsonObject storeJson(JsonObject st) {
    return o("id", s(st, "id"), "type", "store", "attributes", o("jsid", st.get("jsid"), "name", st.get("name"), "click_and_collect", b(st, "click_and_collect"),
      "line1", st.get("line1"), "line2", st.get("line2"), "city", st.get("city"), "postcode", st.get("postcode")));
  }

  private User byEmail(String email) { return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null); }

  private static String email(String e) {
    if (e == null || !e.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw bad("INVALID_EMAIL", "Please enter a valid email address.");
    return e.trim();
  }

  private static String phone(JsonObject a) {
    String p = String.valueOf(s(a, "phone")).replace(" ", "");
    if (!p.matches("\\+?[0-9]{10,15}")) throw bad("INVALID_PHONE", "Please enter a valid mobile number.");
    return p;
  }

  private String image(String name) { return base + "images/" + name + ".png"; }

  private static String money(long pence) { return String.format("£%d.%02d", pence / 100, pence % 100); }

  private static List<JsonObject> subcategories(JsonElement c) {
    List<JsonObject> out = new ArrayList<>();
    if (c.getAsJsonObject().has("subcategories")) c.getAsJsonObject().getAsJsonArray("subcategories").forEach(e -> out.add(e.getAsJsonObject()));
    return out;
  }

  private static String s(JsonElement e, String k) {
    JsonElement v = e == null ? null : e.getAsJsonObject().get(k);
    return v == null || v.isJsonNull() ? null : v.getAsString();
  }

  private static int i(JsonElement e, String k) { return s(e, k) == null ? 0 : Integer.parseInt(s(e, k)); }

  private static boolean b(JsonElement e, String k) { return Boolean.parseBoolean(s(e, k)); }

  private static List<String> strings(JsonElement e, String k) {
    List<String> out = new ArrayList<>();
    if (e.getAsJsonObject().get(k) instanceof JsonArray a) a.forEach(x -> out.add(x.getAsString()));
    return out;
  }

  /** A JSON object from key/value pairs; null values are left out. */
  private static JsonObject o(Object... kv) {
    JsonObject o = new JsonObject();
    for (int k = 0; k < kv.length; k += 2) if (kv[k + 1] != null && !(kv[k + 1] instanceof JsonNull)) o.add((String) kv[k], tree(kv[k + 1]));
    return o;
  }

  private static JsonElement tree(Object v) {
    if (v instanceof JsonElement e) return e;
    if (v instanceof Collection<?> c) { JsonArray a = new JsonArray(); c.forEach(x -> a.add(tree(x))); return a; }
    return GSON.toJsonTree(v);
  }

  private static JsonObject rel(String id, String type) { return o("data", o("id", id, "type", type)); }

  private static Res ok(JsonElement body) { return new Res(200, body); }

  private static Res created(JsonElement body) { return new Res(201, body); }

  private static Fail bad(String code, String detail) { return new Fail(400, code, detail); }

  private static Fail unauthorized() { return new Fail(401, "UNAUTHORIZED", "Please log in again."); }

  private static Map<String, String> params(String raw) {
    Map<String, String> out = new LinkedHashMap<>();
    if (raw != null && !raw.isEmpty()) for (String pair : raw.split("&")) {
      String[] kv = pair.split("=", 2);
      out.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
    }
    return out;
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length);
    try (OutputStream out = ex.getResponseBody()) { out.write(body); }
  }

  /** catalogue.json from the class path, else from stubs/server/ under the working directory. */
  private static JsonObject load() {
    // The catalogue is read once per ShopServer. Stock changes from placed orders live only in
    // that in-memory copy, so each new ShopServer starts again from catalogue.json.
    try (InputStream found = ShopServer.class.getResourceAsStream("/catalogue.json");
      InputStream in = found != null ? found : new FileInputStream("stubs/server/catalogue.json")) {
      return JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private final class Req {
    final HttpExchange ex;
    final String m, body;
    final String[] seg;
    final Map<String, String> q;

    Req(HttpExchange ex) {
      this.ex = ex;
      m = ex.getRequestMethod();
      seg = ex.getRequestURI().getPath().substring(1).split("/");
      q = params(ex.getRequestURI().getRawQuery());
      try { body = new String(ex.getRequestBody().readAllBytes(), UTF_8); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    JsonObject json() { return JsonParser.parseString(body).getAsJsonObject(); }

    JsonObject attrs() { return json().getAsJsonObject("data").getAsJsonObject("attributes"); }

    /** The customer of "Authorization: bearer <token>"; an unknown token, or none when required, gets 401. */
    User user(boolean required) {
      String h = ex.getRequestHeaders().getFirst("Authorization");
      if (h == null && !required) return null;
      User u = h != null && h.regionMatches(true, 0, "bearer ", 0, 7) ? users.get(accessTokens.get(h.substring(7).trim())) : null;
      if (u == null) throw unauthorized();
      return u;
    }

    /** Basic client credentials (any id:secret), as the token and revoke requests send. */
    void client() {
      String h = ex.getRequestHeaders().getFirst("Authorization");
      String id = h != null && h.regionMatches(true, 0, "basic ", 0, 6) ? new String(Base64.getDecoder().decode(h.substring(6).trim()), UTF_8) : "";
      if (id.indexOf(':') < 1) throw new Fail(401, "INVALID_CLIENT", "The app could not be identified.");
    }
  }

  private static final class Fail extends RuntimeException {
    final int status;
    final String code;

    Fail(int status, String code, String detail) { super(detail); this.status = status; this.code = code; }
  }

  private record Res(int status, JsonElement body) {}

  private record Totals(long sub, long discount, long delivery, long bag) {
    long total() { return sub - discount + delivery + bag; }
  }

  private static final class User {
    final String id, email;
    String password, phone, nectar;
    Boolean marketing;
    final List<JsonObject> addresses = new ArrayList<>(), cards = new ArrayList<>();

    User(String id, String email, String password) { this.id = id; this.email = email; this.password = password; }

    int cpm() { return marketing == null ? 2 : marketing ? 1 : 0; }
  }

  private static final class Cart {
    final String id;
    String userId, storeId, promo;
    int version;
    boolean cc;
    Map<String, Integer> items = new LinkedHashMap<>();

    Cart(String id) { this.id = id; }
  }

  private static final class Order {
    final String id, number, userId, storeId;
    final Map<String, Integer> items;
    final Totals totals;
    final Map<String, String> times = new HashMap<>();
    String state = "Placed", promo, placed, deliveryTime;
    boolean cc, asap, surveyDone;
    JsonObject address;

    Order(String id, String number, String userId, String storeId, Map<String, Integer> items, Totals totals) {
      this.id = id; this.number = number; this.userId = userId; this.storeId = storeId; this.items = items; this.totals = totals;
    }
  }
}
