package com.drarinor.violation.mini.manage.model;

/**
 * The data of a Protocol.getNewKeyVersion reply: whether a new key was issued, the key (encrypted
 * for CryptoUtil2) and its key version.
 */
public class GetKeyResult {

    /**
     * Without parsed values, success stays false and key and version stay null.
     */
    private boolean success;

    private String key;

    private String version;

    public boolean isSuccess() {
        return success;
    }

    public String getKey() {
        return key;
    }

    public String getVersion() {
        return version;
    }
}
