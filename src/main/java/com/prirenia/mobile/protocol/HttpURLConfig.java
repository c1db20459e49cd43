/*
 * Holds the endpoint names that the protocol classes pass to
 * HttpURLManager.getInstance().getURLPath to build each request URL. For example, ConfProtocol
 * uses PATH_CONF and ChangeRemindStatusProtocol uses SET_REMIND_STATUS. The values come in three
 * shapes: bare names such as "conf", names with a leading slash such as "/today_data", and names
 * under "one/" such as "one/submit_order". getURLPath receives each value exactly as written, so
 * adding or dropping a slash or prefix changes the path it is given. Every constant is a fixed
 * string; nothing here is computed.
 */
package com.prirenia.mobile.protocol;

/**
 * Only static constants live here, so callers read them through the class and never need an
 * instance.
 */
public class HttpURLConfig {


	//公用接口
	public static final String PATH_USER_LOGIN = "user_login";	//登录获取session
	public static final String PATH_CHANGE_BIND = "change_bind";	//更改绑定号码
	public static final String PATH_BIND_SUBMIT = "bind_submit";	//提交绑定手机号
	public static final String PATH_GET_VCODE = "get_vcode";		//获取验证码
	/**
	 * ConfProtocol posts to this path. A reply with code 0 is written into OtherConfApp and
	 * SipConfApp and then announced with a ConfEvent.
	 */
	public static final String PATH_CONF = "conf";		//静态配置



	//首页接口
	public static final String PATH_HOME = "/today_data";		//今日数据
	/**
	 * In this group several names carry a leading slash while neighbours such as "find" and "dial"
	 * do not, so copy the exact form when adding a path here.
	 */
	public static final String PATH_IOT_DETAIL = "/goods_detail";		//商品详情
	public static final String PATH_SHOP = "/get_mall_conf";			//商城配置
	public static final String PATH_ACCOUNT = "/acct_stat";		//账户统计
	public static final String PATH_FIND = "find";			//话费查询
	public static final String PATH_DIAL = "dial";			//取回调号码
	public static final String PATH_HANGUP = "hangup";		//通话结束，统计时长
	public static final String PATH_CONFERENCE = "conference";		//电话会议
	public static final String PATH_MONEY = "money";		//充值商品列表
	public static final String PATH_CASH_CODE = "pay_cash_code";		//现金支付的单号
	public static final String PATH_CASH_SUBMIT = "pay_cash_submit";		//提交现金支付服务
	public static final String  PATH_YX_PAY = "yx_pay";//银信支付
	public static final String PATH_CARD_PAY = "card_pay";				//充值卡
	public static final String PATH_FLOW_PAY = "flow_pay";		//流量
	public static final String PATH_BUG_REPORT = "bug_report";		//意见反馈
	/**
	 * Used by SwitchProtocol.
	 */
	public static final String SET_SWITCH = "set_switch";
	/**
	 * GetRemindProtocol posts uid, pwd, an empty push_mobile and push_status here and reads back a
	 * RemindList.
	 */
	public static final String GET_REMIND = "get_remind";
	/**
	 * SetRemindProtocol posts push_name, push_mobile, push_title, push_msg, push_token and
	 * push_time here, along with uid and pwd.
	 */
	public static final String SET_REMIND = "set_remind";
	/**
	 * ChangeRemindStatusProtocol posts a reminder id here with the user's uid and pwd.
	 */
	public static final String SET_REMIND_STATUS = "set_remind_status";

	//物联网接口
	public static final String PATH_IOT_RECHARGE = "/iot_recharge";		//物联网充值支付
	public static final String PATH_IOT_BALANCE = "/iot_balance";		//物联网余额
	public static final String PATH_IOT_GOODS = "/iot_goods";		//物联网商品列表
	public static final String PATH_IOT_ORDER = "/iot_order";		//物联网订单列表
	public static final String PATH_SET_CARD = "/set_mydevice";   //绑定设备
	public static final String PATH_UNBIND_CARD = "/unbind_mycard";   //解绑设备
	public static final String PATH_MY_CARDS = "/mycard_list";   //已开通设备列表
	public static final String PATH_IOT_UNBIND = "/unbind_mydevice";   //解绑IOT启动设备号

	/*卖家秀接口*/
	public static final String PATH_ORDER_DETAIL = "/order_detail";   //订单详情
	public static final String PATH_ORDER_CANCEL = "/order_cancel";   //取消订单

	public static final String PATH_DEL_ADDRESS = "/del_address";   //删除地址
	public static final String PATH_SET_ADDRESS = "/set_address";   //设置地址
	public static final String PATH_ADDRESS = "/address_list";   //地址列表

	/*安全设置*/
	public static final String PATH_PAY_PWD = "/change_pay_pwd";   //修改支付密码
	public static final String PATH_PAY_PWD_FIND = "/get_pay_pwd";   //找回支付密码

	//视频监控
	public static final String GET_VIDEO_CONFIG = "/get_video_sites";

