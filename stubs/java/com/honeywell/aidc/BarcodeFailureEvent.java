// Stand-in for the Honeywell AIDC scanner SDK's BarcodeFailureEvent: a decode that read nothing.
package com.honeywell.aidc;

public class BarcodeFailureEvent {
}
