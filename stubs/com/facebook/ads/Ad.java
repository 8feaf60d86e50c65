/*
 * Stand-in for Facebook Audience Network's Ad (ad service, not rebuilt).
 */
package com.facebook.ads;

/**
 * Empty in this stub; Audience Network's Ad declares methods such as getPlacementId and destroy.
 */
public interface Ad {
}
