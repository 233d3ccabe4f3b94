/*
 * Stand-in for the native transfer library's FCS service, written in Java. It asks the IM link
 * through its host callback's fcsChannelRequest (bodies are UTF-8 JSON; the server time comes back
 * as a packed little-endian long), copies file: and http(s) URLs to a path on worker threads with
 * progress, uploads into the in-process server's store (FcsServer stands in for the storage
 * servers too) and resolves resource URLs.
 */
package com.netease.nim.highavailable;

import android.util.Pair;

import com.netease.nim.highavailable.enums.HAvailableDownloadAuthType;
import com.netease.nim.highavailable.enums.HAvailableFCSChannelFunID;
import com.netease.nim.highavailable.enums.HAvailableFCSDownloadType;
import com.netease.nim.highavailable.enums.HAvailableFCSErrorCode;
import com.netease.nim.highavailable.enums.HAvailableFCSUploadPluginTag;
import com.netease.nimlib.server.FcsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class HighAvailableFCSService {
    private static final int CHUNK = 8 * 1024;
    private final ExecutorService workers = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "fcs-worker");
        thread.setDaemon(true);
        return thread;
    });
    /** Task id to its stop flag, while the task runs. */
    private final Map<Long, AtomicBoolean> stops = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private final AtomicLong sns = new AtomicLong();
    private volatile HighAvailableFCSCallback host;
    private volatile boolean initialized;
    /** Server clock minus this machine's clock. */
    private volatile long clockOffset;
    private volatile String appKey = "";
    private volatile HAvailableDownloadAuthType authType;
    private volatile String refer;
    private volatile String userAgent;

    /** Asks the server time over the IM link; the service is ready once it has it. */
    public void init(HighAvailableFCSCallback host) {
        this.host = host;
        Pair<Integer, byte[]> reply = ask(HAvailableFCSChannelFunID.kGET_SERVER_TIME, null, 30);
        boolean ok = reply.first == 200 && reply.second != null && reply.second.length >= 8;
        if (ok) {
            clockOffset = ByteBuffer.wrap(reply.second).order(ByteOrder.LITTLE_ENDIAN).getLong() - System.currentTimeMillis();
        }
        initialized = ok;
        host.onInitCallback(ok);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Stops every transfer (each ends with kCancel) and then the workers. */
    public void unInit() {
        initialized = false;
        for (AtomicBoolean stop : stops.values()) {
            stop.set(true);
        }
        workers.shutdown();
    }

    public void setAppInfo(String appKey, String appSecret) {
        this.appKey = appKey == null ? "" : appKey;
    }

    public void setAuthType(HAvailableDownloadAuthType type) {
        authType = type;
    }

    public void setUA(String refer, String userAgent) {
        this.refer = refer;
        this.userAgent = userAgent;
    }

    /** Copies the URL's bytes to filePath (through filePath.part); the returned id stops it. */
    public long download(String url, String filePath, int timeoutSeconds, HAvailableFCSDownloadType type, int width, int height, FCSDownloadCallback callback) {
        return start(stop -> {
            HAvailableFCSErrorCode code = HAvailableFCSErrorCode.kError;
            int http = 0;
            HashMap<String, String> headers = new HashMap<>();
            File part = new File(filePath + ".part");
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(timeoutSeconds * 1000);
                connection.setReadTimeout(timeoutSeconds * 1000);
                if (connection instanceof HttpURLConnection) {
                    for (Map.Entry<String, String> header : authHeaders(url, timeoutSeconds).entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    http = ((HttpURLConnection) connection).getResponseCode();
                    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                        if (header.getKey() != null) {
                            headers.put(header.getKey(), header.getValue().get(0));
                        }
                    }
                } else {
                    http = new File(URI.create(url)).isFile() ? 200 : 404;
                }
                if (http == 200) {
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        code = copy(in, out, 0, Math.max(0, connection.getContentLengthLong()), stop, callback::onDownloadProgress);
                    }
                    if (code == HAvailableFCSErrorCode.kOK && !part.renameTo(new File(filePath))) {
                        code = HAvailableFCSErrorCode.kErrorMoveFile;
                    }
                }
            } catch (Exception e) {
                code = HAvailableFCSErrorCode.kError;
            }
            part.delete();
            callback.onDownloadResult(code, http, filePath, headers);
        });
    }

    public void stopDownload(long taskId) {
        stop(taskId);
    }

    /** Puts the file into the store of the app set by setAppInfo and reports its URL. */
    public long upload(String filePath, String mimeType, String sceneKey, int timeoutSeconds, String pluginTag, boolean forceUpload, FCSUploadCallback callback) {
        return start(stop -> {
            Object[] outcome;
            try {
                outcome = upload(new File(filePath), sceneKey, timeoutSeconds, pluginTag, forceUpload, stop, callback);
            } catch (Exception e) {
                outcome = new Object[]{HAvailableFCSErrorCode.kError, 0, null};
            }
            callback.onUploadResult((HAvailableFCSErrorCode) outcome[0], (Integer) outcome[1], (String) outcome[2]);
        });
    }

    /** Returns {result code, http code, url}. */
    private Object[] upload(File file, String sceneKey, int timeout, String pluginTag, boolean force, AtomicBoolean stop, FCSUploadCallback callback) throws Exception {
        Pair<Integer, JSONObject> policy = askJson(HAvailableFCSChannelFunID.kFCS_POLICY, new JSONObject().put("appKey", appKey), timeout);
        if (policy.first != 200) {
            return new Object[]{HAvailableFCSErrorCode.kError, policy.first, null};
        }
        HAvailableFCSUploadPluginTag tag = pluginFor(pluginTag, policy.second.getJSONArray("tags"));
        if (tag == null) {
            return new Object[]{HAvailableFCSErrorCode.kInvalidTag, 0, null};
        }
        String md5 = file.isFile() ? md5(file) : null;
        if (!force) {
            // The body describes the file: there is none for a file that can't be read.
            JSONObject body = md5 == null ? null : new JSONObject().put("md5", md5).put("size", file.length());
            Pair<Integer, JSONObject> quick = askJson(HAvailableFCSChannelFunID.kFILE_QUICK_TRANSFER, body, timeout);
            if (quick.first == 200) {
                return new Object[]{HAvailableFCSErrorCode.kOK, 200, quick.second.getString("url")};
            } else if (quick.first != 404) {
                return new Object[]{HAvailableFCSErrorCode.kError, quick.first, null};
            }
        }
        if (md5 == null) {
            return new Object[]{HAvailableFCSErrorCode.kError, 404, null};
        }
        Pair<Integer, JSONObject> grant = askJson(HAvailableFCSChannelFunID.kFCS_AUTHORIZATION, new JSONObject().put("appKey", appKey)
                .put("sceneKey", sceneKey).put("md5", md5).put("name", file.getName()).put("time", serverTime()), timeout);
        File target = grant.first == 200 ? FcsServer.get().uploadTarget(grant.second.getString("token")) : null;
        if (target == null) {
            return new Object[]{HAvailableFCSErrorCode.kError, grant.first == 200 ? 403 : grant.first, null};
        }
        // A part left by a stopped upload of the same content is resumed.
        long offset = target.length() < file.length() ? target.length() : 0;
        if (offset > 0) {
            callback.onUploadResume(offset, file.length(), tag);
        }
        HAvailableFCSErrorCode code;
        try (FileInputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target, offset > 0)) {
            in.getChannel().position(offset);
            code = copy(in, out, offset, file.length(), stop, callback::onUploadProgress);
        }
        String url = code == HAvailableFCSErrorCode.kOK ? FcsServer.get().commitUpload(grant.second.getString("token")) : null;
        return new Object[]{code, 200, url};
    }

    public void stopUpload(long taskId) {
        stop(taskId);
    }

    /**
     * Asks the server for the URL to fetch the resource (type: a HAvailableFCSDownloadType value)
     * by; the headers are those its download needs. A URL without a scheme is an invalid tag.
     */
    public void getResourceInfo(String url, int resourceType, int width, int height, FcsGetResourceInfoCallback callback) {
        start(stop -> {
            int code = HAvailableFCSErrorCode.kError.getValue();
            String resolved = url;
            HashMap<String, String> headers = new HashMap<>();
            try {
                if (URI.create(url).getScheme() == null) {
                    code = HAvailableFCSErrorCode.kInvalidTag.getValue();
                } else {
                    Pair<Integer, JSONObject> safe = askJson(HAvailableFCSChannelFunID.kGET_SAFE_URL, new JSONObject().put("url", url)
                            .put("type", resourceType).put("width", width).put("height", height).put("time", serverTime()), 30);
                    if (safe.first == 200) {
                        resolved = safe.second.getString("url");
                        headers = authHeaders(url, 30);
                        code = (stop.get() ? HAvailableFCSErrorCode.kCancel : HAvailableFCSErrorCode.kOK).getValue();
                    }
                }
            } catch (Exception e) {
                code = HAvailableFCSErrorCode.kError.getValue();
            }
            callback.onGetResourceInfo(code, resolved, headers);
        });
    }

    private long start(Consumer<AtomicBoolean> work) {
        long id = ids.incrementAndGet();
        AtomicBoolean stop = new AtomicBoolean();
        stops.put(id, stop);
        workers.execute(() -> {
            try {
                work.accept(stop);
            } finally {
                stops.remove(id);
            }
        });
        return id;
    }

    private void stop(long taskId) {
        AtomicBoolean stop = stops.get(taskId);
        if (stop != null) {
            stop.set(true);
        }
    }

    private long serverTime() {
        return System.currentTimeMillis() + clockOffset;
    }

    private Pair<Integer, byte[]> ask(HAvailableFCSChannelFunID funId, byte[] body, int timeoutSeconds) {
        CompletableFuture<Pair<Integer, byte[]>> reply = new CompletableFuture<>();
        host.fcsChannelRequest(funId, 0, sns.incrementAndGet(), body, (fun, code, sn, data) -> reply.complete(new Pair<>(code, data)));
        try {
            return reply.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (Exception e) {
            return new Pair<>(408, null);
        }
    }

    private Pair<Integer, JSONObject> askJson(HAvailableFCSChannelFunID funId, JSONObject body, int timeoutSeconds) throws JSONException {
        Pair<Integer, byte[]> reply = ask(funId, body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8), timeoutSeconds);
        return new Pair<>(reply.first, reply.second == null ? null : new JSONObject(new String(reply.second, StandardCharsets.UTF_8)));
    }

    /** Referer / User-Agent as set, and a token when the auth type asks for one. */
    private HashMap<String, String> authHeaders(String url, int timeoutSeconds) throws Exception {
        HashMap<String, String> headers = new HashMap<>();
        if (refer != null) {
            headers.put("Referer", refer);
        }
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        String token = null;
        if (authType == HAvailableDownloadAuthType.kCustomToken) {
            CompletableFuture<String> custom = new CompletableFuture<>();
            host.getCustomAuthToken(url, custom::complete);
            token = custom.get(timeoutSeconds, TimeUnit.SECONDS);
        } else if (authType == HAvailableDownloadAuthType.kBackSourceToken) {
            Pair<Integer, JSONObject> reply = askJson(HAvailableFCSChannelFunID.kFCS_BACK_SOURCE_TOKEN,
                    new JSONObject().put("url", url).put("time", serverTime()), timeoutSeconds);
            token = reply.first == 200 ? reply.second.getString("token") : null;
        }
        if (token != null) {
            headers.put("Authorization", token);
        }
        return headers;
    }

    /** The named plugin if the policy allows it; no name means the policy's first. */
    private static HAvailableFCSUploadPluginTag pluginFor(String name, JSONArray allowed) throws JSONException {
        for (int i = 0; i < allowed.length(); i++) {
            for (HAvailableFCSUploadPluginTag tag : HAvailableFCSUploadPluginTag.values()) {
                String tagName = tag.name().substring(1);
                if (tagName.equalsIgnoreCase(allowed.getString(i)) && (name == null || name.isEmpty() || tagName.equalsIgnoreCase(name))) {
                    return tag;
                }
            }
        }
        return null;
    }

    private static HAvailableFCSErrorCode copy(InputStream in, OutputStream out, long done, long total, AtomicBoolean stop, BiConsumer<Long, Long> progress) throws IOException {
        progress.accept(done, total);
        byte[] buffer = new byte[CHUNK];
        for (int n; !stop.get() && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            done += n;
            progress.accept(done, total);
        }
        return stop.get() ? HAvailableFCSErrorCode.kCancel : HAvailableFCSErrorCode.kOK;
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[CHUNK];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
