/*
 * Parsed response for the mall's first page, holding banner image URLs, categories and coupon
 * goods on top of BasePojo. CouponListBean is Parcelable so that one coupon item can travel inside
 * an Intent. Its parcel constructor must read the fields in exactly the order writeToParcel writes
 * them.
 */
package com.prirenia.mobile.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirenia.mobile.protocol.pojo.BasePojo;

import java.util.List;

/**
 * Mall first page (taobao_index): banner image URLs, categories and coupons.
 */
public class MallDataBean extends BasePojo {

    public List<String> banner;

    public List<CategoryBean> category;

    public List<CouponListBean> coupon_list;

    public static class CategoryBean {
        public int id;
        public String title;
    }

    public static class SmallImagesBean {
        /**
         * The image URLs sit in a field named string.
         */
        public List<String> string;
    }

    /**
     * Passed to MallGoodsDetailActivity as the "data" extra, so it is Parcelable.
     */
    public static class CouponListBean implements Parcelable {
        public long num_iid;
        public String title;
        public String pict_url;
        public String item_url;
        public String coupon_click_url;
        public SmallImagesBean small_images;
        public String zk_final_price;
        public float coupon_amount;
        public float coupon_start_fee;
        public int volume;
        public String me;
        public String me_alert;
        public String me_alert_gold;

        public CouponListBean() {
        }

        protected CouponListBean(Parcel in) {
            num_iid = in.readLong();
            title = in.readString();
            pict_url = in.readString();
            item_url = in.readString();
            coupon_click_url = in.readString();
            // The presence byte tells whether small_images was non-null; 0 leaves it null, so a
            // null value survives the round trip.
            if (in.readByte() != 0) {
                small_images = new SmallImagesBean();
                // A bean whose small_images.string was null comes back with small_images set and
                // string null, because createStringArrayList returns null for a list written as
                // null.
                small_images.string = in.createStringArrayList();
            }
            zk_final_price = in.readString();
            coupon_amount = in.readFloat();
            coupon_start_fee = in.readFloat();
            volume = in.readInt();
            me = in.readString();
            me_alert = in.readString();
            me_alert_gold = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the contract: long, four strings, presence byte and optional
            // list, string, two floats, int, three strings. A new field must go at the same
            // position in both this method and the parcel constructor.
            dest.writeLong(num_iid);
            dest.writeString(title);
            dest.writeString(pict_url);
            dest.writeString(item_url);
            dest.writeString(coupon_click_url);
            dest.writeByte((byte) (small_images == null ? 0 : 1));
            if (small_images != null) {
                dest.writeStringList(small_images.string);
            }
            dest.writeString(zk_final_price);
            dest.writeFloat(coupon_amount);
            dest.writeFloat(coupon_start_fee);
            dest.writeInt(volume);
            dest.writeString(me);
            dest.writeString(me_alert);
            dest.writeString(me_alert_gold);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so this returns 0.
            return 0;
        }

        /**
         * Android rebuilds beans from a parcel through this field, so it must stay public static
         * final and keep the name CREATOR.
         */
        public static final Creator<CouponListBean> CREATOR = new Creator<CouponListBean>() {
            @Override
            public CouponListBean createFromParcel(Parcel in) {
                return new CouponListBean(in);
            }

            @Override
            public CouponListBean[] newArray(int size) {
                // Returns an array of nulls of the requested size.
                return new CouponListBean[size];
            }
        };
    }
}
