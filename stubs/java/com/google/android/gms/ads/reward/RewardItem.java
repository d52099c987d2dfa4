/* Stand-in for Google's ads SDK, which no registry here serves: the reward that a watched video
 * earns. */
package com.google.android.gms.ads.reward;

/**
 * Has no type or amount, unlike the SDK.
 */
public interface RewardItem {
}
