/*
 * Wraps a list of ModuleInfo entries as the result, next to the inherited BaseResponse content.
 */
package cn.com.caldadex.wx.entity.api;

import java.util.List;

public class ModuleInfoEntity extends BaseResponse {

	private List<ModuleInfo> result;

	public List<ModuleInfo> getResult() {
		return result;
	}

	public void setResult(List<ModuleInfo> result) {
		this.result = result;
	}

}
