/*
 * Holds file helpers: the cache and image directories and the secondary storage root are set up
 * once when the class loads, and the rest of the class reads them. On Android 9 and later,
 * deleteFile removes files on secondary or OTG storage through the Storage Access Framework, using
 * persisted tree URI grants; other files go through File.delete. The grants are read once and kept
 * in static fields. The remaining methods do recursive delete, directory creation, file name
 * cleanup and UTF-8 or default-charset reads and writes. Loading the class needs
 * AdSdkUtils.getCoreContext() to return a context.
 */
package com.vivo.vreader.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
    public static final File cacheDir;
    public static final File imgDir;
    public static List<UriPermission> uriPermissions;
    public static boolean permissionsLoaded;
    public static final File externalStorageDir;

    static {
        Environment.getExternalStorageDirectory();
        cacheDir = AdSdkUtils.getCoreContext().getCacheDir();
        imgDir = new File(cacheDir, "/img");
        AdSdkUtils.getCoreContext().getPackageName();
        uriPermissions = null;
        permissionsLoaded = false;
        // A cache path that exists as a plain file is deleted first, so mkdirs can create the
        // directory in its place.
        if (!cacheDir.isDirectory()) {
            cacheDir.delete();
            cacheDir.mkdirs();
        }
        if (!imgDir.isDirectory()) {
            imgDir.delete();
            imgDir.mkdirs();
        }
        // This stays null when the reflective lookup fails, and deleteFile checks for that.
        externalStorageDir = getExternalStorageFile();
    }

    // Environment.getSecondaryStorageDirectory() is not public, so it is invoked by reflection
    private static File getExternalStorageFile() {
        Object[] args = new Object[0];
        Class<?>[] paramTypes = new Class<?>[0];
        // The target is an Environment instance, so the method is looked up on that class and
        // invoked on that instance.
        Object target = new Environment();
        Object result;
        try {
            Method method;
            if (target instanceof String) {
                method = Class.forName((String) target).getDeclaredMethod("getSecondaryStorageDirectory", paramTypes);
                target = null;
            } else {
                method = target.getClass().getDeclaredMethod("getSecondaryStorageDirectory", paramTypes);
            }
            if (method != null) {
                // The method's accessibility is set to true only for the call, then put back to
                // what it was.
                boolean accessible = method.isAccessible();
                if (!accessible) {
                    method.setAccessible(true);
                }
                result = method.invoke(target, args);
                if (!accessible) {
                    method.setAccessible(false);
                }
            } else {
                result = null;
            }
        } catch (Exception e) {
            VivoLog.warn("ReflectUtils", "An exception occured : " + e.getMessage());
            result = null;
        }
        // A result that is not a File is also turned into null.
        return result instanceof File ? (File) result : null;
    }

    /**
     * Returns false for a null or missing file. On Android 9 and later, files under the secondary
     * storage root or "/storage/otg" are deleted by resolving a DocumentFile through a persisted
     * tree grant. Everything else uses File.delete.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        String filePath = file.getAbsolutePath();
        boolean needSplit = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            // externalStorageDir can be null, and then only the OTG prefix selects the document
            // route.
            String extDir = externalStorageDir == null ? null : externalStorageDir.getAbsolutePath();
            if ((extDir != null && filePath.startsWith(extDir)) || filePath.startsWith("/storage/otg")) {
                needSplit = true;
            }
        }
        if (needSplit) {
            Context context = AdSdkUtils.getCoreContext();
            VivoLog.debug("FileUtils", "==getDocumentFile==start" + file);
            Context appContext = AdSdkUtils.getCoreContext();

            // roots of the storage volumes other than the primary one
            List<File> roots = new ArrayList<>();
            // Each non-primary app files directory is cut back to its volume root. For example,
            // "/storage/XXXX-XXXX/Android/data/pkg/files" becomes "/storage/XXXX-XXXX".
            for (File dir : appContext.getExternalFilesDirs(null)) {
                if (dir != null && !dir.equals(appContext.getExternalFilesDir(null))) {
                    int index = dir.getAbsolutePath().lastIndexOf("/Android/data");
                    if (index < 0) {
                        VivoLog.warn("AmazeFileUtils", "Unexpected external file dir: " + dir.getAbsolutePath());
                    } else {
                        roots.add(new File(dir.getAbsolutePath().substring(0, index)));
                    }
                }
            }
            // When no secondary volume is found, externalStorageDir is the fallback. If it is
            // null, the canonical path call below throws, the catch logs it, and no root is
            // chosen.
            if (roots.isEmpty()) {
                roots.add(externalStorageDir);
            }

            File sdSdcardRootFile = null;
            try {
                // The first root whose canonical path is a prefix of the file's canonical path is
                // chosen.
                for (File root : roots.toArray(new File[0])) {
                    if (file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                        sdSdcardRootFile = root;
                        break;
                    }
                }
            } catch (Exception e) {
                VivoLog.warn("FileUtils", "==getExtSdCardRootFile==" + e.getMessage());
            }

            DocumentFile documentFileTemp = null;
            // Leaving this block through break lookup keeps documentFileTemp null, so
            // deleteDocument below is called with a null uri.
            lookup:
            if (sdSdcardRootFile != null) {
                String filePathTemp = "";
                String relativePath;
                boolean rootFile;
                try {
                    filePathTemp = file.getCanonicalPath();
                    // The relative path drops the root and one separator. For root "/storage/X"
                    // and file "/storage/X/Books/a.txt", it is "Books/a.txt".
                    if (!sdSdcardRootFile.getCanonicalPath().equals(filePathTemp)) {
                        relativePath = filePathTemp.substring(sdSdcardRootFile.getCanonicalPath().length() + 1);
                        rootFile = false;
                    } else {
                        rootFile = true;
                        relativePath = null;
                    }
                } catch (IOException e) {
                    // An IOException while resolving canonical paths abandons the lookup.
                    break lookup;
                } catch (Exception e) {
                    // Any other exception treats the file as the volume root itself.
                    rootFile = true;
                    relativePath = null;
                }

                // The grants are loaded only on the first call that gets this far. The flag is
                // never reset here, so grants made later in the process are not seen.
                if (!permissionsLoaded) {
                    uriPermissions = appContext.getContentResolver().getPersistedUriPermissions();
                    permissionsLoaded = true;
                }
                VivoLog.debug("FileUtils", "sPermissions: " + uriPermissions);

                DocumentFile document = null;
                // A grant matches when its tree name equals the root directory's name, or when its
                // tree document id starts with that name. The loop does not break, so the last
                // matching grant wins.
                for (UriPermission uriPermission : uriPermissions) {
                    Uri persistUri = uriPermission.getUri();
                    DocumentFile treeDocumentFile = DocumentFile.fromTreeUri(appContext, persistUri);
                    if (TextUtils.equals(treeDocumentFile.getName(), sdSdcardRootFile.getName())
                            || DocumentsContract.getTreeDocumentId(treeDocumentFile.getUri())
                            .startsWith(sdSdcardRootFile.getName())) {
                        document = treeDocumentFile;
                    }
                }

                // For the root itself, the tree document is the one deleted.
                if (!rootFile && document != null) {
                    String[] filePathTemps = relativePath.split("\\/");

                    // Each path segment moves document one level down. Once document becomes null,
                    // later iterations do nothing and the result is null.
                    for (int i = 0; i < filePathTemps.length; ++i) {
                        if (document != null) {
                            String filePathTempd = filePathTemps[i];
                            // The children of the current document, matched by display name below.
                            DocumentFile[] result = document.listFiles();

                            DocumentFile doc = null;
                            // The first child whose display name equals the segment is taken.
                            for (DocumentFile item : result) {
                                if (filePathTempd.equals(item.getName())) {
                                    doc = item;
                                    break;
                                }
                            }

                            if (doc == null) {
                                // For an intermediate segment, or when the target is a directory,
                                // a missing child is looked up again with findFile. If that also
                                // fails, the whole lookup is abandoned.
                                if (i < filePathTemps.length - 1 || file.isDirectory()) {
                                    if (document.findFile(filePathTemps[i]) == null) {
                                        break lookup;
                                    }
                                    document = document.findFile(filePathTemps[i]);
                                    continue;
                                }
                                // An unmatched last segment of a regular file is looked up once
                                // more with findFile, so only an existing document is deleted.
                                String name = null;
                                String fileName = filePathTemps[i];
                                if (fileName != null && fileName.length() > 0) {
                                    int dotIndex = fileName.lastIndexOf(".");
                                    if (dotIndex >= 0 && dotIndex < fileName.length() - 1) {
                                        MimeTypes.MimeTypeInfo mimeTypeInfo = MimeTypes.mimeTypes.get(
                                                fileName.substring(dotIndex + 1).toUpperCase());
                                        if (mimeTypeInfo != null) {
                                            name = mimeTypeInfo.mimeType;
                                        }
                                    }
                                }

                                String displayName = filePathTemps[i];
                                DocumentFile created = document.findFile(displayName);

                                // No matching last segment leaves document null, so no uri is
                                // produced.
                                if (created == null) {
                                    document = null;
                                    continue;
                                }
                                doc = created;
                            }
                            document = doc;
                        }
                    }
                }

                VivoLog.debug("FileUtils", "==getDocumentFile==end" + filePathTemp);
                documentFileTemp = document;
            }

            Uri uri = null;
            if (documentFileTemp != null) {
                uri = documentFileTemp.getUri();
            }

            VivoLog.debug("FileUtils", "==getUriPermission==" + "URI for " + file
                    + ": " + uri);
            try {
                // Deleting through the content resolver needs the tree grant found above. Missing
                // documents or a null uri are logged here, and the method then returns false.
                return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
            } catch (FileNotFoundException e) {
                VivoLog.warn("FileUtils", e.getMessage());
            } catch (NullPointerException e) {
                VivoLog.warn("FileUtils", e.getMessage());
            }
        } else {
            try {
                // Used on older platforms and for primary storage paths. Any Throwable is logged,
                // and the method returns false.
                return file.delete();
            } catch (Throwable t) {
               VivoLog.error("FileUtils", t.getMessage());
            }
        }
        return false;
    }

    /**
     * Returns true when the file does not exist and false for a regular file, which is left in
     * place. Children are deleted depth first, and the method stops at the first failing child,
     * leaving the rest. A null listing is treated as empty, and only the directory itself is then
     * deleted.
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                File[] children = files;
                int count = files.length;

                for(int index = 0; index < count; ++index) {
                    File file1 = children[index];
                    if (file1.isFile()) {
                        if (!file1.delete()) {
                            return false;
                        }
                    } else if (file1.isDirectory() && !deleteRecursively(file1)) {
                        return false;
                    }
                }
            }

            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Returns true if the directory already exists. Otherwise it returns the result of mkdirs. For
     * "/a/b/c" where "/a/b" is a plain file, the walk stops at "/a/b", deletes it, and mkdirs
     * creates the whole chain.
     */
    public static boolean ensureDirs(String fileDir) {

        File realFile = new File(fileDir);
        //如果存在，直接返回真
        if (realFile.isDirectory()) {
            VivoLog.info("FileUtils", "ensureDirs(), fileDir=" + fileDir + ",  exists.");
            return true;
        }
        String tmpStr;
        try {
            //如果realFile路径不存在，向上找它的parent
            while (!realFile.exists()) {
                VivoLog.info("FileUtils", "ensureDirs(), fileDir=" + realFile.getPath() + ",  not exist, get parent file");
                tmpStr = realFile.getParent();
                // Reaching a path with no parent ends the walk, and mkdirs is still attempted.
                if (tmpStr == null) {
                    VivoLog.warn("FileUtils", "ensureDirs(), no parent dir");
                    break;
                }
                realFile = new File(tmpStr);
                if (realFile.isDirectory()) {
                    break;
                }
            }
            //如果realFile存在，但不是一个文件夹类型
            if (realFile.exists() && !realFile.isDirectory()) {
                boolean success = realFile.delete();
                VivoLog.info("FileUtils", "ensureDirs(), fileDir=" + realFile.getPath() + ",  not dir, delete=" + success);
            }
            File dir = new File(fileDir);
            return dir.mkdirs();
        } catch (Exception e) {
            VivoLog.error("FileUtils", "ensureDirs()", e);
            return false;
        }
    }

    /**
     * Strips whitespace and the characters \ / : * ? " < > |. For example, "my book?.txt" becomes
     * "mybook.txt". Null or empty input is returned unchanged.
     */
    public static String getValidFileName(String fileName) {
        VivoLog.debug("FileUtils", "getValidDownloadFileName fileName: " + fileName);
        if (!TextUtils.isEmpty(fileName)) {
            Pattern pattern = Pattern.compile("[\\s\\\\/:\\*\\?\\\"<>\\|]");
            Matcher matcher = pattern.matcher(fileName);
            fileName = matcher.replaceAll("");
        }
        VivoLog.debug("FileUtils", "getValidDownloadFileName final fileName: " + fileName);

        return fileName;
    }

    /**
     * Returns null for a missing file, a file that cannot be opened, or a read error. Otherwise it
     * returns the content decoded as UTF-8.
     */
    public static String readFileToString(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            return readStreamToString(fileInputStream);
        } catch (FileNotFoundException e) {
            VivoLog.warn("FileUtils", "readFileData(File file): " + e.getMessage());

        } finally {
            AdSdkUtils.closeStreams(fileInputStream);
        }
        return null;
    }

    /**
     * Reads the whole stream into memory in 1 KB chunks and decodes it as UTF-8. The passed stream
     * is closed here, even though the caller opened it. On an IOException the result is null.
     */
    public static String readStreamToString(InputStream inputStream) {
        String fileData = null;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            int n = 0;
            while ((n = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            fileData = new String(bos.toByteArray(), "UTF-8");
        } catch (IOException e2) {
            VivoLog.warn("FileUtils", "readFileData(InputStream inputStream): " + e2.getMessage());

        } finally {
            AdSdkUtils.closeStreams(inputStream);
            AdSdkUtils.closeStreams(bos);
        }
        return fileData;
    }

    /**
     * Any existing file is deleted first, then the bytes are written in 1 KB chunks. IOExceptions
     * are only printed, so the caller gets no signal of failure and a partial file may remain.
     */
    public static void writeBytesToFile(byte[] bisX, String filePath) {

        ByteArrayInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(filePath);
            fis = new ByteArrayInputStream(bisX);
            byte[] buf = new byte[1024];
            int length = 0;
            while ((length = fis.read(buf)) != -1) {
                fos.write(buf, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            AdSdkUtils.closeStreams(fis);
            AdSdkUtils.closeStreams(fos);
        }

    }

    /**
     * Encodes with the platform default charset and replaces the file's contents. Returns false
     * for null arguments or an IOException while opening or appending. Otherwise it returns the
     * result of closing the writer, which is when buffered characters reach the file.
     */
    public static boolean writeStringToFile(CharSequence data, File file) {
        Charset charset = Charset.defaultCharset();
        if (data == null || file == null || charset == null) {
            return false;
        }

        OutputStream outputStream = null;
        Writer writer = null;
        boolean result = true;

        try {
            outputStream = new FileOutputStream(file);
            if ((writer = new OutputStreamWriter(outputStream,
                    charset).append(data)) == null) {
                tryClose(outputStream);
            }
        } catch (IOException e) {
            // On failure only the raw stream is closed, since the writer may not exist yet.
            tryClose(outputStream);
            AdSdkUtils.closeSafely(null);
            return false;
        } catch (Throwable t) {
            tryClose(outputStream);
            AdSdkUtils.closeSafely(null);
            // Non-IO throwables are rethrown after the stream is closed.
            throw t;
        }

        // closing the writer flushes it and closes the underlying stream
        result = result & AdSdkUtils.closeSafely(writer);

        return result;
    }

    /**
     * Errors from close are swallowed, so cleanup after a failed write cannot throw again.
     */
    private static void tryClose(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
                // do nothing
            }
        }
    }
}
