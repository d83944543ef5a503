/*
 * For each configured country account, downloads the order and shipment reports from the seller
 * site with one browser driver, then uploads them through the admin import page with a second
 * driver. A per-day key of seller ID, country and date, looked up in DBManager, skips accounts
 * already finished today. Each download lands in the shared download folder, which is polled until
 * a file dated today appears. That file is then moved into a per-report, per-seller-country
 * subfolder. A failure in one account is logged and the loop goes on to the next account.
 */
package cn.norvilia.service;

import cn.norvilia.model.Admin;
import cn.norvilia.model.Config;
import cn.norvilia.model.ReportType;
import cn.norvilia.util.PageUtils;
import cn.norvilia.util.Tools;

import com.alibaba.fastjson.JSON;
import com.amzass.enums.common.Country;
import com.amzass.model.common.Account;
import com.amzass.model.common.ActionLog;
import com.amzass.service.common.WebDriverManager;
import com.amzass.ui.utils.UITools;
import com.amzass.utils.PageLoadHelper;
import com.amzass.utils.PageLoadHelper.WaitTime;
import com.amzass.utils.common.Constants;
import com.amzass.utils.common.Exceptions.BusinessException;
import com.amzass.utils.common.Exceptions.RobotFoundException;
import com.amzass.utils.common.ProcessCleaner;
import com.google.inject.Inject;
import com.kber.commons.DBManager;
import com.mailman.pageobject.common.AbstractReportPage;
import com.mailman.pageobject.common.LoginSellerPage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.Select;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportExecutor extends AbstractReportPage {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReportExecutor.class);
    /**
     * Passed as the timeout when each of the two drivers is created.
     */
    private static final long TIMEOUT = 6000L;
    /**
     * Resolved once at class load; a blank or missing ADMIN_URL customizing value falls back to
     * the default host.
     */
    private static final String ADMIN_URL = StringUtils.defaultIfBlank(Tools.getCustomizingValue("ADMIN_URL"), "https://admin.shop.example");
    private static final String IMPORT_ORDERS_URL = "/import_orders";
    /**
     * Matches the rows of the report table; the code below only ever uses the first match.
     */
    private static final String REPORT_ROW_SELECTOR = "#report-page-margin-style kat-table>kat-table-body>kat-table-row";

    @Inject
    private LoginSellerPage loginSellerPage;
    @Inject
    private WebDriverManager webDriverManager;
    @Inject
    private DBManager dbManager;

    @Override
    protected Report getReportType() {
        return Report.Inventory;
    }

    @Override
    protected String getUrlTemplate() {
        return null;
    }

    /**
     * Left empty: clicks are issued directly in downloadReport and uploadReports.
     */
    @Override
    protected void click(WebDriver driver) {

    }

    /**
     * The accounts map must be non-null. This loop sits outside the per-account try, so a null map
     * or account throws before any remaining account runs.
     */
    public void execute(Config config) {
        ProcessCleaner.cleanWebDriver();
        HashMap<Country, Account> accounts = config.getAccounts();
        for (Country country : accounts.keySet()) {
            Account account = accounts.get(country);
            LOGGER.info("Executing reports of {}({}) in {}", account.getEmail(), account.getSellerId(), country.name());
            // For seller S1 in US this gives "Report_S1_US_" followed by today's yyyyMMdd date, in
            // the JVM's default time zone. A new day therefore means a new key and a fresh run.
            String key = getKey(country, account);
            ActionLog log = dbManager.readById(key, ActionLog.class);
            // No log entry means today's reports for this account are not done yet.
            if (log == null) {
                execute(account, country, config);
            } else {
                LOGGER.info("Today's reports are downloaded already: {}", log.getPK());
            }
        }
    }

    private String getKey(Country country, Account account) {
        return String.format("Report_%s_%s_%s", account.getSellerId(), country.name(), DateFormatUtils.format(new Date(), "yyyyMMdd", Country.US.locale()));
    }

    /**
     * The seller site is opened on the order report page first. The language switch and second get
     * make sure that page is loaded after the switch.
     */
    private void execute(Account account, Country country, Config config) {
        WebDriver driver = null;
        WebDriver gideonDriver = null;
        try {
            String url = country.sellerBaseUrl() + ReportType.Order.path;
            driver = webDriverManager.initDriverWithProfile(account.getEmail(), Tools.defaultChromeDriver(), TIMEOUT);
            // The admin site uses its own fixed "Gideon" profile, separate from the seller
            // account's profile. Both drivers are closed in finally, whatever happens.
            gideonDriver = webDriverManager.initDriverWithProfile("Gideon", Tools.defaultChromeDriver(), TIMEOUT);

            try {
                loginSellerPage.access(url, driver, country, account);
            } catch (RobotFoundException e) {
                // When a robot check is hit, the user is asked to log in by hand. If they do not
                // confirm, the exception goes to the outer catch and this account is skipped.
                if (!UITools.confirmed("Please login manually, then close this dialog to continue.")) {
                    throw e;
                }
            }

            PageUtils.switchLanguageToEnglish(driver);
            driver.get(url);
            Map<ReportType, File> reports = downloadReports(driver, country, account);
            LOGGER.info("Reports downloaded: {}", JSON.toJSONString(reports));

            // Whatever subset was downloaded is uploaded, even if one report is missing.
            uploadReports(gideonDriver, reports, config.getAdmin(), account);
            // Save action log after all ok.
            String key = getKey(country, account);
            // The log is saved only when every ReportType was downloaded and no upload threw. A
            // partial run leaves no key, so the next run downloads and uploads all reports again.
            if (reports.size() == ReportType.values().length) dbManager.save(new ActionLog(key), ActionLog.class);
        } catch (Exception e) {
            LOGGER.error("Error found in executing account: {}", account.getEmail(), e);
        } finally {
            webDriverManager.closeDriver(driver);
            webDriverManager.closeDriver(gideonDriver);
        }
    }

    /**
     * Each report gets its own visit to the import page. The seller dropdown inside the form whose
     * action contains the report's formAction is set to the account's seller ID. Both the selected
     * value and its visible text are read back and must match the account's seller ID and name
     * before the file path goes into the file input and the form is submitted. Any mismatch throws
     * BusinessException, which stops the remaining uploads and prevents the action log from being
     * saved.
     */
    private void uploadReports(WebDriver driver, Map<ReportType, File> reports, Admin admin, Account account) {
        loginToGideonWarrior(driver, admin);

        for (ReportType report : reports.keySet()) {
            driver.get(ADMIN_URL + IMPORT_ORDERS_URL);
            WaitTime.Normal.execute();
            // A redirect away from the import page, for example to a login screen, stops the
            // upload here.
            if (!StringUtils.containsIgnoreCase(driver.getCurrentUrl(), IMPORT_ORDERS_URL)) {
                throw new BusinessException(String.format("Unable to navigate to import page of %s.", report.name()));
            }

            String sellerIdSelector = String.format("form[action*=%s] select[name=seller_id]", report.formAction);
            Select select = new Select(driver.findElement(By.cssSelector(sellerIdSelector)));
            // Selenium's selectByValue throws NoSuchElementException when no option has this
            // seller ID; the outer catch in execute logs it.
            select.selectByValue(account.getSellerId());
            WebElement selectedOption = select.getAllSelectedOptions().get(0);
            String selectedSellerId = selectedOption.getAttribute("value");
            String name = selectedOption.getText();

            if (!StringUtils.equals(account.getSellerId(), selectedSellerId)) {
                throw new BusinessException(String.format("%s -> Seller ID select error, should be %s, but %s is selected", report.name(), account.getSellerId(), selectedSellerId));
            }

            if (!StringUtils.equals(account.getName(), name)) {
                throw new BusinessException(String.format("%s -> Seller Name select error, should be %s, but %s is selected", report.name(), account.getName(), name));
            }

            // The file field is located by name, so each report type's form needs a distinct input
            // name. Sending an absolute path to a file input selects that file for upload.
            WebElement fileInput = driver.findElement(By.name(report.fileInputName));
            String filePath = reports.get(report).getAbsolutePath();
            fileInput.sendKeys(filePath);

            // The submit button is scoped to the same form through formAction, so the other
            // report's form is never submitted.
            String selector = String.format("form[action*=%s] button[type=submit]", report.formAction);
            PageUtils.click(driver, By.cssSelector(selector));
            LOGGER.info("Report of {} uploaded: {}", report.name(), filePath);

            WaitTime.Normal.execute();
        }
    }

    /**
     * If no email field is shown after loading the admin site, the session is treated as already
     * logged in. After submitting credentials, the email field disappearing means success; if it
     * is still present, the login failed.
     */
    private void loginToGideonWarrior(WebDriver driver, Admin admin) {
        driver.get(ADMIN_URL);
        WaitTime.Normal.execute();

        if (!PageLoadHelper.present(driver, By.name("email"), WaitTime.Normal)) {
            return;
        }

        PageUtils.setValue(driver, By.name("email"), admin.getUsername());
        PageUtils.setValue(driver, By.name("password"), admin.getPassword());
        PageUtils.click(driver, By.name("remember"));

        PageUtils.click(driver, By.cssSelector("button[type=submit]"));

        WaitTime.Normal.execute();

        if (!PageLoadHelper.present(driver, By.name("email"), WaitTime.Normal)) {
            return;
        }

        throw new BusinessException("Unable to login to Admin");
    }

    /**
     * Reports are processed in enum order, Order then Shipment. A report whose download returns
     * null is left out of the map, and the caller checks the map's size for that.
     */
    private Map<ReportType, File> downloadReports(WebDriver driver, Country country, Account account) {
        PageUtils.scrollToTop(driver);
        Map<ReportType, File> reports = new HashMap<>();
        for (ReportType report : ReportType.values()) {
            LOGGER.info("Downloading report of {}", report.name());
            loadPage(driver, report, country);
            LOGGER.info("Page of {} is loaded, start requesting reports.", report.name());

            File file = null;
            if (report == ReportType.Order) {
                file = downloadOrderReport(driver, country, account, report);
            } else if (report == ReportType.Shipment) {
                file = downloadShipmentReport(driver, country, account, report);
            }

            if (file != null) {
                reports.put(report, file);
                // The pause only follows a successful download, before the next report page loads.
                WaitTime.Normal.execute();
            }
        }

        return reports;
    }

    private void loadPage(WebDriver driver, ReportType report, Country country) {
        driver.get(country.sellerBaseUrl() + report.path);
        WaitTime.Normal.execute();
    }

    private File downloadShipmentReport(WebDriver driver, Country country, Account account, ReportType report) {
        // 3 is the nth-child position of the dropdown option requested for shipments.
        return downloadReport(driver, country, account, report, 3);
    }

    private File downloadOrderReport(WebDriver driver, Country country, Account account, ReportType report) {
        // 2 is the nth-child position of the dropdown option requested for orders.
        return downloadReport(driver, country, account, report, 2);
    }

    /**
     * Unless requests are skipped, this opens the dropdown and picks the option at optionIndex.
     * The option sits inside the dropdown's shadow root, so JavaScript is used to click it. It
     * then presses the request button and waits SuperLong. Either way, the top table row is
     * downloaded afterwards.
     */
    private File downloadReport(WebDriver driver, Country country, Account account, ReportType report, int optionIndex) {
        if (!skipRequest()) {
            PageUtils.click(driver, By.tagName("kat-dropdown"));
            PageUtils.executeJS(driver, "document.querySelector('kat-dropdown').shadowRoot.querySelector('kat-option:nth-child(" + optionIndex + ")').click()");
            PageUtils.click(driver, By.className("download-report-page-kat-button-primary"));
            WaitTime.SuperLong.execute();
        }

        return downloadFile(driver, country, account, report);
    }

    private boolean skipRequest() {
        String skipRequest = Tools.getCustomizingValue("SKIP_REPORT_REQUEST");
        // Any non-blank value enables skipping, so even "false" skips the request.
        return StringUtils.isNotBlank(skipRequest);
    }

    /**
     * Clicks the first row's download button, then polls the download folder up to 30 Normal waits
     * for a finished file. It returns null when there are no rows, the folder cannot be listed, no
     * file from today appears in time, or the row shows no data or an unknown state.
     */
    private File downloadFile(WebDriver driver, Country country, Account account, ReportType report) {
        List<WebElement> elements = driver.findElements(By.cssSelector(REPORT_ROW_SELECTOR));
        if (elements.size() == 0) {
            LOGGER.warn("Report not found");
            return null;
        }

        // Run before the click, so leftovers it removes cannot be mistaken for this download in
        // the polling below.
        Tools.deleteFiles(Constants.DOWNLOAD_PATH);

        WebElement row = elements.get(0);
        // Only the In Progress branch lets the loop go round again; every other path returns. So
        // up to 30 attempts happen only while the report is still being generated.
        for (int attempt = 0; attempt < 30; attempt++) {
            try {
                LOGGER.info("Report download button found, start downloading...");
                WebElement buttonElm = row.findElement(By.tagName("kat-button"));
                PageUtils.click(driver, buttonElm);

                File root = FileUtils.getFile(Constants.DOWNLOAD_PATH);

                // The wait time maybe real long.
                for (int i = 0; i < 30; i++) {
                    WaitTime.Normal.execute();
                    File[] files = root.listFiles(File::isFile);
                    // java.io.File returns null when the path is not a readable directory.
                    if (files == null) return null;
                    // Download not finished yet, keep polling.
                    if (files.length == 0 || Arrays.stream(files).anyMatch(f -> f.getName().endsWith(".crdownload"))) continue;
                    // listFiles gives no order, so this relies on the folder holding a single
                    // file.
                    File file = files[0];
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String dateModified = format.format(file.lastModified());
                    String dateNow = format.format(System.currentTimeMillis());
                    // Dates are compared as yyyy-MM-dd strings in the default time zone. A file
                    // from an earlier day goes into a backup subfolder and polling continues; that
                    // folder is a directory, so the isFile filter skips it. If the move fails, the
                    // file is deleted.
                    if (!StringUtils.equals(dateModified, dateNow)) {
                        LOGGER.warn("Past file detected: {}", file.getName());
                        File dir = FileUtils.getFile(file.getParentFile(), "backup");
                        try {
                            FileUtils.moveFileToDirectory(file, dir, true);
                        } catch (IOException e) {
                            LOGGER.error("Unable to move file {} to backup folder", file.getName(), e);
                            FileUtils.deleteQuietly(file);
                        }
                    } else {
                        return moveFile(country, account, report, file);
                    }
                }
                return null;
            } catch (NoSuchElementException e) {
                String text = row.getText();
                if (StringUtils.containsIgnoreCase(text, "In Progress")) {
                    // Look like the report request is not finished in unknown state.
                    LOGGER.debug("Report in progress");
                    WaitTime.Longest.execute();
                    loadPage(driver, report, country);
                    // If the reloaded table has no row, this findElement throws from inside the
                    // catch. That exception is not caught by this loop and ends the account's run
                    // in execute.
                    row = driver.findElement(By.cssSelector(REPORT_ROW_SELECTOR));
                } else if (StringUtils.containsIgnoreCase(text, "No Data Available")) {
                    LOGGER.warn("Report not available");
                    return null;
                } else {
                    LOGGER.error("Report download button not found");
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The target is the download folder plus report name, seller-country folder and file name, for
     * example Order/S1-US/report.txt. If that file already exists, the new download is deleted and
     * the existing file is returned. A failed move returns null, which drops the report.
     */
    private File moveFile(Country country, Account account, ReportType report, File file) {
        String folder = account.getSellerId() + "-" + country.name();
        File toFile = FileUtils.getFile(file.getParent(), report.name(), folder, file.getName());

        if (toFile.exists()) {
            LOGGER.warn("File exists, use existing file: {}", toFile.getName());
            FileUtils.deleteQuietly(file);
            return toFile;
        } else {
            try {
                FileUtils.moveFile(file, toFile);
                return toFile;
            } catch (IOException e) {
                LOGGER.error("Unable to move {} report file:{} to dir:{}", report.name(), file.getName(), folder);
            }
        }

        return null;
    }
}
