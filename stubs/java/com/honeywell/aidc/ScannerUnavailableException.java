// Stand-in for the Honeywell AIDC scanner SDK's ScannerUnavailableException: the reader is closed.
package com.honeywell.aidc;

public class ScannerUnavailableException extends Exception {

    public ScannerUnavailableException(String message) {
        super(message);
    }
}
