/*
 * Stand-in for IronSource's IronSourceError (ad service, not rebuilt).
 */
package com.ironsource.mediationsdk.logger;

/**
 * Empty in this stub; IronSource's IronSourceError gives an error code and message.
 */
public class IronSourceError {
}
