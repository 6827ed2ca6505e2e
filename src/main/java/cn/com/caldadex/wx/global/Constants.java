/*
 * Fixed codes grouped as compile-time constants in nested classes, one class per category: city
 * ids, user types, appointment service types and states, lost-and-found states, lending states,
 * lending types and module codes. The categories reuse the same small numbers, so a value only has
 * meaning when read against its own class. For example, 2 is a user type, a service type, a
 * service state and a lending state at once.
 */
package cn.com.caldadex.wx.global;

public class Constants {

	/**
	 * 城市ID
	 */
	public static final class CityId {
		/**
		 * City ids are four-digit ints, and no two of them are equal.
		 */
		public static final int SJZ_CITY_ID = 1301;// 石家庄:1301
		public static final int DL_CITY_ID = 2102;// 大连:2102
		public static final int WX_CITY_ID = 3202;// 无锡:3202
		public static final int NC_CITY_ID = 3601;// 南昌:3601
		public static final int KM_CITY_ID = 5301;// 昆明:5301
		public static final int FZ_CITY_ID = 3501;// 福州

	}

	/**
	 * 用户类型
	 */
	public static final class UserTypes {
		/**
		 * User types run contiguously from 0 to 5.
		 */
		public static final int MSX_USER = 0; // 名所行
		public static final int YSF_USER = 1; // 云闪付
		public static final int EFZ_USER = 2;// 一福州
		public static final int SMK_USER = 3;// 手机酷卡
		public static final int TICKET_USER = 4; // 二维码购票
		public static final int ELSE_USER = 5; // 其他
	}

	/**
	 * 预约服务类型
	 */
	public static final class AppointmentServiceType {
		/**
		 * ALL is 0, which sits apart from the specific service types 1 to 3, so it cannot collide
		 * with any of them.
		 */
		public static final int ALL = 0;                        //全部
		public static final int TRAIN_METRO_RIDE = 1;            //地铁
		public static final int BIG_BAGGAGE_SHIP = 2;            //大件托运
		public static final int BARRIEER_FREE_SERVICE = 3;       //无障碍
	}

	/**
	 * 预约服务状态
	 */
	public static final class AppointmentServiceStatus {
		/**
		 * Service states start at 1; no constant in this class has the value 0.
		 */
		public static final int WAIT_TO_RECEIVED = 1;    //待服务
		public static final int RECEIVED = 2;            //已服务
		public static final int COMPLETED = 3;            //完成
		public static final int CANCELED = 4;            //取消
	}

	/**
	 * 寻物启事状态
	 */
	public static final class FoundStatus {
		public static final int WAIT_TO_FIND = 1;            //待寻找
		public static final int FOUND = 2;            //找到
		public static final int NOT_FOUND = 3;            //未找到
	}

	/**
	 * 借阅状态
	 */
	public static final class LendingStatus {
		/**
		 * Lending states use 1 to 3, the same numbers as LendingDueType below but with other
		 * meanings.
		 */
		public static final int NOT_RETURN = 1;            // 未归还
		public static final int RETURNED = 2;            // 已归还
		public static final int DUE = 3;            // 已逾期
	}

	/**
	 * 车厢借阅类型
	 */
	public static final class LendType {
		public static final int UBRELLA = 1;            //雨伞借阅
		public static final int PONCHO = 2;            //雨衣借阅
	}


	/**
	 * 借阅记录逾期状态
	 */
	public static final class LendingDueType {
		/**
		 * Unlike LendingStatus, this set starts at 0 and runs to 3.
		 */
		public static final int NO_DUE_RECORD = 0;     //不存在逾期
		public static final int HAVE_DUE_RECORD = 1;            //存在逾期记录
		public static final int LENDING = 2;            //借阅中
		public static final int NO_LEND_RECORD=3;           //无借阅记录

	}

	/**
	 * 失物招领信息状态
	 */
	public static final class LostStatus {
		public static final int WAIT_TO_CLAIM = 1;            //待认领
		public static final int CLAIMED = 2;            //已认领
		public static final int INVALID = 3;            //无效
		public static final int TURN_OVER = 4;            //已上缴
	}

	/**
	 * 模块标识
	 */
	public static final class ModuleCode {
		/**
		 * Module codes are eleven-digit Strings, not ints, so compare them with equals rather than
		 * ==. They are listed out of numeric order, but every value is distinct.
		 */
		public static final String FOUND_CODE = "10000000004";           //失物求助
		public static final String LOST_CODE = "10000000003";           //失物招领
		public static final String BORROW_CODE = "10000000005";          //雨伞借阅
		public static final String SUBSCRIBE_CODE = "10000000002";         //服务预约
		public static final String RECORD_MANAGER_CODE = "10000000001";//行程记录
		public static final String CLOUD_PAY_MANAGER_CODE = "10000000007";//一码通记录
		public static final String QRCODE_PRINT_CODE = "10000000006";//二维码购票
		public static final String INVOICE_CODE = "10000000101";        //发票
		public static final String EFZ_RECORD_MANAGER_CODE = "10000000008";//一福州记录
		public static final String TICKET_QRCODE_PRINT_CODE = "10000000014";//二维码再支付购票
		public static final String WX_SMK_RECORD_MANAGER_CODE = "10000000009";//微信手机酷卡marketCode
		public static final String YI_RECORD_MANAGER_CODE = "10000000010";//翼支付记录account
		public static final String TICKET_RECORD_MANAGER_CODE = "10000000011";//二维码再支付记录account
		public static final String WEIXIN_RECORD_MANAGER_CODE = "10000000012";//服务窗记录account
		public static final String ZHIFUBAO_RECORD_MANAGER_CODE = "10000000013";//支付宝记录account
	}
}
