/*
 * Computes the SHA-512 digest of a content Uri or a File and returns it Base64-encoded, or null
 * when reading or hashing fails or the device runs below API 26.
 */
package com.gartatix;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class HashUtil {
    public static String calculateSHA512(Context context, Object fileOrUri) {
        String sha512Hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            InputStream fis;
            // Any other argument type throws IllegalArgumentException, which the catch below does
            // not handle, so it reaches the caller.
            if (fileOrUri instanceof Uri) {
                fis = context.getContentResolver().openInputStream((Uri) fileOrUri);
            } else if (fileOrUri instanceof File) {
                fis = new FileInputStream((File) fileOrUri);
            } else {
                throw new IllegalArgumentException("Unsupported file type.");
            }

            // The stream is fed to the digest in 8192-byte chunks and is closed in finally even if
            // a read throws.
            byte[] byteArray = new byte[8192];
            int bytesCount;
            try {
                while ((bytesCount = fis.read(byteArray)) != -1) {
                    digest.update(byteArray, 0, bytesCount);
                }
            } finally {
                fis.close();
            }

            byte[] bytes = digest.digest();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The 64 digest bytes encode to 88 Base64 characters: 22 four-character groups,
                // the last one padded.
                sha512Hash = Base64.getEncoder().encodeToString(bytes);
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha512Hash;
    }
}
