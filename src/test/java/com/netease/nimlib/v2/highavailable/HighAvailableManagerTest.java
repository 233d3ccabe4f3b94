/*
 * Exercises HighAvailableManager's download, upload and thumbnail-URL paths against files in a
 * temporary folder. Every callback adds a text line to one shared list. Results can arrive off the
 * test thread or through the main looper, so await polls a condition while idling Robolectric's
 * main looper. setUp asks for a manager named after the running test method and gives it app info
 * for room 0. tearDown restores the FCS switch and a zero server clock offset, which several tests
 * change through static calls that would otherwise carry over into later tests.
 */
package com.netease.nimlib.v2.highavailable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nim.highavailable.enums.HAvailableFCSErrorCode;
import com.netease.nimlib.NimCache;
import com.netease.nimlib.NimContextProvider;
import com.netease.nimlib.net.transfer.upload.UploadCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.v2.V2NIMErrorCode;
import com.netease.nimlib.server.FcsServer;
import com.netease.nimlib.transaction.Transaction;
import com.netease.nimlib.v2.download.DownloadCallback;
import com.netease.nimlib.v2.download.DownloadTask;
import com.netease.nimlib.v2.storage.fcs.model.FcsResourceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HighAvailableManagerTest {
    @Rule
    public TestName testName = new TestName();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Copy-on-write, so callbacks can add to it while await reads it; the order of entries is the
     * order the callbacks ran.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private HighAvailableManager manager;

    private final DownloadCallback downloads = new DownloadCallback() {
        @Override
        public void onGetLength(DownloadTask task, long length) {
            events.add("length " + length);
        }

        @Override
        public void onStart(DownloadTask task) {
            events.add("start");
        }

        @Override
        public void onProgress(DownloadTask task, long downloaded) {
            events.add("progress " + downloaded);
        }

        @Override
        public void onSuccess(DownloadTask task) {
            events.add("success");
        }

        @Override
        public void onFail(DownloadTask task, String reason) {
            events.add("fail " + reason);
        }
    };

    private final UploadCallback<Object> uploads = new UploadCallback<Object>() {
        @Override
        public void onProgress(Object tag, long transferred, long total) {
            events.add(tag + " progress " + transferred + "/" + total);
        }

        @Override
        public void onSuccess(Object tag, String url) {
            events.add(tag + " success " + url);
        }

        @Override
        public void onFailure(Object tag, int code, HAvailableFCSErrorCode errorCode, String message) {
            events.add(tag + " failure " + code + " " + errorCode + " " + message);
        }
    };

    @Before
    public void setUp() {
        NimContextProvider.init(RuntimeEnvironment.getApplication(), new SDKOptions(), true);
        manager = HighAvailableManager.getInstance(testName.getMethodName());
        // Room 0 with key app-key; the room test adds rooms 3, 5 and 7 on top of it and in the end
        // removes 0 as well.
        manager.setAppInfo(0, "app-key", "secret");
    }

    @After
    public void tearDown() {
        NimCache.setFcsEnabled(true);
        FcsServer.get().setClockOffset(0);
    }

    @Test
    public void downloadReportsLengthStartProgressAndSuccessInOrderAndCopiesTheBytes() throws Exception {
        File source = file("source.bin", 20000);
        File target = new File(tmp.getRoot(), "copy.bin");
        manager.downloadSource(new DownloadInfo(source.toURI().toString(), target.getPath(), downloads));
        // Only the first three and last two events are fixed, because the number of progress lines
        // in between depends on how the 20000 bytes are split.
        await(() -> events.contains("success"));
        assertEquals(Arrays.asList("length 20000", "start", "progress 0"), events.subList(0, 3));
        assertEquals(Arrays.asList("progress 20000", "success"), events.subList(events.size() - 2, events.size()));
        // The copy must equal the source byte for byte, not just in length.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void failedDownloadGivesTheHttpStatusAsReason() throws Exception {
        File missing = new File(tmp.getRoot(), "missing.bin");
        manager.downloadSource(new DownloadInfo(missing.toURI().toString(), new File(tmp.getRoot(), "copy.bin").getPath(), downloads));
        await(() -> !events.isEmpty());
        // A missing file: source gives 404 as the reason, with no length, start or progress before
        // it.
        assertEquals(Collections.singletonList("fail 404"), events);
    }

    @Test
    public void cancelAllDownloadBeforeInitDropsTheTask() throws Exception {
        File source = file("source.bin", 1000);
        File dropped = new File(tmp.getRoot(), "dropped.bin");
        manager.downloadSource(new DownloadInfo(source.toURI().toString(), dropped.getPath(), downloads));
        // The cancel comes before the manager's init has finished, so the first task is dropped
        // while still queued.
        manager.cancelAllDownload(0);
        // A later download waits for the same init, so the first one has had its turn when this one ends.
        File kept = new File(tmp.getRoot(), "kept.bin");
        manager.downloadSource(new DownloadInfo(source.toURI().toString(), kept.getPath(), downloads));
        await(() -> events.contains("success"));
        // The extra 100 ms gives the first task time to report a late success before the count.
        Thread.sleep(100);
        // Exactly one success and no dropped.bin: the cancelled task never wrote its target.
        assertEquals(1, Collections.frequency(events, "success"));
        assertTrue(kept.exists());
        assertFalse(dropped.exists());
    }

    @Test
    public void uploadStoresTheFileAndAnUnforcedRepeatGetsTheStoredUrl() throws Exception {
        File source = file("photo.jpg", 20000);
        // true forces a fresh upload; the repeat below passes false.
        manager.upload(source.getPath(), "image/jpeg", "scene", "", "m1", true, uploads);
        await(() -> result("m1") != null);
        assertTrue(events.toString(), result("m1").startsWith("m1 success "));
        // The last progress line reports the whole file, 20000 of 20000 bytes.
        assertTrue(events.contains("m1 progress 20000/20000"));
        // The URL is whatever follows "m1 success " in the event; it is a file URI whose bytes
        // must equal the source.
        String url = result("m1").substring("m1 success ".length());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(Paths.get(URI.create(url))));

        manager.upload(source.getPath(), "image/jpeg", "scene", "", "m2", false, uploads);
        await(() -> result("m2") != null);
        // The unforced repeat of the same file must give back exactly the first upload's URL.
        assertEquals("m2 success " + url, result("m2"));
    }

    @Test
    public void uploadFailures() throws Exception {
        File source = file("note.txt", 100);
        NimCache.setFcsEnabled(false);
        manager.upload(source.getPath(), "text/plain", "scene", "", "off", true, uploads);
        // No await is needed: with FCS off the failure is reported before upload returns, as code
        // -1, kError and "FCS init failed".
        assertEquals("off failure -1 kError FCS init failed", result("off"));

        NimCache.setFcsEnabled(true);
        // Here the fourth argument is "ftp" instead of empty; the upload tag is also named "tag".
        manager.upload(source.getPath(), "text/plain", "scene", "ftp", "tag", true, uploads);
        await(() -> result("tag") != null);
        // Code 0 and an empty message, with kInvalidTag as the error code.
        assertEquals("tag failure 0 kInvalidTag ", result("tag"));
    }

    @Test
    public void withFcsOffDownloadsAndThumbUrlsFail() throws Exception {
        NimCache.setFcsEnabled(false);
        manager.downloadSource(new DownloadInfo(file("source.bin", 10).toURI().toString(), new File(tmp.getRoot(), "copy.bin").getPath(), downloads));
        // The download fails before downloadSource returns, with the init message as its reason
        // and no callbacks before it.
        assertEquals(Collections.singletonList("fail FCS init failed"), events);
        AtomicReference<Transaction> thumb = new AtomicReference<>();
        manager.getImageThumbUrl(new Transaction(thumb::set), "file:/image.jpg", 100, 80);
        // thumb is read right after the call, so this failure is also reported synchronously, as
        // an internal error.
        assertEquals(V2NIMErrorCode.V2NIM_ERROR_CODE_INTERNAL, thumb.get().getErrorCode());
    }

    @Test
    public void thumbUrlIsResolvedOnTheServerClockAndABadUrlIsAnInvalidParameter() throws Exception {
        // The server asks for its own time in the request: only a relayed server time passes.
        FcsServer.get().setClockOffset(24 * 3600 * 1000L);
        String url = file("image.jpg", 10).toURI().toString();
        AtomicReference<Transaction> good = new AtomicReference<>();
        AtomicReference<Transaction> bad = new AtomicReference<>();
        // With the server clock 24 × 3600 × 1000 = 86,400,000 ms (one day) ahead, this request
        // succeeds only if it carries the relayed server time.
        manager.getImageThumbUrl(new Transaction(good::set), url, 100, 80);
        manager.getImageThumbUrl(new Transaction(bad::set), null, 100, 80);
        await(() -> good.get() != null && bad.get() != null);
        // A null error code marks success.
        assertNull(good.get().getErrorCode());
        // The thumbnail URL is the source URL plus ?thumbnail=100x80, width and height as passed.
        assertEquals(url + "?thumbnail=100x80", ((FcsResourceInfo) good.get().getResult()).getUrl());
        // A null URL is an invalid parameter, unlike the internal error given when FCS is off.
        assertEquals(V2NIMErrorCode.V2NIM_ERROR_CODE_INVALID_PARAMETER, bad.get().getErrorCode());
    }

    @Test
    public void channelRequestWithoutBodyIsAnswered414() throws Exception {
        // The quick-transfer request has no body for a file that can't be read.
        String missing = new File(tmp.getRoot(), "missing.txt").getPath();
        manager.upload(missing, "text/plain", "scene", "", "m1", false, uploads);
        await(() -> result("m1") != null);
        // The unforced upload sends the quick-transfer request first, and its 414 comes back as
        // the code, with kError and an empty message.
        assertEquals("m1 failure 414 kError ", result("m1"));
    }

    @Test
    public void removingARoomMakesTheEarliestRemainingRoomCurrentAndRemovingAllTearsDown() throws Exception {
        manager.setAppInfo(3, "key3", "s");
        manager.setAppInfo(5, "key5", "s");
        manager.setAppInfo(7, "key7", "s");
        AtomicReference<Boolean> init = new AtomicReference<>();
        // init reports its result through the callback; await waits until some value has been set.
        manager.init(init::set);
        await(() -> init.get() != null);
        manager.removeRoomClientId(3);
        manager.upload(file("room.bin", 3000).getPath(), "", "scene", "", "m1", true, uploads);
        await(() -> result("m1") != null);
        // After room 3 is removed, the stored URL must lie under key5, the app key given for room
        // 5.
        assertTrue(events.toString(), result("m1").contains("/fcs-store/key5/"));

        // Room 0 from setUp must be removed as well before the manager tears down.
        for (int room : new int[]{0, 5, 7}) {
            manager.removeRoomClientId(room);
        }
        // Polled, because tearing down may finish after removeRoomClientId returns.
        await(() -> !manager.isInit());
    }

    /** The first success or failure reported for an upload tag. */
    private String result(String tag) {
        // The scan follows arrival order, so only the first outcome counts; null means none yet,
        // which await keeps polling on.
        for (String event : events) {
            if (event.startsWith(tag + " success") || event.startsWith(tag + " failure")) {
                return event;
            }
        }
        return null;
    }

    private File file(String name, int size) throws IOException {
        byte[] data = new byte[size];
        // Seeding Random with the size makes the content the same on every run for a given size.
        new Random(size).nextBytes(data);
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of about 10 ms each, roughly a 10-second limit; each round first
        // runs whatever the main looper has queued.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final idle and check after the loop: work queued in the last round still runs, and a
        // timeout fails with the event list as its message.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), done.getAsBoolean());
    }
}
