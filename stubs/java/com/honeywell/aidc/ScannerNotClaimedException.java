// Stand-in for the Honeywell AIDC scanner SDK's ScannerNotClaimedException: a decode on a reader
// that was not claimed.
package com.honeywell.aidc;

public class ScannerNotClaimedException extends Exception {

    public ScannerNotClaimedException(String message) {
        super(message);
    }
}
