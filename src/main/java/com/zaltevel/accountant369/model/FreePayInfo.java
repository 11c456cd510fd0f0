package com.zaltevel.accountant369.model;

import java.io.Serializable;

public class FreePayInfo extends ModelInfo implements Serializable{
	
	/**
	 * The payment outcome is this bare boolean; if it is absent from the JSON it stays false.
	 */
	public boolean result; // 免费支付 // boolean true 支付成功
}
