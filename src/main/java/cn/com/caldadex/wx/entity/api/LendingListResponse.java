/*
 * One page of lending records. Result is a PageInfo holding paging counters and a rows list of
 * LendingInfo records. Each record is a flat set of string, int and long values with a getter and
 * setter apiece. PageInfo and LendingInfo are non-static inner classes, so each LendingInfo
 * instance belongs to a PageInfo instance, which in turn belongs to a LendingListResponse. No
 * method computes or checks anything; values are stored and returned as given.
 */
package cn.com.caldadex.wx.entity.api;

import java.util.List;

public class LendingListResponse extends BaseResponse{

	/**
	 * Null until set, so callers reading rows must check result first.
	 */
	private PageInfo result;
	

	public PageInfo getResult() {
		return result;
	}

	public void setResult(PageInfo result) {
		this.result = result;
	}

	/**
	 * The paging counters are primitive ints, so a PageInfo with nothing set reports page_no,
	 * page_size, total_count and total_page all as 0, with rows null.
	 */
	public class PageInfo{
		private int page_no;
		private int page_size;
		/**
		 * May be null as well as empty; getRows returns the stored list itself, so changes a
		 * caller makes to it show up in this PageInfo.
		 */
		private List<LendingInfo> rows;
		private int total_count;
		private int total_page;
		public int getPage_no() {
			return page_no;
		}
		public void setPage_no(int page_no) {
			this.page_no = page_no;
		}
		public int getPage_size() {
			return page_size;
		}
		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}
		public List<LendingInfo> getRows() {
			return rows;
		}
		public void setRows(List<LendingInfo> rows) {
			this.rows = rows;
		}
		public int getTotal_count() {
			return total_count;
		}
		public void setTotal_count(int total_count) {
			this.total_count = total_count;
		}
		public int getTotal_page() {
			return total_page;
		}
		public void setTotal_page(int total_page) {
			this.total_page = total_page;
		}
		/**
		 * Identifiers and times other than id and city_id are strings and are returned exactly as
		 * stored; nothing here parses or formats them.
		 */
		public class LendingInfo{
			private String accept_clerk_id;
			private String accept_clerk_name;
			private String borrow_user_id;
			private String borrow_user_name;
			/**
			 * city_id is an int while the clerk, user and station ids are strings, so comparing
			 * across them needs a conversion.
			 */
			private int city_id;
			private String city_name;
			private String create_time;
			private String due_time;
			/**
			 * The only long field; it reads 0 when never set.
			 */
			private long id;
			private String lend_clerk_id;
			private String lend_clerk_name;
			private String lend_desc;
			private String lend_station_id;
			private String lend_station_name;
			private String lend_time;
			/**
			 * lend_type and status are plain ints with no constants or checks, so any value is
			 * accepted, including 0 when unset.
			 */
			private int lend_type;
			private String property_status;
			private String return_desc;
			private String return_station_id;
			private String return_station_name;
			private String return_time;
			private String sheet_no;
			private int status;
			private String update_time;
			/**
			 * Both day counts are ints that read 0 when unset and accept negative values, since
			 * the setters do no range check.
			 */
			private int due_over_day;
			private int return_remain_day;
			private String borrow_mobile_phone;
			public String getAccept_clerk_id() {
				return accept_clerk_id;
			}
			public void setAccept_clerk_id(String accept_clerk_id) {
				this.accept_clerk_id = accept_clerk_id;
			}
			public String getAccept_clerk_name() {
				return accept_clerk_name;
			}
			public void setAccept_clerk_name(String accept_clerk_name) {
				this.accept_clerk_name = accept_clerk_name;
			}
			public String getBorrow_user_id() {
				return borrow_user_id;
			}
			public void setBorrow_user_id(String borrow_user_id) {
				this.borrow_user_id = borrow_user_id;
			}
			public String getBorrow_user_name() {
				return borrow_user_name;
			}
			public void setBorrow_user_name(String borrow_user_name) {
				this.borrow_user_name = borrow_user_name;
			}
			public int getCity_id() {
				return city_id;
			}
			public void setCity_id(int city_id) {
				this.city_id = city_id;
			}
			public String getCity_name() {
				return city_name;
			}
			public void setCity_name(String city_name) {
				this.city_name = city_name;
			}
			public String getCreate_time() {
				return create_time;
			}
			public void setCreate_time(String create_time) {
				this.create_time = create_time;
			}
			public String getDue_time() {
				return due_time;
			}
			public void setDue_time(String due_time) {
				this.due_time = due_time;
			}
			public long getId() {
				return id;
			}
			public void setId(long id) {
				this.id = id;
			}
			public String getLend_clerk_id() {
				return lend_clerk_id;
			}
			public void setLend_clerk_id(String lend_clerk_id) {
				this.lend_clerk_id = lend_clerk_id;
			}
			public String getLend_clerk_name() {
				return lend_clerk_name;
			}
			public void setLend_clerk_name(String lend_clerk_name) {
				this.lend_clerk_name = lend_clerk_name;
			}
			public String getLend_desc() {
				return lend_desc;
			}
			public void setLend_desc(String lend_desc) {
				this.lend_desc = lend_desc;
			}
			public String getLend_station_id() {
				return lend_station_id;
			}
			public void setLend_station_id(String lend_station_id) {
				this.lend_station_id = lend_station_id;
			}
			public String getLend_station_name() {
				return lend_station_name;
			}
			public void setLend_station_name(String lend_station_name) {
				this.lend_station_name = lend_station_name;
			}
			/**
			 * lend_time, due_time and return_time are separate strings, so any ordering or overdue
			 * calculation has to parse them first.
			 */
			public String getLend_time() {
				return lend_time;
			}
			public void setLend_time(String lend_time) {
				this.lend_time = lend_time;
			}
			public int getLend_type() {
				return lend_type;
			}
			public void setLend_type(int lend_type) {
				this.lend_type = lend_type;
			}
			public String getProperty_status() {
				return property_status;
			}
			public void setProperty_status(String property_status) {
				this.property_status = property_status;
			}
			public String getReturn_desc() {
				return return_desc;
			}
			public void setReturn_desc(String return_desc) {
				this.return_desc = return_desc;
			}
			public String getReturn_station_id() {
				return return_station_id;
			}
			public void setReturn_station_id(String return_station_id) {
				this.return_station_id = return_station_id;
			}
			public String getReturn_station_name() {
				return return_station_name;
			}
			public void setReturn_station_name(String return_station_name) {
				this.return_station_name = return_station_name;
			}
			public String getReturn_time() {
				return return_time;
			}
			public void setReturn_time(String return_time) {
				this.return_time = return_time;
			}
			public String getSheet_no() {
				return sheet_no;
			}
			public void setSheet_no(String sheet_no) {
				this.sheet_no = sheet_no;
			}
			public int getStatus() {
				return status;
			}
			public void setStatus(int status) {
				this.status = status;
			}
			public String getUpdate_time() {
				return update_time;
			}
			public void setUpdate_time(String update_time) {
				this.update_time = update_time;
			}
			public int getDue_over_day() {
				return due_over_day;
			}
			public void setDue_over_day(int due_over_day) {
				this.due_over_day = due_over_day;
			}
			public int getReturn_remain_day() {
				return return_remain_day;
			}
			public void setReturn_remain_day(int return_remain_day) {
				this.return_remain_day = return_remain_day;
			}
			public String getBorrow_mobile_phone() {
				return borrow_mobile_phone;
			}
			public void setBorrow_mobile_phone(String borrow_mobile_phone) {
				this.borrow_mobile_phone = borrow_mobile_phone;
			}
			
			
		}
		
	}
}
