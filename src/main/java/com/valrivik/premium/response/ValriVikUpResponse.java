/*
 * Data holder carrying only a status string and a message string.
 */
package com.valrivik.premium.response;

public class ValriVikUpResponse {
    public String status;
    public String message;
}
