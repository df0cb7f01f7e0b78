/*
 * Carries an invoice number and a sum between components as a Parcelable. writeToParcel writes the
 * int and then the double, and CREATOR reads them back in that same order.
 */
package com.talrevex.library.params

import android.os.Parcel
import android.os.Parcelable

class PaymentParams(val invoiceId: Int, val sum: Double) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(invoiceId)
        out.writeDouble(sum)
    }

    companion object CREATOR : Parcelable.Creator<PaymentParams> {
        override fun createFromParcel(parcel: Parcel): PaymentParams {
            // The reads must follow the write order, or the int and the double would be read from
            // the wrong bytes.
            return PaymentParams(parcel.readInt(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<PaymentParams?> {
            return arrayOfNulls(size)
        }
    }
}
