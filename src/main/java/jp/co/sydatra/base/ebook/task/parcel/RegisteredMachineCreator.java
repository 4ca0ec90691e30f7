/*
 * Creator that restores RegisteredMachine objects from a Parcel: the RegisteredMachine Parcel
 * constructor reads the fields in its own order. newArray provides a typed array of the requested
 * length with each entry null.
 */
package jp.co.sydatra.base.ebook.task.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.RegisteredMachine;

/**
 * RegisteredMachine Parcel 구현체
 */
public final class RegisteredMachineCreator implements Parcelable.Creator<RegisteredMachine> {

    @Override
    public RegisteredMachine createFromParcel(Parcel in) {
        return new RegisteredMachine(in);
    }

    @Override
    public RegisteredMachine[] newArray(int size) {
        return new RegisteredMachine[size];
    }
}
