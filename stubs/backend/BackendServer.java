package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop's web API (the couponAPI/*.php endpoints at the hosts written in the app),
 * which cannot be had here. One program, JDK plus Gson, listening on localhost (port 8080 unless
 * given), started from the project's root with
 *
 *     java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/backend/BackendServer.java 8080
 *
 * It also works as an HTTP proxy: the app's requests arrive with absolute URIs when the app's
 * setting (system properties http.proxyHost / http.proxyPort, see AppController) points at it,
 * and are routed by the name of the endpoint, whatever host and folder the app wrote. Each
 * endpoint reads the parameters the app sends (query string and form body) and answers with the
 * JSON keys the app reads, doing the work over the small data set below: products, categories,
 * one user, wish lists, addresses, orders, ratings. A digital product's file (/downloads/*.zip) is
 * a zip sent as an attachment; any other path (product images and the like) gets a small generated
 * PNG.
 */
public class BackendServer {
    static final int PAGE = 10;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final HttpServer server;
    final Map<String, Function<Map<String, String>, Object>> endpoints = new HashMap<>();

    // ---- data set ----
    final List<Map<String, Object>> categories = new ArrayList<>();
    final List<Map<String, Object>> subcategories = new ArrayList<>();
    final List<Map<String, Object>> products = new ArrayList<>();
    final List<Map<String, Object>> users = new ArrayList<>();
    final Map<String, Set<String>> wishlists = new HashMap<>();
    final List<Map<String, Object>> addresses = new ArrayList<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    /** user id -> product id -> rating (1..5) */
    final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    final Map<String, String> stores = new LinkedHashMap<>();
    final Map<String, List<String>> artwork = new LinkedHashMap<>();
    /** The designer screen of each subcategory (posters: portrait print, T-shirts, mugs, poster, landscape print, collage; the cup mockup and colouring page; the 3D cup, the custom size print), sent as "pointers". */
    static final Map<Object, String> DESIGNERS = new HashMap<>(Map.of("11", "224", "12", "224", "13", "224", "21", "220", "31", "214", "32", "220", "33", "290",
            "91", "291", "92", "217", "93", "360"));
    /** Buttons for the designers no product names (id, title, subcategory, designer), sent by artworknewAPI.php after the products'. */
    static final List<List<String>> DESIGN_BUTTONS = List.of(List.of("94", "Calendar", "94", "289"));
    /** Where the stand-in's pictures are: any such path is answered with a generated PNG. */
    static final String IMAGES = "http://www.shop.example/symbiotic/images/products/";
    final List<Map<String, Object>> zipcodes = List.of(row("code", "411001", "name", "Pune City"),
            row("code", "400001", "name", "Mumbai Fort"));
    final List<Map<String, Object>> devices = new ArrayList<>();
    final List<Map<String, Object>> subscriptions = new ArrayList<>();
    final List<Map<String, Object>> purchases = new ArrayList<>();
    final List<Map<String, Object>> comments = new ArrayList<>();
    final List<Map<String, Object>> usedImages = new ArrayList<>();
    final List<Map<String, Object>> orderFiles = new ArrayList<>();
    int nextId = 100;

