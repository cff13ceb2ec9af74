// Stand-in for the Honeywell AIDC scanner SDK's BarcodeDeviceConnectionEvent: a scanner connected
// or disconnected (the stand-in's built-in scanner never does).
package com.honeywell.aidc;

public class BarcodeDeviceConnectionEvent {
}
