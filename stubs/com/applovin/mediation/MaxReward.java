/* Stand-in for AppLovin MAX's reward: the code reads nothing of it. */
package com.applovin.mediation;

public class MaxReward {
}
