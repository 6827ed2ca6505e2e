/*
 * Response carrying one borrowing status next to the BaseResponse fields: borrow counts, a
 * has_overdue flag stored as an int, and lend, due and return times plus a description as strings,
 * all held in an inner LendingStatus object.
 */
package cn.com.caldadex.wx.entity.api;

public class LendingStatusResponse extends BaseResponse {

	private LendingStatus result;

	public LendingStatus getResult() {
		return result;
	}

	public void setResult(LendingStatus result) {
		this.result = result;
	}

	public class LendingStatus {
		/**
		 * current_borrow_times and max_borrow_times are independent ints; nothing here keeps the
		 * current count at or below the maximum.
		 */
		private int current_borrow_times;
		private String due_time;
		/**
		 * An int rather than a boolean, so callers compare it against a value; when unset it reads
		 * 0.
		 */
		private int has_overdue;
		private String lend_time;
		private int max_borrow_times;
		private String real_return_time;
		private String lend_desc;
		public int getCurrent_borrow_times() {
			return current_borrow_times;
		}

		public void setCurrent_borrow_times(int current_borrow_times) {
			this.current_borrow_times = current_borrow_times;
		}

		public String getDue_time() {
			return due_time;
		}

		public void setDue_time(String due_time) {
			this.due_time = due_time;
		}

		public int getHas_overdue() {
			return has_overdue;
		}

		public void setHas_overdue(int has_overdue) {
			this.has_overdue = has_overdue;
		}

		public String getLend_time() {
			return lend_time;
		}

		public void setLend_time(String lend_time) {
			this.lend_time = lend_time;
		}

		public int getMax_borrow_times() {
			return max_borrow_times;
		}

		public void setMax_borrow_times(int max_borrow_times) {
			this.max_borrow_times = max_borrow_times;
		}

		public String getReal_return_time() {
			return real_return_time;
		}

		public void setReal_return_time(String real_return_time) {
			this.real_return_time = real_return_time;
		}

        public String getLend_desc() {
            return lend_desc;
        }

        public void setLend_desc(String lend_desc) {
            this.lend_desc = lend_desc;
        }
		
		
	}
}
