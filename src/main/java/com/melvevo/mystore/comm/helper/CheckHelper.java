/*
 * Keeps a separate list of product check entries for each store in LocalDataStore, under the key
 * OBJECT_CHECK_LIST followed by the current store id. getCheckList and getProduct4Check give back
 * an empty list or the caller's own product when nothing is stored. The single-product save reads
 * the list, replaces the entry by product_id and writes the whole list back, while the list save
 * overwrites it and removeCheckList deletes the key.
 */
package com.melvevo.mystore.comm.helper;

import android.content.Context;

import com.melvevo.util.LocalDataStore;
import com.melvevo.mystore.MyApp;
import com.melvevo.mystore.comm.bean.NObj_ProductCheck;
import com.melvevo.mystore.comm.bean.Obj_ProductCheckList;

import java.util.ArrayList;

public class CheckHelper {

    public static ArrayList<NObj_ProductCheck> getCheckList(Context context){
        // A missing list becomes an empty one, so callers can iterate without a null check; this
        // empty list is not written back.
        ArrayList<NObj_ProductCheck> checkList =  LocalDataStore.getInstance(context).getObject(Config.OBJECT_CHECK_LIST + MyApp.getUser().curStore().id,Obj_ProductCheckList.class);
        if (checkList==null){
            checkList = new ArrayList<>();
        }
        return checkList;
    }

    /**
     * Returns the stored entry whose product_id matches, so values saved earlier replace the
     * passed object; if nothing matches or nothing is stored, the argument itself comes back.
     */
    public static NObj_ProductCheck getProduct4Check(Context context, NObj_ProductCheck product){
        ArrayList<NObj_ProductCheck> checkList =  LocalDataStore.getInstance(context).getObject(Config.OBJECT_CHECK_LIST + MyApp.getUser().curStore().id,Obj_ProductCheckList.class);
        if (checkList!=null){
            for (NObj_ProductCheck pp:checkList){
                if (product.product_id == pp.product_id){
                    product = pp;
                    break;
                }
            }
        }
        return product;
    }


    public static void saveCheckList(Context context, NObj_ProductCheck product){

        if (product!=null) {
            ArrayList<NObj_ProductCheck> checkList = LocalDataStore.getInstance(context).getObject(Config.OBJECT_CHECK_LIST + MyApp.getUser().curStore().id, Obj_ProductCheckList.class);
            if (checkList == null) {
                checkList = new ArrayList<>();
            }

            // Entries are removed from a copy so the loop over checkList never walks a list that
            // is being changed.
            ArrayList<NObj_ProductCheck> newList = new ArrayList<>();
            newList.addAll(checkList);

            for (NObj_ProductCheck pp : checkList) {
                if (product.product_id == pp.product_id) {
                    newList.remove(pp);
                }
            }

            // The product is appended after the removal, so a saved entry moves to the end: stored
            // ids [5, 8, 9] and a save of 8 give [5, 9, 8].
            newList.add(product);

            LocalDataStore.getInstance(context).putObject(Config.OBJECT_CHECK_LIST + MyApp.getUser().curStore().id, newList);
        }
    }

    public static void saveCheckList(Context context,ArrayList<NObj_ProductCheck> checkList){
        LocalDataStore.getInstance(context).putObject(Config.OBJECT_CHECK_LIST + MyApp.getUser().curStore().id, checkList);
    }

    public static void removeCheckList(Context context){
        LocalDataStore.getInstance(context).remove(Config.OBJECT_CHECK_LIST + MyApp.getUser().curStore().id);
    }
}
