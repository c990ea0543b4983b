/*
 * Parcelable page record with Lombok accessors plus both no-arg and all-args constructors. The
 * Parcel constructor must read the fields in the order writeToParcel writes them: id, title,
 * config, commended, position, templateid. Only the two Strings use the plain string calls; every
 * boxed field goes through writeValue and readValue, so nulls survive the round trip.
 */
package cn.com.mivetia.bdy.basic.entity.page;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 频道页，greenDAO 表 PAGE（见 PageDao）；commended：0 未选，1 已选，2 固定；templateid：页面模板（见 FragementUtil）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Page implements Parcelable {
    private Long id;
    private String title;
    private String config;
    private Integer commended;
    private Integer position;
    private Integer templateid;

    /**
     * The boxed fields are read with readValue so null comes back as null, not 0. The order must
     * match writeToParcel exactly.
     */
    protected Page(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        config = in.readString();
        commended = (Integer) in.readValue(Integer.class.getClassLoader());
        position = (Integer) in.readValue(Integer.class.getClassLoader());
        templateid = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each boxed value, which readValue uses to restore
        // either null or the number.
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(config);
        dest.writeValue(commended);
        dest.writeValue(position);
        dest.writeValue(templateid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild Page objects from a Parcel.
     */
    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel in) {
            return new Page(in);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
