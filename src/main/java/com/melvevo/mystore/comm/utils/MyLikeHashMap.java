/*
 * A HashMap whose getLike returns the values of at most 20 keys whose string form contains the
 * search text, in the map's iteration order.
 */
package com.melvevo.mystore.comm.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyLikeHashMap<K,V> extends HashMap<K,V>{

	public List<V> getLike(String searchKey){
		List<V> result=new ArrayList<V>();
		int count=0;
		for(K key:keySet()){
			if(key.toString().indexOf(searchKey)==-1) continue;
			result.add(get(key));
			if((++count)>=20) break;
		}
		return result;
	}
}
