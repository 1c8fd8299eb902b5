// Part of the stand-in for the app's backend (its HTTP server cannot be had here), written for this project.
package com.melvevo.mystore.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** Sign-in, version check, push channel and file upload. */
public final class CoreRoutes {

    private CoreRoutes() {
    }

    public static void register(StubServer s) {
        s.open("business/login", CoreRoutes::login);
        s.open("version/findVersion", CoreRoutes::findVersion);
        s.route("push/setChannelId", CoreRoutes::setChannelId);
        s.route("file/upload", CoreRoutes::upload);
    }

    /** data = LoginReq {login_phone, login_password (lowercase hex MD5), empType}. Answers a User. */
    static Object login(StubServer.Call c) throws StubServer.Refused {
        String phone = c.str("login_phone").trim();
        String password = c.str("login_password").trim();
        // The sign-in phone is the account's uname; "phone" is the contact phone the profile edits.
        JsonObject row = phone.isEmpty() ? null : c.state().find("users", "uname", phone);
        if (row == null || !State.str(row, "password").equalsIgnoreCase(password)) {
            throw new StubServer.Refused(1, "用户名或密码错误");
        }
        Session session = c.state().newSession(row);
        return userJson(c.state(), session);
    }

    /** The User answer for a session: the users row without its password, with token and storeList. */
    public static JsonObject userJson(State state, Session session) {
        JsonObject user = session.user.deepCopy();
        user.remove("password");
        user.addProperty("token", session.token);
        JsonArray stores = new JsonArray();
        for (JsonObject st : state.where("stores", "uid", session.uid())) stores.add(st.deepCopy());
        user.add("storeList", stores);
        return user;
    }

    /** data = Obj_UpgradeParam {sys_type, v_code, channel_id, device_type}. Answers the current version. */
    static Object findVersion(StubServer.Call c) {
        return c.state().obj("version").deepCopy();
    }

    /** data = {userType, channelId}. Keeps the channel id on the session; answers "". */
    static Object setChannelId(StubServer.Call c) {
        c.session().channelId = c.str("channelId");
        return "";
    }

    /** Multipart: form "type", part "file". Keeps the bytes; answers UploadImageBean/BaseFileLoadBean {domain, url}. */
    static Object upload(StubServer.Call c) throws StubServer.Refused {
        if (c.file() == null) throw new StubServer.Refused(1, "未收到文件");
        String ext = "";
        String fn = c.fileName() == null ? "" : c.fileName();
        int dot = fn.lastIndexOf('.');
        if (dot >= 0 && fn.length() - dot <= 6) ext = fn.substring(dot).toLowerCase().replaceAll("[^.a-z0-9]", "");
        String name = "up" + (c.state().files.size() + 1) + "_" + c.session().userId() + ext;
        c.state().files.put(name, c.file());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("domain", c.server().filesBase());
        answer.put("url", name);
        return answer;
    }
}
