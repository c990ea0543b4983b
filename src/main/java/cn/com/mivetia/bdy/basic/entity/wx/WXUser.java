/*
 * Makes this user profile a Parcelable so it can be passed between Android components.
 * writeToParcel writes the eleven fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Lombok's @Data supplies the
 * accessors and @NoArgsConstructor the empty constructor used when the object is filled in by
 * hand.
 */
package cn.com.mivetia.bdy.basic.entity.wx;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 微信用户信息（sns/userinfo），绑定手机时补上 phone、code、smsToken 提交
 */
@Data
@NoArgsConstructor
public class WXUser implements Parcelable {
    private String openid;
    private String unionid;
    private String nickname;
    private Integer sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String phone;
    private String code;
    private String smsToken;

    /**
     * Must read the fields in exactly the order writeToParcel writes them; a Parcel stores no
     * field names, so swapping two reads silently puts one string into another field.
     */
    protected WXUser(Parcel in) {
        openid = in.readString();
        unionid = in.readString();
        nickname = in.readString();
        // sex is an Integer that may be null, so it travels through writeValue/readValue, which
        // record a null, rather than writeInt/readInt, which would need a primitive.
        sex = (Integer) in.readValue(Integer.class.getClassLoader());
        province = in.readString();
        city = in.readString();
        country = in.readString();
        headimgurl = in.readString();
        phone = in.readString();
        code = in.readString();
        smsToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openid);
        dest.writeString(unionid);
        dest.writeString(nickname);
        dest.writeValue(sex);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(headimgurl);
        dest.writeString(phone);
        dest.writeString(code);
        dest.writeString(smsToken);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild single WXUser objects and
     * arrays of them from a Parcel.
     */
    public static final Creator<WXUser> CREATOR = new Creator<WXUser>() {
        @Override
        public WXUser createFromParcel(Parcel in) {
            return new WXUser(in);
        }

        @Override
        public WXUser[] newArray(int size) {
            return new WXUser[size];
        }
    };
}
