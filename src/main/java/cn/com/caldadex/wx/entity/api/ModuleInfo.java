/*
 * Describes one module entry of a module list: its code, parent code, name, icon, URL, template,
 * level, sort order and several flags. Most fields map to a JSON key by their snake_case name;
 * cityId is the exception and is mapped through @SerializedName. State is kept in plain fields,
 * and setters do no checking.
 */
package cn.com.caldadex.wx.entity.api;

import com.google.gson.annotations.SerializedName;

public class ModuleInfo {
	private String app_type;
	private String app_version;
	/**
	 * Maps the JSON key city_id onto the camelCase field. Renaming the field is safe, but changing
	 * the annotation's value changes which key is read.
	 */
	@SerializedName("city_id")
	private int cityId;
	private String disable_reason;
	/**
	 * The three boolean flags are public, so code can write them directly and bypass the setters.
	 * Their readers are named is_enable(), is_show() and is_trigger() instead of getter style.
	 */
	public boolean is_enable;
	public boolean is_show;
	public boolean is_trigger;
	private String module_code;
	private String module_description;
	private String module_icon;
	private String module_id;
	/**
	 * module_level and module_sort are stored only; no method here sorts modules or uses the
	 * level. When the key is absent, each is 0.
	 */
	private int module_level;
	private String module_name;
	private int module_sort;
	private String module_template;
	private String module_url;
	/**
	 * No method here links a module to another through parent_code and module_code.
	 */
	private String parent_code;
	private String remark;

	/**
	 * These four flags are ints, not booleans like is_enable, so callers must compare them as
	 * numbers. When the key is absent, each reads 0.
	 */
	private int is_reg;
	private int is_auth;
	private int is_open;
	private int is_check;


	public String getApp_type() {
		return app_type;
	}

	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getDisable_reason() {
		return disable_reason;
	}

	public void setDisable_reason(String disable_reason) {
		this.disable_reason = disable_reason;
	}

	public boolean is_enable() {
		return is_enable;
	}

	public void setIs_enable(boolean is_enable) {
		this.is_enable = is_enable;
	}

	public boolean is_show() {
		return is_show;
	}

	public void setIs_show(boolean is_show) {
		this.is_show = is_show;
	}

	public boolean is_trigger() {
		return is_trigger;
	}

	public void setIs_trigger(boolean is_trigger) {
		this.is_trigger = is_trigger;
	}

	public String getModule_code() {
		return module_code;
	}

	public void setModule_code(String module_code) {
		this.module_code = module_code;
	}

	public String getModule_description() {
		return module_description;
	}

	public void setModule_description(String module_description) {
		this.module_description = module_description;
	}

	public String getModule_icon() {
		return module_icon;
	}

	public void setModule_icon(String module_icon) {
		this.module_icon = module_icon;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public int getModule_level() {
		return module_level;
	}

	public void setModule_level(int module_level) {
		this.module_level = module_level;
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public int getModule_sort() {
		return module_sort;
	}

	public void setModule_sort(int module_sort) {
		this.module_sort = module_sort;
	}

	public String getModule_template() {
		return module_template;
	}

	public void setModule_template(String module_template) {
		this.module_template = module_template;
	}

	public String getModule_url() {
		return module_url;
	}

	public void setModule_url(String module_url) {
		this.module_url = module_url;
	}

	public String getParent_code() {
		return parent_code;
	}

	public void setParent_code(String parent_code) {
		this.parent_code = parent_code;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getIs_reg() {
		return is_reg;
	}

	public void setIs_reg(int is_reg) {
		this.is_reg = is_reg;
	}

	public int getIs_auth() {
		return is_auth;
	}

	public void setIs_auth(int is_auth) {
		this.is_auth = is_auth;
	}

	public int getIs_open() {
		return is_open;
	}

	public void setIs_open(int is_open) {
		this.is_open = is_open;
	}

	public int getIs_check() {
		return is_check;
	}

	public void setIs_check(int is_check) {
		this.is_check = is_check;
	}
}
