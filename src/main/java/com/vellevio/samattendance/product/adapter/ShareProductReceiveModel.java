package com.vellevio.samattendance.product.adapter;

import java.util.List;

/**
 * Answer of getProductsShareList (the page of shares) and of delProductsShare (result "1" or errMsg).
 */
public class ShareProductReceiveModel {
	private List<ShareProductListMode> productsShares;
	private String result;
	private String errMsg;

	public List<ShareProductListMode> getProductsShares() {
		return productsShares;
	}

	public String getResult() {
		return result;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
