// Stand-in server for Seller Central, the shop's admin site and the SemySMS inbox, which can't be had here.
// It serves only what ReportExecutor, LoginSellerPage and SMSCodeFetcher touch, from data.json.
package standin;

import cn.norvilia.model.OrderDate;
import cn.norvilia.model.ReportType;
import cn.norvilia.model.ShipmentDate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.javalin.Javalin;
import io.javalin.http.Context;
import io.javalin.http.UploadedFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;

public class StandInServer {
    private final JSONObject data;
    private final List<Report> reports = new ArrayList<>();
    private final AtomicLong reportIds = new AtomicLong(System.currentTimeMillis());

    private record Report(long id, String sellerId, ReportType type, String country, String period, List<String> rows, long readyAt) {
    }

    private StandInServer(File dataFile) throws IOException {
        data = JSON.parseObject(FileUtils.readFileToString(dataFile, StandardCharsets.UTF_8));
    }

    public static Javalin start(File dataFile) throws IOException {
        StandInServer server = new StandInServer(dataFile);
        Javalin app = Javalin.create();
        for (ReportType type : ReportType.values()) {
            app.get("/{country}" + type.path, ctx -> server.reportPage(ctx, type));
            app.post("/{country}" + type.path, ctx -> server.requestReport(ctx, type));
            app.post("/admin/" + type.formAction, ctx -> server.importReport(ctx, type));
        }
        app.post("/{country}/signin", server::signIn);
        app.get("/{country}/download/{id}", server::download);
        app.get("/admin", server::adminHome);
        app.post("/admin/login", server::adminLogin);
        app.get("/admin/import_orders", server::importPage);
        app.get("/api/3/inbox_sms.php", server::inbox);
        // One Javalin app on port 4567 answers for Seller Central under /<country>, the admin site
        // under /admin and the SemySMS API under /api, unlike the real services, which are
        // separate sites.
        return app.start(4567);
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/standin/data.json"));
    }

    private Stream<JSONObject> list(JSONObject parent, String key) {
        return parent.getJSONArray(key).stream().map(JSONObject.class::cast);
    }

    private static Map<String, Integer> periods(ReportType type) {
        Map<String, Integer> periods = new LinkedHashMap<>();
        if (type == ReportType.Order) {
            Stream.of(OrderDate.values()).forEach(d -> periods.put(d.label, d.value));
        } else {
            Stream.of(ShipmentDate.values()).forEach(d -> periods.put(d.label, d.value));
        }
        return periods;
    }

    private void reportPage(Context ctx, ReportType type) {
        String country = ctx.pathParam("country");
        JSONObject seller = ctx.sessionAttribute("seller");
        if (seller == null) {
            ctx.html("<form method=post action=/" + country + "/signin><input name=email><input name=password type=password>"
                    + "<input type=hidden name=back value=" + ctx.path() + "><input type=submit id=signInSubmit></form>");
            return;
        }
        String options = periods(type).keySet().stream().map(l -> "<kat-option style=display:block>" + l + "</kat-option>").collect(Collectors.joining());
        String rows = reports.stream().filter(r -> r.sellerId.equals(seller.getString("sellerId")) && r.type == type && r.country.equals(country))
                .map(r -> "<kat-table-row>" + r.period + " " + (System.currentTimeMillis() < r.readyAt ? "In Progress" : r.rows.isEmpty() ? "No Data Available"
                        : "<kat-button onclick=\"location.href='/" + country + "/download/" + r.id + "'\">Download</kat-button>") + "</kat-table-row>")
                .collect(Collectors.joining());
        ctx.html("<kat-dropdown style=display:block></kat-dropdown><form method=post><input type=hidden name=period>"
                + "<button class=download-report-page-kat-button-primary>Request .txt Download</button></form>"
                + "<div id=report-page-margin-style><kat-table><kat-table-body>" + rows + "</kat-table-body></kat-table></div>"
                + "<script>customElements.define('kat-dropdown', class extends HTMLElement { connectedCallback() {"
                + "this.attachShadow({mode: 'open'}).innerHTML = " + JSON.toJSONString(options) + ";"
                + "this.shadowRoot.querySelectorAll('kat-option').forEach(o => o.onclick = () => document.forms[0].period.value = o.textContent);"
                + "}});</script>");
    }

