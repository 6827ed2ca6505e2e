/*
 * Holds station list data as three String change fields and the list of StationLineData entries.
 * None of them is interpreted here, and the class implements Serializable.
 */
package cn.com.caldadex.wx.entity.api;

import java.io.Serializable;
import java.util.List;

public class StationListResult implements Serializable {

	private String sta_chg;
	private String rel_chg;
	private String line_chg;
	/**
	 * Null when the payload has no line_sta key. The setter keeps the caller's list reference
	 * without copying it.
	 */
	private List<StationLineData> line_sta;

	public String getSta_chg() {
		return sta_chg;
	}

	public void setSta_chg(String sta_chg) {
		this.sta_chg = sta_chg;
	}

	public String getRel_chg() {
		return rel_chg;
	}

	public void setRel_chg(String rel_chg) {
		this.rel_chg = rel_chg;
	}

	public String getLine_chg() {
		return line_chg;
	}

	public void setLine_chg(String line_chg) {
		this.line_chg = line_chg;
	}

	public List<StationLineData> getLine_sta() {
		return line_sta;
	}

	public void setLine_sta(List<StationLineData> line_sta) {
		this.line_sta = line_sta;
	}
}
