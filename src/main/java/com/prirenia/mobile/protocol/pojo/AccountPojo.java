package com.prirenia.mobile.protocol.pojo;

import java.util.List;

public class AccountPojo extends BasePojo {

    public List<Accounts> banks;

    /**
     * One bank card; the screens only count them.
     */
    public static class Accounts {
    }
}
