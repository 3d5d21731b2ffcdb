/*
 * Declares three callbacks: two receive an int, one takes no arguments.
 */
package br.com.melmera.rotinadivertida.view.rewards;

public interface IRewardsFragmentListener {
    void onUpdatePoints(int points);

    void onUpdateTabCount(int count);

    void requestReward();
}
