/*
 * Compresses a string into a one-entry zip archive held entirely in memory and returns the archive
 * bytes.
 */
package com.evdenor.xnapp.xnappselfie.common;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips upload data in memory: one UTF-8 entry named UploadData.json.
 */
public class ZipUtility {

    public byte[] zipToByteArray(String strData) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bos)) {
            zos.putNextEntry(new ZipEntry("UploadData.json"));
            zos.write(strData.getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        } catch (Exception e) {
            XnappLog.logException("zipToByteArray", e, "ZipUtility");
        }
        // Read only after try-with-resources has closed the zip stream, which writes the archive's
        // closing directory. On failure the error is logged and whatever bytes are in the buffer
        // are returned.
        return bos.toByteArray();
    }
}
