// Stand-in for the shop's PHP backend, written for this project, for running and testing the app here.
package rangekart.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the calls of the app's MyInterface (form-encoded POSTs and GETs, same paths) with JSON
 * text, from state kept in memory and seeded from stubs/server/store-data.txt (resolved from the
 * working directory). Run from the repo root: {@code java stubs/server/StoreServer.java [port]}
 * (default 8089). Tests use {@code StoreServer.start(0)}, {@code port()}, {@code reset()}, {@code stop()}.
 */
public class StoreServer {
    static final Path DATA = Paths.get("stubs", "server", "store-data.txt");

    private final HttpServer http;
    private final Store store = new Store();

    private StoreServer(int port) throws IOException {
        store.load(DATA);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on the port (0 = a free one), seeded from the data file. */
    public static StoreServer start(int port) {
        try {
            return new StoreServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets all changes and reseeds from the data file. */
    public void reset() {
        synchronized (store) {
            try {
                store.load(DATA);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static void main(String[] args) {
        StoreServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Store stand-in listening on port " + server.port());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        System.out.println(ex.getRequestMethod() + " " + path);
        Map<String, String> form = new HashMap<>();
        readForm(ex.getRequestURI().getRawQuery(), form);
        try (InputStream in = ex.getRequestBody()) {
            readForm(new String(in.readAllBytes(), UTF_8), form);
        }
        int code = 200;
        String body;
        try {
            synchronized (store) {
                body = store.answer(name, form);
            }
            if (body == null) {
                code = 404;
                body = obj("error", "unknown call " + name);
            }
        } catch (RuntimeException e) {
            code = 500;
            body = obj("error", String.valueOf(e));
        }
        byte[] out = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    static void readForm(String text, Map<String, String> form) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    // ---- JSON written by hand: values are strings unless wrapped in Raw ----

    record Raw(String json) {}

    static String obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) b.append(',');
            b.append(q((String) kv[i])).append(':');
            b.append(kv[i + 1] instanceof Raw r ? r.json() : q(String.valueOf(kv[i + 1])));
        }
        return b.append('}').toString();
    }

    static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    static String rec(String value) {
        return obj("rec", value);
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> b.append("\\\"");
                case '\\' -> b.append("\\\\");
                case '\n' -> b.append("\\n");
                case '\r' -> b.append("\\r");
                case '\t' -> b.append("\\t");
                default -> b.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return b.append('"').toString();
    }

    // ---- the shop's state ----

    static class User {
        String email, password, name, phone, address, city, state, pincode, country;
        int wallet;
    }

    record Category(String id, String name, String img) {}

    record Product(String id, String category, String name, int price, int selling, String img, String desc) {}

    record Deal(String productId, LocalDate endDate, String endTime) {}

    record Plan(String operator, String region, String kind, String rs, String validity, String desc) {}

    static class Bill {
        String code, consumer, ref;
        LocalDate due;
        String amount;
        boolean paid;
    }

    static class Line {
        Product product;
        int qty;
        boolean canceled;
        String sellerStatus = "", deliverStatus = "Ordered", deliverDate = "";
    }

    static class Order {
        String invoice, email, date, paymentType, address;
        int total, walletPay;
        List<Line> lines = new ArrayList<>();
    }

    static class Store {
        Map<String, User> users;
        List<Category> categories;
        Map<String, Product> products;
        List<String> banners;
        List<Deal> deals;
        Set<String> pins;
        Map<String, String> prefixes;
        List<Plan> plans;
        List<Bill> bills;
        Map<String, LinkedHashMap<String, Integer>> carts;
        Map<String, LinkedHashSet<String>> wishes;
        List<Order> orders;
        Map<String, List<String[]>> notes;
        List<String[]> reviews, views, payments;
        Map<String, Integer> cashbacks;
        int nextInvoice, nextRef;

        void load(Path file) throws IOException {
            users = new LinkedHashMap<>();
            categories = new ArrayList<>();
            products = new LinkedHashMap<>();
            banners = new ArrayList<>();
            deals = new ArrayList<>();
            pins = new LinkedHashSet<>();
            prefixes = new LinkedHashMap<>();
            plans = new ArrayList<>();
            bills = new ArrayList<>();
            carts = new HashMap<>();
            wishes = new HashMap<>();
            orders = new ArrayList<>();
            notes = new HashMap<>();
            reviews = new ArrayList<>();
            views = new ArrayList<>();
            payments = new ArrayList<>();
            cashbacks = new HashMap<>();
            nextInvoice = 1001;
            nextRef = 1;
            LocalDate today = LocalDate.now();
            for (String raw : Files.readAllLines(file, UTF_8)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] c = line.split("\\|", -1);
                switch (c[0]) {
                    case "user" -> {
                        User u = new User();
                        u.email = c[1];
                        u.password = c[2];
                        u.name = c[3];
                        u.phone = c[4];
                        u.address = c[5];
                        u.city = c[6];
                        u.state = c[7];
                        u.pincode = c[8];
                        u.country = c[9];
                        u.wallet = Integer.parseInt(c[10]);
                        users.put(u.email, u);
                    }
                    case "category" -> categories.add(new Category(c[1], c[2], c[3]));
                    case "product" -> products.put(c[1], new Product(c[1], c[2], c[3],
                            Integer.parseInt(c[4]), Integer.parseInt(c[5]), c[6], c[7]));
                    case "banner" -> banners.add(c[1]);
                    case "deal" -> deals.add(new Deal(c[1], today.plusDays(Integer.parseInt(c[2])), c[3]));
                    case "pin" -> pins.add(c[1]);
                    case "prefix" -> prefixes.put(c[1], c[2]);
                    case "plan" -> plans.add(new Plan(c[1], c[2], c[3], c[4], c[5], c[6]));
                    case "bill" -> {
                        Bill b = new Bill();
                        b.code = c[1];
                        b.consumer = c[2];
                        b.due = today.plusDays(Integer.parseInt(c[3]));
                        b.amount = c[4];
                        bills.add(b);
                    }
                    case "order" -> {
                        Order o = new Order();
                        Line l = new Line();
                        o.invoice = c[1];
                        o.email = c[2];
                        o.date = today.plusDays(Integer.parseInt(c[7])).toString();
                        l.product = products.get(c[3]);
                        l.qty = Integer.parseInt(c[4]);
                        l.sellerStatus = c[5];
                        l.deliverStatus = c[6];
                        l.deliverDate = c[8].isEmpty() ? "" : today.plusDays(Integer.parseInt(c[8])).toString();
                        o.lines.add(l);
                        o.total = l.qty * l.product.selling();
                        orders.add(o);
                    }
                    default -> throw new IllegalArgumentException(file + ": unknown record " + c[0]);
                }
            }
        }

        /** The JSON answer of one call, or null for a path the app does not call. */
        String answer(String name, Map<String, String> f) {
            String email = v(f, "user_email");
            return switch (name) {
                case "banner.php" -> banners();
                case "category.php" -> categories();
                case "login.php" -> login(v(f, "email"), v(f, "password"));
                case "register.php" -> register(f);
                case "forget_password.php" -> forgetPassword(v(f, "email"), v(f, "otp"), v(f, "mobile"));
                case "change_password.php" -> changePassword(v(f, "email"), v(f, "password"));
                case "Fetch_allProduct.php" -> categoryProducts(v(f, "category"));
                case "deals_of_day.php" -> deals();
                case "related_product.php" -> related(v(f, "p_id"));
                case "recently_view.php" -> recentlyViewed(email, v(f, "product_id"));
                case "review_product.php" -> reviewsOf(v(f, "product_id"));
                case "review.php" -> review(f);
                case "add_to_cart.php" -> addToCart(email, v(f, "product_id"), false);
                case "By_now.php" -> addToCart(email, v(f, "product_id"), true);
                case "cart.php" -> cart(email);
                case "cart_count.php" -> cartCount(email);
                case "update_quantity.php" -> updateQuantity(email, v(f, "product_id"), v(f, "quantity"));
                case "delete_cart.php" -> rec(cartOf(email).remove(v(f, "product_id")) != null ? "1" : "0");
                case "add_wish_list.php" -> addWish(email, v(f, "product_id"));
                case "wishList.php" -> wishList(email);
                case "delete_wish.php" -> rec(wishOf(email).remove(v(f, "product_id")) ? "1" : "0");
                case "move_wishList.php" -> moveToWish(email, v(f, "product_id"));
                case "check_pincode.php" -> rec(pins.contains(v(f, "pin_code").trim()) ? "1" : "0");
                case "fetch_account_details.php" -> account(email);
                case "update_account_details.php" -> updateAccount(email, f);
                case "checkout.php" -> checkout(email, f);
                case "cashback.php" -> cashback(email, v(f, "user_invoice"));
                case "fetch_notification.php" -> notifications(email);
                case "order_invoice.php" -> invoices(email);
                case "order_details.php" -> orderDetails(v(f, "invoice"));
                case "cancel_order.php" -> cancel(v(f, "invoice"), v(f, "p_id"), email);
                case "mobile_operator_check.php" -> operator(v(f, "m_number"));
                case "view_plan.php" -> plans(v(f, "operator_name"), v(f, "region_name"));
                case "mobile_recharge.php" -> recharge("mobile", f);
                case "dth_recharge.php" -> recharge("dth", f);
                case "eletric_amount_fetch.php", "gash_amount_fetch.php" ->
                        fetchBill(v(f, "operator_name"), v(f, "consumer_no"));
                case "water_amount_fetch.php", "broadband_amount_fetch.php" ->
                        fetchBill(v(f, "operator_code"), v(f, "consumer_no"));
                case "insurance_amount_fetch.php" -> fetchBill(v(f, "operator_code"), v(f, "policy_no"));
                case "eletric_bil_pay.php", "gas_bill_pay.php", "water_bill_pay.php", "broadband_bill_pay.php" ->
                        payBill(v(f, "operator_name"), v(f, "consumer_no"), v(f, "verify_ref_id"), v(f, "amount"));
                case "insurance_bill_pay.php" ->
                        payBill(v(f, "operator_code"), v(f, "consumer_no"), v(f, "verify_ref_id"), v(f, "amount"));
                default -> null;
            };
        }

        static String v(Map<String, String> f, String key) {
            return f.getOrDefault(key, "");
        }

        static int whole(String s) {
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        static String today() {
            return LocalDate.now().toString();
        }

        // ---- sign-in and account ----

        String login(String email, String password) {
            User u = users.get(email);
            if (u == null) return rec("2");
            if (!u.password.equals(password)) return rec("0");
            return obj("rec", "1", "name", u.name, "email", u.email);
        }

        String register(Map<String, String> f) {
            if (users.containsKey(v(f, "email"))) return rec("2");
            User u = new User();
            u.email = v(f, "email");
            u.password = v(f, "password");
            u.name = v(f, "name");
            u.phone = v(f, "phone");
            u.address = u.city = u.state = u.pincode = u.country = "";
            users.put(u.email, u);
            return rec("1");
        }

        String forgetPassword(String email, String otp, String mobile) {
            User u = users.get(email);
            if (u == null || !u.phone.equals(mobile)) return rec("0");
            System.out.println("SMS to " + mobile + ": " + otp + " is your code to reset your password");
            return rec("1");
        }

        String changePassword(String email, String password) {
            User u = users.get(email);
            if (u == null) return rec("0");
            u.password = password;
            return rec("1");
        }

        String account(String email) {
            User u = users.get(email);
            if (u == null) return rec("0");
            return obj("name", u.name, "phone", u.phone, "email", u.email, "address", u.address, "city", u.city,
                    "state", u.state, "pincode", u.pincode, "country", u.country);
        }

        String updateAccount(String email, Map<String, String> f) {
            User u = users.get(email);
            if (u == null) return rec("0");
            u.name = v(f, "name");
            u.phone = v(f, "phone");
            u.address = v(f, "address");
            u.city = v(f, "city");
            u.state = v(f, "state");
            u.pincode = v(f, "pincode");
            u.country = v(f, "country");
            return rec("1");
        }

        // ---- catalogue ----

        String banners() {
            List<String> out = new ArrayList<>();
            for (String b : banners) out.add(obj("image", b));
            return arr(out);
        }

        String categories() {
            List<String> out = new ArrayList<>();
            for (Category c : categories)
                out.add(obj("category_id", c.id(), "category_name", c.name(), "category_img", c.img()));
            return arr(out);
        }

        static String productRow(Product p) {
            return obj("product_name", p.name(), "main_img", p.img(), "product_id", p.id(),
                    "price", p.price(), "selling_price", p.selling());
        }

        String categoryProducts(String category) {
            List<String> out = new ArrayList<>();
            for (Product p : products.values()) if (p.category().equals(category)) out.add(productRow(p));
            return arr(out);
        }

        String deals() {
            List<String> out = new ArrayList<>();
            for (Deal d : deals) {
                Product p = products.get(d.productId());
                if (p == null || d.endDate().isBefore(LocalDate.now())) continue;
                out.add(obj("main_img", p.img(), "p_id", p.id(), "selling_price", p.selling(), "price", p.price(),
                        "p_name", p.name(), "time", d.endTime(), "date", d.endDate().toString()));
            }
            return arr(out);
        }

        String related(String id) {
            Product p = products.get(id);
            if (p == null) return rec("0");
            List<String> same = new ArrayList<>();
            for (Product o : products.values())
                if (o.category().equals(p.category()) && !o.id().equals(id)) same.add(productRow(o));
            return obj("product", new Raw(obj("product_id", p.id(), "product_name", p.name(), "main_img", p.img(),
                    "price", p.price(), "selling_price", p.selling(), "description", p.desc(),
                    "category_id", p.category())), "related", new Raw(arr(same)));
        }

        String recentlyViewed(String email, String productId) {
            views.add(new String[]{email, productId});
            return rec("1");
        }

        String reviewsOf(String productId) {
            List<String> out = new ArrayList<>();
            for (String[] r : reviews)
                if (r[0].equals(productId)) out.add(obj("user_name", r[2], "comment", r[3], "ratting", r[4], "date", r[5]));
            return arr(out);
        }

        String review(Map<String, String> f) {
            if (!products.containsKey(v(f, "product_id"))) return rec("0");
            reviews.add(new String[]{v(f, "product_id"), v(f, "user_email"), v(f, "user_name"), v(f, "comment"),
                    v(f, "ratting"), today()});
            return rec("1");
        }

        // ---- cart and wish list ----

        LinkedHashMap<String, Integer> cartOf(String email) {
            return carts.computeIfAbsent(email, k -> new LinkedHashMap<>());
        }

        LinkedHashSet<String> wishOf(String email) {
            return wishes.computeIfAbsent(email, k -> new LinkedHashSet<>());
        }

        String addToCart(String email, String productId, boolean buyNow) {
            if (!products.containsKey(productId)) return rec("0");
            Map<String, Integer> cart = cartOf(email);
            if (cart.containsKey(productId)) return rec(buyNow ? "1" : "2");
            cart.put(productId, 1);
            return rec("1");
        }

        /** {total items, total price, gst, price without gst} of a cart. */
        int[] totals(Map<String, Integer> cart) {
            int items = 0, total = 0;
            for (Map.Entry<String, Integer> e : cart.entrySet()) {
                items += e.getValue();
                total += e.getValue() * products.get(e.getKey()).selling();
            }
            int gst = total * 18 / 118;
            return new int[]{items, total, gst, total - gst};
        }

        String cart(String email) {
            Map<String, Integer> cart = cartOf(email);
            List<String> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> e : cart.entrySet()) {
                Product p = products.get(e.getKey());
                rows.add(obj("product_id", p.id(), "product_name", p.name(), "actual_price", p.price(),
                        "selling_price", p.selling(), "product_qtn", e.getValue(), "main_img", p.img(),
                        "t_price", e.getValue() * p.selling()));
            }
            int[] t = totals(cart);
            User u = users.get(email);
            return obj("data", new Raw(arr(rows)), "data2", new Raw(obj("total_item", t[0],
                    "price_with_out_gst", t[3], "total_gst", t[2], "total_price", t[1],
                    "pin", u == null ? "" : u.pincode, "wallet_balance", u == null || u.wallet == 0 ? "" : u.wallet))); // an empty wallet answers ""
        }

        String cartCount(String email) {
            Map<String, Integer> cart = cartOf(email);
            return cart.isEmpty() ? rec("0") : obj("rec", "1", "cartCount", cart.size());
        }

        String updateQuantity(String email, String productId, String quantity) {
            Map<String, Integer> cart = cartOf(email);
            int qty = whole(quantity);
            if (!cart.containsKey(productId) || qty < 1) return rec("0");
            cart.put(productId, qty);
            int[] t = totals(cart);
            return obj("rec", "1", "price_with_out_gst", t[3], "total_gst", t[2], "total_price", t[1]);
        }

        String addWish(String email, String productId) {
            if (!products.containsKey(productId)) return rec("0");
            return rec(wishOf(email).add(productId) ? "1" : "2");
        }

        String wishList(String email) {
            List<String> out = new ArrayList<>();
            for (String id : wishOf(email)) {
                Product p = products.get(id);
                out.add(obj("product_id", p.id(), "product_name", p.name(), "selling_price", p.selling(),
                        "price", p.price(), "main_img", p.img()));
            }
            return arr(out);
        }

        String moveToWish(String email, String productId) {
            if (wishOf(email).contains(productId)) return rec("2");
            if (cartOf(email).remove(productId) == null) return rec("0");
            wishOf(email).add(productId);
            return rec("1");
        }

        // ---- orders ----

        void notify(String email, String text) {
            notes.computeIfAbsent(email, k -> new ArrayList<>()).add(0, new String[]{text, today()});
        }

        String checkout(String email, Map<String, String> f) {
            User u = users.get(email);
            Map<String, Integer> cart = cartOf(email);
            if (u == null || cart.isEmpty()) return rec("0");
            Order o = new Order();
            o.invoice = "INV" + nextInvoice++;
            o.email = email;
            o.date = today();
            o.paymentType = v(f, "payment_type");
            o.address = v(f, "address");
            for (Map.Entry<String, Integer> e : cart.entrySet()) {
                Line l = new Line();
                l.product = products.get(e.getKey());
                l.qty = e.getValue();
                o.lines.add(l);
            }
            o.total = totals(cart)[1];
            o.walletPay = Math.min(Math.max(whole(v(f, "wallet_pay")), 0), u.wallet);
            u.wallet -= o.walletPay;
            orders.add(0, o);
            cart.clear();
            notify(email, "Your order " + o.invoice + " of Rs " + o.total + " is placed");
            System.out.println("Order " + o.invoice + " for " + email + ": total " + o.total + ", wallet "
                    + o.walletPay + ", to pay " + v(f, "grand_total"));
            return obj("rec", "1", "invoice", o.invoice);
        }

        String cashback(String email, String invoice) {
            Integer done = cashbacks.get(invoice);
            if (done != null) return obj("cashback", done);
            for (Order o : orders) {
                if (!o.invoice.equals(invoice) || !o.email.equals(email)) continue;
                int n = o.total * 5 / 100;
                users.get(email).wallet += n;
                cashbacks.put(invoice, n);
                return obj("cashback", n);
            }
            return obj("cashback", 0);
        }

        String notifications(String email) {
            List<String> out = new ArrayList<>();
            for (String[] n : notes.getOrDefault(email, List.of())) out.add(obj("n_details", n[0], "datet", n[1]));
            return arr(out);
        }

        String invoices(String email) {
            List<String> out = new ArrayList<>();
            for (Order o : orders)
                if (o.email.equals(email)) out.add(obj("invoice", o.invoice, "date", o.date, "total", o.total));
            return arr(out);
        }

        String orderDetails(String invoice) {
            List<String> out = new ArrayList<>();
            for (Order o : orders) {
                if (!o.invoice.equals(invoice)) continue;
                for (Line l : o.lines)
                    out.add(obj("product_id", l.product.id(), "product_name", l.product.name(),
                            "sub_total_with_gst", l.qty * l.product.selling(), "quantity", l.qty, "deliver_date", l.deliverDate,
                            "datee", o.date, "image", l.product.img(), "deliver_status", l.deliverStatus,
                            "cancel_status", l.canceled ? "Canceled" : "", "seller_status", l.sellerStatus, "invoice", o.invoice));
            }
            return arr(out);
        }

        String cancel(String invoice, String productId, String email) {
            for (Order o : orders) {
                if (!o.invoice.equals(invoice) || !o.email.equals(email)) continue;
                for (Line l : o.lines) {
                    if (!l.product.id().equals(productId) || l.canceled) continue;
                    l.canceled = true;
                    return rec("1");
                }
            }
            return rec("0");
        }

        // ---- recharges and bills ----

        String operator(String number) {
            String best = null;
            for (String prefix : prefixes.keySet())
                if (number.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
            return best == null ? obj("error", "Operator not found") : obj("msg", prefixes.get(best));
        }

        String plans(String operator, String region) {
            // the app keeps some names with "%20" for spaces
            String op = operator.replace("%20", " "), reg = region.replace("%20", " ");
            Map<String, List<String>> kinds = new LinkedHashMap<>();
            for (String kind : new String[]{"FULLTT", "TOPUP", "3G/4G"}) kinds.put(kind, new ArrayList<>());
            boolean any = false;
            for (Plan p : plans) {
                if (!p.operator().equalsIgnoreCase(op) || !p.region().equalsIgnoreCase(reg)) continue;
                kinds.get(p.kind()).add(obj("rs", p.rs(), "validity", p.validity(), "desc", p.desc()));
                any = true;
            }
            if (!any) return "{}";
            return obj("records", new Raw(obj("FULLTT", new Raw(arr(kinds.get("FULLTT"))),
                    "TOPUP", new Raw(arr(kinds.get("TOPUP"))), "3G/4G", new Raw(arr(kinds.get("3G/4G"))))));
        }

        String recharge(String kind, Map<String, String> f) {
            String operator = v(f, "operator").trim();
            if (whole(v(f, "amount")) < 1 || operator.isEmpty()) return rec("0");
            payments.add(new String[]{kind, operator, v(f, "mobile"), v(f, "amount")});
            System.out.println("Recharge " + kind + " " + operator + " " + v(f, "mobile") + ": Rs " + v(f, "amount"));
            return rec("1");
        }

        Bill bill(String code, String consumer) {
            for (Bill b : bills) if (b.code.equals(code) && b.consumer.equals(consumer.trim())) return b;
            return null;
        }

        String fetchBill(String code, String consumer) {
            Bill b = bill(code, consumer);
            if (b == null || b.paid) return obj("error_code", "1");
            b.ref = "REF" + nextRef++;
            return obj("error_code", "0", "verify_ref_id", b.ref, "bill_due_date", b.due.toString(),
                    "outstanding_bill_amount", b.amount);
        }

        String payBill(String code, String consumer, String ref, String amount) {
            Bill b = bill(code, consumer);
            if (b == null || b.paid || b.ref == null || !b.ref.equals(ref)) return rec("0");
            b.paid = true;
            payments.add(new String[]{"bill", code, b.consumer, amount});
            System.out.println("Bill " + code + " " + b.consumer + " paid: Rs " + amount);
            return rec("1");
        }
    }
}
