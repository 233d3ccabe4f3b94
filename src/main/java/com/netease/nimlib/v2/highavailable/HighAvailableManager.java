/*
 * Connects the SDK's file transfers to the FCS file service, which a native library loads through
 * HighAvailableObject and a helper object wraps. There is one manager per factory name. Each
 * manager initializes the service on its own handler thread, pushes the current room's app key and
 * secret and the download auth settings into it, and then starts downloads, uploads and
 * resource-URL lookups on it. While it initializes, the service calls back into fcsChannelRequest,
 * and those calls are forwarded as protocol requests over the IM link or a chat room link, chosen
 * by currentRoomClientId. Download callbacks are posted to the main thread, while upload and
 * resource-info callbacks run on whatever thread the service uses. Each room's pending downloads
 * are kept so that cancelAllDownload can stop them.
 */
package com.netease.nimlib.v2.highavailable;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.netease.nim.highavailable.FCSChannelResponseCallback;
import com.netease.nim.highavailable.FCSCustomAuthTokenCallback;
import com.netease.nim.highavailable.FCSDownloadCallback;
import com.netease.nim.highavailable.FCSUploadCallback;
import com.netease.nim.highavailable.FcsGetResourceInfoCallback;
import com.netease.nim.highavailable.HighAvailableFCSCallback;
import com.netease.nim.highavailable.HighAvailableFCSService;
import com.netease.nim.highavailable.HighAvailableObject;
import com.netease.nim.highavailable.enums.HAvailableDownloadAuthType;
import com.netease.nim.highavailable.enums.HAvailableFCSChannelFunID;
import com.netease.nim.highavailable.enums.HAvailableFCSDownloadType;
import com.netease.nim.highavailable.enums.HAvailableFCSErrorCode;
import com.netease.nim.highavailable.enums.HAvailableFCSUploadPluginTag;
import com.netease.nimlib.NimCache;
import com.netease.nimlib.NimContextProvider;
import com.netease.nimlib.NimStatusHolder;
import com.netease.nimlib.biz.SendTaskDispatcher;
import com.netease.nimlib.biz.request.fcs.FcsAuthorizationRequest;
import com.netease.nimlib.biz.request.fcs.FcsBackSourceTokenRequest;
import com.netease.nimlib.biz.request.fcs.FcsPolicyRequest;
import com.netease.nimlib.biz.request.fcs.FileQuickTransferRequest;
import com.netease.nimlib.biz.request.fcs.GetSafeUrlRequest;
import com.netease.nimlib.biz.request.fcs.GetServerTimeRequest;
import com.netease.nimlib.biz.response.Response;
import com.netease.nimlib.biz.response.fcs.FcsAuthorizationResponse;
import com.netease.nimlib.biz.response.fcs.FcsBackSourceTokenResponse;
import com.netease.nimlib.biz.response.fcs.FcsPolicyResponse;
import com.netease.nimlib.biz.response.fcs.FileQuickTransferResponse;
import com.netease.nimlib.biz.response.fcs.GetSafeUrlResponse;
import com.netease.nimlib.biz.response.fcs.GetServerTimeResponse;
import com.netease.nimlib.biz.task.ResponseTask;
import com.netease.nimlib.biz.task.SendTask;
import com.netease.nimlib.common.ResultCallback;
import com.netease.nimlib.common.thread.HandlerManager;
import com.netease.nimlib.log.NimLogger;
import com.netease.nimlib.log.desensitize.LogDesensitizer;
import com.netease.nimlib.net.transfer.upload.UploadCallback;
import com.netease.nimlib.plugin.interact.IV2ChatRoomInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.push.packet.pack.PacketPacker;
import com.netease.nimlib.report.ResourceDownloadReporter;
import com.netease.nimlib.report.ResourceUploadReporter;
import com.netease.nimlib.report.model.ResourceDownloadWay;
import com.netease.nimlib.report.model.ResourceTransferResult;
import com.netease.nimlib.report.model.UploadPluginType;
import com.netease.nimlib.sdk.FcsDownloadAuthStrategy;
import com.netease.nimlib.sdk.misc.model.LogDesensitizationConfig;
import com.netease.nimlib.sdk.v2.V2NIMErrorCode;
import com.netease.nimlib.transaction.Transaction;
import com.netease.nimlib.v2.download.DownloadCallback;
import com.netease.nimlib.v2.download.DownloadTask;
import com.netease.nimlib.v2.storage.fcs.model.FcsResourceInfo;
import com.netease.nimlib.v2.upload.task.UploadTask;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

public class HighAvailableManager {

    /**
     * Holds one manager per factory name; getInstance fills it lazily, so repeated calls with the
     * same name share every piece of state below.
     */
    private static final Map<String, HighAvailableManager> instances = new ConcurrentHashMap<>();

    /**
     * Main-looper handler used for every callback that must reach callers on the UI thread: init
     * results from initPri and download events through runOnUiThread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared named handler that runs initPri and unInitPri, so initialization and teardown are
     * serialized with other work queued on that thread.
     */
    private final Handler fcsHandler = HandlerManager.getInstance().getHandler("v2_fcs_handler");

    /**
     * Refreshed from fcsHelper.getService() on each init path, and null until the helper hands out
     * a service; isInit requires it to be non-null.
     */
    private HighAvailableFCSService fcsService = null;

    private HighAvailableHelper fcsHelper = null;

    /**
     * Single permit, taken at the start of initPri and released only once init completes or is
     * found to be already done, so a second initPri waits until the first init reports back.
     */
    private Semaphore initSemaphore = new Semaphore(1);

    /**
     * Zero means the main IM link; any other value names the chat room whose link addSendTask uses
     * and whose app info is pushed to the service.
     */
    private int currentRoomClientId;

    /**
     * Downloads keyed by room client id. Entries are added when a download is requested, removed
     * when the service reports a result, and cleared by cancelAllDownload. The lists are
     * copy-on-write, so the loops in cancelAllDownload can run while callbacks remove entries.
     */
    private final Map<Integer, List<DownloadInfo>> downloadTasks = new ConcurrentHashMap<>();

    /**
     * Insertion-ordered map from room client id to (appKey, appSecret); removeRoomClientId relies
     * on this order to pick the next current room.
     */
    private Map<Integer, Pair<String, String>> appInfos = new LinkedHashMap<>();

