package com.evdenor.xnapp.xnappselfie;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdenor.xnapp.xnappselfie.common.CommonMethods;
import com.evdenor.xnapp.xnappselfie.common.DecompressZip;
import com.evdenor.xnapp.xnappselfie.common.Encryption;
import com.evdenor.xnapp.xnappselfie.common.ZipUtility;
import com.evdenor.xnapp.xnappselfie.comms.SyncMethods;
import com.evdenor.xnapp.xnappselfie.database.DbSessionDetails;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.TimeZone;
import java.util.zip.ZipInputStream;

/** The rules every request and sync rests on: signing, zip and unzip, the MD5-checked download, the request dates. */
public class CommonTest extends AppTestBase {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private static String hex(String algorithm, byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private boolean verifies(String json, String signature, String publicKey) throws Exception {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey))));
        s.update(hex("SHA-256", json.getBytes(UTF_8)).getBytes(UTF_8));
        return s.verify(Base64.getMimeDecoder().decode(signature));
    }

    // every signed request (J1 login, J41-J50 sync): the signed hash verifies with the device key, also after a restart reloads it
    @Test
    public void signedHashVerifiesWithDevicePublicKey() throws Exception {
        String json = new JSONObject().put("token_id", "t-1").put("message", "Señor's \"café\"").toString();
        assertEquals(hex("SHA-256", json.getBytes(UTF_8)), Encryption.hashJson(json));
        String signature = Encryption.signData(Encryption.hashJson(json)), publicKey = mainApp.mstrPublicKey;
        assertTrue(verifies(json, signature, publicKey));
        assertFalse(verifies(json + " ", signature, publicKey));
        mainApp.mstrPrivateKey = "";
        mainApp.mstrPublicKey = "";
        DbSessionDetails.loadSessionDetails();
        assertEquals(publicKey, mainApp.mstrPublicKey);
        assertTrue(verifies(json, Encryption.signData(Encryption.hashJson(json)), publicKey));
    }

    // J45/J46 order upload, J37 log upload, J43 download: zipped upload unzips on the server; a downloaded zip unzips to the named file
    @Test
    public void zipAndUnzipKeepTheText() throws Exception {
        String json = "{\"XoSOHeader\":[{\"Remarks\":\"café ñ 'x'\"}]}";
        byte[] zip = new ZipUtility().zipToByteArray(json);
        String sent = android.util.Base64.encodeToString(zip, android.util.Base64.DEFAULT);
        try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(sent)))) {
            zis.getNextEntry();
            assertEquals(json, new String(zis.readAllBytes(), UTF_8));
        }
        File file = new File(mainApp.getApplicationFilesPath(), "DownloadData.zip");
        Files.write(file.toPath(), zip);
        assertTrue(CommonMethods.isValidZipFile(mainApp, file));
        new DecompressZip(file.getPath(), mainApp.getApplicationFilesPath() + "/", "DownloadData.json").unzip();
        assertEquals(json, new String(Files.readAllBytes(new File(mainApp.getApplicationFilesPath(), "DownloadData.json").toPath()), UTF_8));
        Files.write(file.toPath(), "not a zip".getBytes(UTF_8));
        assertFalse(CommonMethods.isValidZipFile(mainApp, file));
    }

    // J43 download: the file's MD5 is checked before it is unzipped and loaded; a mismatch loads nothing, an HTTP error gives -1
    @Test
    public void downloadIsLoadedOnlyWhenMd5Matches() throws Exception {
        String json = "{\"TableColumnDetails\":[{\"DistributorID\":11,\"TableName\":\"RTTAXMASTER\",\"SyncType\":0,"
                + "\"ColumnName\":[\"DistributorId\",\"TaxID\",\"TaxDescription\",\"TaxPercentage\",\"FixedAmount\",\"IncludePreviousTax\"],"
                + "\"ColumnType\":[\"INTEGER\",\"INTEGER\",\"TEXT\",\"REAL\",\"REAL\",\"INTEGER\"]}],\"RTTAXMASTER\":[[11,1,\"VAT 12%\",12,0,0]]}";
        byte[] zip = new ZipUtility().zipToByteArray(json);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().equals("/data.zip");
            ex.sendResponseHeaders(found ? 200 : 404, found ? zip.length : -1);
            if (found) ex.getResponseBody().write(zip);
            ex.close();
        });
        http.start();
        try {
            String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            String md5 = hex("MD5", zip);
            assertEquals(md5, CommonMethods.downloadAndWriteToFileWithMD5Hash(url + "data.zip", "DownloadData.zip", null, 2));
            assertEquals("-1", CommonMethods.downloadAndWriteToFileWithMD5Hash(url + "none.zip", "DownloadData.zip", null, 2));
            SyncMethods sync = new SyncMethods(mainApp);
            String count = "SELECT COUNT(*) FROM RtTAXMaster WHERE DistributorId = 11";
            assertEquals(0, sync.downloadAndUncompressSyncData(url + "data.zip", 1, "00" + md5.substring(2), 1, 1, ""));
            assertEquals(0, mainApp.getXSDBAdapter().executeScalarLong(count));
            assertEquals(1, sync.downloadAndUncompressSyncData(url + "data.zip", 1, md5.toUpperCase(), 1, 1, ""));
            assertEquals(1, mainApp.getXSDBAdapter().executeScalarLong(count));
        } finally {
            http.stop(0);
        }
    }

    // every request's request_time (checked by the server against its UTC clock) and the sync times it reads back
    @Test
    public void requestTimesAreUtcInServerFormat() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Manila"));
        try {
            LocalDateTime sent = LocalDateTime.parse(CommonMethods.getCurrentDateTime(TIME, true), DateTimeFormatter.ofPattern(TIME));
            assertTrue(Math.abs(Duration.between(sent, LocalDateTime.now(ZoneOffset.UTC)).getSeconds()) < 5);
            assertEquals("1970-01-01 00:00:00", CommonMethods.convertDateInMsToStr(0, TIME, true));
            assertEquals(3600000, CommonMethods.convertStrToDate("1970-01-01 01:00:00", TIME, true).getTime());
            assertEquals(0, CommonMethods.convertStrToDate("", TIME, true).getTime());
            assertEquals("1970-01-01 08:00", CommonMethods.convertDateUTCToLocalFormat("1970-01-01 00:00:00", TIME, "yyyy-MM-dd HH:mm"));
            assertEquals("31/12/2099", CommonMethods.convertDateFormat("2099-12-31 23:59:59", TIME, "dd/MM/yyyy"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
