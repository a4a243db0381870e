/** Stand-in for the Bigo rewarded interaction callbacks: the common ones plus the reward. */
package sg.bigo.ads.api;

public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}
