/*
 * Describes one price entry and moves it through a Parcel: amounts, campaign and tax settings, a
 * validity window and flags. The writer and the constructor handle all 23 fields in one fixed
 * order, mixing strings, ints, a double and booleans. The Parcel has no field tags, so a reordered
 * or missing line on either side shifts every later value. Item carries an array of these, written
 * with writeTypedArray.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.task.parcel.PriceCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Price implements Parcelable {
    public static final Parcelable.Creator<Price> CREATOR = new PriceCreator();

    public int validDays;
    public String startDate;
    public String endDate;
    public double exchangeRate;
    public String discountInformation;
    public boolean trialFlag;
    public boolean campaignFlag;
    public String priceRange;
    public int yen;
    public int normalPrice;
    public boolean limitedFlag;
    public int minPrice;
    public String priceType;
    public String campaignText;
    public int maxPrice;
    public boolean free;
    public boolean reservable;
    public boolean salesFlag;
    public boolean taxFlag;
    public int taxRate;
    public String priceUnit;
    public String priceLabel;
    public boolean specialFlag;


    /**
     * Leaves every field at its Java default: null strings, zero numbers and false flags.
     */
    public Price()
    {
    }

    public String getDiscountInformation()
    {
        return discountInformation;
    }

    public int getNormalPrice()
    {
        return normalPrice;
    }

    public int getYen()
    {
        return yen;
    }

    public boolean isFree()
    {
        return free;
    }

    public boolean isReservable()
    {
        return reservable;
    }

    public boolean isSalesFlag()
    {
        return salesFlag;
    }

    /**
     * This is the only setter here. The other fields are public and are assigned directly.
     */
    public void setTaxFlag(boolean flag)
    {
        taxFlag = flag;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(priceType);
        dest.writeInt(yen);
        dest.writeString(priceLabel);
        dest.writeString(priceUnit);
        // Booleans are written as int 1 or 0 and read back with == 1.
        dest.writeInt(campaignFlag ? 1 : 0);
        dest.writeInt(normalPrice);
        dest.writeString(campaignText);
        dest.writeInt(specialFlag ? 1 : 0);
        dest.writeInt(validDays);
        dest.writeString(priceRange);
        dest.writeInt(limitedFlag ? 1 : 0);
        dest.writeString(discountInformation);
        dest.writeInt(salesFlag ? 1 : 0);
        dest.writeInt(minPrice);
        dest.writeInt(maxPrice);
        dest.writeInt(taxFlag ? 1 : 0);
        dest.writeInt(taxRate);
        // exchangeRate is the only double in the layout. It must be read with readDouble at the
        // same position, right after taxRate.
        dest.writeDouble(exchangeRate);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(trialFlag ? 1 : 0);
        dest.writeInt(free ? 1 : 0);
        dest.writeInt(reservable ? 1 : 0);
    }

    /**
     * Mirrors writeToParcel. A new field must be added to both at the same position, for example
     * after reservable at the end.
     */
    public Price(Parcel in){
        priceType = in.readString();
        yen = in.readInt();
        priceLabel = in.readString();
        priceUnit = in.readString();
        campaignFlag = in.readInt() == 1;
        normalPrice = in.readInt();
        campaignText = in.readString();
        specialFlag = in.readInt() == 1;
        validDays = in.readInt();
        priceRange = in.readString();
        limitedFlag = in.readInt() == 1;
        discountInformation = in.readString();
        salesFlag = in.readInt() == 1;
        minPrice = in.readInt();
        maxPrice = in.readInt();
        taxFlag = in.readInt() == 1;
        taxRate = in.readInt();
        exchangeRate = in.readDouble();
        startDate = in.readString();
        endDate = in.readString();
        trialFlag = in.readInt() == 1;
        free = in.readInt() == 1;
        reservable = in.readInt() == 1;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

}
