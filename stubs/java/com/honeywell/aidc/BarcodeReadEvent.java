// Stand-in for the Honeywell AIDC scanner SDK's BarcodeReadEvent: a decoded barcode and its
// character set.
package com.honeywell.aidc;

import java.nio.charset.Charset;

public class BarcodeReadEvent {

    private final String mBarcodeData;
    private final Charset mCharset;

    BarcodeReadEvent(String barcodeData, Charset charset) {
        mBarcodeData = barcodeData;
        mCharset = charset;
    }

    public String getBarcodeData() {
        return mBarcodeData;
    }

    public Charset getCharset() {
        return mCharset;
    }
}
