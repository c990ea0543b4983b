/*
 * Parcelable live channel record with Lombok accessors and a no-arg constructor. The Parcel
 * constructor and writeToParcel carry the same five strings in the same order, and CREATOR joins
 * the two sides.
 */
package cn.com.mivetia.bdy.basic.entity.live;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 直播频道（电视、广播）；pull 为拉流地址配置（JSON）
 */
@Data
@NoArgsConstructor
public class Domain implements Parcelable {
    private String id;
    private String name;
    private String cover;
    private String explains;
    private String pull;

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Changing one order without
     * the other would swap fields.
     */
    protected Domain(Parcel in) {
        id = in.readString();
        name = in.readString();
        cover = in.readString();
        explains = in.readString();
        pull = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeString(explains);
        dest.writeString(pull);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up CREATOR by name to rebuild Domain objects from a Parcel.
     */
    public static final Creator<Domain> CREATOR = new Creator<Domain>() {
        @Override
        public Domain createFromParcel(Parcel in) {
            return new Domain(in);
        }

        @Override
        public Domain[] newArray(int size) {
            return new Domain[size];
        }
    };
}
