/*
 * Rebuilds a VoiceEngineCallParam through its Parcel constructor, which must read the fields in
 * the order they were written; newArray gives an array of nulls of the requested size.
 */
package com.zallarix.audio.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VoiceEngineCallParam.CREATOR: rebuilds a call param from a parcel.
 */
class VoiceEngineCallParamCreator implements Parcelable.Creator<VoiceEngineCallParam> {

    @Override
    public VoiceEngineCallParam createFromParcel(Parcel parcel) {
        return new VoiceEngineCallParam(parcel);
    }

    @Override
    public VoiceEngineCallParam[] newArray(int size) {
        return new VoiceEngineCallParam[size];
    }
}
