package com.synoro.digitalgymnastic.entitiy;

import java.io.Serializable;

/**
 * 单次跳绳数据
 * 
 */
public class TiaoShengOnceData implements Serializable{
	/**
	 * Unlike TiaoSheng, this class has no table annotations; its boxed values stay null until set.
	 */
	public TiaoShengOnceData() {
		super();
	}




	Long cishu;
	Double kaluli;
	Double sudu;




	public Double getKaluli() {
		return kaluli;
	}

	public void setKaluli(Double kaluli) {
		this.kaluli = kaluli;
	}
	public Long getCishu() {
		return cishu;
	}

	public void setCishu(Long cishu) {
		this.cishu = cishu;
	}



	public Double getSudu() {
		return sudu;
	}

	public void setSudu(Double sudu) {
		this.sudu = sudu;
	}
}
