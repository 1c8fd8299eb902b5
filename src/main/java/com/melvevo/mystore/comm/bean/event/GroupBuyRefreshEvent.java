/*
 * Plain event object carrying a refresh flag, a finish flag and a map of integer keys to integer
 * counts; each setter stores its value as given.
 */
package com.melvevo.mystore.comm.bean.event;

import java.util.HashMap;

/**
 * nTitle：刷新团购抢购数量<br/>
 */
public class GroupBuyRefreshEvent {

    private boolean isRefresh;
    /**
     * Null until setBuyNumMap is called; the caller's map reference is kept, so later changes to
     * that map show through.
     */
    private HashMap<Integer,Integer> buyNumMap;
    private boolean isFinish;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public HashMap<Integer, Integer> getBuyNumMap() {
        return buyNumMap;
    }

    public void setBuyNumMap(HashMap<Integer, Integer> buyNumMap) {
        this.buyNumMap = buyNumMap;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
