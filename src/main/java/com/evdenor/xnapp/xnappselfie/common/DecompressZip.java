/*
 * Copies the first file entry of a zip archive to one fixed path: unzip skips directory entries,
 * streams the first file entry into mstrTargetFolder + mstrFileName whatever that entry is called,
 * then stops reading. An archive with no file entry writes nothing. Errors are logged and
 * rethrown.
 */
package com.evdenor.xnapp.xnappselfie.common;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a downloaded sync zip: its (first) file entry is written to the target folder under the
 * given file name.
 */
public class DecompressZip {
    public String mstrZipFile, mstrTargetFolder, mstrFileName;

    public DecompressZip(String strZipFile, String strTargetFolder, String strFileName) {
        mstrZipFile = strZipFile;
        mstrTargetFolder = strTargetFolder;
        mstrFileName = strFileName;
    }

    public void unzip() throws Exception {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(mstrZipFile))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                if (entry.isDirectory())
                    continue;
                // The folder and name are joined with no separator, so the folder must end with
                // one.
                try (FileOutputStream fos = new FileOutputStream(mstrTargetFolder + mstrFileName)) {
                    byte[] buffer = new byte[8192];
                    int iRead;
                    while ((iRead = zis.read(buffer)) != -1)
                        fos.write(buffer, 0, iRead);
                }
                break;
            }
        } catch (Exception e) {
            XnappLog.logException("unzip", e, "DecompressZip");
            throw e;
        }
    }
}
