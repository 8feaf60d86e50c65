/*
 * Stand-in for Google Mobile Ads' RewardItem (ad service, not rebuilt).
 */
package com.google.android.gms.ads.reward;

/**
 * Empty in this stub; in Google Mobile Ads a RewardItem gives the reward's type and amount.
 */
public class RewardItem {
}
