/*
 * Carries three integer settings and can move between Android components either as a Parcel or
 * through Java serialization. Parcel writing and reading use the same field order, which is what
 * lets CREATOR rebuild an equal object.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class standard implements Serializable,Parcelable {

    private int professionalStandardlever;
    private int professionalNine;
    private int professionalnextNums;

    public standard() {
    }

    /**
     * Reads the three ints in the same order writeToParcel writes them; reordering either side
     * would put values into the wrong fields.
     */
    protected standard(Parcel in) {
        professionalStandardlever = in.readInt();
        professionalNine = in.readInt();
        professionalnextNums = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<standard> CREATOR = new Creator<standard>() {
        @Override
        public standard createFromParcel(Parcel in) {
            return new standard(in);
        }

        @Override
        public standard[] newArray(int size) {
            return new standard[size];
        }
    };

    public int getProfessionalStandardlever() {
        return professionalStandardlever;
    }

    public void setProfessionalStandardlever(int professionalStandardlever) {
        this.professionalStandardlever = professionalStandardlever;
    }

    public int getProfessionalNine() {
        return professionalNine;
    }

    public void setProfessionalNine(int professionalNine) {
        this.professionalNine = professionalNine;
    }

    public int getProfessionalnextNums() {
        return professionalnextNums;
    }

    public void setProfessionalnextNums(int professionalnextNums) {
        this.professionalnextNums = professionalnextNums;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are packed into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(professionalStandardlever);
        dest.writeInt(professionalNine);
        dest.writeInt(professionalnextNums);
    }
}
