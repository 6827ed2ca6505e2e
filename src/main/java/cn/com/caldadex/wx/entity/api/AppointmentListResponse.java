/*
 * Maps the appointment list reply: the BaseResponse envelope plus result, one page with its
 * counters and rows. Each row is one appointment whose numeric codes the row type's comment lists.
 * The counters tell a caller whether another page remains.
 */
package cn.com.caldadex.wx.entity.api;

import java.util.List;

/**
 * Paged list of service appointments.
 */
public class AppointmentListResponse extends BaseResponse {

    /**
     * Stays null when the reply carries no result key, as on a failed call.
     */
    private PageInfo result;

    public PageInfo getResult() {
        return result;
    }

    public void setResult(PageInfo result) {
        this.result = result;
    }

    /**
     * One page: the list is done when page_no reaches total_page.
     */
    public static class PageInfo {

        /**
         * With total_page 3, pages 1 and 2 leave more to fetch and page 3 ends the list.
         */
        private int page_no;
        private int total_page;
        /**
         * Stays null when the reply has no rows key, so an empty page may arrive as null rather
         * than an empty list.
         */
        private List<AppointmentInfo> rows;

        public int getPage_no() {
            return page_no;
        }

        public void setPage_no(int page_no) {
            this.page_no = page_no;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public List<AppointmentInfo> getRows() {
            return rows;
        }

        public void setRows(List<AppointmentInfo> rows) {
            this.rows = rows;
        }

        /**
         * service_type 1 rail-metro transfer, 2 large luggage, 3 accessibility; status 1 waiting, 2
         * accepted, 3 completed, 4 cancelled.
         */
        public static class AppointmentInfo {

            /**
             * A long, so ids beyond the int range still fit.
             */
            private long id;
            /**
             * Compared as an int against 1 to 3; a missing key reads as 0, which matches none of
             * the listed types.
             */
            private int service_type;
            private String contact_man;
            /**
             * Kept as the server's string; this class does not parse it.
             */
            private String appoint_time;
            private String apply_desc;
            private int status;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public int getService_type() {
                return service_type;
            }

            public void setService_type(int service_type) {
                this.service_type = service_type;
            }

            public String getContact_man() {
                return contact_man;
            }

            public void setContact_man(String contact_man) {
                this.contact_man = contact_man;
            }

            public String getAppoint_time() {
                return appoint_time;
            }

            public void setAppoint_time(String appoint_time) {
                this.appoint_time = appoint_time;
            }

            public String getApply_desc() {
                return apply_desc;
            }

            public void setApply_desc(String apply_desc) {
                this.apply_desc = apply_desc;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
