/*
 * Names four HTTP request methods as enum constants.
 */
package com.welbelix.network.retrofit;

public enum Method {
    GET, POST, DELETE, PUT
}