    /**
     * Class-level synchronization makes the lookup and the insert one atomic step, so two threads
     * asking for the same name get the same instance.
     */
    public static synchronized HighAvailableManager getInstance(String factoryName) {
        HighAvailableManager instance = instances.get(factoryName);
        if (instance == null) {
            instance = new HighAvailableManager();
            instances.put(factoryName, instance);
        }
        return instance;
    }

    private HighAvailableManager() {
        fcsHelper = new HighAvailableHelper();
    }

    /**
     * Makes roomClientId the current room even if it was already registered, and overwrites its
     * pair. The pair reaches the service right away only if one exists; otherwise refreshConfig
     * pushes it once init succeeds.
     */
    public void setAppInfo(int roomClientId, String appKey, String appSecret) {
        currentRoomClientId = roomClientId;
        appInfos.put(roomClientId, new Pair<>(appKey, appSecret));
        if (fcsService != null) {
            fcsService.setAppInfo(appKey, appSecret);
        }
    }

    /**
     * Removes a room and falls back to the earliest-registered remaining room with a positive id.
     * For example, with rooms 5 and 7 registered, removing 5 makes 7 current and pushes 7's key
     * and secret; removing 7 afterwards empties the map and tears the service down.
     */
    public void removeRoomClientId(int roomClientId) {
        NimLogger.d("V2HighAvailableManager", "removeRoomClientId roomClientId = " + roomClientId);
        appInfos.remove(roomClientId);
        currentRoomClientId = 0;
        // A remaining key of 0 is skipped here, so if only the main-link entry is left,
        // currentRoomClientId stays at the 0 set above and that entry's pair is used below.
        if (appInfos.size() > 0) {
            Iterator<Integer> iterator = appInfos.keySet().iterator();
            while (iterator.hasNext()) {
                Integer nextRoomClientId = iterator.next();
                if (nextRoomClientId != null && nextRoomClientId > 0) {
                    currentRoomClientId = nextRoomClientId;
                    break;
                }
            }
        }
        NimLogger.d("V2HighAvailableManager", "removeRoomClientId currentRoomClientId = " + currentRoomClientId);
        // Tear down only once no room needs the service at all. Otherwise switch the service to
        // the new current room's credentials.
        if (appInfos.isEmpty()) {
            unInit();
        } else {
            Pair<String, String> pair = appInfos.get(currentRoomClientId);
            if (pair != null && fcsService != null) {
                fcsService.setAppInfo(pair.first, pair.second);
            }
        }
    }

    /**
     * Reapplies app info and download auth settings to an initialized service. It runs inside
     * onInitCallback before the caller is told the result, and it can be called again after the
     * auth strategy in NimCache changes.
     */
    public void refreshConfig() {
        // isInit already requires fcsService to be non-null; the second check repeats the guard
        // for the dereferences below.
        if (!isInit()) {
            return;
        }
        if (fcsService == null) {
            return;
        }
        // Uses the current room's pair; nothing is pushed if that room was never registered
        // through setAppInfo.
        Pair<String, String> pair = appInfos.get(currentRoomClientId);
        if (pair != null) {
            fcsService.setAppInfo(pair.first, pair.second);
        }
        // Without a strategy neither the auth type nor the refer/UA is touched, so the service
        // keeps whatever it had before.
        FcsDownloadAuthStrategy fcsDownloadAuthStrategy = NimCache.getFcsDownloadAuthStrategy();
        if (fcsDownloadAuthStrategy != null) {

            HAvailableDownloadAuthType hAvailableDownloadAuthType = fcsDownloadAuthStrategy.getDownloadAuthType();
            if (hAvailableDownloadAuthType != null) {
                NimLogger.info("V2HighAvailableManager", "V2_FCS_INIT refreshConfig download auth type = " + hAvailableDownloadAuthType.getValue());
            } else {
                NimLogger.info("V2HighAvailableManager", "V2_FCS_INIT refreshConfig download auth type = null");
            }
            // Passed through even when null; only the log line above distinguishes the null case.
            fcsService.setAuthType(hAvailableDownloadAuthType);

            // first is sent as the refer and second as the user agent, in that order.
            Pair<String, String> authRefer = fcsDownloadAuthStrategy.getAuthRefer();
            if (authRefer != null) {
                NimLogger.info("V2HighAvailableManager", "V2_FCS_INIT refreshConfig refer = " + authRefer.first + " ,ua = " + authRefer.second);
                fcsService.setUA(authRefer.first, authRefer.second);
            } else {
                NimLogger.info("V2HighAvailableManager", "V2_FCS_INIT refreshConfig refer = null" + " ,ua = null ");
            }
        }
    }

    /**
     * Reports false synchronously when FCS is disabled, and true synchronously when the service is
     * already up. Otherwise the work moves to the FCS handler, and the callback later arrives on
     * the main thread. Callers must therefore be ready for either thread.
     */
    public void init(ResultCallback<Boolean> callback) {
        NimLogger.d("V2HighAvailableManager", "start init");
        if (!NimCache.isFcsEnabled()) {
            NimLogger.d("V2HighAvailableManager", "enableFcs not open");
            if (callback != null) {
                callback.onCallback(false);
            }
            return;
        }
        // Refreshing the field first lets the fast path below succeed even when an earlier init
        // stored the service before this manager's field was set.
        fcsService = fcsHelper.getService();
        if (fcsHelper.isInitialized() && fcsService != null) {
            NimLogger.d("V2HighAvailableManager", "already init");
            if (callback != null) {
                callback.onCallback(true);
            }
            return;
        }
        // Initialization itself runs off the caller's thread; initPri may block on the semaphore,
        // which must not happen on the UI thread.
        fcsHandler.post(new Runnable() {
            @Override
            public void run() {
                initPri(callback);
            }
        });
    }

    /**
     * Only queues the teardown; the service is still live when this method returns, and the
     * "success" log below comes before unInitPri has run.
     */
    public void unInit() {
        NimLogger.d("V2HighAvailableManager", "start unInit");
        fcsHandler.post(new Runnable() {
            @Override
            public void run() {
                unInitPri();
            }
        });
        // Logged right after posting, before fcsHelper.unInit has run.
        NimLogger.d("V2HighAvailableManager", "unInit success");
    }

    /**
     * Runs on the FCS handler, so it is ordered after any initPri already queued there.
     */
    private void unInitPri() {
        NimLogger.d("V2HighAvailableManager", "start unInitPri");
        fcsHelper.unInit();
        NimLogger.d("V2HighAvailableManager", "unInitPri success");
    }

