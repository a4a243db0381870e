/** Stand-in for PubMatic: an external user id (source, id). */
package com.pubmatic.sdk.common.models;

public class POBExternalUserId {
    private final String source;
    private final String id;

    public POBExternalUserId(String source, String id) {
        this.source = source;
        this.id = id;
    }

    @Override
    public String toString() {
        return source + "=" + id;
    }
}
