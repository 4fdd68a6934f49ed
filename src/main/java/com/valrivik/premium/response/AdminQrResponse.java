package com.valrivik.premium.response;

/**
 * One row of a visitor's details: a field name and its value.
 */
public class AdminQrResponse {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
