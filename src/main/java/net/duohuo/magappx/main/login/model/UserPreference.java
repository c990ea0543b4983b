package net.duohuo.magappx.main.login.model;

import net.duohuo.core.util.Preference;

/** The signed-in user as magappx keeps it (token, id, name, head picture). */
public class UserPreference extends Preference {
    public String token = "";
    public String userId = "";
    public String name = "";
    public String head = "";

    public String getUserId() {
        return userId;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
