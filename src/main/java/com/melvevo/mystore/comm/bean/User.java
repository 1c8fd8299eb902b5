/*
 * Holds the signed-in account's profile fields and its store list, and lets screens choose the
 * current store. getStoreList keeps a synthetic id-0 entry for all stores at index 0 whenever real
 * stores exist. Because of that entry, curStoreIndex 0 means all stores and n means the nth real
 * store. curStore and sid read through that list. showStoreSelect either returns the single store
 * directly or opens a SearchListDialog, then reports the choice through SelectStoreInterface and
 * may save the new index on MyApp.getUser().
 */
package com.melvevo.mystore.comm.bean;

import android.content.Context;

import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.comm.dialog.SearchListDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class User {

	public String name = "";// 商户信息 公司名称
	public String contact_name = "";// 商户信息 联系人
	public String nickname = "";// 个人信息
	public String password = "";

	public String regist_ver_code = "";// 注册获取的验证码
	public String regist_sms_type = "";// 注册验证码请求的短信类型
	public String uname;
	public String phone;
	public int uid;
	public int sid;
	public int eid = 0;
	public String email;
	public int id;
	public int province_code;
	public String token;
	public int city_code;
	public int area_code;
	public String registrationID = "";

	public String company_name = "";// 公司名称
	public String empCode;// 员工号
	public int empType = 0;// 员工类别
	public String contact_addr = "";// 联系人地址
	public String add_date = "";// 注册日期
	public String face_url = "";// 头像
	public String face_domain = "";
	public int user_score = 0;// 客户积分
	public int credit_rating = 0;// 客户信用
	public String industry_name = "";// 行业分类
	public int industry_id = 0;// 行业分类
	public String industry_tag = "";// 行业类别

	private int curStoreIndex = 0;// 当前选中的店铺序号。 0：全部门店 n:选中的店铺为 n-1;

	private ArrayList<NObj_Store> storeList = null;

	private ArrayList<String> empPositionList = new ArrayList<String>();

	/**
	 * Fills in the six fixed position names on the first call only, so every later call returns
	 * the same list object, and any change a caller makes to it is seen by later callers.
	 */
	public ArrayList<String> getEmpPositionList() {

		if (empPositionList.size() <= 0) {

			empPositionList.add("店长");
			empPositionList.add("收银员");
			empPositionList.add("库管");
			empPositionList.add("会计");
			empPositionList.add("运维");
			empPositionList.add("导购员");

		}

		return empPositionList;
	}

	/**
	 * Copies only the profile fields below. The ids, token, password, store list, industry_id,
	 * industry_tag and face fields keep their current values.
	 */
	public void updateUser(User newUser) {
		name = newUser.name;
		company_name = newUser.company_name;
		nickname = newUser.nickname;

		uname = newUser.uname;
		phone = newUser.phone;
		email = newUser.email;
		province_code = newUser.province_code;
		city_code = newUser.city_code;
		area_code = newUser.area_code;
		contact_name = newUser.contact_name;
		contact_addr = newUser.contact_addr;
		industry_name = newUser.industry_name;

		add_date = newUser.add_date;

	}

	/**
	 * Keeps the given list object itself, so getStoreList later inserts the all-stores entry into
	 * the caller's list.
	 */
	public void setStoreList(ArrayList<NObj_Store> list) {
		storeList = list;

	}

	public ArrayList<NObj_Store> getStoreList() {

		// A null list becomes an empty one, so callers never get null back.
		if (storeList == null)
			storeList = new ArrayList<NObj_Store>();

		// Inserts the id-0 entry only when the first item's id is not 0, so repeated calls do not
		// add it twice, and an empty list gets none. Example: stores with ids 5 and 8 become ids
		// 0, 5 and 8.
		if (storeList.size() > 0 && storeList.get(0).id != 0) {
			NObj_Store theStore = new NObj_Store();
			theStore.id = 0;
			theStore.store_name = "全部门店";
			storeList.add(0, theStore);
		}

		return storeList;
	}

	/**
	 * 按ID获取店铺 未找到 则返回空
	 */
	public NObj_Store getStoreById(int _storeId) {
		// Reads the field directly without calling getStoreList, so it returns null when no list
		// was set. Id 0 matches the all-stores entry once it has been inserted.
		if (storeList != null) {
			for (NObj_Store item : storeList) {
				if (_storeId == item.id) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * 获取当前的店铺
	 */
	public NObj_Store curStore() {

		// With one real store the list is the all-stores entry plus that store, so size 2 returns
		// the store whatever curStoreIndex holds. Otherwise curStoreIndex picks directly, and 0
		// gives the all-stores entry.
		if (getStoreList().size() > 0) {
			if (getStoreList().size() == 2) {
				return getStoreList().get(1);
			} else {

				return getStoreList().get(curStoreIndex);

			}

		}
		// With no stores it returns a fresh NObj_Store instead of null.
		return new NObj_Store();
	}

	public void setStoreIndex(int value) {

		curStoreIndex = value;
	}

	public int sid() {

		// Stays 0 when there are no stores. Otherwise it is curStore's id, which is 0 when several
		// real stores exist and curStoreIndex is 0.
		int result = 0;

		if (getStoreList().size() > 0) {

			result = curStore().id;
		}

		return result;
	}

	/**
	 * Uses the list passed in, not the field, and keeps that list's order.
	 */
	public ArrayList<String> getStoreNameList(ArrayList<NObj_Store> storeList) {
		ArrayList<String> nameList = new ArrayList<String>();
		for (NObj_Store store : storeList) {
			nameList.add(store.store_name);
		}

		return nameList;
	}

	public void showStoreSelect(final Context mCtx, SelectStoreInterface cur,
			int addQuanButton, boolean forceShowSelectDialog) {

		// Passes isSetSelected as true, so any pick is also saved as the current store index.
		showStoreSelect(mCtx, cur, addQuanButton, forceShowSelectDialog, true);
	}

	/**
	 * 显示可用店铺，可设置是否选中 *
	 * 
	 * @param addQuanButton
	 *            1 去掉全部门店项；2 保留全部门店项
	 * @param isSetSelected
	 *            选中后，是否设置
	 */
	public void showStoreSelect(final Context mCtx, final SelectStoreInterface cur,
			int addQuanButton, boolean forceShowSelectDialog,
			final boolean isSetSelected) {

		if (cur != null) {

			final ArrayList<NObj_Store> storeList = getStoreList();


			// getStoreList has already added the all-stores entry, so a size above 1 means at
			// least one real store exists.
			if (storeList.size() > 1) {

				if (addQuanButton == 1) {
					// Mode 1 removes the all-stores entry from the field's own list. The next
					// getStoreList call inserts it again.
					storeList.remove(0);
					// With one real store left and no forced dialog, that store is returned at
					// list index 0. The saved index is 1 because curStoreIndex counts the
					// all-stores slot.
					if (!forceShowSelectDialog && storeList.size() == 1) {
						if (isSetSelected) {
							MyApp.getUser().setStoreIndex(1);
						}
						cur.BackStore(storeList.get(0), 0);
					} else {
						new SearchListDialog<NObj_Store>(mCtx,
								storeList,
								new SearchListDialog.OnOkClickListener<NObj_Store>() {
									@Override
									public void onItemClick(NObj_Store value) { 

										// Finds the chosen item by identity. If it is not found,
										// index ends equal to the size and newindex falls back to
										// 0.
										int index = 0;
										for (NObj_Store item : storeList) {
											if (item == value) {
												break;
											}
											index++;
										}
										int newindex = 0;
										if (index < storeList.size()) {
											newindex = index;
										}

										if (isSetSelected) {
											// Adds 1 because this list lacks the all-stores entry
											// but curStoreIndex counts it. Example: picking the
											// second real store saves 2.
											MyApp.getUser().setStoreIndex(newindex + 1);
										}
										cur.BackStore(storeList.get(newindex), newindex);
									}

								}).show();
					}

				}

				if (addQuanButton == 2) {

					// Mode 2 keeps the all-stores entry. With exactly one real store and no forced
					// dialog, that store at index 1 is returned without a dialog.
					if (!forceShowSelectDialog && storeList.size() == 2) {
						if (isSetSelected) {
							MyApp.getUser().setStoreIndex(1);
						}
						cur.BackStore(storeList.get(1), 1);
					} else {
						new SearchListDialog<NObj_Store>(mCtx,
								storeList,
								new SearchListDialog.OnOkClickListener<NObj_Store>() {
									@Override
									public void onItemClick(NObj_Store value) { 

										int index = 0;
										for (NObj_Store item : storeList) {
											if (item == value) {
												break;
											}
											index++;
										}
										int newindex = 0;
										if (index < storeList.size()) {
											newindex = index;
										}

										if (isSetSelected) {
											// Here list positions already match curStoreIndex, so
											// no offset is added, and picking the all-stores entry
											// saves 0.
											MyApp.getUser().setStoreIndex(newindex);
										}
										cur.BackStore(storeList.get(newindex), newindex);
									}

								}).show();
					}
				}

			}
		}

	}

	/**
	 * Receives the chosen store and its position in the list that was shown. In mode 1 that list
	 * has no all-stores entry.
	 */
	public interface SelectStoreInterface {
		public void BackStore(NObj_Store item, int index);
	}
}
