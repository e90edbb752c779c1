// Stand-in for Unity Ads' BannerErrorInfo (the SDK is not served).
package com.unity3d.services.banners;

public class BannerErrorInfo {
}
