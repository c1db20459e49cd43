package com.prirenia.yunxin.utils.pingyin;

import java.util.ArrayList;
import java.util.List;

/**
 * 名字中的一个字和它的读音
 */
public class PinyinUnit {

    // 原字符
    public String character;

    // 小写无声调的读音，多音字有多个；非汉字就是它本身（小写）
    public List<String> pinyins = new ArrayList<String>();
}
