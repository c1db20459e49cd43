/*
 * Holder of a classname and a video string; unlike the reply types, it does not extend BasePojo.
 */
package com.prirenia.mobile.protocol.pojo;

public class SkipPojo {

    public String classname;

    public String video;
}
