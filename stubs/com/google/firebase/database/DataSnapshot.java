/*
 * Stand-in for the Firebase Realtime Database client: the value of one node of the JSON file.
 * getValue maps the node's keys onto the class's properties with Gson.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    /** The database's key order: keys that are integers first, by value, then the others as text. */
    private static final Comparator<String> KEY_ORDER =
            Comparator.comparing((String key) -> integer(key) == null)
                    .thenComparing(key -> integer(key) == null ? 0 : integer(key))
                    .thenComparing(Comparator.naturalOrder());

    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    public <T> T getValue(Class<T> valueType) {
        return node == null || node.isJsonNull() ? null : GSON.fromJson(node, valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (JsonElement child : children(node).values()) {
            children.add(new DataSnapshot(child));
        }
        return children;
    }

    /** The children of a node by key in key order; an exported list keys them by index. */
    static Map<String, JsonElement> children(JsonElement node) {
        Map<String, JsonElement> children = new TreeMap<>(KEY_ORDER);
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
                children.put(entry.getKey(), entry.getValue());
            }
        } else if (node != null && node.isJsonArray()) {
            JsonArray array = node.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (!array.get(i).isJsonNull()) {
                    children.put(String.valueOf(i), array.get(i));
                }
            }
        }
        return children;
    }

    private static Integer integer(String key) {
        if (!key.matches("-?(0|[1-9][0-9]*)")) {
            return null;
        }
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException tooLong) {
            return null;
        }
    }
}
