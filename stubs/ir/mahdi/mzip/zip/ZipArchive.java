// Stand-in for mzip's ZipArchive: unzip extracts a zip file into a folder with java.util.zip.
// Entries that would land outside the folder are skipped. Password-protected archives are not
// read by java.util.zip; the callers pass "" (none).
package ir.mahdi.mzip.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipArchive {

    /**
     * The password is ignored in this stub; mzip passes it to zip4j for an encrypted archive.
     */
    public static void unzip(String targetZipFilePath, String destinationFolderPath, String password) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(targetZipFilePath))) {
            File dest = new File(destinationFolderPath).getCanonicalFile();
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName()).getCanonicalFile();
                if (!out.getPath().startsWith(dest.getPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
