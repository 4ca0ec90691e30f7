/*
 * Wraps a detail object of search criteria together with an int type list and a flag, and carries
 * them across Android components as a Parcelable. The default constructor fills every field, so a
 * new instance has an empty detail, an empty type list and the flag false. setTypeListArray only
 * converts a list into an int array, and callers must pass the result to setTypeList themselves.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.parcel.libraryinformation.SmartSearchConditionCreator;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@KeepPublicClassMembers
@Keep
public class SmartSearchCondition implements Parcelable {
    
    public static final Parcelable.Creator<SmartSearchCondition> CREATOR = new SmartSearchConditionCreator();
    public SmartSearchConditionDetail condition;
    public int[] typeList;
    public boolean isOrFlag;
    
    public SmartSearchCondition() {
        condition = new SmartSearchConditionDetail();
        typeList = new int[0];
        isOrFlag = false;
    }
    
    public int[] getTypeList()
    {
        return typeList;
    }
    
    public boolean getIsOrFlag()
    {
        return isOrFlag;
    }
    
    public void setTypeList(int[] typeList)
    {
        this.typeList = typeList;
    }
    
    public void setIsOrFlag(boolean isOrFlag)
    {
        this.isOrFlag = isOrFlag;
    }
    
    /**
     * Returns a new array with the same values in the same order and leaves typeList unchanged. An
     * empty list gives an empty array, and a null list or null element throws.
     */
    public int[] setTypeListArray(ArrayList<Integer> arrayList)
    {
        int[] typeListArray = new int[arrayList.size()];
        for(int i=0; i < typeListArray.length; i++)
        {
            typeListArray[i] = arrayList.get(i).intValue();
        }
        return typeListArray;
    }
    
    public SmartSearchConditionDetail getCondition() {
        return condition;
    }
    
    public void setCondition(SmartSearchConditionDetail condition) {
        this.condition = condition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(condition, 0);
        dest.writeIntArray(typeList);
        // The flag is written as 1 or 0, and the Parcel constructor reads any value other than 1
        // as false.
        dest.writeInt(isOrFlag ? 1 : 0);
    }
    
    public SmartSearchCondition(Parcel in) {
        condition = in.readParcelable(SmartSearchConditionDetail.class.getClassLoader());
        typeList = in.createIntArray();
        isOrFlag = in.readInt() == 1;
    }
}
