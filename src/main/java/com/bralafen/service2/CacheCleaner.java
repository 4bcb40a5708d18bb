/*
 * Declares a single operation that clears cached data.
 */
package com.bralafen.service2;

public interface CacheCleaner {
    void clearCache();
}
