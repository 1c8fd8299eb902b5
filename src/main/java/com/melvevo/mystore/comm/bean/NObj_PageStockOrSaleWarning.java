/*
 * A warning page plus its summary. Both parts are created at construction and reached only through
 * getters, so by default callers get non-null objects. From outside, AlarmTotal can only be read;
 * its counts are ints and the total cost is a string that defaults to "0".
 */
package com.melvevo.mystore.comm.bean;

/**
 * 商品预警分页结果及汇总
 */
public class NObj_PageStockOrSaleWarning {

	private WarningInfoList alarmPage = new WarningInfoList();
	private AlarmTotal alarmTotal = new AlarmTotal();

	public WarningInfoList getAlarmPage() {
		return alarmPage;
	}

	public AlarmTotal getAlarmTotal() {
		return alarmTotal;
	}

	public static class AlarmTotal {
		private int product_item_num;// 预警商品种数
		private int zero_stock_num;// 零库存商品种数
		private String sum_stock_money = "0";// 总成本

		public int getProduct_item_num() {
			return product_item_num;
		}

		public int getZero_stock_num() {
			return zero_stock_num;
		}

		public String getSum_stock_money() {
			return sum_stock_money;
		}
	}
}
