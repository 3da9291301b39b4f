/*
 * Opens deeplinks inside this app and splits a URI's query into decoded pairs. tryOpen builds a
 * VIEW intent limited to this app's package, resolves the page that handles it and starts that
 * page by class name, unless it is the calling page. parseQuery splits the raw query on '&' and
 * the first '=', and decodes each side with decode, which keeps the raw text when it cannot be
 * decoded.
 */
package com.vivo.content.common.deeplinkintercept.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/** Opening a deeplink inside the app, and reading its query. */
public class DeeplinkUtils {

    /**
     * Opens url in the page of this app that handles it (not the calling page). False when no
     * such page exists or it could not be started.
     */
    public static boolean tryOpen(Activity activity, String url, Bundle extras, boolean newTask) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Limiting the intent to this package means a link handled only by other apps resolves to
        // nothing and gives false.
        intent.setPackage(activity.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        ResolveInfo info = activity.getPackageManager().resolveActivity(intent, 0);
        // Comparing with the caller's class stops a page from starting itself again for a link it
        // handles.
        if (info == null || info.activityInfo == null
                || activity.getClass().getName().equals(info.activityInfo.name)) {
            return false;
        }
        // Naming the class makes the started page the one just resolved and checked.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The name=value pairs of the uri's query, decoded with encoding, in their order. */
    public static List<NameValuePair> parseQuery(URI uri, String encoding) {
        List<NameValuePair> result = new ArrayList<>();
        // The raw query keeps encoded '&' and '=' inside values from splitting a pair.
        String query = uri == null ? null : uri.getRawQuery();
        if (TextUtils.isEmpty(query)) {
            return result;
        }
        for (String part : query.split("&")) {
            // Empty pieces, e.g. between the two '&' of "a=1&&b=2", are skipped.
            if (part.isEmpty()) {
                continue;
            }
            // Only the first '=' splits: "k=a=b" gives name k and value "a=b", and "flag" without
            // '=' gives a null value.
            int eq = part.indexOf('=');
            String name = eq >= 0 ? part.substring(0, eq) : part;
            String value = eq >= 0 ? part.substring(eq + 1) : null;
            result.add(new BasicNameValuePair(decode(name, encoding), value == null ? null : decode(value, encoding)));
        }
        return result;
    }

    private static String decode(String s, String encoding) {
        try {
            // A null encoding means UTF-8; URLDecoder also turns '+' into a space.
            return URLDecoder.decode(s, encoding == null ? "UTF-8" : encoding);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A bad escape such as "%zz" or an unknown charset returns the text undecoded.
            return s;
        }
    }
}
