/*
 * Maps an ad type code and a 1-based ad flag to the resource id of that ad unit, or to -1 when the
 * pair is out of range. The ad managers in this package turn the returned id into a unit id
 * string.
 */
package org.renrorex.lib.ads;

import org.renrorex.lib.AdUnitResIds;

public class AdUnitIds {

    public static boolean isValidAdFlag(int iAdType,int iAdFlag){
        if(iAdFlag < 1)return false;
        return iAdFlag <= getUnitCount(iAdType);
    }

    // 2 = banner, 3 = reward, 4 = interstitial; each type has one ad unit
    public static int getUnitCount(int iAdType){
        int iUnitCount = 0;

        if(iAdType == 2){
            iUnitCount = 1;
        }
        else if(iAdType == 3){
            iUnitCount = 1;
        }
        else if(iAdType == 4){
            iUnitCount = 1;
        }

        return iUnitCount;
    }

    public static int getAdUnitResId(int iAdType,int iAdFlag){
        // For example, type 3 with flag 1 passes this check and reads reward_ad_unit_ids[0]. Flag
        // 2, or an unknown type such as 5 whose unit count is 0, fails it and yields -1, so the
        // array reads below never go out of bounds.
        if(!isValidAdFlag(iAdType,iAdFlag)){
            return -1;
        }
        int iResId = -1;
        int[] banner_ad_unit_ids = {
                AdUnitResIds.bannerAdUnitId
        };

        int[] reward_ad_unit_ids = {
                AdUnitResIds.rewardAdUnitId
        };

        int[] interstitial_ad_unit_ids = {
                AdUnitResIds.interstitialAdUnitId
        };

        if(iAdType == 2){
            iResId = banner_ad_unit_ids[iAdFlag - 1];
        }
        else if(iAdType == 3){
            iResId = reward_ad_unit_ids[iAdFlag - 1];
        }
        else if(iAdType == 4){
            iResId = interstitial_ad_unit_ids[iAdFlag - 1];
        }

        return iResId;
    }
}
