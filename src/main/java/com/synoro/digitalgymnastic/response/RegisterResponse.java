/*
 * Registration reply that carries a Customer beside the inherited code, data and message fields.
 */
package com.synoro.digitalgymnastic.response;

import com.synoro.digitalgymnastic.entitiy.Customer;

/**
 * 注册应答：data 中的 customer
 */
public class RegisterResponse extends BaseResponse {
	Customer customer;

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
