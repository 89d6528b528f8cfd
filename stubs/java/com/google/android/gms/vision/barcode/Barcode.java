// Stand-in for Play services vision's Barcode: a decoded barcode's value, format and corner points, passable in an Intent.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class Barcode implements Parcelable {
    public static final int CODE_128 = 1, CODE_39 = 2, CODE_93 = 4, CODABAR = 8, DATA_MATRIX = 16, EAN_13 = 32,
            EAN_8 = 64, ITF = 128, QR_CODE = 256, UPC_A = 512, UPC_E = 1024, PDF417 = 2048, AZTEC = 4096;

    /**
     * Only format, values and corner points are kept; the library's Barcode also has valueFormat
     * and parsed fields such as url or wifi.
     */
    public int format;
    public String rawValue;
    public String displayValue;
    public Point[] cornerPoints = new Point[0];

    public Barcode() {
    }

    public Barcode(int format, String value, Point[] cornerPoints) {
        this.format = format;
        this.rawValue = value;
        // Equal to rawValue here; in the library the display value may be formatted differently.
        this.displayValue = value;
        this.cornerPoints = cornerPoints;
    }

    /** The smallest rectangle holding the corner points (empty when there are none). */
    public Rect getBoundingBox() {
        Rect box = new Rect();
        for (int i = 0; i < cornerPoints.length; i++) {
            Point p = cornerPoints[i];
            if (i == 0) box.set(p.x, p.y, p.x, p.y);
            else box.union(p.x, p.y);
        }
        return box;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(format);
        out.writeString(rawValue);
        out.writeString(displayValue);
        out.writeTypedArray(cornerPoints, flags);
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel in) {
            Barcode b = new Barcode();
            b.format = in.readInt();
            b.rawValue = in.readString();
            b.displayValue = in.readString();
            b.cornerPoints = in.createTypedArray(Point.CREATOR);
            return b;
        }

        @Override
        public Barcode[] newArray(int size) {
            return new Barcode[size];
        }
    };
}
