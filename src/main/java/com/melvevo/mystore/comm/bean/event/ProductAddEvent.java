/*
 * Event wrapper around one NObj_ProductApp, set at construction and replaceable through the
 * setter; the object is held by reference.
 */
package com.melvevo.mystore.comm.bean.event;

import com.melvevo.mystore.comm.bean.NObj_ProductApp;

public class ProductAddEvent {
    private NObj_ProductApp productApp;

    public ProductAddEvent(NObj_ProductApp productApp) {
        this.productApp = productApp;
    }

    public NObj_ProductApp getProductApp() {
        return productApp;
    }

    public void setProductApp(NObj_ProductApp productApp) {
        this.productApp = productApp;
    }
}
