package net.duohuo.magappx.main.login.model;

import cn.com.mivetia.bdy.basic.common.TokenUtil;
import cn.com.mivetia.bdy.basic.entity.user.User;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.Preference;
import net.duohuo.magappx.main.login.UserApi;

/** The signed-in user as magappx keeps it (token, id, name, head picture), loaded from the app's login. */
public class UserPreference extends Preference {
    public String token = "";
    public String userId = "";
    public String name = "";
    public String head = "";

    /** The app's login: its token (UserApi.token()) and its saved user; "" for each when signed out. */
    @Override
    public void load() {
        User u = TokenUtil.getUser(Ioc.getApplicationContext());
        token = UserApi.token();
        userId = u == null ? "" : u.getId();
        name = u == null ? "" : u.getName();
        head = u == null ? "" : u.getPhoto();
    }

    public String getUserId() {
        return userId;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
