package com.common.base.http.model;

/**
 * The server's reply envelope: code ("10000" is success), message, and the payload resultCode.
 */
public class GsonObjModel<T> {
    public String code;
    public String message;
    public T resultCode;
}
