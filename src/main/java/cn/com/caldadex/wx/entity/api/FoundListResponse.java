/*
 * Maps the lost-item report list reply: the BaseResponse envelope plus result, one page with its
 * counters and rows. Each row is one report with its texts, publish time, picture keys and search
 * status. The counters tell a caller whether another page remains.
 */
package cn.com.caldadex.wx.entity.api;

import java.util.List;

/**
 * Paged list of passengers' lost-item reports.
 */
public class FoundListResponse extends BaseResponse {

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
         * With total_page 2, page 1 leaves one more to fetch and page 2 ends the list.
         */
        private int page_no;
        private int total_page;
        /**
         * Stays null when the reply has no rows key, so an empty page may arrive as null rather
         * than an empty list.
         */
        private List<FoundInfo> rows;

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

        public List<FoundInfo> getRows() {
            return rows;
        }

        public void setRows(List<FoundInfo> rows) {
            this.rows = rows;
        }

        /**
         * status 1 searching, 2 found, 3 not found; image holds comma-separated picture keys.
         */
        public static class FoundInfo {

            private long id;
            private String lost_name;
            private String lost_desc;
            private String property_desc;
            private String publish_time;
            /**
             * The raw string is kept; splitting "k1,k2" on commas would give the two keys k1 and
             * k2, and this class does no splitting.
             */
            private String image;
            /**
             * A missing key reads as 0, which matches none of the listed statuses.
             */
            private int status;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getLost_name() {
                return lost_name;
            }

            public void setLost_name(String lost_name) {
                this.lost_name = lost_name;
            }

            public String getLost_desc() {
                return lost_desc;
            }

            public void setLost_desc(String lost_desc) {
                this.lost_desc = lost_desc;
            }

            public String getProperty_desc() {
                return property_desc;
            }

            public void setProperty_desc(String property_desc) {
                this.property_desc = property_desc;
            }

            public String getPublish_time() {
                return publish_time;
            }

            public void setPublish_time(String publish_time) {
                this.publish_time = publish_time;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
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
