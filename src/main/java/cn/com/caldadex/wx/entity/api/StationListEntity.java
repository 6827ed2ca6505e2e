/*
 * Pairs the inherited BaseResponse content with a StationListResult result. It is marked
 * Serializable like its result type.
 */
package cn.com.caldadex.wx.entity.api;

import java.io.Serializable;

public class StationListEntity extends BaseResponse implements Serializable {

	private StationListResult result;

	public StationListResult getResult() {
		return result;
	}

	public void setResult(StationListResult result) {
		this.result = result;
	}

}