    /**
     * Runs on the FCS handler. It holds the init permit from acquire until the service reports
     * through onInitCallback, and it always delivers the result on the main thread.
     */
    private void initPri(ResultCallback<Boolean> callback) {
        NimLogger.d("V2HighAvailableManager", "start initPri");
        try {
            // If this is interrupted, the method goes on without holding the permit; the release
            // calls below still run.
            initSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Checked again after acquiring, because an init that finished while this call waited
        // makes a second helper init unnecessary; in that case the permit is returned at once and
        // true is reported.
        fcsService = fcsHelper.getService();
        if (fcsHelper.isInitialized() && fcsService != null) {
            NimLogger.d("V2HighAvailableManager", "initPri already init");
            initSemaphore.release();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NimLogger.d("V2HighAvailableManager", "already init, post callback");
                    if (callback != null) {
                        callback.onCallback(true);
                    }
                }
            });
            return;
        }
        // Retries loading the native library when an earlier load failed, before the helper tries
        // to use it.
        if (!HighAvailableObject.isLoadLibSuccess()) {
            NimLogger.d("V2HighAvailableManager", "init load lib failed,retry");
            HighAvailableObject.loadLibrary();
        }
        NimLogger.d("V2HighAvailableManager", "start initFCSService");
        // The anonymous callback has two roles: it receives the init result, and it carries the
        // requests the native service makes back into the SDK for as long as the service lives.
        fcsHelper.init(new HighAvailableFCSCallback() {
            @Override
            public void onInitCallback(boolean result) {
                NimLogger.d("V2HighAvailableManager", "onInitCallback: result = " + result);
                // The service is fetched again whatever the result, so on failure the field may be
                // null and isInit stays false.
                fcsService = fcsHelper.getService();
                // Config has to be applied before the permit is released and before the caller
                // hears success, so the first download or upload already uses the right app info
                // and auth settings. refreshConfig does nothing if init failed.
                refreshConfig();
                // Releasing here lets any initPri waiting on the FCS handler go on; it will then
                // take the already-initialized path.
                initSemaphore.release();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        NimLogger.d("V2HighAvailableManager", "onInitCallback post callback");
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    }
                });
            }

            // The service asks the SDK to perform a protocol exchange on its behalf. Every case
            // sends the request through addSendTask and answers with the same funId and sn, so the
            // service can match the reply. A success answers 200 with the server's body; a failure
            // answers with the server's result code and a null body.
            @Override
            public void fcsChannelRequest(HAvailableFCSChannelFunID funId, int code, long sn, byte[] body, final FCSChannelResponseCallback callback) {
                // Captured once so the response logs inside the async callbacks can print the
                // numeric id.
                final int value = funId.getValue();
                NimLogger.d("V2HighAvailableManager", "fcsChannelRequest: fun_id = " + value + ", code = " + code + ", sn = " + sn);
                switch (funId) {
                    // The only request built without the service's body; the reply body is
                    // produced locally from the server time.
                    case kGET_SERVER_TIME: {
                        NimLogger.d("V2HighAvailableManager", "[SID 6 , CID 23] request kGET_SERVER_TIME");
                        GetServerTimeRequest serverTimeRequest = new GetServerTimeRequest();
                        addSendTask(new ResponseTask(serverTimeRequest) {
                            @Override
                            public void onResponse(Response response) {
                                if (response.isSuccess()) {
                                    GetServerTimeResponse serverTimeResponse = (GetServerTimeResponse) response;
                                    long milliseconds = serverTimeResponse.getServerTime();
                                    NimLogger.d("V2HighAvailableManager", String.format("[SID 6 , CID 23] kGET_SERVER_TIME onSuccess %s", milliseconds));
                                    // Packs the millisecond server time as a long, which is the
                                    // body format this function id answers with.
                                    PacketPacker packet = new PacketPacker();
                                    packet.putLong(milliseconds);
                                    byte[] arr = packet.getBuffer().array();
                                    // Copies the packer's whole backing array, so the reply
                                    // carries every byte of that buffer, not just the bytes
                                    // written.
                                    byte[] bodyEx = Arrays.copyOf(arr, arr.length);
                                    // The 200 here is the success status the service expects, not
                                    // the server's own result code.
                                    callback.fcsChannelResponse(funId.getValue(), 200, sn, bodyEx);
                                } else {
                                    NimLogger.d("V2HighAvailableManager", String.format("[SID 6 , CID 23] kGET_SERVER_TIME onFailed code = %s ", code));
                                    // On failure the server's result code is passed on, and there
                                    // is no body.
                                    callback.fcsChannelResponse(funId.getValue(), response.getResCode(), sn, null);
                                }
                            }
                        });
                        break;
                    }
                    // Body-carrying cases share one pattern: reject a null body locally with 414,
                    // otherwise wrap the raw bytes in the matching request type and relay the raw
                    // response body back unchanged.
                    case kFILE_QUICK_TRANSFER:
                        if (body == null) {
                            NimLogger.info("V2HighAvailableManager", "[SID 6,CID 18] request body == null,error code = 414");
                            callback.fcsChannelResponse(funId.getValue(), 414, sn, null);
                            // Returns from fcsChannelRequest entirely, so no request is sent and
                            // 414 is the only reply for this sn.
                            return;
                        }
                        FileQuickTransferRequest quickTransferRequest = new FileQuickTransferRequest(body);
                        addSendTask(new ResponseTask(quickTransferRequest) {
                            @Override
                            public void onResponse(Response response) {
                                if (response.isSuccess()) {
                                    FileQuickTransferResponse quickTransferResponse = (FileQuickTransferResponse) response;
                                    byte[] responseBody = quickTransferResponse.getBody();
                                    NimLogger.d("V2HighAvailableManager", "[SID 6,CID 18] response: fun_id = " + value + ", code = " + response.getResCode() + ", sn = " + sn + ", body.length = " + (responseBody == null ? null : responseBody.length));
                                    // The response body is relayed as is and may be null; only its
                                    // length is logged, never the content.
                                    callback.fcsChannelResponse(funId.getValue(), 200, sn, responseBody);
                                } else {
                                    NimLogger.d("V2HighAvailableManager", "[SID 6,CID 18] response: fun_id = " + value + ", code = " + response.getResCode() + ", sn = " + sn + ", body = " + null);
                                    callback.fcsChannelResponse(funId.getValue(), response.getResCode(), sn, null);
                                }
                            }
                        });
                        break;
                    // Same relay pattern as above, using GetSafeUrlRequest/GetSafeUrlResponse.
                    case kGET_SAFE_URL:
                        if (body == null) {
                            NimLogger.info("V2HighAvailableManager", "[SID 6,CID 22] request body == null,error code = 414");
                            callback.fcsChannelResponse(funId.getValue(), 414, sn, null);
                            return;
                        }
                        GetSafeUrlRequest safeUrlRequest = new GetSafeUrlRequest(body);
                        addSendTask(new ResponseTask(safeUrlRequest) {
                            @Override
                            public void onResponse(Response response) {
                                if (response.isSuccess()) {
                                    GetSafeUrlResponse safeUrlResponse = (GetSafeUrlResponse) response;
                                    byte[] responseBody = safeUrlResponse.getBody();
                                    NimLogger.d("V2HighAvailableManager", "[SID 6,CID 22] response: fun_id = " + value + ", code = " + response.getResCode() + ", sn = " + sn + ", body.length = " + (responseBody == null ? null : responseBody.length));
                                    callback.fcsChannelResponse(funId.getValue(), 200, sn, responseBody);
                                } else {
                                    NimLogger.d("V2HighAvailableManager", "[SID 6,CID 22] response: fun_id = " + value + ", code = " + response.getResCode() + ", sn = " + sn + ", body = " + null);
                                    callback.fcsChannelResponse(funId.getValue(), response.getResCode(), sn, null);
                                }
                            }
                        });
                        break;
                    // Same relay pattern, using the policy request and response types.
                    case kFCS_POLICY:
                        if (body == null) {
                            NimLogger.info("V2HighAvailableManager", "[SID 6,CID 28] request body == null,error code = 414");
                            callback.fcsChannelResponse(funId.getValue(), 414, sn, null);
                            return;
                        }
                        FcsPolicyRequest policyRequest = new FcsPolicyRequest(body);
                        addSendTask(new ResponseTask(policyRequest) {
                            @Override
                            public void onResponse(Response response) {
                                if (response.isSuccess()) {
                                    FcsPolicyResponse policyResponse = (FcsPolicyResponse) response;
                                    byte[] responseBody = policyResponse.getBody();
                                    NimLogger.d("V2HighAvailableManager", "[SID 6,CID 28] response: fun_id = " + value + ", code = " + response.getResCode() + ", sn = " + sn + ", body.length = " + (responseBody == null ? null : responseBody.length));
                                    callback.fcsChannelResponse(funId.getValue(), 200, sn, responseBody);
                                } else {
                                    NimLogger.d("V2HighAvailableManager", "[SID 6,CID 28] response: fun_id = " + value + ", code = " + response.getResCode() + ", sn = " + sn + ", body = " + null);
                                    callback.fcsChannelResponse(funId.getValue(), response.getResCode(), sn, null);
                                }
                            }
                        });
                        break;
                    // Same relay pattern, using the authorization request and response types.
                    case kFCS_AUTHORIZATION:
                        if (body == null) {
                            NimLogger.info("V2HighAvailableManager", "[SID 6,CID 29] request body == null,error code = 414");
                            callback.fcsChannelResponse(funId.getValue(), 414, sn, null);
                            return;
                        }
                        FcsAuthorizationRequest authorizationRequest = new FcsAuthorizationRequest(body);
                        addSendTask(new ResponseTask(authorizationRequest) {
                            @Override
                            public void onResponse(Response response) {
                                if (response.isSuccess()) {
                                    FcsAuthorizationResponse authorizationResponse = (FcsAuthorizationResponse) response;
                                    byte[] responseBody = authorizationResponse.getBody();
                                    NimLogger.d("V2HighAvailableManager", "[SID 6,CID 29] response: fun_id = " + value + ", code = " + response.getResCode() + ", sn = " + sn + ", body.length = " + (responseBody == null ? null : responseBody.length));
                                    callback.fcsChannelResponse(funId.getValue(), 200, sn, responseBody);
                                } else {
                                    NimLogger.d("V2HighAvailableManager", "[SID 6,CID 29] response: fun_id = " + value + ", code = " + response.getResCode() + ", sn = " + sn + ", body = " + null);
                                    callback.fcsChannelResponse(funId.getValue(), response.getResCode(), sn, null);
                                }
                            }
                        });
                        break;
                    // Same relay pattern, using the back-source token request and response types.
                    case kFCS_BACK_SOURCE_TOKEN:
                        if (body == null) {
                            NimLogger.info("V2HighAvailableManager", "[SID 6,CID 30] request body == null,error code = 414");
                            callback.fcsChannelResponse(funId.getValue(), 414, sn, null);
                            return;
                        }
                        FcsBackSourceTokenRequest backSourceTokenRequest = new FcsBackSourceTokenRequest(body);
                        addSendTask(new ResponseTask(backSourceTokenRequest) {
                            @Override
                            public void onResponse(Response response) {
                                if (response.isSuccess()) {
                                    FcsBackSourceTokenResponse backSourceTokenResponse = (FcsBackSourceTokenResponse) response;
                                    byte[] responseBody = backSourceTokenResponse.getBody();
                                    NimLogger.d("V2HighAvailableManager", "[SID 6,CID 30] response: fun_id = " + value + ", code = " + response.getResCode() + ", sn = " + sn + ", body.length = " + (responseBody == null ? null : responseBody.length));
                                    callback.fcsChannelResponse(funId.getValue(), 200, sn, responseBody);
                                } else {
                                    NimLogger.d("V2HighAvailableManager", "[SID 6,CID 30] response: fun_id = " + value + ", code = " + response.getResCode() + ", sn = " + sn + ", body = " + null);
                                    callback.fcsChannelResponse(funId.getValue(), response.getResCode(), sn, null);
                                }
                            }
                        });
                        break;
                }
            }

            // Lets the service fetch a per-URL token for custom download auth from the strategy
            // set in NimCache.
            @Override
            public void getCustomAuthToken(String url, FCSCustomAuthTokenCallback callback) {
                NimLogger.info("V2HighAvailableManager", "getCustomAuthToken: url = " + url);
                FcsDownloadAuthStrategy fcsDownloadAuthStrategy = NimCache.getFcsDownloadAuthStrategy();
                // With no strategy configured, the service is still answered, with a null token,
                // so it is not left waiting.
                if (fcsDownloadAuthStrategy == null) {
                    callback.onToken(null);
                } else {
                    String customAuthToken = fcsDownloadAuthStrategy.getCustomAuthToken(url);
                    callback.onToken(customAuthToken);
                }
            }
        });
    }

    /**
     * True only when the helper reports itself initialized and this manager has picked up a
     * service; the check is logged on every call.
     */
    public boolean isInit() {
        boolean init = fcsHelper.isInitialized() && fcsService != null;
        NimLogger.d("V2HighAvailableManager", "V2_FCS_INIT isInit  " + init);
        return init;
    }

    /**
     * Returns the handle immediately. When FCS is not initialized, the download starts once init
     * reports success; a failed init is reported through onFail.
     */
    public DownloadTask downloadThumbnail(int roomClientId, String url, String filePath, int thumbnailSizeWidth, int thumbnailSizeHeigth, DownloadCallback callback) {
        // The DownloadInfo is both the returned handle and the object passed to every callback, so
        // callers can match events and cancel by it.
        final HAvailableFCSDownloadType type = HAvailableFCSDownloadType.kThumbnail;
        final DownloadInfo downloadInfo = new DownloadInfo(url, filePath, callback);
        downloadInfo.setRoomClientId(roomClientId);

        NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD downloadThumbnail");
        if (!isInit()) {
            NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD downloadThumbnail highavailable is not init ");
            init(new ResultCallback<Boolean>() {
                @Override
                public void onCallback(Boolean param) {
                    if (Boolean.TRUE.equals(param)) {
                        startDownload(url, filePath, type, thumbnailSizeWidth, thumbnailSizeHeigth, downloadInfo);
                    } else if (!downloadInfo.isCanceled() && downloadInfo.getCallback() != null) {
                        downloadInfo.getCallback().onFail(downloadInfo, "FCS init failed");
                    }
                }
            });
        } else {
            startDownload(url, filePath, type, thumbnailSizeWidth, thumbnailSizeHeigth, downloadInfo);
        }

        // Registers the task after the start or the deferred start has been set up, so
        // cancelAllDownload can reach it during pending init. A list for a room is created the
        // first time that room downloads.
        List<DownloadInfo> downloadInfoList = downloadTasks.get(downloadInfo.getRoomClientId());
        if (downloadInfoList == null) {
            downloadInfoList = new CopyOnWriteArrayList<>();
            downloadTasks.put(downloadInfo.getRoomClientId(), downloadInfoList);
        }
        downloadInfoList.add(downloadInfo);

        return downloadInfo;
    }

    /**
     * Starts a new thumbnail download that copies the room, URL, path and callback from
     * downloadInfo. The returned task is a fresh DownloadInfo, not the one passed in. A null
     * argument returns null without starting anything.
     */
    public DownloadTask downloadThumbnail(DownloadInfo downloadInfo, int thumbnailSizeWidth, int thumbnailSizeHeigth) {
        if (downloadInfo == null) {
            return null;
        }
        return downloadThumbnail(downloadInfo.getRoomClientId(), downloadInfo.getUrl(), downloadInfo.getFilePath(), thumbnailSizeWidth, thumbnailSizeHeigth, downloadInfo.getCallback());
    }

    /**
     * Downloads the original resource into the caller's own DownloadInfo, so that object receives
     * the task id and callbacks. Width and height are passed as 0 because no resizing applies. The
     * caller must pass a non-null info.
     */
    public void downloadSource(DownloadInfo downloadInfo) {
        final String url = downloadInfo.getUrl();
        final String filePath = downloadInfo.getFilePath();
        final HAvailableFCSDownloadType type = HAvailableFCSDownloadType.kSource;
        NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD downloadSource");
        // A failed init is reported through onFail, unless the info was canceled while init was
        // pending.
        if (!isInit()) {
            NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD downloadSource highavailable is not init ");
            init(new ResultCallback<Boolean>() {
                @Override
                public void onCallback(Boolean param) {
                    if (Boolean.TRUE.equals(param)) {
                        startDownload(url, filePath, type, 0, 0, downloadInfo);
                    } else if (!downloadInfo.isCanceled() && downloadInfo.getCallback() != null) {
                        downloadInfo.getCallback().onFail(downloadInfo, "FCS init failed");
                    }
                }
            });
        } else {
            startDownload(url, filePath, type, 0, 0, downloadInfo);
        }
        // The caller's info is tracked under its own room id, which keeps it cancellable through
        // cancelAllDownload.
        List<DownloadInfo> downloadInfoList = downloadTasks.get(downloadInfo.getRoomClientId());
        if (downloadInfoList == null) {
            downloadInfoList = new CopyOnWriteArrayList<>();
            downloadTasks.put(downloadInfo.getRoomClientId(), downloadInfoList);
        }
        downloadInfoList.add(downloadInfo);
    }

    /**
     * Same flow as downloadThumbnail but asks the service for a video cover at the given size; the
     * handle is returned right away.
     */
    public DownloadTask downloadVideoCover(int roomClientId, String url, String filePath, int videoCoverWidth, int videoCoverHeigth, DownloadCallback callback) {
        final HAvailableFCSDownloadType type = HAvailableFCSDownloadType.kVideoCover;
        final DownloadInfo downloadInfo = new DownloadInfo(url, filePath, callback);
        downloadInfo.setRoomClientId(roomClientId);

        NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD downloadVideoCover");
        if (!isInit()) {
            NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD downloadVideoCover highavailable is not init ");
            init(new ResultCallback<Boolean>() {
                @Override
                public void onCallback(Boolean param) {
                    if (Boolean.TRUE.equals(param)) {
                        startDownload(url, filePath, type, videoCoverWidth, videoCoverHeigth, downloadInfo);
                    } else if (!downloadInfo.isCanceled() && downloadInfo.getCallback() != null) {
                        downloadInfo.getCallback().onFail(downloadInfo, "FCS init failed");
                    }
                }
            });
        } else {
            startDownload(url, filePath, type, videoCoverWidth, videoCoverHeigth, downloadInfo);
        }
        List<DownloadInfo> downloadInfoList = downloadTasks.get(downloadInfo.getRoomClientId());
        if (downloadInfoList == null) {
            downloadInfoList = new CopyOnWriteArrayList<>();
            downloadTasks.put(downloadInfo.getRoomClientId(), downloadInfoList);
        }
        downloadInfoList.add(downloadInfo);

        return downloadInfo;
    }

    /**
     * Copies the fields into a new download; the returned DownloadInfo is a different object from
     * the argument, and null yields null.
     */
    public DownloadTask downloadVideoCover(DownloadInfo downloadInfo, int videoCoverWidth, int videoCoverHeigth) {
        if (downloadInfo == null) {
            return null;
        }
        return downloadVideoCover(downloadInfo.getRoomClientId(), downloadInfo.getUrl(), downloadInfo.getFilePath(), videoCoverWidth, videoCoverHeigth, downloadInfo.getCallback());
    }


    /**
     * Cancels every tracked download of one room and empties its list. A null or empty list only
     * logs.
     */
    public void cancelAllDownload(int roomClientId) {
        List<DownloadInfo> downloadInfoList = downloadTasks.get(roomClientId);
        if (downloadInfoList == null) {
            NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD cancelAllDownload downloadInfoList is null");
        } else if (downloadInfoList.isEmpty()) {
            NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD cancelAllDownload downloadInfoList is empty");
        } else {
            // Without a service, the tasks can only be marked canceled; startDownload then skips
            // them if a pending init later succeeds.
            if (!isInit()) {
                NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD cancelAllDownload highavailable is not init ");
                for (DownloadInfo info : downloadInfoList) {
                    if (info != null) {
                        NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD cancelAllDownload stopDownload downloadTaskId = " + info.getDownloadTaskId());
                        info.cancel();
                    }
                }
            } else {
                // With a live service, each task's native id is stopped and the info is marked
                // canceled, so a deferred start cannot begin it again.
                for (DownloadInfo info : downloadInfoList) {
                    if (info != null) {
                        long taskId = info.getDownloadTaskId();
                        NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD cancelAllDownload stopDownload downloadTaskId = " + taskId);
                        fcsService.stopDownload(taskId);
                        info.cancel();
                    }
                }
            }
            // Clearing the list means results arriving later find nothing to remove, which is
            // harmless.
            downloadInfoList.clear();
        }
    }

    /**
     * Shared by every download type. It returns early if the task was canceled before the start,
     * reports the start for statistics, and stores the native task id on the info so
     * cancelAllDownload can stop it.
     */
    private void startDownload(String url,
                               String filePath,
                               HAvailableFCSDownloadType type,
                               int thumbnailSizeWidth,
                               int thumbnailSizeHeigth,
                               DownloadInfo downloadInfo) {
        // Covers cancels that happen while init was pending, because the deferred callbacks call
        // this method only after init reports back.
        if (downloadInfo.isCanceled()) {
            NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD download is canceled");
            return;
        }
        NimLogger.info("V2HighAvailableManager", "V2_FCS_DOWNLOAD download url = " + LogDesensitizer.desensitize(url, NimContextProvider.getSdkOptions().logDesensitizationConfig) + ",filePath = " + filePath
                + ",type = " + type + ",thumbnailSizeWidth = " + thumbnailSizeWidth + ",thumbnailSizeHeigth = " + thumbnailSizeHeigth);
        DownloadCallback callback = downloadInfo.getCallback();
        int roomClientId = downloadInfo.getRoomClientId();
        // The reporter's account is the logged-in IM account, unless the download belongs to a
        // chat room and the chat room plugin can give that room's account.
        String accountId = NimCache.getAccount();
        if (roomClientId != 0) {
            IV2ChatRoomInteract interact = (IV2ChatRoomInteract) InteractManager.getInstance().getInteract(IV2ChatRoomInteract.class);
            if (interact != null) {
                accountId = interact.getAccountByRoomClientId(roomClientId);
            }
        }
        // Each start is paired with an onEnd in the result callback only for success or error
        // codes; other result codes leave the report without an end.
        ResourceDownloadReporter.getInstance().onStart(accountId, url, ResourceDownloadWay.kResourceDownlaodWayFCS.getValue());
        // The service returns a task id right away; the callbacks below may arrive on the
        // service's own thread, which is why UI-facing work is posted to the main looper.
        long downloadTaskId = fcsService.download(url, filePath, 30, type, thumbnailSizeWidth, thumbnailSizeHeigth, new FCSDownloadCallback() {
            @Override
            public void onDownloadResult(HAvailableFCSErrorCode resultCode, int httpCode, String filePath, HashMap<String, String> headers) {
                NimLogger.d("V2HighAvailableManager", "V2_FCS_DOWNLOAD onDownloadResult resultCode = " + resultCode.getValue() + ",httpCode = " + httpCode + ",filePath = " + filePath + ",headers = " + headers);
                // Untracks the task on any result, including ones that reach no callback, so
                // finished tasks are not stopped again by cancelAllDownload.
                List<DownloadInfo> downloadInfoList = downloadTasks.get(downloadInfo.getRoomClientId());
                if (downloadInfoList != null) {
                    downloadInfoList.remove(downloadInfo);
                }
                // The removal above happens on the callback thread; the user callback and the end
                // report run later on the main thread.
                runOnUiThread(() -> {
                    // Only kOK counts as success. kError and kErrorMoveFile become onFail with the
                    // HTTP code as text, for example "404". Any other code, such as a cancel,
                    // reaches neither the callback nor the reporter.
                    if (resultCode == HAvailableFCSErrorCode.kOK) {
                        if (callback != null) {
                            callback.onSuccess(downloadInfo);
                        }
                        ResourceDownloadReporter.getInstance().onEnd(url, ResourceTransferResult.kSucceed.getValue());
                    } else if (resultCode == HAvailableFCSErrorCode.kError || resultCode == HAvailableFCSErrorCode.kErrorMoveFile) {
                        if (callback != null) {
                            callback.onFail(downloadInfo, httpCode + "");
                        }
                        ResourceDownloadReporter.getInstance().onEnd(url, ResourceTransferResult.kFailed.getValue());
                    }
                });
            }

            // The first event that carries a known size acts as the start signal.
            @Override
            public void onDownloadProgress(long downloadSize, long fileSize) {
                NimLogger.info("V2HighAvailableManager", "V2_FCS_DOWNLOAD onDownloadProgress downloadSize = " + downloadSize + ",fileSize = " + fileSize);
                runOnUiThread(() -> {
                    // A stored size of 0 means no positive size has been seen yet. For example, a
                    // first event of (100, 2000) stores 2000 and fires onGetLength(2000), onStart
                    // and onProgress(100); a later (600, 2000) fires only onProgress(600). While
                    // the service reports size 0, the stored size stays 0 and the callback gets
                    // nothing.
                    if (downloadInfo.getFileSize() == 0) {
                        downloadInfo.setFileSize(fileSize);
                        if (callback != null && fileSize > 0) {
                            callback.onGetLength(downloadInfo, fileSize);
                            callback.onStart(downloadInfo);
                            callback.onProgress(downloadInfo, downloadSize);
                        }
                    } else if (callback != null) {
                        callback.onProgress(downloadInfo, downloadSize);
                    }
                });
                // Statistics get every progress event, including those with an unknown size, and
                // on the callback thread, not the main thread.
                ResourceDownloadReporter.getInstance().onProgress(url, downloadSize, fileSize);
            }

            // Speed is only logged; it reaches neither callers nor the reporter.
            @Override
            public void onDownloadSpeed(long downloadSpeed) {
                NimLogger.info("V2HighAvailableManager", "V2_FCS_DOWNLOAD onDownloadSpeed speed = " + downloadSpeed);
            }
        });
        NimLogger.info("V2HighAvailableManager", "V2_FCS_DOWNLOAD downloadTaskId =  " + downloadTaskId);
        downloadInfo.setDownloadTaskId(downloadTaskId);
    }

    /**
     * Resolves the thumbnail URL and request headers through the service, without downloading. The
     * result goes into the transaction, initializing the service first when needed.
     */
    public void getImageThumbUrl(Transaction callback, String url, int width, int height) {
        NimLogger.d("V2HighAvailableManager", "FCS_GET_RESOURCE getImageThumbUrl");
        final HAvailableFCSDownloadType downloadType = HAvailableFCSDownloadType.kThumbnail;
        if (!isInit()) {
            NimLogger.d("V2HighAvailableManager", "FCS_GET_RESOURCE getImageThumbUrl highavailable is not init ");
            init(new ResultCallback<Boolean>() {
                @Override
                public void onCallback(Boolean param) {
                    if (Boolean.TRUE.equals(param)) {
                        getResourceInfo(callback, url, downloadType, width, height);
                    } else {
                        // A failed init finishes the transaction with an internal error, so the
                        // caller is never left waiting.
                        callback.setErrorCode(V2NIMErrorCode.V2NIM_ERROR_CODE_INTERNAL).finish();
                    }
                }
            });
        } else {
            getResourceInfo(callback, url, downloadType, width, height);
        }
    }

    /**
     * Same flow as getImageThumbUrl, for the cover of a video resource.
     */
    public void getVideoCoverUrl(Transaction callback, String url, int width, int height) {
        NimLogger.d("V2HighAvailableManager", "FCS_GET_RESOURCE getVideoCoverUrl");
        final HAvailableFCSDownloadType downloadType = HAvailableFCSDownloadType.kVideoCover;
        if (!isInit()) {
            NimLogger.d("V2HighAvailableManager", "FCS_GET_RESOURCE getVideoCoverUrl highavailable is not init ");
            init(new ResultCallback<Boolean>() {
                @Override
                public void onCallback(Boolean param) {
                    if (Boolean.TRUE.equals(param)) {
                        getResourceInfo(callback, url, downloadType, width, height);
                    } else {
                        callback.setErrorCode(V2NIMErrorCode.V2NIM_ERROR_CODE_INTERNAL).finish();
                    }
                }
            });
        } else {
            getResourceInfo(callback, url, downloadType, width, height);
        }
    }

    /**
     * Runs only after isInit succeeded, either directly or from an init callback that reported
     * true. The transaction is finished from the service's callback thread, not posted to the main
     * thread.
     */
    private void getResourceInfo(Transaction callback, String url, HAvailableFCSDownloadType resourceType, int thumbWidth, int thumbHeight) {
        NimLogger.info("V2HighAvailableManager", "FCS_GET_RESOURCE getResourceInfo url = " + url
                + "resourceType = " + resourceType + ",thumbWidth = " + thumbWidth + ",thumbHeight = " + thumbHeight);
        // The native call gets an empty string, not null, for a missing URL.
        if (url == null) {
            url = "";
        }
        // The resource type is passed by its integer value, unlike download, which passes the
        // enum.
        fcsService.getResourceInfo(url, resourceType.getValue(), thumbWidth, thumbHeight, new FcsGetResourceInfoCallback() {
            @Override
            public void onGetResourceInfo(int resultCode, String url, HashMap<String, String> headers) {
                // On success the URL and headers the service returned, which may differ from the
                // input URL, are wrapped as the result.
                if (resultCode == HAvailableFCSErrorCode.kOK.getValue()) {
                    FcsResourceInfo info = new FcsResourceInfo(url, headers);
                    callback.setResult(info).finish();
                } else {
                    // Result codes map like this: kCancel becomes cancelled, kInvalidTag becomes
                    // invalid parameter, and every other non-OK code becomes an internal error.
                    V2NIMErrorCode errorCode;
                    if (resultCode == HAvailableFCSErrorCode.kCancel.getValue()) {
                        errorCode = V2NIMErrorCode.V2NIM_ERROR_CODE_CANCELLED;
                    } else if (resultCode == HAvailableFCSErrorCode.kInvalidTag.getValue()) {
                        errorCode = V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER;
                    } else {
                        errorCode = V2NIMErrorCode.V2NIM_ERROR_CODE_INTERNAL;
                    }
                    callback.setErrorCode(errorCode).finish();
                }
            }
        });

    }

    /**
     * Returns the UploadInfo handle at once. When the service is not ready, the upload starts once
     * init succeeds; on init failure the callback gets httpCode -1 with kError.
     */
    public UploadTask upload(String filePath, String mimeType, String sceneKey, String uploadPluginTag, Object msgId, boolean forceUpload, UploadCallback<Object> callback) {
        // The manager is given to the handle, and its isCanceled flag is checked before a deferred
        // start.
        final UploadInfo taskInfo = new UploadInfo(this, msgId, callback);
        if (!isInit()) {
            NimLogger.d("V2HighAvailableManager", "V2_FCS_UPLOAD upload  highavailable is not init ");
            init(new ResultCallback<Boolean>() {
                @Override
                public void onCallback(Boolean param) {
                    // A task canceled during init gets neither a start nor the init-failure
                    // callback.
                    if (taskInfo.isCanceled()) {
                        return;
                    }
                    if (Boolean.TRUE.equals(param)) {
                        startUpload(filePath, mimeType, sceneKey, uploadPluginTag, msgId, forceUpload, callback, taskInfo);
                    } else if (callback != null) {
                        callback.onFailure(msgId, -1, HAvailableFCSErrorCode.kError, "FCS init failed");
                    }
                }
            });
        } else {
            startUpload(filePath, mimeType, sceneKey, uploadPluginTag, msgId, forceUpload, callback, taskInfo);
        }
        // The same object is returned whether the start happened now or is deferred, so callers
        // can cancel it in either case.
        return taskInfo;
    }

    /**
     * Starts the native upload and stores its task id on the handle, which cancelUpload needs.
     * Callbacks are invoked directly on the service's thread, not posted to the UI thread.
     */
    private UploadTask startUpload(String filePath, String mimeType, String sceneKey, String uploadPluginTag, Object msgId, boolean forceUpload, UploadCallback<Object> callback, UploadInfo taskInfo) {
        NimLogger.info("V2HighAvailableManager", "V2_FCS_UPLOAD upload filePath = " + filePath + ",sceneKey = " + sceneKey + ",forceUpload = " + forceUpload + ",mimeType = " + mimeType);
        // Passes the plugin tag as given and forceUpload unchanged; the service decides how they
        // affect the transfer.
        long uploadTaskId = fcsService.upload(filePath, mimeType, sceneKey, 30, uploadPluginTag, forceUpload, new FCSUploadCallback() {
            @Override
            public void onUploadResult(HAvailableFCSErrorCode resultCode, int httpCode, String url) {
                LogDesensitizationConfig config = NimContextProvider.getSdkOptions().logDesensitizationConfig;
                NimLogger.d("V2HighAvailableManager", String.format("%s onUploadResult resultCode = %s,httpCode = %s,url = %s", "V2_FCS_UPLOAD", resultCode.getValue(), httpCode, LogDesensitizer.desensitize(url, config)));
                // The end is reported for every result code, mapped through fromErrorCode, before
                // the callback is chosen; the plugin tag string is the report key.
                ResourceUploadReporter.getInstance().onEnd(uploadPluginTag, ResourceTransferResult.fromErrorCode(resultCode).getValue(), url);
                if (resultCode == HAvailableFCSErrorCode.kOK) {
                    if (callback != null) {
                        callback.onSuccess(msgId, url);
                    }
                } else if (resultCode == HAvailableFCSErrorCode.kError || resultCode == HAvailableFCSErrorCode.kErrorMoveFile || resultCode == HAvailableFCSErrorCode.kInvalidTag) {
                    if (callback != null) {
                        callback.onFailure(msgId, httpCode, resultCode, "");
                    }
                }
            }


            // Raised when the upload resumes from an offset; only statistics and the log record
            // it.
            @Override
            public void onUploadResume(long offset, long filesize, HAvailableFCSUploadPluginTag pluginTag) {
                NimLogger.d("V2HighAvailableManager", String.format("%s onUploadResume transferred = %s, fileSize = %s, uploadPluginTag = %s", "V2HighAvailableManager", offset, filesize, pluginTag));
                // The enum plugin tag from the service selects the plugin type; the string tag is
                // still the report key.
                ResourceUploadReporter.getInstance().onResume(uploadPluginTag, UploadPluginType.fromPluginTag(pluginTag).getValue(), filesize, offset);
            }

            // Progress goes to the reporter on every event, but the caller sees it only once the
            // file size is positive.
            @Override
            public void onUploadProgress(long uploadSize, long fileSize) {
                NimLogger.info("V2HighAvailableManager", "V2_FCS_UPLOAD onUploadProgress uploadSize = " + uploadSize + ",fileSize = " + fileSize);
                ResourceUploadReporter.getInstance().onProgress(uploadPluginTag, uploadSize);
                if (callback != null && fileSize > 0) {
                    callback.onProgress(msgId, uploadSize, fileSize);
                }
            }

            @Override
            public void onUploadSpeed(long uploadSpeed) {
                NimLogger.info("V2HighAvailableManager", "V2_FCS_UPLOAD onUploadSpeed speed = " + uploadSpeed);
            }
        });
        // The id is stored after upload returns, so a cancel issued before this line sees the
        // handle without its id.
        NimLogger.info("V2HighAvailableManager", "V2_FCS_UPLOAD uploadTaskId =  " + uploadTaskId);
        taskInfo.setUploadTaskId(uploadTaskId);
        return taskInfo;
    }

    /**
     * Stops a running native upload by its stored id. With the service down it does nothing, and
     * only UploadInfo handles carry an id to stop.
     */
    public void cancelUpload(UploadTask task) {
        if (!isInit()) {
            NimLogger.d("V2HighAvailableManager", "V2_FCS_UPLOAD cancelUpload  highavailable is not init do nothing ");
            return;
        }
        if (task instanceof UploadInfo) {
            NimLogger.d("V2HighAvailableManager", "V2_FCS_UPLOAD cancelUpload stopUpload");
            fcsService.stopUpload(((UploadInfo) task).getUploadTaskId());
        }
    }

    /**
     * Posts to the main looper and catches any Throwable from the callback, so a failing user
     * callback is only logged and does not reach the main loop.
     */
    private void runOnUiThread(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    NimLogger.d("V2HighAvailableManager", "runOnUIThread exception: " + t.getMessage());
                }
            }
        });
    }


    /**
     * Sends a protocol request from the service over the link for whichever room is current when
     * the request arrives, not the room of the transfer that triggered it.
     */
    private void addSendTask(SendTask task) {
        NimLogger.d("V2HighAvailableManager", "addSendTask: roomClientId = " + currentRoomClientId + ", status = " + NimStatusHolder.getStatus());
        // Room 0 is the main IM link, used by default.
        if (currentRoomClientId == 0) {
            SendTaskDispatcher.getInstance().send(task);
        } else {
            // A chat room's request goes through the chat room plugin, which owns that room's
            // connection.
            IV2ChatRoomInteract interact = (IV2ChatRoomInteract) InteractManager.getInstance().getInteract(IV2ChatRoomInteract.class);
            if (interact != null) {
                interact.addSendTask(currentRoomClientId, task);
            } else {
                // If the chat room plugin is absent, the request still goes out over the main
                // link, so the service always gets an answer.
                SendTaskDispatcher.getInstance().send(task);
            }
        }
    }

}
