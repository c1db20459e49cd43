/*
 * Shared reply status, where code 0 is the value the protocols test for success.
 */
package com.prirenia.mobile.protocol.pojo;

public class BasePojo {
    public int code;
    public String msg;
}
