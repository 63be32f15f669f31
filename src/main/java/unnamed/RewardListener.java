/*
 * Sets the owning dialog's rewardEarned flag once the rewarded ad reports an earned reward; the
 * reward item's type and amount are not read.
 */
package unnamed;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardListener implements OnUserEarnedRewardListener {
    public final MockupOptionsDialog owner;

    public RewardListener(MockupOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        owner.rewardEarned = true;
    }
}
