/*
 * Reply of reg_submit: the shared code and msg plus a single imid string.
 */
package com.prirenia.mobile.protocol.pojo;

public class RegUidPojo extends BasePojo {

    public String imid;
}
