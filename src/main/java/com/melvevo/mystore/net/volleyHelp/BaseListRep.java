/*
 * Holds a reply whose result is a list, together with a status code and message. fromJson parses
 * it by giving Gson the full type BaseListRep<clazz>, built by type, so that each list element is
 * created as clazz rather than as a generic map.
 */
package com.melvevo.mystore.net.volleyHelp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class BaseListRep<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;
    public String msg;
    public List<T> result;

    public static Gson mGson;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BaseListRep fromJson(String json, Class clazz) {
        if (mGson == null) {
            mGson = new Gson();
        }

        BaseListRep resust = null;
        try {
            // If Gson throws IllegalStateException, the trace is printed and null is returned;
            // other Gson exceptions reach the caller.
            resust = mGson.fromJson(json, type(BaseListRep.class, clazz));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return resust;
    }

    private static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