    public BackendServer(int port) throws IOException {
        seed();
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("Backend stand-in on http://localhost:" + s.port()
                + "/ (as HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public int port() { return server.getAddress().getPort(); }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    void seed() {
        categories.add(row("id", "1", "cat_name", "Posters", "sub_title", "Wall posters", "cat_desc", "Printed posters", "priority", "1"));
        categories.add(row("id", "2", "cat_name", "T-Shirts", "sub_title", "Printed T-shirts", "cat_desc", "Your design on a T-shirt", "priority", "2"));
        categories.add(row("id", "3", "cat_name", "Mugs", "sub_title", "Coffee mugs", "cat_desc", "Printed mugs", "priority", "3"));
        subcategories.add(row("id", "11", "subcat_name", "Nature posters", "category", "1"));
        subcategories.add(row("id", "12", "subcat_name", "Beach posters", "category", "1"));
        subcategories.add(row("id", "13", "subcat_name", "Poster templates", "category", "1"));
        subcategories.add(row("id", "21", "subcat_name", "Round neck", "category", "2"));
        subcategories.add(row("id", "31", "subcat_name", "Magic mugs", "category", "3"));
        stores.put("27858", "prints@shop.example");
        stores.put("27859", "wholesale@shop.example");
        product("1", "Mountain poster", "1", "11", "27858", 299, 249, 20, "poster mountain nature", "0",
                "A3 poster of a mountain lake.");
        product("2", "Sunset poster", "1", "12", "27858", 199, 199, 0, "poster sunset beach", "0",
                "A4 poster of a beach at sunset.");
        product("3", "Classic T-shirt", "2", "21", "27858", 499, 399, 50, "tshirt cotton white", "0",
                "White cotton T-shirt printed with your design.");
        product("4", "Magic mug", "3", "31", "27858", 349, 299, 12, "mug magic coffee", "0",
                "Black mug that shows your photo when hot.");
        product("5", "Poster template pack", "1", "13", "27858", 99, 49, 999, "poster digital template", "1",
                "Digital download: ten poster templates.");
        // A free mockup and a free colouring page (their subcategories' screens: 220 and 290).
        product("6", "Cup mockup", "3", "32", "27858", 0, 0, 999, "mockup cup", "0",
                "Your picture and words on a cup.");
        product("7", "Cup colouring page", "3", "33", "27858", 0, 0, 999, "colouring page cup", "0",
                "A cup to colour in.");
        // A free 3D mockup (screen 369), its design link the product's model file.
        subcategories.add(row("id", "34", "subcat_name", "3D cups", "category", "3"));
        DESIGNERS.put("34", "369");
        product("8", "3D cup", "3", "34", "27858", 0, 0, 999, "3d cup model", "0", "Your picture on a cup you can turn.");
        // A free landscape cup mockup (screen 220 with landscape_flag 1: the mockup's landscape screen).
        subcategories.add(row("id", "35", "subcat_name", "Landscape cup mockups", "category", "3"));
        DESIGNERS.put("35", "220");
        product("9", "Landscape cup mockup", "3", "35", "27858", 0, 0, 999, "mockup cup landscape", "0", "Your picture on a wide cup.");
        products.get(products.size() - 1).put("landscape_flag", "1");
        // One product for each of the poster, landscape print and collage designers.
        subcategories.add(row("id", "91", "subcat_name", "Custom posters", "category", "1"));
        subcategories.add(row("id", "92", "subcat_name", "Landscape prints", "category", "1"));
        subcategories.add(row("id", "93", "subcat_name", "Collages", "category", "1"));
        product("91", "Custom poster", "1", "91", "27858", 249, 199, 40, "poster custom", "0", "Poster printed with your design.");
        product("92", "Landscape print", "1", "92", "27858", 299, 249, 40, "print landscape", "0", "Wide print of your design.");
        product("93", "Photo collage", "1", "93", "27858", 349, 299, 40, "collage photo", "0", "Collage print of your photos.");
        // The print at a size the user gives (the home tab's custom print), on the print-adjusting poster designer (375).
        subcategories.add(row("id", "95", "subcat_name", "Custom size prints", "category", "1"));
        DESIGNERS.put("95", "375");
        product("4322", "Custom size print", "1", "95", "27858", 199, 199, 40, "print custom size", "0", "Print at the size you choose.");
        // A wall calendar of the user's photos, in the calendar button's subcategory (94, the calendar's screen 289).
        DESIGNERS.put("94", "289");
        product("96", "Wall calendar", "1", "94", "27858", 399, 349, 40, "calendar wall", "0", "Wall calendar of your photos.");
        Map<String, Object> shirt = products.get(2);
        shirt.put("options", new ArrayList<>(Arrays.asList(
                row("id", "301", "name", "M", "price", "399", "stock", "30", "bulk_order_tag", "0"),
                row("id", "302", "name", "L", "price", "429", "stock", "20", "bulk_order_tag", "0"))));
        // The shirt's picture of each side, sent in its "images" (the side-prints screen shows them).
        shirt.put("side_images", List.of(row("image", "product3.png", "side", "front"), row("image", "product3-back.png", "side", "back"),
                row("image", "product3-left.png", "side", "left"), row("image", "product3-right.png", "side", "right")));
        // A print in two sizes, each an option with its own price, in a subcategory of its own (the portrait print designer).
        subcategories.add(row("id", "14", "subcat_name", "Canvas prints", "category", "1"));
        DESIGNERS.put("14", "224");
        product("20", "Canvas print", "1", "14", "27858", 799, 640, 40, "canvas print", "0", "Canvas print in two sizes.");
        products.get(products.size() - 1).put("options", new ArrayList<>(Arrays.asList(
                row("id", "2001", "name", "30x40 cm", "price", "640", "stock", "25", "bulk_order_tag", "0"),
                row("id", "2002", "name", "50x70 cm", "price", "890", "stock", "15", "bulk_order_tag", "0"))));
        users.add(row("user_id", "1", "username", "Test User", "email", "user@shop.example", "password", "secret1",
                "mobile_number", "9876543210"));
        wishlists.put("1", new LinkedHashSet<>(List.of("1")));
        addresses.add(row("id", "1", "customer", "1", "name", "Test User", "address", "1 Main Street", "country", "India",
                "region", "1", "city", "Pune", "zipcode", "411001", "zipname", "Pune City", "mobile", "9876543210"));
        ratings.put("1", new HashMap<>(Map.of("1", 4)));
        artwork.put("Nature", List.of("lake.png", "forest.png"));
        artwork.put("Magic_Mug_Videos", List.of("4_mug.mp4"));
        artwork.put("360_Degree_Images/Texture", List.of("wood.png", "paper.png"));
        artwork.put("art", List.of("Stars"));
        artwork.put("art/Stars", List.of("star.png"));
    }

    void product(String id, String name, String cat, String subcat, String store, int price, int deal, int stock,
                 String tags, String digital, String description) {
        products.add(row("id", id, "name", name, "category", cat, "subcat", subcat, "store", store,
                "price", String.valueOf(price), "discounted_price", String.valueOf(deal), "stock", String.valueOf(stock),
                "tags", tags, "digital_download_flag", digital, "description", description,
                "tnc", "Printed to order; delivered in 5 days.", "shipping", "40.00", "region", "1",
                "options", new ArrayList<>(), "images", new ArrayList<>(List.of("product" + id + ".png", "product" + id + "-2.png"))));
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
            }
            Function<Map<String, String>, Object> endpoint = endpoints.get(name);
            if (endpoint != null) {
                Object answer;
                synchronized (this) {
                    answer = endpoint.apply(params);
                }
                String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
                send(ex, 200, answer instanceof String ? "text/html" : "application/json", text.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/downloads/") && name.endsWith(".zip")) {
                // A digital product's file, at the link generatelinkAPI.php hands out: a zip holding
                // the product's art, sent as an attachment under its name.
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
                send(ex, 200, "application/zip", zip(name.replace(".zip", ".png")));
            } else if (name.endsWith(".obj")) {
                // A 3D product's model (the 3D mockup's design button links one): a square with its texture laid across it.
                send(ex, 200, "text/plain", ("v -1 -1 0\nv 1 -1 0\nv 1 1 0\nv -1 1 0\nvt 0 0\nvt 1 0\nvt 1 1\nvt 0 1\nvn 0 0 1\n"
                        + "f 1/1/1 2/2/1 3/3/1\nf 1/1/1 3/3/1 4/4/1\n").getBytes(StandardCharsets.UTF_8));
            } else if (name.endsWith(".php")) {
                send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "image/png", image(name));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Form fields of a multipart body; a file field holds its bytes as ISO-8859-1 text, its name under NAME_filename. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) into.put(name.group(1) + "_filename", file.group(1));
            else value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            into.put(name.group(1), value);
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    /**
     * A PNG in a colour taken from the file name, standing in for product art and photos: small, but a
     * product's main picture (productN.png, the picture a print designer saves the design at) at an A-series print size, and
     * the art the mockup and colouring screens get photo-sized, as they lay their design area out at its pixel size.
     */
    static byte[] image(String name) throws IOException {
        boolean print = name.matches("product\\d+\\.png");
        int size = name.startsWith("outline_") ? 480 : 64;
        BufferedImage img = new BufferedImage(print ? 300 : size, print ? 424 : size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x808080 | (name.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        if (name.startsWith("outline_")) {
            // A product's art as the mockup and colouring screens get it: a black line parts it in two.
            g.setColor(Color.BLACK);
            g.fillRect(size / 2 - 1, 0, 2, size);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A zip archive holding one entry: the picture of that name. */
    static byte[] zip(String entry) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(entry));
            zip.write(image(entry));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    static String p(Map<String, String> params, String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && !v.isEmpty()) return v.trim();
        }
        return "";
    }

    static int offset(Map<String, String> params) {
        try {
            return Integer.parseInt(p(params, "limit"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, Object> details(Object list) {
        return row("details", list);
    }

    static Map<String, Object> one(Object... kv) {
        return details(List.of(row(kv)));
    }

    static boolean contains(String csv, Object value) {
        return Arrays.asList(csv.split(",")).contains(String.valueOf(value));
    }

    Map<String, Object> user(String idOrEmail) {
        for (Map<String, Object> u : users) {
            if (u.get("user_id").equals(idOrEmail) || ((String) u.get("email")).equalsIgnoreCase(idOrEmail)) return u;
        }
        return null;
    }

    Map<String, Object> productById(String id) {
        for (Map<String, Object> pr : products) if (pr.get("id").equals(id)) return pr;
        return null;
    }

    /** A product with every key the app reads from a product list. */
    Map<String, Object> productJson(Map<String, Object> pr) {
        Map<String, Object> m = new LinkedHashMap<>(pr);
        String image = ((List<?>) pr.get("images")).get(0).toString();
        m.put("main_image", IMAGES + image);
        m.put("large_image", IMAGES + "large-" + image);
        m.put("medium_image", IMAGES + "medium-" + image);
        m.put("small_image", IMAGES + "small-" + image);
        if (pr.containsKey("side_images")) m.put("images", pr.get("side_images"));
        m.put("coupon_flag", "0");
        int votes = 0, sum = 0;
        for (Map<String, Integer> byUser : ratings.values()) {
            Integer r = byUser.get(pr.get("id"));
            if (r != null) { votes++; sum += r; }
        }
        m.put("average_rating", votes == 0 ? "0" : String.format(Locale.US, "%.2f", (double) sum / votes));
        m.put("total_person", String.valueOf(votes));
        return m;
    }

    /** One page of products that pass the filter, sorted as asked, with the total count. */
    Map<String, Object> productPage(Map<String, String> params, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> hits = products.stream().filter(filter).collect(Collectors.toList());
        String sort = p(params, "sort");
        if (sort.equals("1") || sort.equalsIgnoreCase("low")) {
            hits.sort(Comparator.comparingDouble(BackendServer::dealPrice));
        } else if (sort.equals("2") || sort.equalsIgnoreCase("high")) {
            hits.sort(Comparator.comparingDouble(BackendServer::dealPrice).reversed());
        }
        int from = Math.min(offset(params), hits.size());
        List<Map<String, Object>> page = hits.subList(from, Math.min(from + PAGE, hits.size())).stream()
                .map(this::productJson).collect(Collectors.toList());
        return row("details", page.isEmpty() ? null : page, "count", String.valueOf(hits.size()));
    }

    static double dealPrice(Map<String, Object> pr) {
        return Double.parseDouble((String) pr.get("discounted_price"));
    }

    Predicate<Map<String, Object>> searchFilter(Map<String, String> params) {
        String term = p(params, "search_term").toLowerCase(Locale.ROOT);
        String category = p(params, "category", "category_id");
        String subcat = p(params, "subcat");
        String tags = p(params, "tags").toLowerCase(Locale.ROOT);
        return pr -> (term.isEmpty() || (pr.get("name") + " " + pr.get("tags")).toLowerCase(Locale.ROOT).contains(term))
                && (category.isEmpty() || contains(category, pr.get("category")))
                && (subcat.isEmpty() || contains(subcat, pr.get("subcat")))
                && (tags.isEmpty() || Arrays.stream(tags.split(",")).anyMatch(t -> pr.get("tags").toString().contains(t.trim())));
    }

    List<Map<String, Object>> ordersOf(String user) {
        Map<String, Object> u = user(user);
        String id = u == null ? user : (String) u.get("user_id");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).get("customer").equals(id)) mine.add(orders.get(i));
        return mine;
    }

    static Map<String, Object> orderJson(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>(o);
        m.remove("customer");
        return m;
    }

    // ---- endpoints ----

    void routes() {
        // Product lists: one page of matching products under "details", total under "count".
        endpoints.put("multiDetailsAPI.php", q -> productPage(q, pr -> contains(p(q, "product_id"), pr.get("id"))));
        endpoints.put("categoryCouponAPI.php", q -> productPage(q, searchFilter(q)));
        endpoints.put("subcategoryCouponAPI.php", q -> productPage(q, searchFilter(q)));
        endpoints.put("relatedCouponAPInew.php", q -> productPage(q, searchFilter(q)));
        endpoints.put("wholesalerelatedCouponAPI.php", q -> productPage(q, searchFilter(q)));
        endpoints.put("sublimationsoftwareCouponAPI.php", q -> productPage(q, searchFilter(q)));
        Function<Map<String, String>, Object> storeProducts = q -> productPage(q, searchFilter(q).and(
                pr -> p(q, "store", "store_id").isEmpty() || pr.get("store").equals(p(q, "store", "store_id"))));
        endpoints.put("storeCouponAPInew1.php", storeProducts);
        endpoints.put("storeCouponAPI.php", storeProducts);
        endpoints.put("lowPriceProductAPI.php", q -> productPage(q, searchFilter(q).and(
                pr -> p(q, "last").isEmpty() || dealPrice(pr) <= Double.parseDouble(p(q, "last")))));
        Function<Map<String, String>, Object> deals = q -> productPage(q,
                pr -> dealPrice(pr) < Double.parseDouble((String) pr.get("price")));
        endpoints.put("latestDealsAPI.php", deals);
        endpoints.put("newDealsAPI.php", deals);
        endpoints.put("digitalProductDetailsAPI.php", q -> productPage(q, pr -> "1".equals(pr.get("digital_download_flag"))));
        endpoints.put("wishlistAPI.php", q -> productPage(q,
                pr -> wishlists.getOrDefault(p(q, "user_id"), Set.of()).contains(pr.get("id"))));
        endpoints.put("couponDetailsAPI.php", q -> productPage(q, pr -> pr.get("id").equals(p(q, "product_id"))));
        endpoints.put("imagedetailsAPI.php", this::imageDetails);

        // Catalogue structure and search helpers.
        endpoints.put("categoryAPI.php", q -> categoryList());
        endpoints.put("gcmcategoriesAPI.php", q -> categoryList());
        Function<Map<String, String>, Object> subcats = q -> {
            Predicate<Map<String, Object>> match = searchFilter(Map.of("category", p(q, "category_id"), "search_term", p(q, "search_term")));
            List<Map<String, Object>> list = subcategories.stream()
                    .filter(s -> p(q, "category_id").isEmpty() || s.get("category").equals(p(q, "category_id")))
                    .filter(s -> products.stream().anyMatch(pr -> pr.get("subcat").equals(s.get("id")) && match.test(pr)))
                    .collect(Collectors.toList());
            return row("subcategories", list, "count", list.size());
        };
        endpoints.put("subcategoriesAPI.php", subcats);
        endpoints.put("subcategoryAPI.php", q -> subcats.apply(Map.of("category_id", p(q, "category"))));
        endpoints.put("dealUnderSubcategoryAPI.php", q -> {
            List<Map<String, Object>> list = subcategories.stream().filter(sc -> products.stream().anyMatch(
                    pr -> pr.get("subcat").equals(sc.get("id")) && (p(q, "price").isEmpty() || dealPrice(pr) <= Double.parseDouble(p(q, "price")))))
                    .collect(Collectors.toList());
            return row("subcategories", list, "count", list.size());
        });
        endpoints.put("wholesalesubcategoriesAPI.php", subcats);
        endpoints.put("sublimationsubcategoriesAPI.php", subcats);
        Function<Map<String, String>, Object> terms = q -> {
            List<Map<String, Object>> list = products.stream().filter(searchFilter(Map.of("search_term", p(q, "search_term"))))
                    .map(pr -> row("id", pr.get("id"), "name", pr.get("name"), "search_term", pr.get("name")))
                    .collect(Collectors.toList());
            return row("details", list.isEmpty() ? null : list, "count", list.size());
        };
        endpoints.put("searchtermAPI.php", terms);
        endpoints.put("wholesalesearchtermAPI.php", terms);
        endpoints.put("sublimationsearchtermAPI.php", terms);
        endpoints.put("tagdetailsAPI.php", q -> row("search_tags", products.stream()
                .map(pr -> row("search_tags", pr.get("tags"))).collect(Collectors.toList())));
        endpoints.put("zipcodesAPI.php", q -> row("zipcodes", zipcodes));
        endpoints.put("pincodecheckAPI.php", q -> {
            String served = zipcodes.stream().anyMatch(z -> z.get("code").equals(p(q, "pincode", "zip"))) ? "1" : "0";
            return one("success", served, "success_postal", served, "success_transport", served);
        });

        // Users.
        endpoints.put("authenticationAPI.php", this::authenticate);
        endpoints.put("registrationAPI.php", this::register);
        endpoints.put("userstatusAPI.php", q -> {
            Map<String, Object> u = user(p(q, "user_id"));
            return details(u == null ? List.of() : List.of(row("user_id", u.get("user_id"), "name", u.get("username"), "user_status", "1")));
        });
        endpoints.put("forgotpasswordAPI.php", q -> one("user", user(p(q, "email")) == null ? "0" : "1"));
        endpoints.put("changePasswordAPI.php", q -> {
            Map<String, Object> u = user(p(q, "email"));
            boolean ok = u != null && u.get("password").equals(p(q, "old_password")) && !p(q, "new_password").isEmpty();
            if (ok) u.put("password", p(q, "new_password"));
            return one("success", ok ? "1" : "0");
        });
        endpoints.put("registerGCM.php", q -> {
            devices.add(row("gcm_id", p(q, "gcm_id"), "app_type", p(q, "app_type"), "email", p(q, "email")));
            return one("success", "1");
        });
        endpoints.put("sublimationuserAPI.php", q -> {
            purchases.add(new LinkedHashMap<>(q));
            return one("success", "1", "user_id", p(q, "user_id"));
        });
        endpoints.put("whatsappSubscriptionAPI.php", q -> {
            String contact = p(q, "contact_no");
            if (contact.isEmpty()) return one("success", "0", "contact_id", "");
            for (Map<String, Object> s : subscriptions) {
                if (s.get("contact_no").equals(contact)) return one("success", "1", "contact_id", s.get("contact_id"));
            }
            String id = String.valueOf(nextId++);
            subscriptions.add(row("contact_id", id, "contact_no", contact));
            return one("success", "1", "contact_id", id);
        });

        // Wish lists.
        endpoints.put("addToWishlistAPI.php", q -> wish(q, true));
        endpoints.put("remFromWishlistAPI.php", q -> wish(q, false));

        // Ratings.
        endpoints.put("customersRatingsAPI.php", this::customerRatings);
        endpoints.put("userratedproductsAPI.php", q -> {
            String user = p(q, "user_id", "customer_id", "customer");
            String product = p(q, "product_id", "id");
            int rating;
            try {
                rating = (int) Math.round(Double.parseDouble(p(q, "rating", "customer_rating", "rate")));
            } catch (NumberFormatException e) {
                rating = 0;
            }
            if (user(user) == null || productById(product) == null || rating < 1 || rating > 5) return one("success", "0");
            ratings.computeIfAbsent(user, k -> new HashMap<>()).put(product, rating);
            // Like a rating through productcommentsAPI.php: the new average, voters and the user's rating.
            Map<String, Object> pr = productJson(productById(product));
            return one("success", "1", "average_rating", pr.get("average_rating"), "total_person", pr.get("total_person"),
                    "customer_rating", String.valueOf(rating));
        });

        // A rating or a comment on a product by a signed-in customer (the product's comment screen).
        endpoints.put("productcommentsAPI.php", q -> {
            String user = p(q, "customer_id", "user_id");
            String product = p(q, "product_id");
            if (user(user) == null || productById(product) == null) return row("details", null);
            String comment = p(q, "comment");
            if (!comment.isEmpty()) {
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                comments.add(row("product_id", product, "customer_id", user, "customer_name", p(q, "customer_name"),
                        "comment", comment, "date", date));
                return row("details", List.of(row("comment", p(q, "customer_name") + "#OC#" + comment + "#OC#" + date)));
            }
            int rating;
            try {
                rating = (int) Math.round(Double.parseDouble(p(q, "rating")));
            } catch (NumberFormatException e) {
                rating = 0;
            }
            if (rating < 1 || rating > 5) return row("details", null);
            ratings.computeIfAbsent(user, k -> new HashMap<>()).put(product, rating);
            Map<String, Object> pr = productJson(productById(product));
            return row("details", List.of(row("average_rating", pr.get("average_rating"), "total_person", pr.get("total_person"),
                    "customer_rating", String.valueOf(rating))));
        });

        // Addresses.
        endpoints.put("addressAPI.php", q -> {
            List<Map<String, Object>> list = addresses.stream().filter(a -> a.get("customer").equals(p(q, "user_id")))
                    .collect(Collectors.toList());
            return details(list.isEmpty() ? null : list);
        });
        endpoints.put("newAddressAPI.php", q -> {
            String customer = p(q, "customer", "user_id");
            if (user(customer) == null || p(q, "address").isEmpty()) return one("success", "0");
            String id = String.valueOf(nextId++);
            addresses.add(row("id", id, "customer", customer, "name", p(q, "name"), "address", p(q, "address"),
                    "country", p(q, "country"), "region", p(q, "region"), "city", p(q, "city"), "zipcode", p(q, "zip"),
                    "zipname", p(q, "zip"), "mobile", p(q, "mobile")));
            return one("success", "1", "id", id);
        });

        // Orders.
        endpoints.put("newordertestlat.php", this::newOrder);
        endpoints.put("newordertestlat1.php", this::newOrder);
        endpoints.put("orderDetailsAPI.php", q -> {
            List<Map<String, Object>> mine = ordersOf(p(q, "user_id"));
            int from = Math.min(offset(q), mine.size());
            List<Map<String, Object>> page = mine.subList(from, Math.min(from + PAGE, mine.size())).stream()
                    .map(BackendServer::orderJson).collect(Collectors.toList());
            return row("orders", page.isEmpty() ? null : page, "count", mine.size());
        });
        // The images a paid order used, one upload (multipart form with "image") per request.
        endpoints.put("uploadusedimagesAPI.php", q -> {
            String order = p(q, "order_id");
            boolean known = orders.stream().anyMatch(o -> order.equals(o.get("id")));
            if (!known || !q.containsKey("image")) return one("success", "0");
            usedImages.add(row("order_id", order, "txn_id", p(q, "txn_id"), "design_type", p(q, "design_type"),
                    "design_type_id", p(q, "design_type_id"), "comment", p(q, "comment"), "artworks", p(q, "artworks"),
                    "file", p(q, "image_filename"), "bytes", q.get("image").length()));
            return one("success", "1");
        });
        // The design files of a print order (OCUploadFileActivity), one file ("image") per request.
        endpoints.put("uploadOrderFileAPI.php", q -> {
            if (p(q, "order_id").isEmpty() || !q.containsKey("image")) return one("success", "0");
            orderFiles.add(row("order_id", p(q, "order_id"), "file", p(q, "image_filename"), "bytes", q.get("image").length()));
            return one("success", "1");
        });
        endpoints.put("showedInterestAPI.php", q -> {
            List<Map<String, Object>> mine = ordersOf(p(q, "user_id")).stream()
                    .map(o -> row("id", o.get("id"), "items", o.get("items"))).collect(Collectors.toList());
            return row("orders", mine.isEmpty() ? null : mine);
        });
        endpoints.put("orderstatusdetailsAPI.php", q -> {
            List<Map<String, Object>> hit = ordersOf(p(q, "user_id")).stream().filter(o -> o.get("id").equals(p(q, "order_id")))
                    .map(o -> row("order_id", o.get("id"), "status", o.get("status"), "payment_status", o.get("payment_status")))
                    .collect(Collectors.toList());
            return details(hit.isEmpty() ? null : hit);
        });
        endpoints.put("cancelOrderAPI.php", q -> {
            for (Map<String, Object> o : orders) {
                if (o.get("id").equals(p(q, "order_id")) && "Pending".equals(o.get("status"))) {
                    o.put("status", "Cancelled");
                    return one("success", "1");
                }
            }
            return one("success", "0");
        });
        endpoints.put("success.php", q -> payment(q, "1"));
        endpoints.put("successtest.php", q -> payment(q, "1"));
        endpoints.put("failure.php", q -> payment(q, "0"));
        endpoints.put("failuretest.php", q -> payment(q, "0"));
        endpoints.put("storeemailAPI.php", q -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : p(q, "store_id").split(",")) {
                if (stores.containsKey(id)) list.add(row("id", id, "store_id", id, "email", stores.get(id)));
            }
            return details(list.isEmpty() ? null : list);
        });
        endpoints.put("generatelinkAPI.php", q -> {
            Map<String, Object> pr = productById(p(q, "product_id"));
            if (pr == null || !"1".equals(pr.get("digital_download_flag"))) return details(null);
            return one("link", "http://www.shop.example/downloads/product" + pr.get("id") + ".zip");
        });

        // App settings, art and help pages.
        Function<Map<String, String>, Object> settings = q -> row("count", "1", "appsetting_details", List.of(row(
                "cust_email", "help@shop.example", "cust_phn", "9876500000", "cust_time", "10:00-18:00",
                "whatsapp_no", "9876500000", "free_shipping_amount", "999", "check_availability", "1",
                "help_link", "http://www.shop.example/help.php", "chat_flag", "0", "in_app_purchase", "0",
                // The shop's mail account (EmailSender sends through it; the mail.* setting points it here).
                "order_auth_email_id", "orders@shop.example", "order_sending_email_id", "app@shop.example",
                "password", "secret", "host_name", "mail.shop.example", "port_number", "465", "include_portno", "0")),
                // The T-shirt print sides and their prices (ProductSettingsHandler takes each such array as a print kind).
                "tshirt_print", List.of(row("name", "Screen print", "desc", "Printed on the sides you choose", "front", "150",
                        "back", "150", "left", "60", "right", "60", "a3_front", "250", "a3_back", "250", "a3_left", "90", "a3_right", "90")));
        endpoints.put("appsettingsAPInew.php", settings);
        endpoints.put("denimappsettingsAPI.php", settings);
        endpoints.put("capsappsettingsAPI.php", settings);
        endpoints.put("appdetailsAPI.php", q -> {
            Map<String, Object> item = new LinkedHashMap<>();
            for (int i = 0; i < products.size(); i++) {
                item.put("appimage" + i, IMAGES + ((List<?>) products.get(i).get("images")).get(0));
                item.put("description" + (i + 1), products.get(i).get("description"));
                item.put("product_id" + (i + 1), products.get(i).get("id"));
            }
            return row("appimage_details", List.of(item), "count", 1);
        });
        endpoints.put("artworkAPI.php", q -> details(artwork));
        endpoints.put("singleartworkdetailsAPI.php", q -> details(artwork.getOrDefault(p(q, "folder"), List.of())));
        endpoints.put("artworknewAPI.php", q -> {
            List<Map<String, Object>> list = products.stream().map(pr -> row("slideshow", IMAGES + "slide" + pr.get("id") + ".png",
                    "product_id", pr.get("id"), "description", pr.get("description"), "link", pr.get("subcat"),
                    "subcat", pr.get("subcat") + "-" + pr.get("name"), "default_link1", "369".equals(DESIGNERS.get(pr.get("subcat"))) ? IMAGES + "model" + pr.get("id") + ".obj" : productJson(pr).get("main_image"), "folder_name", "Nature",
                    "icon_link", IMAGES + "icon" + pr.get("id") + ".png", "pointers", DESIGNERS.get(pr.get("subcat")) + "=" + pr.get("subcat"), "embroidery_view", "0",
                    "sub_title", pr.get("name"), "search_tags", pr.get("tags"), "priority", Integer.parseInt((String) pr.get("id"))))
                    .collect(Collectors.toList());
            for (List<String> b : DESIGN_BUTTONS) {
                list.add(row("slideshow", IMAGES + "slide" + b.get(0) + ".png", "product_id", b.get(0), "description", b.get(1),
                        "link", b.get(2), "subcat", b.get(2) + "-" + b.get(1), "default_link1", IMAGES + "design" + b.get(0) + ".png",
                        "folder_name", "Nature", "icon_link", IMAGES + "icon" + b.get(0) + ".png", "pointers", b.get(3) + "=" + b.get(2),
                        "embroidery_view", "0", "sub_title", b.get(1), "search_tags", b.get(1).toLowerCase(Locale.ROOT),
                        "priority", Integer.parseInt(b.get(0))));
            }
            return row("slideshow_details", list, "count", list.size());
        });
        endpoints.put("useragreement.php", q -> "<html><body>Orders are printed as designed and paid for.</body></html>");
        endpoints.put("description.php", q -> {
            Map<String, Object> pr = productById(p(q, "id"));
            return "<html><body>" + (pr == null ? "Print your design on any product." : pr.get("description")) + "</body></html>";
        });
    }

    Map<String, Object> categoryList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : categories) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.put("cat_icon", IMAGES + "cat" + c.get("id") + ".png");
            m.put("cat_img", IMAGES + "cat" + c.get("id") + ".png");
            m.put("near_by", "0");
            m.put("wholesale_flag", c.get("id").equals("2") ? "1" : "0");
            m.put("umm_flag", "1");
            m.put("sublimation_flag", c.get("id").equals("3") ? "1" : "0");
            m.put("nearby_priority", Integer.parseInt((String) c.get("priority")));
            m.put("coupon_priority", Integer.parseInt((String) c.get("priority")));
            list.add(m);
        }
        return row("categories", list, "count", list.size());
    }

    Object imageDetails(Map<String, String> q) {
        Map<String, Object> pr = productById(p(q, "product_id"));
        if (pr == null) return row("details", null, "count", "0");
        List<Map<String, Object>> images = new ArrayList<>();
        int n = 0;
        // The product's art is its first picture (the others are the gallery's): one layer, as the mockup packs layers of this service into one view id.
        for (Object image : ((List<?>) pr.get("images")).subList(0, 1)) {
            Map<String, Object> m = row("id", String.valueOf(++n), "product_id", pr.get("id"), "image", "outline_" + image,
                    "primary", n == 1 ? "1" : "0", "active", "1", "side", "2".equals(pr.get("category")) ? "front" : "", "shadow_image_coordinates", "",
                    "colour_image_coordinates", "2".equals(pr.get("category")) ? "" : "240,240", "draw_image_coordinates", "", "inner_image_coordinates", "",
                    "blank_button", "", "points", "", "energy", "",
                    // The poster's size (width,height), which its size list offers.
                    "poster_coordinates", "91".equals(pr.get("subcat")) ? "1920,1080" : "");
            for (String k : List.of("group_1", "group_2", "group_3", "group_4", "ads_check", "shadow_image1", "shadow_image2",
                    "shadow_image3", "random_group1", "random_group2", "random_group3", "premium_ads", "compulsary_ads")) {
                m.put(k, 0);
            }
            images.add(m);
        }
        return row("details", List.of(row("id", pr.get("id"), "images", GSON.toJson(images))), "count", "1");
    }

    Object authenticate(Map<String, String> q) {
        Map<String, Object> u = user(p(q, "email", "email_id", "emailid", "username", "user_name", "mail"));
        String password = p(q, "password", "pass", "user_password");
        if (u == null || !u.get("password").equals(password)) {
            // Unknown e-mail or wrong password: refused (the app then asks to sign up).
            return one("user_id", "", "status", "0", "username", "", "mobile_number", "");
        }
        return one("user_id", u.get("user_id"), "status", "1", "username", u.get("username"),
                "mobile_number", u.get("mobile_number"));
    }

    Object register(Map<String, String> q) {
        String email = p(q, "email", "email_id", "emailid", "mail");
        String password = p(q, "password", "pass");
        if (email.isEmpty() || password.isEmpty()) return one("customer_id", "", "success", "0");
        Map<String, Object> existing = user(email);
        if (existing != null) return one("customer_id", existing.get("user_id"), "success", "2");
        String id = String.valueOf(nextId++);
        users.add(row("user_id", id, "username", p(q, "name", "username", "user_name"), "email", email, "password", password,
                "mobile_number", p(q, "mobile", "mobile_number", "phone", "phoneno")));
        return one("customer_id", id, "success", "1");
    }

    Object wish(Map<String, String> q, boolean add) {
        String user = p(q, "user_id");
        String id = p(q, "product_id", "store_id");
        if (user(user) == null || id.isEmpty()) return one("success", "0");
        Set<String> list = wishlists.computeIfAbsent(user, k -> new LinkedHashSet<>());
        boolean changed = add ? list.add(id) : list.remove(id);
        return one("success", changed ? "1" : "0");
    }

    Object customerRatings(Map<String, String> q) {
        Map<String, Integer> mine = ratings.getOrDefault(p(q, "user_id"), Map.of());
        List<Map<String, Object>> rated = new ArrayList<>();
        List<Map<String, Object>> totals = new ArrayList<>();
        for (Map.Entry<String, Integer> e : mine.entrySet()) {
            Map<String, Object> pr = productJson(productById(e.getKey()));
            rated.add(row("id", pr.get("id"), "name", pr.get("name"), "average_rating", pr.get("average_rating"),
                    "customer_rating", String.valueOf(e.getValue())));
            totals.add(row("id", pr.get("id"), "total_person", pr.get("total_person"), "average_ratings", pr.get("average_rating"),
                    "customer_rating", String.valueOf(e.getValue())));
        }
        return row("details", rated.isEmpty() ? null : rated, "details1", totals.isEmpty() ? null : totals);
    }

    /**
     * Stores the order, one per store among its items, and answers with "orderid###storeid,..."
     * and the transaction id the payment pages later name.
     */
    Object newOrder(Map<String, String> q) {
        Map<String, Object> u = user(p(q, "email", "user_id"));
        JsonObject items;
        try {
            items = JsonParser.parseString(p(q, "items")).getAsJsonObject();
        } catch (RuntimeException e) {
            items = null;
        }
        if (u == null || items == null || items.size() == 0) return one("success", "0", "order_id", "", "trans_id", "");
        Map<String, JsonObject> byStore = new LinkedHashMap<>();
        for (String key : items.keySet()) {
            JsonObject item = items.getAsJsonObject(key);
            Map<String, Object> pr = productById(item.has("id") ? item.get("id").getAsString() : "");
            if (pr == null) return one("success", "0", "order_id", "", "trans_id", "");
            if (!item.has("region")) item.addProperty("region", (String) pr.get("region"));
            String store = item.has("store") ? item.get("store").getAsString() : (String) pr.get("store");
            byStore.computeIfAbsent(store, k -> new JsonObject()).add(key, item);
        }
        String trans = "T" + (nextId++);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : byStore.entrySet()) {
            String id = String.valueOf(nextId++);
            orders.add(row("id", id, "customer", u.get("user_id"), "transaction_id", trans, "date", date,
                    "payment", p(q, "gateway"), "gateway", p(q, "gateway"), "net", p(q, "net"), "total", p(q, "total"),
                    "shipping", p(q, "shipping"), "address", p(q, "address"), "gifted_to", p(q, "gifted_to"),
                    "showed_interest_address", p(q, "showed_interest_address"), "showed_interest_name", p(q, "showed_interest_name"),
                    "showed_interest_phn", p(q, "showed_interest_phn"), "store", e.getKey(), "items", e.getValue().toString(),
                    "status", "Pending", "payment_status", "0"));
            ids.add(id + "###" + e.getKey());
        }
        return one("success", "1", "order_id", String.join(",", ids), "trans_id", trans);
    }

    /** The payment pages: marks the orders of the transaction paid (1) or not (0). */
    Object payment(Map<String, String> q, String paid) {
        String trans = p(q, "txnid", "trans_id", "transaction_id");
        int n = 0;
        for (Map<String, Object> o : orders) {
            if (o.get("transaction_id").equals(trans)) {
                o.put("payment_status", paid);
                n++;
            }
        }
        return "<html><body>" + (n == 0 ? "Unknown transaction" : paid.equals("1") ? "Payment received" : "Payment failed")
                + "</body></html>";
    }

    /** For tests: the orders placed so far and the design files and used images uploaded for them, as received. */
    public synchronized List<Map<String, Object>> receivedOrders() { return new ArrayList<>(orders); }

    public synchronized List<Map<String, Object>> receivedOrderFiles() { return new ArrayList<>(orderFiles); }

    public synchronized List<Map<String, Object>> receivedUsedImages() { return new ArrayList<>(usedImages); }
}
