/*
 * Models one page of lost-property records as a paged reply: the inherited BaseResponse content
 * plus a result holding four paging counters and the rows of the page. PageInfo and LostInfo are
 * non-static inner classes, so each instance belongs to an enclosing instance, and building one by
 * hand takes outer.new PageInfo() and then pageInfo.new LostInfo(). Fields are written in
 * snake_case, so under Gson's default naming each field name is its JSON key with no annotation.
 * No member converts, validates or derives anything: every getter returns the field as last set or
 * deserialized.
 */
package cn.com.caldadex.wx.entity.api;

import java.util.List;

/**
 * Adds only the paged result field; whatever BaseResponse declares is inherited as is.
 */
public class LostListResponse extends BaseResponse {
	/**
	 * Stays null until set, for example when the payload has no result key, so reading page data
	 * without a null check can throw NullPointerException.
	 */
	private PageInfo result;

	public PageInfo getResult() {
		return result;
	}

	public void setResult(PageInfo result) {
		this.result = result;
	}

	/**
	 * Paging envelope. Nothing here ties the counters to each other or to rows.size(). For
	 * example, total_count 45 with page_size 20 would give total_page 3 by rounding 45 / 20 = 2.25
	 * up, but this class neither computes nor checks that value.
	 */
	public class PageInfo {
		/**
		 * These four counters are primitive ints, so an absent key leaves each at 0 rather than
		 * null, and a real 0 looks the same as a missing one.
		 */
		private int page_no;
		private int page_size;
		private int total_count;
		private int total_page;
		/**
		 * Null when the payload omits rows. setRows stores the list reference itself and getRows
		 * returns that same reference, so a caller that changes the returned list also changes the
		 * list held here.
		 */
		private List<LostInfo> rows;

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

		public List<LostInfo> getRows() {
			return rows;
		}

