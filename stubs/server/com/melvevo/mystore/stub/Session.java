// Part of the stand-in for the app's backend (its HTTP server cannot be had here), written for this project.
package com.melvevo.mystore.stub;

import com.google.gson.JsonObject;

/** A signed-in merchant: the token handed out by business/login and the row of table("users"). */
public class Session {

    public final String token;
    /** The live row of table("users") (holds the password; never answered as is). */
    public final JsonObject user;
    /** Push channel id recorded by push/setChannelId. */
    public String channelId = "";

    public Session(String token, JsonObject user) {
        this.token = token;
        this.user = user;
    }

    public int userId() { return State.integer(user, "id"); }

    public int uid() { return State.integer(user, "uid"); }

    public int eid() { return State.integer(user, "eid"); }

    public String phone() { return State.str(user, "phone"); }
}
