/*
 * Carries a list of the network SDK's search-info structures as a Parcelable: setList and getList
 * store and return the same list reference, and CREATOR builds instances from a Parcel through the
 * protected constructor.
 */
package com.dalvevel.tony.smarthouse.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import tony.netsdk.NetStruct;

public class DeviceList implements Parcelable {


    private List<NetStruct.sdk_search_info_t> list;
    protected DeviceList(Parcel in) {
    }

    public static final Creator<DeviceList> CREATOR = new Creator<DeviceList>() {
        @Override
        public DeviceList createFromParcel(Parcel in) {
            return new DeviceList(in);
        }

        @Override
        public DeviceList[] newArray(int size) {
            return new DeviceList[size];
        }
    };

    public void setList(List<NetStruct.sdk_search_info_t> list) {
        this.list = list;
    }

    public List<NetStruct.sdk_search_info_t> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