		public void setRows(List<LostInfo> rows) {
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
		 * One lost-property record. Every field except city_id and id is a String, including every
		 * *_time field. Times therefore stay as text, and comparing or sorting them as times means
		 * parsing them first.
		 */
		public class LostInfo {
			/**
			 * The accept, keep and found stations, and the accept, keep and return clerks, are
			 * each held as separate id and name fields. Setting an id never updates its name.
			 * turn_clerk_id has no matching name field.
			 */
			private String accept_clerk_id;
			private String accept_clerk_name;
			private String accept_station_id;
			private String accept_station_name;
			/**
			 * Because this is an int, it defaults to 0 when absent, while the String fields
			 * default to null.
			 */
			private int city_id;
			private String city_name;
			private String claim_desc;
			private String claim_time;
			/**
			 * The claimer fields are plain Strings; no method here checks their format.
			 */
			private String claimer_idcard_no;
			private String claimer_idcard_type;
			private String claimer_name;
			private String claimer_phone;
			private String claimer_user_id;
			private String create_time;
			private String found_station_id;
			private String found_station_name;
			private String found_time;
			/**
			 * A numeric id held apart from the String lost_id; no method relates the two or checks
			 * either one for uniqueness across rows.
			 */
			private long id;
			/**
			 * Holds whatever string the payload sends; this class never reads or checks it.
			 */
			private String image;
			private String keep_clerk_id;
			private String keep_clerk_name;
			private String keep_station_id;
			private String keep_station_name;
			private String lost_id;
			private String property_desc;
			private String property_name;
			private String publish_time;
			private String return_clerk_id;
			private String return_clerk_name;
			private String sheet_no;
			private String turn_clerk_id;
			private String turn_over_time;
			private String update_time;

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

			public String getAccept_station_id() {
				return accept_station_id;
			}

			public void setAccept_station_id(String accept_station_id) {
				this.accept_station_id = accept_station_id;
			}

			public String getAccept_station_name() {
				return accept_station_name;
			}

			public void setAccept_station_name(String accept_station_name) {
				this.accept_station_name = accept_station_name;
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

			public String getClaim_desc() {
				return claim_desc;
			}

			public void setClaim_desc(String claim_desc) {
				this.claim_desc = claim_desc;
			}

			public String getClaim_time() {
				return claim_time;
			}

			public void setClaim_time(String claim_time) {
				this.claim_time = claim_time;
			}

			public String getClaimer_idcard_no() {
				return claimer_idcard_no;
			}

			public void setClaimer_idcard_no(String claimer_idcard_no) {
				this.claimer_idcard_no = claimer_idcard_no;
			}

			public String getClaimer_idcard_type() {
				return claimer_idcard_type;
			}

			public void setClaimer_idcard_type(String claimer_idcard_type) {
				this.claimer_idcard_type = claimer_idcard_type;
			}

			public String getClaimer_name() {
				return claimer_name;
			}

			public void setClaimer_name(String claimer_name) {
				this.claimer_name = claimer_name;
			}

			public String getClaimer_phone() {
				return claimer_phone;
			}

			public void setClaimer_phone(String claimer_phone) {
				this.claimer_phone = claimer_phone;
			}

			public String getClaimer_user_id() {
				return claimer_user_id;
			}

			public void setClaimer_user_id(String claimer_user_id) {
				this.claimer_user_id = claimer_user_id;
			}

			public String getCreate_time() {
				return create_time;
			}

			public void setCreate_time(String create_time) {
				this.create_time = create_time;
			}

			public String getFound_station_id() {
				return found_station_id;
			}

			public void setFound_station_id(String found_station_id) {
				this.found_station_id = found_station_id;
			}

			public String getFound_station_name() {
				return found_station_name;
			}

			public void setFound_station_name(String found_station_name) {
				this.found_station_name = found_station_name;
			}

			public String getFound_time() {
				return found_time;
			}

			public void setFound_time(String found_time) {
				this.found_time = found_time;
			}

			public long getId() {
				return id;
			}

			public void setId(long id) {
				this.id = id;
			}

			public String getImage() {
				return image;
			}

			public void setImage(String image) {
				this.image = image;
			}

			public String getKeep_clerk_id() {
				return keep_clerk_id;
			}

			public void setKeep_clerk_id(String keep_clerk_id) {
				this.keep_clerk_id = keep_clerk_id;
			}

			public String getKeep_clerk_name() {
				return keep_clerk_name;
			}

			public void setKeep_clerk_name(String keep_clerk_name) {
				this.keep_clerk_name = keep_clerk_name;
			}

			public String getKeep_station_id() {
				return keep_station_id;
			}

			public void setKeep_station_id(String keep_station_id) {
				this.keep_station_id = keep_station_id;
			}

			public String getKeep_station_name() {
				return keep_station_name;
			}

			public void setKeep_station_name(String keep_station_name) {
				this.keep_station_name = keep_station_name;
			}

			public String getLost_id() {
				return lost_id;
			}

			public void setLost_id(String lost_id) {
				this.lost_id = lost_id;
			}

			public String getProperty_desc() {
				return property_desc;
			}

			public void setProperty_desc(String property_desc) {
				this.property_desc = property_desc;
			}

			public String getProperty_name() {
				return property_name;
			}

			public void setProperty_name(String property_name) {
				this.property_name = property_name;
			}

			public String getPublish_time() {
				return publish_time;
			}

			public void setPublish_time(String publish_time) {
				this.publish_time = publish_time;
			}

			public String getReturn_clerk_id() {
				return return_clerk_id;
			}

			public void setReturn_clerk_id(String return_clerk_id) {
				this.return_clerk_id = return_clerk_id;
			}

			public String getReturn_clerk_name() {
				return return_clerk_name;
			}

			public void setReturn_clerk_name(String return_clerk_name) {
				this.return_clerk_name = return_clerk_name;
			}

			public String getSheet_no() {
				return sheet_no;
			}

			public void setSheet_no(String sheet_no) {
				this.sheet_no = sheet_no;
			}

			public String getTurn_clerk_id() {
				return turn_clerk_id;
			}

			public void setTurn_clerk_id(String turn_clerk_id) {
				this.turn_clerk_id = turn_clerk_id;
			}

			public String getTurn_over_time() {
				return turn_over_time;
			}

			public void setTurn_over_time(String turn_over_time) {
				this.turn_over_time = turn_over_time;
			}

			public String getUpdate_time() {
				return update_time;
			}

			public void setUpdate_time(String update_time) {
				this.update_time = update_time;
			}
		}
	}
}
