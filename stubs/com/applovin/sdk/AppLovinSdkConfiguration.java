package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's configuration handed over once it is initialized.
 */
public class AppLovinSdkConfiguration {
}
