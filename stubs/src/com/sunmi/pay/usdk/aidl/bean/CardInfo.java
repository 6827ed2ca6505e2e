// Stand-in for the pay SDK's card bean (CardInfo): what the reader reports about a bank card.
package com.sunmi.pay.usdk.aidl.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfo implements Parcelable {

    public String cardNo;
    public String cardSerialNo;
    public String expireDate;
    public String track2;
    public String track3;

    public CardInfo() {
    }

    private CardInfo(Parcel in) {
        cardNo = in.readString();
        cardSerialNo = in.readString();
        expireDate = in.readString();
        track2 = in.readString();
        track3 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNo);
        dest.writeString(cardSerialNo);
        dest.writeString(expireDate);
        dest.writeString(track2);
        dest.writeString(track3);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };

    @Override
    public String toString() {
        return "CardInfo{cardNo=" + cardNo + ", cardSerialNo=" + cardSerialNo + ", expireDate=" + expireDate
                + ", track2=" + track2 + ", track3=" + track3 + "}";
    }
}