    /**
     * Sign-in here checks only email and password against data.json, with no one-time code step,
     * unlike Seller Central, which asks for two-step verification.
     */
    private void signIn(Context ctx) {
        list(data, "sellers").filter(s -> s.getString("email").equals(ctx.formParam("email")) && s.getString("password").equals(ctx.formParam("password")))
                .findFirst().ifPresent(s -> ctx.sessionAttribute("seller", s));
        ctx.redirect(ctx.formParam("back"));
    }

    private synchronized void requestReport(Context ctx, ReportType type) {
        String sellerId = ctx.<JSONObject>sessionAttribute("seller").getString("sellerId");
        String country = ctx.pathParam("country");
        int days = periods(type).getOrDefault(ctx.formParam("period"), 0);
        List<String> rows = list(data, "rows").filter(r -> r.getString("country").equalsIgnoreCase(country) && r.getString("sellerId").equals(sellerId)
                        && r.getString("report").equals(type.name()) && r.getIntValue("daysAgo") < days)
                .map(r -> LocalDate.now().minusDays(r.getIntValue("daysAgo")) + "\t" + r.getString("line") + "\n").collect(Collectors.toList());
        reports.add(0, new Report(reportIds.incrementAndGet(), sellerId, type, country, ctx.formParam("period"), rows, System.currentTimeMillis() + 5000));
        ctx.redirect(ctx.path());
    }

    private void download(Context ctx) throws Exception {
        Report report = reports.stream().filter(r -> String.valueOf(r.id).equals(ctx.pathParam("id"))).findFirst().orElseThrow();
        ctx.contentType("application/octet-stream").header("Content-Disposition", "attachment; filename=" + report.id + ".txt").outputStream().write("date\torder-id\tsku\tquantity\n".getBytes());
        ctx.res().flushBuffer();
        Thread.sleep(3000);
        ctx.outputStream().write(String.join("", report.rows).getBytes());
    }

    private void adminHome(Context ctx) {
        ctx.html(ctx.sessionAttribute("admin") != null ? "<a href=/admin/import_orders>Import orders</a>"
                : "<form method=post action=/admin/login><input name=email><input name=password type=password>"
                + "<input type=checkbox name=remember><button type=submit>Login</button></form>");
    }

    private void adminLogin(Context ctx) {
        JSONObject admin = data.getJSONObject("admin");
        if (admin.getString("username").equals(ctx.formParam("email")) && admin.getString("password").equals(ctx.formParam("password"))) {
            ctx.sessionAttribute("admin", true);
        }
        ctx.redirect("/admin");
    }

    private void importPage(Context ctx) {
        if (ctx.sessionAttribute("admin") == null) {
            ctx.redirect("/admin");
            return;
        }
        String sellers = list(data, "sellers").map(s -> "<option value=" + s.getString("sellerId") + ">" + s.getString("name") + "</option>")
                .collect(Collectors.joining());
        ctx.html(Stream.of(ReportType.values()).map(type -> "<form method=post enctype=multipart/form-data action=/admin/" + type.formAction + ">"
                + "<select name=seller_id>" + sellers + "</select><input type=file name=" + type.fileInputName + ">"
                + "<button type=submit>Import " + type.name() + "</button></form>").collect(Collectors.joining()));
    }

    private void importReport(Context ctx, ReportType type) throws IOException {
        UploadedFile file = ctx.uploadedFile(type.fileInputName);
        FileUtils.copyInputStreamToFile(file.content(), new File("uploads/" + ctx.formParam("seller_id") + "/" + type.name(), file.filename()));
        ctx.html("Imported " + file.filename());
    }

    private void inbox(Context ctx) {
        JSONObject semySMS = data.getJSONObject("semySMS");
        if (!semySMS.getString("token").equals(ctx.queryParam("token"))) {
            ctx.result(JSON.toJSONString(Map.of("code", 1, "error", "Invalid token")));
            return;
        }
        List<JSONObject> messages = list(semySMS, "messages").filter(m -> m.getString("id_device").equals(ctx.queryParam("device")))
                .sorted(Comparator.comparing(m -> m.getString("date"))).collect(Collectors.toList());
        ctx.result(JSON.toJSONString(Map.of("code", 0, "count", messages.size(), "data", messages)));
    }
}
