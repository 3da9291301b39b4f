/*
 * Stateless helpers: SHA-256 of bytes or of a file, rendered as uppercase hex through toHexString,
 * plus a network check and a parse of native library paths from the class loader's text. The rest
 * are a one-key JSON builder, extraction of signing certificates from an APK's META-INF entries,
 * and an 80-byte truncation. Several catch their own exceptions and return an empty string, null
 * or a fixed boolean instead of throwing.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class SdkUtils {

    /**
     * The result is 64 uppercase hex characters, or "" if hashing throws.
     */
    public static String sha256(byte[] bytes) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(bytes);
            byte[] bs = md.digest();
            result = toHexString(bs);
        } catch (NoSuchAlgorithmException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        } catch (Exception e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }

        return result;
    }

    /**
     * Without ACCESS_NETWORK_STATE it assumes a connection and returns true; any exception,
     * including a missing connectivity service, returns false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            int permission = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
            if (permission == PackageManager.PERMISSION_GRANTED) {
                SdkLogger.info("SecurityKey", "granted permission ACCESS_NETWORK_STATE");
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                return (info != null && info.isConnected());
            } else {
                SdkLogger.error("SecurityKey", "not granted permission android.permission.ACCESS_NETWORK_STATE");
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Relies on the loader's toString listing "nativeLibraryDirectories=[...]". Text ending
     * "nativeLibraryDirectories=[/a, /b]]" gives "/a, /b", split into "/a" and " /b" with the
     * leading space kept. Returns null when there is no loader or no such token.
     */
    public static String[] getNativeLibraryDirs() {
        ClassLoader loader = SdkUtils.class.getClassLoader();
        if (loader == null) {
            return null;
        }
        String dexPathList = loader.toString();
        int start = dexPathList.indexOf("nativeLibraryDirectories");
        if (start != -1) {
            String paths = dexPathList.substring(start);
            paths = paths.replace("nativeLibraryDirectories=[", "");
            paths = paths.replaceAll("]", "");
            return paths.split(",");
        }
        return null;
    }

    /**
     * Two digits per byte, zero-padded: byte 10 gives "0A" and byte -1 gives "FF"; an empty array
     * gives "".
     */
    public static String toHexString(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int offset = 0; offset < b.length; offset++) {
            int i = (b[offset]) & 0xFF;
            String num = Integer.toHexString(i);
            if (num.length() == 1) {
                buf.append("0");
            }
            buf.append(num);
        }
        return buf.toString().toUpperCase();
    }

    /**
     * Reads in 20480-byte chunks so a large file is never held in memory at once. Returns "" for
     * anything that is not a regular file or on any read error, and the stream is closed in every
     * case.
     */
    public static String hashFile(File file) {
        if (!file.isFile()) {
            return "";
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte[] buffer = new byte[20480];
        int len;
        try {
            digest = MessageDigest.getInstance("SHA-256");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
                }
            }

        }

        return toHexString(digest.digest());
    }

    /**
     * buildJson("a", 1) yields {"a":1}; if put throws, the empty object "{}" is returned.
     */
    public static String buildJson(String key, Object value) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(key, value);
        } catch (JSONException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        return jsonObj.toString();
    }

    //读取APK中META-INF下的签名证书，出错或没有证书时返回null
    public static Signature[] getApkSignatures(String zipFile) {
        ZipFile jar = null;
        try {
            if (!TextUtils.isEmpty(zipFile) && (new File(zipFile)).exists()) {

                jar = new ZipFile(zipFile);
                Enumeration enumEntries = jar.entries();
                if (enumEntries != null) {
                    List<Certificate[]> certificates = new ArrayList();

                    // Each pass of the outer loop handles one named file entry. The inner do-while
                    // skips null, directory and unnamed entries, and it is also where the method
                    // ends once the enumeration runs out.
                    while(true) {
                        String entryName = null;
                        ZipEntry entry;
                        do {
                            if (!enumEntries.hasMoreElements()) {
                                // Every certificate of every chain is flattened into one array in
                                // entry order, so an APK with two signature files yields the
                                // certificates of both.
                                if (certificates.size() > 0) {
                                    List<Signature> signatureList = new ArrayList();
                                    Iterator iterator = certificates.iterator();
                                    while(iterator.hasNext()) {
                                        Certificate[] chain = (Certificate[])iterator.next();
                                        for (Certificate certificate : chain) {
                                            signatureList.add(new Signature(certificate.getEncoded()));
                                        }
                                    }

                                    Signature[] signatures = new Signature[signatureList.size()];
                                    signatures = signatureList.toArray(signatures);
                                    return signatures;
                                }

                                SdkLogger.error("SecurityKey", "Package " + zipFile + " has no certificates; ignoring!");
                                return null;
                            }

                            entry = (ZipEntry)enumEntries.nextElement();
                            if (entry == null) {
                                continue;
                            }

                            if (entry.isDirectory()) {
                                continue;
                            }

                            entryName = entry.getName();
                        } while(TextUtils.isEmpty(entryName));

                        if (entryName.startsWith("META-INF/")) {
                            // Only .RSA and .DSA endings in all-upper or all-lower case are
                            // parsed; other META-INF files are skipped.
                            if (entryName.endsWith(".RSA") || entryName.endsWith(".DSA") || entryName.endsWith(".rsa") || entryName.endsWith(".dsa")) {
                                InputStream is = jar.getInputStream(entry);
                                CertificateFactory certFactory = CertificateFactory.getInstance("X509");
                                Collection<? extends Certificate> c = certFactory.generateCertificates(is);
                                certificates.add(c.toArray(new Certificate[c.size()]));
                                is.close();
                            }
                        }
                    }
                }
            }
            // Reached when the path is empty or missing, or when the zip gives no entry
            // enumeration.
            return null;
        } catch (IOException e) {
            VLog.e("SecurityKey", "IOException", e);
            Signature[] signatures2 = null;
            return signatures2;
        } catch (Throwable e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            return null;
        } finally {
            // The zip is closed on every exit path, including the returns inside the loop.
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException ignored) {

                }
            }

        }
    }

    //80字节以内原算法输入，超过部分截掉，
    public static byte[] truncateTo80(byte[] value) {
        // Null and arrays of 80 bytes or fewer are returned as the same reference, not copied; a
        // 100-byte array yields a new array holding its first 80 bytes.
        byte[] ret;
        if (value == null || value.length <= 80){
            ret = value;
        } else {
            ret = new byte[80];
            System.arraycopy(value, 0, ret, 0, 80);
        }
        return  ret;
    }
}
