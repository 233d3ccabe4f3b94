/*
 * Stand-in for the IM server's file-storage (FCS) side: answers the FCS requests that come over
 * the IM link (service 6; UTF-8 JSON bodies, computed from what each body asks) and keeps uploaded
 * files in a local store, a directory under the app's files (served as file: URLs).
 */
package com.netease.nimlib.server;

import android.content.Context;

import com.netease.nimlib.NimContextProvider;
import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.biz.response.fcs.FcsAuthorizationResponse;
import com.netease.nimlib.biz.response.fcs.FcsBackSourceTokenResponse;
import com.netease.nimlib.biz.response.fcs.FcsPolicyResponse;
import com.netease.nimlib.biz.response.fcs.FileQuickTransferResponse;
import com.netease.nimlib.biz.response.fcs.GetSafeUrlResponse;
import com.netease.nimlib.biz.response.fcs.GetServerTimeResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class FcsServer {
    private static final FcsServer INSTANCE = new FcsServer();
    /** How far the time a request carries may be from the server clock. */
    private static final long TIME_WINDOW = 5 * 60 * 1000L;
    private static final long GRANT_TTL = 60 * 60 * 1000L;
    /** The storage plugins every app may upload to, in the order of preference. */
    private static final String[] UPLOAD_TAGS = {"nos", "s3"};

    private volatile long clockOffset;
    /** Upload token to what it grants (appKey, sceneKey, md5, name, expire). */
    private final Map<String, JSONObject> grants = new ConcurrentHashMap<>();
    /** Content md5 to the stored file. */
    private final Map<String, File> stored = new ConcurrentHashMap<>();

    public static FcsServer get() {
        return INSTANCE;
    }

    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Sets how far the server clock runs ahead of (or behind) this machine's. */
    public void setClockOffset(long offsetMillis) {
        clockOffset = offsetMillis;
    }

    public Response handle(Request request) {
        int cid = request.getCommandId();
        if (request.getServiceId() != 6) {
            return new Response(404);
        }
        if (cid == 23) {
            return new GetServerTimeResponse(200, now());
        }
        if (request.getBody() == null) {
            return response(cid, 400, null);
        }
        int code = 200;
        JSONObject out = null;
        try {
            JSONObject in = new JSONObject(new String(request.getBody(), StandardCharsets.UTF_8));
            if (cid == 18) {
                File file = stored.get(in.getString("md5"));
                if (file == null || !file.isFile() || file.length() != in.getLong("size")) {
                    code = 404;
                } else {
                    out = new JSONObject().put("url", file.toURI().toString());
                }
            } else if ((cid == 28 || cid == 29) && in.getString("appKey").isEmpty()) {
                code = 403;
            } else if (cid == 28) {
                out = new JSONObject().put("tags", new JSONArray(UPLOAD_TAGS));
            } else if (Math.abs(in.getLong("time") - now()) > TIME_WINDOW) {
                code = 403;
            } else if (cid == 22) {
                out = new JSONObject().put("url", safeUrl(in.getString("url"), in.getInt("type"), in.optInt("width"), in.optInt("height")));
            } else if (cid == 29) {
                String token = UUID.randomUUID().toString();
                grants.put(token, new JSONObject(in.toString()).put("expire", now() + GRANT_TTL));
                out = new JSONObject().put("token", token);
            } else if (cid == 30) {
                long expire = now() + GRANT_TTL;
                String token = UUID.nameUUIDFromBytes((in.getString("url") + "|" + expire).getBytes(StandardCharsets.UTF_8)).toString();
                out = new JSONObject().put("token", token).put("expire", expire);
            } else {
                code = 404;
            }
        } catch (JSONException e) {
            code = 414;
        }
        return response(cid, code, code == 200 ? out.toString().getBytes(StandardCharsets.UTF_8) : null);
    }

    private static Response response(int cid, int code, byte[] body) {
        switch (cid) {
            case 18:
                return new FileQuickTransferResponse(code, body);
            case 22:
                return new GetSafeUrlResponse(code, body);
            case 28:
                return new FcsPolicyResponse(code, body);
            case 29:
                return new FcsAuthorizationResponse(code, body);
            case 30:
                return new FcsBackSourceTokenResponse(code, body);
            default:
                return new Response(code);
        }
    }

    /** The URL to fetch: a thumbnail (type 1) or video cover (type 2) is cut to the size asked. */
    private static String safeUrl(String url, int type, int width, int height) {
        if (type != 1 && type != 2) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + (type == 1 ? "thumbnail=" : "vframe=") + width + "x" + height;
    }

    /** Where the upload a token grants goes; null for an unknown or expired token. */
    public File uploadTarget(String token) {
        JSONObject grant = grants.get(token);
        if (grant == null || grant.optLong("expire") < now()) {
            return null;
        }
        Context context = NimContextProvider.getContext();
        File root = new File(context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir")), "fcs-store");
        File dir = new File(root, grant.optString("appKey") + "/" + grant.optString("sceneKey", "default") + "/" + grant.optString("md5"));
        dir.mkdirs();
        return new File(dir, grant.optString("name"));
    }

    /** Ends the upload a token granted: the file is now served; returns its URL. */
    public String commitUpload(String token) {
        File file = uploadTarget(token);
        JSONObject grant = grants.remove(token);
        if (file == null || grant == null) {
            return null;
        }
        stored.put(grant.optString("md5"), file);
        return file.toURI().toString();
    }
}
