/*
 * Stand-in of the app's API server. The real server is not part of this repository, so this small
 * replacement serves every call of data/model/ApiService.java with the meaning the app's screens
 * give it. It keeps everything in memory: only the categories and the notification kinds are
 * seeded, the rest comes from the calls. It listens on 127.0.0.1 (port 8086, or the first argument)
 * and answers image URLs on "localhost", which it serves under /images/: a plain generated square
 * for each user's picture, and the PNGs that the app uploaded for gifts.
 *
 * Run: java stubs/apistub/ApiServer.java [port]    Tests: apistub.ApiServer.start(port)
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {

    /** Reference data: category ids are the indexes, 0 being "no category". */
    static final String[] CATEGORIES = {"No category", "Birthday", "Christmas", "Wedding", "Birth", "Other"};
    /** Reference data: notification kinds {type, name}; their ids are index + 1. */
    static final String[][] NOTIFICATIONS = {
            {"email", "Contact requests"}, {"email", "Accepted contacts"}, {"email", "Gifts bought from my lists"},
            {"push", "Contact requests"}, {"push", "Accepted contacts"}, {"push", "Gifts bought from my lists"}};
    /** The profile fields, as "information" answers them. */
    static final List<String> PROFILE = List.of("username", "email", "name", "surname", "birthday",
            "telephone", "address", "city", "country", "postal_code");
    /** A key of a map as Retrofit sends it: {**key**=**value**, **key2**=...}. */
    static final Pattern KEY = Pattern.compile("(?:^\\{|, )\\*\\*(\\w+)\\*\\*=");
    static final Pattern WRAPPED = Pattern.compile("\\*\\*([^*]*)\\*\\*");
    static final Pattern NUMBER = Pattern.compile("\\d+");
    static final Pattern IMAGE = Pattern.compile("/images/(user|gift)/(\\d+)\\.png");

    static class User {
        int id;
        String password, language = "es", mode = "day";
        final Map<String, String> profile = new LinkedHashMap<>();
        Set<String> notifications = new HashSet<>();

        String fullName() {
            return (profile.get("name") + " " + profile.get("surname")).trim();
        }
    }

    static class Lista {
        int id, owner, category;
        String title, visibility, seeBuyed, status = "draft";
        List<Integer> contacts = List.of();
    }

    static class Gift {
        int id, list, buyer;
        String title, note, priority;
        boolean buyed, showName;
        List<String> links = List.of();
        final List<Integer> images = new ArrayList<>();
    }

    static class Purchase {
        int id, owner, personId, category;
        String title, price, year, personName;
        boolean buyed;
    }

    /** A contact request from one user to another, accepted or not. */
    static class Request {
        final int from, to;
        boolean accepted;

        Request(int from, int to) {
            this.from = from;
            this.to = to;
        }
    }

    private static HttpServer server;
    private static int port;
    private static int next = 1;
    static final Map<Integer, User> users = new LinkedHashMap<>();
    static final Map<Integer, Lista> lists = new LinkedHashMap<>();
    static final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    static final Map<Integer, Purchase> purchases = new LinkedHashMap<>();
    static final Map<Integer, byte[]> images = new HashMap<>();
    static final List<Request> requests = new ArrayList<>();

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("API server stand-in on http://127.0.0.1:" + port + "/api/");
        Thread.currentThread().join();
    }

    /** Stops the server, as a lost network would, keeping its data; start serves it again. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Starts the server once per JVM; later calls do nothing while it runs. */
    public static synchronized void start(int port) {
        if (server != null) return;
        System.setProperty("java.awt.headless", "true");
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/api/", ApiServer::api);
            s.createContext("/images/", ApiServer::image);
            // Started from a daemon thread so that its dispatcher thread is one too and a test JVM
            // can end; main() keeps the process alive itself. All calls run on that one thread.
            ApiServer.port = port;
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void api(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        int code = 200;
        Object answer;
        try {
            form(ex.getRequestURI().getRawQuery(), q);
            form(new String(ex.getRequestBody().readAllBytes(), UTF_8), q);
            boolean post = ex.getRequestMethod().equals("POST");
            answer = switch (ex.getRequestURI().getPath()) {
                case "/api/auth" -> auth(q);
                case "/api/user" -> user(q);
                case "/api/lists" -> lists(q, post);
                case "/api/gifts" -> gifts(q, post);
                case "/api/contacts" -> contacts(q, post);
                case "/api/shoppings" -> shoppings(q, post);
                default -> null;
            };
            if (answer == null) {
                code = 404;
                answer = obj("error", "not found");
            }
        } catch (RuntimeException e) {
            code = 400;
            answer = obj("error", String.valueOf(e));
        }
        send(ex, code, "application/json; charset=utf-8", json(answer).getBytes(UTF_8));
    }

    static void image(HttpExchange ex) throws IOException {
        Matcher m = IMAGE.matcher(ex.getRequestURI().getPath());
        byte[] png = null;
        if (m.matches()) {
            int id = Integer.parseInt(m.group(2));
            png = m.group(1).equals("user") ? placeholder(id) : images.get(id);
        }
        send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain square in a colour of its own for each id. */
    static byte[] placeholder(int id) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(id * 0.13f % 1, 0.45f, 0.85f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- auth

    static Object auth(Map<String, String> q) {
        if (val(q, "action").equals("register")) {
            Map<String, String> p = params(q.get("params"));
            String username = val(p, "username"), email = val(p, "email");
            boolean taken = users.values().stream().anyMatch(u -> u.profile.get("username").equalsIgnoreCase(username)
                    || u.profile.get("email").equalsIgnoreCase(email));
            if (taken || username.isEmpty() || email.isEmpty() || val(p, "password").isEmpty()) return 0;
            User u = new User();
            u.id = next++;
            u.password = p.get("password");
            PROFILE.forEach(k -> u.profile.put(k, val(p, k)));
            users.put(u.id, u);
            return u.id;
        }
        return users.values().stream()
                .filter(u -> u.profile.get("email").equalsIgnoreCase(val(q, "email")) && u.password.equals(q.get("password")))
                .mapToInt(u -> u.id).findFirst().orElse(0);
    }

    // ---- user

    static Object user(Map<String, String> q) {
        User u = users.get(num(q.get("user_id")));
        if (u == null) return null;
        Map<String, String> p = params(q.get("params"));
        switch (val(q, "action")) {
            case "basic_information":
                return obj("user_id", u.id, "full_name", u.fullName(), "image", url("user", u.id),
                        "language", u.language, "mode", u.mode,
                        "contacts_availables", accepted(u.id).stream()
                                .map(c -> obj("user_id", s(c), "name", users.get(c).fullName())).toList(),
                        "categories_list", IntStream.range(0, CATEGORIES.length)
                                .mapToObj(i -> obj("category_id", s(i), "name", CATEGORIES[i])).toList());
            case "information":
                Map<String, Object> info = obj("user_id", u.id);
                info.putAll(u.profile);
                return info;
            case "notifications":
                return IntStream.range(0, NOTIFICATIONS.length).mapToObj(i -> obj("id", s(i + 1),
                        "name", NOTIFICATIONS[i][1], "type", NOTIFICATIONS[i][0],
                        "value", u.notifications.contains(s(i + 1)))).toList();
            case "change_language":
                if (!List.of("es", "en", "ca").contains(val(p, "language"))) return false;
                u.language = p.get("language");
                return true;
            case "update_notifications":
                // The checked ones are sent as {**5**=true, ...}; the others become false.
                u.notifications = p.keySet().stream()
                        .filter(k -> p.get(k).equals("true") && num(k) >= 1 && num(k) <= NOTIFICATIONS.length)
                        .collect(Collectors.toSet());
                return true;
            case "update_profile":
                if (val(p, "name_text").isEmpty() || val(p, "surname").isEmpty()) return false;
                PROFILE.subList(2, PROFILE.size()).forEach(k -> u.profile.put(k, val(p, k.equals("name") ? "name_text" : k)));
                String password = val(p, "password");
                if (!password.isEmpty() && password.equals(val(p, "password2"))) u.password = password;
                return true;
            default:
                return null;
        }
    }

    // ---- lists

    /** The owner sees all his lists; others only published ones that are public or name them. */
    static boolean visible(Lista l, int me) {
        return l.owner == me || l.status.equals("publish")
                && (l.visibility.equals("public") || l.visibility.equals("contacts") && l.contacts.contains(me));
    }

    static Object lists(Map<String, String> q, boolean post) {
        if (!post) {
            int owner = num(q.get("user_id")), me = num(q.get("current_user_id"));
            return lists.values().stream().filter(l -> l.owner == owner && visible(l, me)).map(ApiServer::listJson).toList();
        }
        int me = num(q.get("user_id"));
        String action = val(q, "action");
        Lista l = lists.get(num(q.get("list")));
        if (action.equals("edit") && val(q, "list").equals("0") && users.containsKey(me)) {
            l = new Lista();
            l.id = next++;
            l.owner = me;
            lists.put(l.id, l);
        }
        if (l == null || l.owner != me) return false;
        Map<String, String> p = params(q.get("params"));
        switch (action) {
            case "edit":
                l.title = val(p, "title");
                l.visibility = val(p, "visibility");
                l.seeBuyed = val(p, "see_gifts_buyed").equals("1") ? "1" : "0";
                l.contacts = ids(p.get("contacts")).stream().filter(users::containsKey).toList();
                l.category = num(p.get("category"));
                return true;
            case "publish":
            case "hide":
                l.status = action;
                return true;
            case "delete":
                int id = l.id;
                lists.remove(id);
                removeGifts(g -> g.list == id);
                return true;
            default:
                return false;
        }
    }

    static Object listJson(Lista l) {
        List<Gift> of = gifts.values().stream().filter(g -> g.list == l.id).toList();
        return obj("id", s(l.id), "title", l.title, "visibility", l.visibility,
                "contacts", l.contacts.stream().map(c -> users.get(c).fullName()).collect(Collectors.joining(", ")),
                "contacts_choosed", l.contacts.stream().map(ApiServer::s).toList(),
                "see_gifts_buyed", l.seeBuyed, "total_gifts", s(of.size()),
                "gifts_buyed", s((int) of.stream().filter(g -> g.buyed).count()),
                "status", l.status, "category", l.category == 0 ? "" : s(l.category));
    }

    // ---- gifts

    static Object gifts(Map<String, String> q, boolean post) {
        if (!post) {
            int list = num(q.get("list_id"));
            return gifts.values().stream().filter(g -> g.list == list).map(ApiServer::giftJson).toList();
        }
        int me = num(q.get("user_id"));
        String action = val(q, "action");
        Map<String, String> p = params(q.get("params"));
        Gift g = gifts.get(num(q.get("gift_id")));
        if (action.equals("edit") && val(q, "gift_id").equals("0")) {
            Lista l = lists.get(num(p.get("list_id")));
            if (l == null || l.owner != me) return false;
            g = new Gift();
            g.id = next++;
            g.list = l.id;
            gifts.put(g.id, g);
        }
        if (g == null || !users.containsKey(me)) return false;
        Lista l = lists.get(g.list);
        boolean owner = l.owner == me;
        switch (action) {
            case "edit":
                if (!owner) return false;
                g.title = val(p, "gift_name");
                g.note = val(p, "gift_note");
                g.priority = val(p, "gift_priority");
                g.links = quoted(p.get("gift_link"));
                for (int id : ids(p.get("delete_images"))) {
                    if (g.images.remove((Integer) id)) images.remove(id);
                }
                Matcher m = WRAPPED.matcher(val(params(q.get("images")), "images"));
                while (m.find()) {
                    images.put(next, Base64.getMimeDecoder().decode(m.group(1)));
                    g.images.add(next++);
                }
                if (l.seeBuyed.equals("1")) {
                    g.buyed = val(p, "gift_buyed").equals("buyed");
                    if (!g.buyed) unbuy(g);
                }
                return true;
            case "delete":
                if (!owner) return false;
                int id = g.id;
                removeGifts(x -> x.id == id);
                return true;
            case "buy":
                if (g.buyed) return false;
                g.buyed = true;
                g.buyer = me;
                g.showName = val(p, "show_name").equals("true");
                return true;
            case "return":
                if (!g.buyed || g.buyer != me) return false;
                unbuy(g);
                return true;
            default:
                return false;
        }
    }

    static void unbuy(Gift g) {
        g.buyed = false;
        g.buyer = 0;
        g.showName = false;
    }

    static void removeGifts(Predicate<Gift> which) {
        gifts.values().removeIf(g -> {
            if (!which.test(g)) return false;
            g.images.forEach(images::remove);
            return true;
        });
    }

    static Object giftJson(Gift g) {
        return obj("id", s(g.id), "title", g.title, "description", g.note, "priority", g.priority,
                "images", g.images.stream().map(i -> obj("id", s(i), "url", url("gift", i))).toList(),
                "links", g.links, "buyed", g.buyed,
                "buyed_by", g.buyer == 0 ? "" : s(g.buyer),
                "buyed_by_name", g.buyer == 0 ? "" : users.get(g.buyer).fullName(),
                "buyed_by_name_show", String.valueOf(g.showName));
    }

    // ---- contacts

    static Request request(int a, int b) {
        return requests.stream().filter(r -> r.from == a && r.to == b || r.from == b && r.to == a).findFirst().orElse(null);
    }

    static List<Integer> accepted(int me) {
        return requests.stream().filter(r -> r.accepted && (r.from == me || r.to == me))
                .map(r -> r.from == me ? r.to : r.from).toList();
    }

    static Object contacts(Map<String, String> q, boolean post) {
        int me = num(q.get("user_id"));
        if (!users.containsKey(me)) return null;
        if (post) {
            int him = num(q.get("id_user"));
            Request r = request(me, him);
            switch (val(q, "do_action")) {
                case "new":
                    if (r != null || him == me || !users.containsKey(him)) return false;
                    requests.add(new Request(me, him));
                    return true;
                case "resend":
                    return r != null && !r.accepted && r.from == me;
                case "accept":
                    if (r == null || r.accepted || r.to != me) return false;
                    r.accepted = true;
                    return true;
                default:
                    return false;
            }
        }
        if (val(q, "action").equals("all_contacts")) {
            return users.values().stream().filter(u -> u.id != me && request(me, u.id) == null)
                    .map(u -> obj("user_id", s(u.id), "image", url("user", u.id), "full_name", u.fullName(),
                            "email", u.profile.get("email"), "username", u.profile.get("username"))).toList();
        }
        // "pending": he asked me; "waiting": I asked him.
        return requests.stream().filter(r -> r.from == me || r.to == me).map(r -> {
            int him = r.from == me ? r.to : r.from;
            return obj("user_id", s(him), "image", url("user", him), "full_name", users.get(him).fullName(),
                    "status", r.accepted ? "accepted" : r.from == me ? "waiting" : "pending",
                    "number_lists", s((int) lists.values().stream().filter(l -> l.owner == him && visible(l, me)).count()));
        }).toList();
    }

    // ---- shoppings

    static Object shoppings(Map<String, String> q, boolean post) {
        int me = num(q.get("user_id"));
        if (!users.containsKey(me)) return post ? false : null;
        String action = val(q, "action");
        if (post) return actionShoppings(q, me, action);
        List<Purchase> mine = purchases.values().stream().filter(s -> s.owner == me).toList();
        if (action.equals("shoppings")) {
            List<Object> people = option("0", "all");
            accepted(me).forEach(c -> people.add(obj("id", s(c), "name", users.get(c).fullName())));
            mine.stream().filter(s -> s.personId == 0 && !s.personName.isEmpty()).map(s -> s.personName).distinct()
                    .forEach(n -> people.add(obj("id", "lr_name_" + n, "name", n)));
            List<Object> years = option("0", "all");
            new TreeSet<>(mine.stream().map(s -> s.year).filter(y -> !y.isEmpty()).toList()).descendingSet()
                    .forEach(y -> years.add(obj("id", y, "name", y)));
            List<Object> categories = option("0", "all");
            IntStream.range(1, CATEGORIES.length).forEach(i -> categories.add(obj("id", s(i), "name", CATEGORIES[i])));
            List<Object> buyed = option("0", "all");
            buyed.add(obj("id", "1", "name", "buyed"));
            buyed.add(obj("id", "2", "name", "no_buyed"));
            return obj("years", years, "categories", categories, "people", people, "buyed", buyed);
        }
        // Filters: "0" or "" mean all. A person is chosen by user id, else by name ("lr_name_<name>").
        String year = val(q, "year"), bought = val(q, "buyed"), name = val(q, "person_name").replaceFirst("^lr_name_", "");
        int category = num(q.get("category")), person = num(q.get("person_id"));
        boolean anyone = action.equals("people") && person == 0 && name.isEmpty();
        List<Purchase> found = mine.stream().filter(s -> (year.isEmpty() || year.equals("0") || s.year.equals(year))
                && (category == 0 || s.category == category)
                && (!bought.equals("1") || s.buyed) && (!bought.equals("2") || !s.buyed)
                && (anyone || (person > 0 ? s.personId == person : s.personId == 0 && s.personName.equals(name)))).toList();
        if (action.equals("gifts")) {
            return found.stream().map(s -> obj("id", s(s.id), "year", s.year, "person_id", s.personId,
                    "person_name", s.personName, "title", s.title, "price", s.price, "buyed", s.buyed,
                    "category", s.category)).toList();
        }
        if (!action.equals("people")) return null;
        Map<String, List<Purchase>> byPerson = found.stream().collect(Collectors.groupingBy(
                s -> s.personId + "/" + s.personName, LinkedHashMap::new, Collectors.toList()));
        return byPerson.values().stream().map(of -> {
            Purchase first = of.get(0);
            return obj("name", first.personId > 0 ? users.get(first.personId).fullName() : first.personName,
                    "image", url("user", first.personId), "id", s(first.personId), "gifts", s(of.size()),
                    "gifts_buyed", s((int) of.stream().filter(s -> s.buyed).count()),
                    "total", of.stream().mapToDouble(s -> price(s.price)).sum());
        }).toList();
    }

    static Object actionShoppings(Map<String, String> q, int me, String action) {
        Purchase s = purchases.get(num(q.get("gift_id")));
        if (action.equals("edit") && val(q, "gift_id").equals("0")) {
            s = new Purchase();
            s.id = next++;
            s.owner = me;
            purchases.put(s.id, s);
        }
        if (s == null || s.owner != me) return false;
        Map<String, String> p = params(q.get("params"));
        switch (action) {
            case "edit":
                s.title = val(p, "name");
                s.price = val(p, "price");
                s.year = val(p, "year");
                s.buyed = val(p, "buyed").equals("1");
                s.category = num(p.get("category"));
                s.personId = users.containsKey(num(p.get("person_id"))) ? num(p.get("person_id")) : 0;
                String name = val(p, "person_name");
                s.personName = s.personId > 0 || name.equals("null") ? "" : name.replaceFirst("^lr_name_", "");
                return true;
            case "mark_buyed":
            case "mark_unbuyed":
                s.buyed = action.equals("mark_buyed");
                return true;
            case "delete":
                purchases.remove(s.id);
                return true;
            default:
                return false;
        }
    }

    static List<Object> option(String id, String name) {
        List<Object> options = new ArrayList<>();
        options.add(obj("id", id, "name", name));
        return options;
    }

    static double price(String price) {
        try {
            return Double.parseDouble(price.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- what the calls carry

    /** Decodes a url-encoded query or form body into the given map. */
    static void form(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /**
     * Parses a map as Retrofit sends it, its toString(): {**title**=**Books**, **contacts**=**[3, 7]**}.
     * A value runs up to the next ", **key**=" and loses its ** wrapping; it may hold ", ", brackets
     * and newlines.
     */
    static Map<String, String> params(String map) {
        Map<String, String> p = new HashMap<>();
        if (map == null || !map.startsWith("{") || !map.endsWith("}")) return p;
        Matcher m = KEY.matcher(map);
        String key = null;
        int from = 0;
        while (true) {
            boolean found = m.find();
            if (key != null) {
                String v = map.substring(from, found ? m.start() : map.length() - 1);
                p.put(key, v.length() >= 4 && v.startsWith("**") && v.endsWith("**") ? v.substring(2, v.length() - 2) : v);
            }
            if (!found) return p;
            key = m.group(1);
            from = m.end();
        }
    }

    /** The numbers of a list such as "[3, 7]"; none for "null" or "[]". */
    static List<Integer> ids(String list) {
        List<Integer> out = new ArrayList<>();
        Matcher m = NUMBER.matcher(list == null ? "" : list);
        while (m.find()) out.add(Integer.parseInt(m.group()));
        return out;
    }

    /** The items of a list such as "['http://a', 'http://b']". */
    static List<String> quoted(String list) {
        List<String> out = new ArrayList<>();
        if (list == null || list.length() <= 2) return out;
        for (String item : list.substring(1, list.length() - 1).split("', '")) out.add(item.replaceAll("^'|'$", ""));
        return out;
    }

    static String val(Map<String, String> m, String key) {
        return m.getOrDefault(key, "");
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String s(int i) {
        return String.valueOf(i);
    }

    static String url(String kind, int id) {
        return "http://localhost:" + port + "/images/" + kind + "/" + id + ".png";
    }

    // ---- JSON output

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** Strings, numbers, booleans, null, maps and collections of them. */
    static String json(Object o) {
        if (o instanceof String str) return quote(str);
        if (o instanceof Map<?, ?> m) {
            return m.entrySet().stream().map(e -> quote((String) e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (o instanceof Collection<?> c) return c.stream().map(ApiServer::json).collect(Collectors.joining(",", "[", "]"));
        return String.valueOf(o);
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
