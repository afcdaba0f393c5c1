package com.uc108.mobile.gamecenter.bean;

import java.io.Serializable;

/**
 * The detail page of one bill as the bill service returns it ("Data" of GetBillDetails); nothing
 * reads its rows yet.
 */
public class BillDetailList implements Serializable {
}
