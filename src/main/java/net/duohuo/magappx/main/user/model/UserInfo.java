package net.duohuo.magappx.main.user.model;

import lombok.Data;

/** The user's profile; sex "0" secret, "1" male, "2" female; birth yyyy-M-d. year/month/day: the date picker's. */
@Data
public class UserInfo {
    String name;
    String head;
    String sign;
    String sex;
    String birth;
    int selectedTagCount;
    public int year;
    public int month;
    public int day;
}
