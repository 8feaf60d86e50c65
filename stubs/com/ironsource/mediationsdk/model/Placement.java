/*
 * Stand-in for IronSource's Placement (ad service, not rebuilt).
 */
package com.ironsource.mediationsdk.model;

/**
 * Empty in this stub; IronSource's Placement gives the reward name and amount.
 */
public class Placement {
}
