/*
 * Adds imid, display and vcode string fields to the BasePojo reply.
 */
package com.prirenia.mobile.protocol.pojo;

public class LoginPojo extends BasePojo {

public String imid;

public String display;

public String vcode;
}
