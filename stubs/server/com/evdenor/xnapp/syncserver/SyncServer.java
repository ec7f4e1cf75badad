// Stand-in sync server for local runs and tests: a small working replacement of the app's REST sync
// server (shared/reference/protocol.md). It answers from its own data, loaded from seed.sql beside
// this file (read by file path, relative to the project folder), kept in an in-memory SQLite database.
package com.evdenor.xnapp.syncserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SyncServer {

    public static final String SEED = "stubs/server/com/evdenor/xnapp/syncserver/seed.sql";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] LOGIN_KEYS = {"country_code", "registration_status", "registration_key", "support_user_id",
            "support_principle_code", "support_tenant_code", "support_salesman_code"};

    private final HttpServer http;
    private final Connection db;
    private final Path files;
    private final String url;
    private int records;

    /** Starts the server on 127.0.0.1 at a free port. */
    public SyncServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        files = Files.createTempDirectory("syncserver");
        db = org.sqlite.JDBC.createConnection("jdbc:sqlite::memory:", new Properties());
        try (Statement st = db.createStatement()) {
            st.executeUpdate(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8).replace("{BASE}", url));
        }
        http.createContext("/", this::handle);
        http.start();
    }

    /** Base URL, ending in '/': the RS base URL and every outlet's ServiceUrl. */
    public String url() {
        return url;
    }

    /** Folder of the prepared download files (TransactionID.zip). */
    public Path files() {
        return files;
    }

    public void stop() throws Exception {
        http.stop(0);
        db.close();
        for (File f : files.toFile().listFiles()) f.delete();
        files.toFile().delete();
    }

    /**
     * Runs any SQL on the server's data (e.g. "SELECT * FROM srv_order"); returns the rows of a query.
     * A write to a downloaded table marks it changed, so the next delta download carries it.
     */
    public synchronized List<Map<String, Object>> query(String sql, Object... args) throws Exception {
        Matcher m = Pattern.compile("(?i)^\\s*(?:UPDATE|INSERT\\s+INTO|DELETE\\s+FROM)\\s+(\\w+)").matcher(sql);
        if (m.find()) {
            x(sql, args);
            bump(m.group(1));
            return new ArrayList<>();
        }
        return q(sql, args);
    }

    // The seed's image URLs: a plain square in a colour of its own per name.
    private static byte[] image(String path) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                send(ex, 200, Files.readAllBytes(files.resolve(Paths.get(path).getFileName().toString())));
                return;
            }
            if (path.startsWith("/img/")) {
                send(ex, 200, image(path));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
            JSONObject res;
            synchronized (this) {
                res = path.contains("/searchapi/") ? search(name, new JSONObject(body)) : answer(name, body, new JSONObject(body));
            }
            send(ex, res == null ? 404 : 200, res == null ? new byte[0] : res.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("stand-in server, " + ex.getRequestURI() + ": " + e);
            try {
                send(ex, 500, new byte[0]);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int code, byte[] bytes) throws Exception {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONObject answer(String name, String body, JSONObject req) throws Exception {
        JSONObject d = req.getJSONObject("data");
        if (name.equals("authenticate")) return authenticate(body, d);
        Map<String, Object> u = one("SELECT * FROM srv_user WHERE token_id = ?", d.optString("token_id"));
        if (u == null || !verified(body, (String) u.get("public_key"))) return st(48);
        if (stale(d.optString("request_time"))) return st(30);
        int customer = ((Number) u.get("customer_id")).intValue();
        int dist = distributor(d.optString("connection_name"), customer);
        switch (name) {
            case "getconnectionstatus":
                return st(1);
            case "outletmapping":
                return st(1).put("server_time", now()).put("log_request", u.get("log_request")).put("log_request_days", u.get("log_request_days"))
                        .put("response_data", json(changed("M", d.optString("last_sync"), ""), 0, customer, "M"));
            case "principledownloadsync":
                return st(1).put("server_time", now()).put("response_data", json(changed("P", d.optString("last_sync"), ""), 0, customer, "P"));
            case "downloadsync":
                return downloadSync(d, customer, dist);
            case "getsyncstatus":
                return syncStatus(d, customer);
            case "uploadsync":
                return uploadSync(d, customer, dist);
            case "uploadsalesmanordersync":
                return salesmanCart(d, customer, dist);
            case "updateshoppingcartv2":
                return shoppingCart(d, customer, dist);
            case "updatecustomerfavourites":
                return favourite(d, customer, dist);
            case "updatesynctimeslog":
                x("INSERT INTO srv_synclog VALUES (?,?,?)", d.optString("sync_transaction_id"), customer, d.toString());
                return st(1).put("transaction_id", d.optString("sync_transaction_id"));
            case "servicerequest":
                x("INSERT INTO srv_service_request VALUES (?,?,?,?)", customer, d.optInt("request_type"), d.optString("message"), d.optString("request_time"));
                return st(1);
            case "changepassword": // the token's user: the current password must match, the new one is kept
                if (!hex("SHA-256", d.optString("current_password").getBytes(StandardCharsets.UTF_8)).equals(u.get("password_hash")))
                    return st(2).put("message", "The current password is wrong");
                x("UPDATE srv_user SET password_hash = ? WHERE user_name = ?", hex("SHA-256", d.optString("new_password").getBytes(StandardCharsets.UTF_8)), u.get("user_name"));
                return st(1);
            case "uploadlogs":
                x("INSERT INTO srv_log VALUES (?,?,?,?,?)", u.get("user_name"), d.optString("file_name"), d.optInt("log_type"), d.optInt("log_days"),
                        Base64.getMimeDecoder().decode(d.optString("log_data")));
                x("UPDATE srv_user SET log_request = 0 WHERE user_name = ?", u.get("user_name"));
                return st(1);
            default:
                return null;
        }
    }

    private JSONObject authenticate(String body, JSONObject d) throws Exception {
        Map<String, Object> u = one("SELECT * FROM srv_user WHERE user_name = ? COLLATE NOCASE AND login_mode = ?", d.optString("user_name").trim(), d.optInt("login_mode"));
        if (u == null || !hex("SHA-256", d.optString("password").getBytes(StandardCharsets.UTF_8)).equals(u.get("password_hash")))
            return st(2).put("message", "Invalid user name or password");
        if (!verified(body, d.optString("public_key"))) return st(48);
        if (stale(d.optString("request_time"))) return st(30);
        String token = UUID.randomUUID().toString();
        x("UPDATE srv_user SET token_id = ?, public_key = ? WHERE user_name = ?", token, d.optString("public_key"), u.get("user_name"));
        JSONObject r = st(1).put("message", "").put("token_id", token);
        for (String k : LOGIN_KEYS) r.put(k, u.get(k));
        return r;
    }

    // Prepares the download of the outlet's changed tables: the first (full) one as a SQLite file
    // (deltaSyncMode 3), later ones as JSON (deltaSyncMode 1); the device fetches it after getsyncstatus.
    private JSONObject downloadSync(JSONObject d, int customer, int dist) throws Exception {
        String last = d.optString("last_sync"), time = now(), job = d.optString("device_transaction_key");
        List<String> tables = changed("D", d.optInt("download_all_tables") == 1 ? "" : last, d.optString("FullDownloadTables"));
        if (tables.isEmpty()) return st(52);
        int mode = last.isEmpty() ? 3 : 1;
        Path zip = files.resolve(job + ".zip");
        try (ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry(mode == 3 ? "DownloadData.s3db" : "DownloadData.json"));
            zos.write(mode == 3 ? sqliteFile(tables, dist, customer, files.resolve(job + ".s3db")) : json(tables, dist, customer, "D").getBytes(StandardCharsets.UTF_8));
        }
        x("INSERT INTO srv_job VALUES (?,?,?,?,?,?,?,?)", job, d.optString("token_id"), dist, hex("MD5", Files.readAllBytes(zip)), records, mode, time,
                "," + String.join(",", tables).toUpperCase() + ",");
        return st(1);
    }

    private JSONObject syncStatus(JSONObject d, int customer) throws Exception {
        Map<String, Object> j = one("SELECT * FROM srv_job WHERE TransactionID = ? AND TokenID = ?", d.optString("transaction_id"), d.optString("token_id"));
        if (j == null) return st(6);
        String id = String.valueOf(j.get("TransactionID"));
        JSONObject r = st(1).put("server_time", j.get("ServerTime")).put("data_path", url + "files/" + id + ".zip").put("data_hash", j.get("DataHash"))
                .put("sync_key", id).put("total_records", j.get("Records")).put("deltaSyncMode", j.get("DeltaMode")).put("blankDBUpdateTime", "")
                .put("distributorIdList", String.valueOf(j.get("DistributorID"))).put("syncLevel", 0);
        Map<String, Object> cart = one("SELECT * FROM srv_cart WHERE DistributorID = ? AND CustomerID = ?", j.get("DistributorID"), customer);
        if (cart != null && String.valueOf(j.get("Tables")).contains(",XOHELDORDER,"))
            r.put("cart_update_mode", "1").put("cartTransactionIDList", cart.get("CartTransactionID")).put("cartUpdateModeList", String.valueOf(cart.get("SalesmanID")));
        return r;
    }

    // Stores the order, gives it the distributor's next document number and an order-history row,
    // books the coupon and starts a new cart. A repeated upload (same sync_key) gets the same answer.
    private JSONObject uploadSync(JSONObject d, int customer, int dist) throws Exception {
        String key = d.optString("sync_key");
        if (one("SELECT * FROM srv_order WHERE SyncKey = ?", key) == null) {
            JSONObject order;
            try {
                order = new JSONObject(unzip(d.optString("sync_data")));
            } catch (Exception e) {
                return st(2);
            }
            JSONObject h = order.optJSONArray("XoSOHeader") == null ? null : order.getJSONArray("XoSOHeader").optJSONObject(0);
            if (h == null) return st(2);
            x("UPDATE srv_docseq SET LastNumber = LastNumber + 1 WHERE DistributorID = ?", dist);
            Map<String, Object> seq = one("SELECT * FROM srv_docseq WHERE DistributorID = ?", dist);
            String prefix = (String) seq.get("DocumentPrefix");
            Object no = seq.get("LastNumber");
            x("INSERT INTO srv_order VALUES (?,?,?,?,?,?,?,?,?,?)", dist, customer, key, d.optString("device_transaction_key"), prefix, no,
                    h.optDouble("TotalDebitSales", 0), h.optInt("CouponNumber"), now(), order.toString());
            JSONArray lines = order.optJSONArray("XoSODetail");
            for (int i = 0; lines != null && i < lines.length(); i++) {
                JSONObject l = lines.getJSONObject(i);
                x("INSERT INTO srv_order_line VALUES (?,?,?,?,?,?,?)", prefix, no, l.optInt("ItemNumber"), l.optString("ItemCode"), l.optDouble("ItemQuantity", 0),
                        l.optDouble("ItemPrice", 0), l.optInt("IsFreeGood"));
            }
            x("INSERT INTO RtOrderHistory VALUES (?,?,?,?,0,?,0,0,1,'')", dist, prefix + no, "SAP" + no, customer,
                    LocalDateTime.now(ZoneOffset.UTC).plusDays(1).format(TIME));
            bump("RtOrderHistory");
            if (h.optInt("CouponNumber") != 0) {
                x("INSERT INTO RtCustomerCouponStatus VALUES (?,?,?,0,?,?,?,?)", dist, h.optInt("CouponNumber"), h.optDouble("CouponDiscountAmount", 0),
                        h.optInt("LocationID"), customer, prefix + no, h.optInt("TransactionKey"));
                x("UPDATE RtCouponQuota SET QuotaCountAchieved = QuotaCountAchieved + 1, QuotaValueAchieved = QuotaValueAchieved + ? WHERE DistributorID = ? AND CouponNumber = ?",
                        h.optDouble("CouponDiscountAmount", 0), dist, h.optInt("CouponNumber"));
                bump("RtCustomerCouponStatus");
                bump("RtCouponQuota");
            }
            x("DELETE FROM XoHeldOrder WHERE DistributorId = ? AND CustomerId = ?", dist, customer);
            newCart(dist, customer, 0);
        }
        Map<String, Object> o = one("SELECT * FROM srv_order WHERE SyncKey = ?", key);
        return st(1).put("cart_transaction_id", one("SELECT * FROM srv_cart WHERE DistributorID = ? AND CustomerID = ?", dist, customer).get("CartTransactionID"))
                .put("document_prefix", o.get("DocumentPrefix")).put("document_number", o.get("DocumentNumber"));
    }

    // The salesman's cart becomes the customer's cart on the server (sent to devices with a full download).
    private JSONObject salesmanCart(JSONObject d, int customer, int dist) throws Exception {
        JSONArray items = new JSONArray(unzip(d.optString("sync_data")));
        x("DELETE FROM XoHeldOrder WHERE DistributorId = ? AND CustomerId = ?", dist, customer);
        for (int i = 0; i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            cartRow(dist, customer, d.optInt("salesman_id"), it.optInt("ItemNumber"), it.optString("ItemCode"), it.optString("ItemDescription"),
                    it.optDouble("ItemQuantity", 0), it.optString("ItemDisplayQty"), it.optString("ItemDisplayQtyUOM"), it.optString("ItemDisplayQtyUOMA"),
                    it.optDouble("TotalValue", 0), it.optString("FirebaseSearchBlockCode"), 0, "", 0, "");
        }
        newCart(dist, customer, d.optInt("salesman_id"));
        return st(1);
    }

    // Applies the changed cart lines (quantity 0 removes a line) unless the device's cart id is stale (51).
    private JSONObject shoppingCart(JSONObject d, int customer, int dist) throws Exception {
        Map<String, Object> cart = one("SELECT * FROM srv_cart WHERE DistributorID = ? AND CustomerID = ?", dist, customer);
        String sent = d.optString("cart_transaction_id");
        if (!sent.isEmpty() && cart != null && !sent.equals(cart.get("CartTransactionID"))) return st(51);
        JSONArray items = d.optJSONArray("item_list");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject it = items.getJSONObject(i);
            int item = it.optInt("item_number"), itemDist = itemDistributor(customer, item, dist);
            x("DELETE FROM XoHeldOrder WHERE DistributorId = ? AND CustomerId = ? AND ItemNumber = ?", itemDist, customer, item);
            if (it.optDouble("item_quantity", 0) > 0)
                cartRow(itemDist, customer, 0, item, it.optString("item_code"), it.optString("item_description"), it.optDouble("item_quantity", 0),
                        it.optString("item_display_qty"), it.optString("item_display_qty_uom"), it.optString("item_display_qty_uom_a"),
                        it.optDouble("total_value", 0), it.optString("firebase_searchblockcode"), it.optInt("firebase_source_type"),
                        it.optString("firebase_source_code"), it.optInt("firebase_see_more"), it.optString("firebase_source_item"));
        }
        return st(1).put("new_cart_transaction_id", newCart(dist, customer, 0)).put("upload_id", d.optString("upload_id"));
    }

    private void cartRow(int dist, int customer, int salesman, int item, String code, String desc, double qty, String dispQty, String uom, String uomA,
                         double total, String block, int srcType, String srcCode, int seeMore, String srcItem) throws Exception {
        x("INSERT INTO XoHeldOrder VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?,?,?,?,?)", dist, item, customer, qty, dispQty, uom, salesman, uomA, total, block,
                srcType, srcCode, seeMore, srcItem, code, desc);
    }

    private String newCart(int dist, int customer, int salesman) throws Exception {
        String id = UUID.randomUUID().toString();
        x("DELETE FROM srv_cart WHERE DistributorID = ? AND CustomerID = ?", dist, customer);
        x("INSERT INTO srv_cart VALUES (?,?,?,?)", dist, customer, id, salesman);
        return id;
    }

    // updateStatus 1 adds the item to the customer's favourites, 0 removes it; answers with result_id.
    private JSONObject favourite(JSONObject d, int customer, int dist) throws Exception {
        int item = d.optInt("item_Number"), itemDist = itemDistributor(customer, item, dist);
        x("DELETE FROM XoCustomerFavourites WHERE DistributorID = ? AND ItemNumber = ? AND CustomerID = ?", itemDist, item, customer);
        if (d.optInt("updateStatus") == 1)
            x("INSERT INTO XoCustomerFavourites VALUES (?,?,?,?,?)", itemDist, item, d.optInt("tenant_ID"), d.optInt("location_id"), customer);
        return new JSONObject().put("result_id", 1).put("result_code", d.optString("transaction_key"));
    }

    // Product search web API (common/CommonMethods): authenticate (sync token -> access_token), then search and
    // clickthrough with that access_token in the body.
    private JSONObject search(String name, JSONObject req) throws Exception {
        if (name.equals("authenticate")) {
            Map<String, Object> u = one("SELECT * FROM srv_user WHERE token_id = ?", req.optString("token_id"));
            if (u == null) return st(48);
            String token = UUID.randomUUID().toString();
            x("UPDATE srv_user SET search_token = ? WHERE user_name = ?", token, u.get("user_name"));
            return st(1).put("access_token", token);
        }
        Map<String, Object> u = one("SELECT * FROM srv_user WHERE search_token = ?", req.optString("access_token"));
        if (u == null) return st(48);
        if (name.equals("clickthrough")) {
            x("INSERT INTO srv_click VALUES (?,?,?,?,?)", u.get("customer_id"), req.optString("search_term"), req.optString("principle_code"),
                    req.optString("document_id"), now());
            return st(1);
        }
        // Items of the customer's outlet (or principle) whose description, code or search tags hold every word.
        StringBuilder sql = new StringBuilder("SELECT P.ItemCode, P.ItemNumber FROM RtProduct AS P"
                + " INNER JOIN xdProductImage AS E ON E.ItemCode = P.ItemCode AND E.DistributorId = P.DistributorId"
                + " INNER JOIN xoOutletMapping AS M ON M.DistributorID = P.DistributorId AND M.CustomerID = ?"
                + " WHERE P.IsBUOM = 1 AND (? = 0 OR P.DistributorId = ?) AND (? = '' OR M.PrincipleCode = ?)");
        int dist = req.optInt("distributor_id");
        String principle = req.optString("principle_code");
        List<Object> args = new ArrayList<>(List.of(u.get("customer_id"), dist, dist, principle, principle));
        for (String w : req.optString("search_term").trim().toUpperCase().split("\\s+")) {
            sql.append(" AND (UPPER(P.ItemDescription) LIKE ? OR UPPER(P.ItemCode) LIKE ? OR UPPER(E.SearchTags) LIKE ?)");
            for (int i = 0; i < 3; i++) args.add("%" + w + "%");
        }
        JSONArray items = new JSONArray();
        for (Map<String, Object> r : q(sql + " ORDER BY P.SequenceNumber", args.toArray()))
            items.put(new JSONObject().put("item_code", r.get("ItemCode")).put("document_id", r.get("ItemNumber")));
        return st(1).put("items", items);
    }

    // Downloaded tables of a scope (M OutletMapping, P principle, D outlet data) changed at or after
    // lastSync ("" = all), plus those named in the ",A,B," list.
    private List<String> changed(String scope, String lastSync, String fullTables) throws Exception {
        List<String> list = new ArrayList<>();
        for (Map<String, Object> r : q("SELECT TableName FROM srv_table WHERE Scope = ? AND (? = '' OR ModifiedAt >= ? OR INSTR(UPPER(?), ',' || UPPER(TableName) || ',') > 0)",
                scope, lastSync, lastSync, fullTables))
            list.add((String) r.get("TableName"));
        return list;
    }

    // Rows of a table that belong to the request: the outlet's distributor, the token's customer and,
    // for principle tables, the customer's principles.
    private String where(String table, int dist, int customer, String scope) throws Exception {
        String w = " WHERE 1 = 1";
        for (String[] c : columns(table)) {
            String n = c[0].toLowerCase();
            if (n.equals("distributorid") && scope.equals("D")) w += " AND " + c[0] + " = " + dist;
            if (n.equals("customerid")) w += " AND " + c[0] + " = " + customer;
            if (n.equals("principlenumber") && scope.equals("P"))
                w += " AND PrincipleNumber IN (SELECT PrincipleNumber FROM xoOutletMapping WHERE CustomerID = " + customer + ")";
        }
        return w;
    }

    private List<String[]> columns(String table) throws Exception {
        List<String[]> list = new ArrayList<>();
        for (Map<String, Object> r : q("PRAGMA table_info(" + table + ")")) list.add(new String[]{(String) r.get("name"), (String) r.get("type")});
        return list;
    }

    // DownloadData.json / response_data: {"TableColumnDetails":[…], "TABLE":[[row values in ColumnName order], …], …}
    // with SyncType 0 (full table of that distributor), but order history as SyncType 1 (rows merged on the device's
    // key, so the device sees status changes and notifies them); "" when no table changed.
    private String json(List<String> tables, int dist, int customer, String scope) throws Exception {
        if (tables.isEmpty()) return "";
        JSONArray details = new JSONArray();
        StringBuilder out = new StringBuilder();
        records = 0;
        for (String t : tables) {
            JSONArray names = new JSONArray(), types = new JSONArray(), rows = new JSONArray();
            for (String[] c : columns(t)) {
                names.put(c[0]);
                types.put(c[1]);
            }
            details.put(new JSONObject().put("DistributorID", dist).put("TableName", t.toUpperCase()).put("SyncType", t.equalsIgnoreCase("RtOrderHistory") ? 1 : 0).put("ColumnName", names).put("ColumnType", types));
            for (Map<String, Object> r : q("SELECT * FROM " + t + where(t, dist, customer, scope))) rows.put(new JSONArray(r.values()));
            records += rows.length();
            out.append(",").append(JSONObject.quote(t.toUpperCase())).append(":").append(rows);
        }
        return "{\"TableColumnDetails\":" + details + out + "}";
    }

    // DownloadData.s3db: the tables with their seed definitions plus
    // TableColumnDetails(DistributorID, TableName, ColumnName, ColumnType, SyncType), one row per table, names and types comma-joined.
    private byte[] sqliteFile(List<String> tables, int dist, int customer, Path file) throws Exception {
        x("ATTACH DATABASE ? AS part", file.toString());
        try {
            x("CREATE TABLE part.TableColumnDetails (DistributorID INTEGER, TableName TEXT, ColumnName TEXT, ColumnType TEXT, SyncType INTEGER)");
            records = 0;
            for (String t : tables) {
                String ddl = (String) one("SELECT sql FROM main.sqlite_master WHERE type = 'table' AND name = ? COLLATE NOCASE", t).get("sql");
                x(ddl.replaceFirst("(?is)^CREATE\\s+TABLE\\s+(IF\\s+NOT\\s+EXISTS\\s+)?", "CREATE TABLE part."));
                try (Statement st = db.createStatement()) {
                    records += st.executeUpdate("INSERT INTO part." + t + " SELECT * FROM main." + t + where(t, dist, customer, "D"));
                }
                List<String> names = new ArrayList<>(), types = new ArrayList<>();
                for (String[] c : columns(t)) {
                    names.add(c[0]);
                    types.add(c[1]);
                }
                x("INSERT INTO part.TableColumnDetails VALUES (?,?,?,?,0)", dist, t.toUpperCase(), String.join(",", names), String.join(",", types));
            }
        } finally {
            x("DETACH DATABASE part");
        }
        byte[] bytes = Files.readAllBytes(file);
        Files.delete(file);
        return bytes;
    }

    private int distributor(String connection, int customer) throws Exception {
        Map<String, Object> r = one("SELECT DistributorID FROM xoOutletMapping WHERE SQLConnection = ? AND CustomerID = ?", connection, customer);
        return r == null ? 0 : ((Number) r.get("DistributorID")).intValue();
    }

    // The customer's outlet whose product has this (unit) item number; else the request's outlet.
    private int itemDistributor(int customer, int item, int dist) throws Exception {
        Map<String, Object> r = one("SELECT PI.DistributorId FROM RtProductInfo AS PI INNER JOIN xoOutletMapping AS M ON M.DistributorID = PI.DistributorId"
                + " AND M.CustomerID = ? WHERE PI.ItemNumber = ?", customer, item);
        return r == null ? dist : ((Number) r.get("DistributorId")).intValue();
    }

    private void bump(String table) throws Exception {
        x("UPDATE srv_table SET ModifiedAt = ? WHERE TableName = ? COLLATE NOCASE", now(), table);
    }

    // Signature of protocol.md section 0: Base64 SHA256withRSA over the lowercase hex SHA-256 of the raw
    // "data" text as sent; the payload members added after signing (sync_data, log_data) are cut out first.
    private static boolean verified(String body, String publicKey) {
        try {
            String data = member(body, "data"), sig = new JSONObject(body).getString("signature");
            for (String m : new String[]{"sync_data", "log_data"})
                data = data.replaceFirst(",\"" + m + "\":\"[^\"]*\"", "").replaceFirst("\"" + m + "\":\"[^\"]*\",?", "");
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                    Base64.getMimeDecoder().decode(publicKey.replaceAll("-----[^-]+-----", ""))));
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(key);
            s.update(hex("SHA-256", data.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getMimeDecoder().decode(sig));
        } catch (Exception e) {
            return false;
        }
    }

    // Raw text of a top-level object member, as it appears in the body.
    private static String member(String body, String name) {
        int depth = 0, start = -1;
        boolean str = false;
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (str) {
                if (c == '\\') i++;
                else if (c == '"') str = false;
            } else if (c == '"') {
                if (depth == 1 && start < 0 && body.startsWith("\"" + name + "\"", i)) {
                    start = body.indexOf(':', i + name.length() + 2) + 1;
                    while (Character.isWhitespace(body.charAt(start))) start++;
                }
                str = true;
            } else if (c == '{' || c == '[') depth++;
            else if ((c == '}' || c == ']') && --depth == 1 && start >= 0 && i >= start) return body.substring(start, i + 1);
        }
        return "";
    }

    private static boolean stale(String requestTime) {
        try {
            return Math.abs(Duration.between(LocalDateTime.parse(requestTime, TIME), LocalDateTime.now(ZoneOffset.UTC)).toMinutes()) > 10;
        } catch (Exception e) {
            return true;
        }
    }

    private static String unzip(String base64) throws Exception {
        try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)))) {
            zis.getNextEntry();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            zis.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    private static String hex(String algorithm, byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(TIME);
    }

    private static JSONObject st(int status) throws Exception {
        return new JSONObject().put("status_id", status);
    }

    private PreparedStatement prepare(String sql, Object... args) throws Exception {
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    private void x(String sql, Object... args) throws Exception {
        try (PreparedStatement ps = prepare(sql, args)) {
            ps.execute();
        }
    }

    private List<Map<String, Object>> q(String sql, Object... args) throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), rs.getObject(i));
                list.add(row);
            }
        }
        return list;
    }

    private Map<String, Object> one(String sql, Object... args) throws Exception {
        List<Map<String, Object>> list = q(sql, args);
        return list.isEmpty() ? null : list.get(0);
    }
}
