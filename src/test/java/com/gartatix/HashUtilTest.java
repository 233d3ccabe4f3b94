/*
 * Checks that HashUtil.calculateSHA512 returns the Base64 text of a SHA-512 digest for either a
 * File or a Uri, returns null for a file that does not exist, and rejects any other argument type
 * with IllegalArgumentException. A helper writes each input into the Robolectric application's
 * cache directory before it is hashed.
 */
package com.gartatix;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** HashUtil.calculateSHA512 on a File or a Uri. */
@RunWith(RobolectricTestRunner.class)
public class HashUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the bytes to a cache-directory file of that name, replacing any earlier content, and
     * returns the file; try-with-resources closes the stream so the data is on disk before it is
     * hashed.
     */
    private File write(String name, byte[] bytes) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void fileAndUriGiveBase64Sha512() throws Exception {
        File abc = write("abc.txt", "abc".getBytes("US-ASCII"));
        assertEquals("3a81oZNherrMQXNJriBBMRLm+k6JqX6iCp7u5ktV05ohkpkqJ0/BqDa6PCOj/uu9RU1EI2Q86A4qmslPpUyknw==",
                HashUtil.calculateSHA512(context, abc));

        // Longer than one 8 KB read, so the chunks must add up to the whole file's digest.
        byte[] big = new byte[20000];
        for (int i = 0; i < big.length; i++) {
            // Each byte is i*31 cut to 8 bits, e.g. i=9 gives 279, stored as 23, so the content is
            // not a single repeated value.
            big[i] = (byte) (i * 31);
        }
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-512").digest(big));
        assertEquals(expected, HashUtil.calculateSHA512(context, Uri.fromFile(write("big.bin", big))));
    }

    @Test
    public void missingFileGivesNull_otherTypesThrow() {
        assertNull(HashUtil.calculateSHA512(context, new File(context.getCacheDir(), "absent")));
        try {
            HashUtil.calculateSHA512(context, "not a file");
            throw new AssertionError("a String was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("Unsupported file type.", expected.getMessage());
        }
    }
}
