/*
 * Carries a single remark string, which toString echoes.
 */
package com.calnonia.bzcommunity.bean;

public class KuaiDianHuoDongBean {
	/**提示信息*/
	public String remark;

	@Override
	public String toString() {
		return "KuaiDianHuoDongBean{" +
			"remark='" + remark + '\'' +
			'}';
	}
}
