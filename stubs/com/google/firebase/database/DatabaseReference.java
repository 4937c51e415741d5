/*
 * Stand-in for the Firebase Realtime Database client: a reference to one node of the JSON file.
 * The file is read when a listener is added, and the answer is posted to the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * Reads the JSON file on each added listener, walks the path's non-empty segments and posts one
 * answer unless the listener was removed first; unlike Firebase, later changes never call it
 * again.
 */
public class DatabaseReference {
    private final File file;
    private final String path;
    private final Set<ValueEventListener> listeners = new HashSet<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    DatabaseReference(File file, String path) {
        this.file = file;
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        DataSnapshot snapshot = null;
        DatabaseError error = null;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            JsonElement node = JsonParser.parseReader(reader);
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    node = DataSnapshot.children(node).get(key);
                }
            }
            snapshot = new DataSnapshot(node);
        } catch (IOException | JsonParseException e) {
            error = new DatabaseError("Cannot read " + file + ": " + e.getMessage());
        }
        DataSnapshot value = snapshot;
        DatabaseError failure = error;
        mainThread.post(() -> {
            if (!listeners.contains(listener)) {
                return;
            }
            if (failure != null) {
                listener.onCancelled(failure);
            } else {
                listener.onDataChange(value);
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