	/**
	 * 修改密码
	 */
	public static final String PATH_CHANGE_PWD = "change_pwd";
	/**
	 * 提交用户反馈建议
	 */
	public static final String PATH_MSG = "msg";
	/**
	 * 系统消息
	 */
	public static final String PATH_SERVICE_MSG = "service_msg";
	/**
	 * 版本更新介绍
	 */
	public static final String PATH_UPDATE = "update";
	/**
	 * 设置昵称
	 */
	public static final String PATH_NICKNAME_SET = "set_nickname";
	/**
	 * 设置头像
	 */
	public static final String PATH_HEAD_SET = "set_head";
	/**
	 * 查询用户
	 */
	public static final String PATH_QUERY_USER = "query_user";
	/**
	 * 查询好友
	 */
	public static final String PATH_FRIEND_QUERY = "query_frd";
	/**
	 * 请求加为好友
	 */
	public static final String PATH_FRIEND_ADD = "add_frd";
	/**
	 * 确认添加好友
	 */
	public static final String PATH_FRIEND_AUTH = "frd_auth_confirm";
	/**
	 * 删除好友
	 */
	public static final String PATH_FRIEND_DEL = "del_frd";
	/**
	 * 好友数据
	 */
	public static final String PATH_FRIEND_LIST = "frd_data";
	/**
	 * 发聊天红包
	 */
	public static final String PATH_PUT_RED_PACKET = "put_red_packet";
	/**
	 * 领取聊天红包
	 */
	public static final String PATH_GET_RED_PACKET = "get_red_packet";
	/**
	 * 创建群
	 */
	public static final String PATH_GROUP_CREATE = "group_create";
	/**
	 * 群拉人
	 */
	public static final String PATH_GROUP_INVITE = "group_invite";
	/**
	 * 群踢人
	 */
	public static final String PATH_GROUP_KICK = "group_kick";
	/**
	 * 群设名字
	 */
	public static final String PATH_GROUP_SETNAME = "set_gname";
	/**
	 * 群设头像
	 */
	public static final String PATH_GROUP_SETHEAD = "set_ghead";
	/**
	 * 群任命
	 */
	public static final String PATH_GROUP_ASSIGN = "group_assign";
	/**
	 * 群解散
	 */
	public static final String PATH_GROUP_DISMISS = "group_dismiss";
	/**
	 * 群退出
	 */
	public static final String PATH_GROUP_QUIT = "group_quit";
	/**
	 * 获取查询用户
	 */
	public static final String PATH_GET_USER = "get_user_stat";

	/**
	 * 提交订单
	 */
	public static final String PATH_YG_SUBMIT_ORDER = "one/submit_order";
	/**
	 * These paths share the "one/" sub-path of PATH_YG_SUBMIT_ORDER above; keep that prefix when
	 * adding one to the group.
	 */
	public static final String PATH_YG_SHARE = "one/share_submit";
	public static final String PATH_YG_SHARE_RECORD = "one/share_record";
	public static final String PATH_YG_REVEAL_DATA = "one/reveal_list";
	public static final String PATH_YG_INDEX_DATA = "one/index_data";
	public static final String PATH_YG_DETAIL_DATA = "one/goods_detail";
	public static final String PATH_YG_BUYCAR_DATA = "one/goods_status";
	public static final String PATH_YG_LT_RECORD = "one/lottery_record";
	public static final String PATH_YG_LT_DETAIL = "one/lottery_detail";
	public static final String PATH_YG_DB_RECORD = "one/duobao_record";
	public static final String PATH_YG_COIN_INFO = "one/coin_info";
	public static final String PATH_YG_JOIN_CODE = "one/join_code";
	public static final String PATH_YG_JOIN_RECORD = "one/join_record";
	public static final String PATH_YG_GET_ADDRESS = "one/get_address";
	public static final String PATH_YG_SET_ADDRESS = "one/set_address";
	public static final String PATH_YG_EXPRESS_PAY = "one/express_pay";
	public static final String PATH_YG_RECEIPT = "one/receipt_confirm";

	/**
	 * The two id_auth paths use the slash form, unlike the bare reset_ and reg_ names below.
	 */
	public static final String PATH_AUTH = "/id_auth";   //实名认证V2
	public static final String PATH_AUTH_INFO = "/id_auth_info";   //实名认证信息

	public static final String PATH_CARD_DETAIL = "/card_detail";   //充值卡+流量详情

	/**
	 * The three TAOBAO_ constants are bare names with no slash, like PATH_CONF.
	 */
	public static final String TAOBAO_INDEX = "taobao_index";
	public static final String TAOBAO_ITEM_COUPON = "taobao_item_coupon";
	public static final String TAOBAO_COUPON_CONVERT = "taobao_coupon_convert";

	public static final String PATH_RESET_CODE = "reset_code";   		//找回密码获取验证码
	public static final String PATH_RESET_SUBMIT = "reset_submit";   	//找回密码提交
	public static final String PATH_REG_CODE = "reg_code";   			//注册帐号获取验证码
	public static final String PATH_REG_UID = "reg_uid";   				//注册帐号查询UID
	public static final String PATH_REG_SUBMIT = "reg_submit";   		//注册帐号提交

	/**
	 * ads_conf is a separate bare path from PATH_CONF; the two are not interchangeable.
	 */
	public static final String PATH_ADS_CONF = "ads_conf";   		//广告配置
	public static final String PATH_ADD_USER_BANK = "add_user_bank";   		//添加银行卡
	public static final String PATH_UPDATE_USER_BANK = "update_user_bank";   		//编辑银行卡
	public static final String PATH_DEL_USER_BANK = "del_user_bank";   		//删除银行卡
	/**
	 * PATH_USER_ACCOUNT holds "list_user_bank", so its name and value differ; search by the value
	 * when tracing the bank-card list.
	 */
	public static final String PATH_USER_ACCOUNT = "list_user_bank";   		//银行卡列表

	/*金币相关接口*/
	public static final String PATH_EXCHANGE_GOLD = "/exchange_gold";   		//金币兑换话费或VIP
	/**
	 * The gold group, including the PATH_EXCHANGE_GOLD used by IotExchangeGoldProtocol, uses the
	 * leading-slash form throughout.
	 */
	public static final String PATH_GOLD_TRANS = "/gold_trans";   				//金币转让
	public static final String PATH_EXCHANGE_INFO = "/exchange_info";   		//金币兑换列表信息
	public static final String PATH_EXCHANGE_MEDAL = "/exchange_medal";   		//兑换勋章信息


}
