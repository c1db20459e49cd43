package com.prirenia.t9search;

/**
 * R 类用于表示所有资源
 * 在布局 xml 文件中，可以使用以下引用：@string/app_name
 */
public final class R {
	/**
	 * 字符串资源
	 */
	public static final class string {
		public final static int app_name = 0x7f08005c;
	}
}
