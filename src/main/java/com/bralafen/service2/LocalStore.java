/*
 * Declares key-based storage: saving values with optional encoding, adding, selecting, removing,
 * comparing keys, clearing and loading.
 */
package com.bralafen.service2;

public interface LocalStore {
    void save(String key, String value, boolean encode);

    void add(String key);

    void select(String key);

    void remove(String key);

    int compareKeys(String a, String b);

    void clear();

    void load();
}
