/*
 * Exposes to React Native, under the name "ChannelModule", a promise-based getChannel call that
 * reads the bundled asset channel.txt and resolves with its text. readFileFromAssets rebuilds the
 * file line by line with a newline after each line, and getChannel trims the result, so the
 * trailing newline and any surrounding blanks never reach JavaScript.
 */
package com.gartatix.module;

import android.content.res.AssetManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ChannelModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public ChannelModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "ChannelModule";
    }

    @ReactMethod
    public void getChannel(Promise promise) {
        // A missing or unreadable asset is not reported as a rejection: the reader returns an
        // empty string, and JavaScript receives "".
        String channel = readFileFromAssets(reactContext,"channel.txt").trim();
        promise.resolve(channel);
    }

    public String readFileFromAssets(ReactApplicationContext context, String fileName) {
        StringBuilder content = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets(); // 获取 AssetManager
            // Try-with-resources closes the reader and the asset stream even when readLine throws.
            try (InputStream inputStream = assetManager.open(fileName);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

                String line;
                // readLine drops each original terminator, including CRLF, and a "\n" is appended
                // after every line, the last one included.
                while ((line = reader.readLine()) != null) {
                    content.append(line).append("\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();
    }
}
