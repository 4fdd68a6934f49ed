/*
 * Callback reporting a named API call's raw response text or its error.
 */
package com.valrivik.premium.network;

public interface NetworkResponceListener {

    void onSuccess(String apiName, String result);

    void onFailure(String apiName, Throwable e);
}
