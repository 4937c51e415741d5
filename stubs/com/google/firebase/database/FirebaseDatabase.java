/*
 * Stand-in for the Firebase Realtime Database client, whose server can't be had here. The tree is
 * a JSON file in the form the database exports, named by the system property
 * "firebase.database.file" (default stubs/database.json).
 */
package com.google.firebase.database;

import java.io.File;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** A path such as "physics" or "a/b" names a node; a missing node reads as null. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(new File(System.getProperty(FILE_PROPERTY, "stubs/database.json")), path);
    }
}
