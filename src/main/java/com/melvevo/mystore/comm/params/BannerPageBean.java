/*
 * Holds a list of banners and builds each banner's full image address by joining its domain and
 * url fields, in list order.
 */
package com.melvevo.mystore.comm.params;

import com.melvevo.mystore.comm.bean.BannerBean;

import java.util.ArrayList;

public class BannerPageBean extends ArrayList<BannerBean>{

	public ArrayList<String> getImageList(){
		ArrayList<String> result=new ArrayList<String>();
		for(BannerBean b:this){
			result.add(b.banner_domain+b.banner_url);
		}
		return result;
	}	
}
