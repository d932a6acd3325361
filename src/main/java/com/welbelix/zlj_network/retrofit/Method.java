/*
 * The HTTP request verbs offered: GET, POST, DELETE and PUT.
 */
package com.welbelix.zlj_network.retrofit;

public enum Method {
    GET,
    POST,
    DELETE,
    PUT;
}
