/*
 * Carries one redemption request as plain data, with no logic: the reward and the dependent each
 * as an id and as a nested object, the points involved and a status. Each setter writes only its
 * own field, so setReward does not change rewardId and setDependent does not change dependentId.
 */
package br.com.melmera.rotinadivertida.entity;

import java.io.Serializable;

/**
 * A dependent's request to trade points for a reward, waiting for the parent's answer.
 */
public class RewardRedemption implements Serializable {

    private int id;
    private int rewardId;
    private Reward reward;
    private int dependentId;
    private Dependent dependent;
    /**
     * Stored apart from the reward's own points, so the two values can differ.
     */
    private int points;
    /**
     * One of App.REWARD_REDEEM_STATUS_*.
     */
    private int status;
    private String createdAt;

    public int getId() {
        return id;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public Reward getReward() {
        return reward;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public void setDependentId(int dependentId) {
        this.dependentId = dependentId;
    }

    public Dependent getDependent() {
        return dependent;
    }

    public void setDependent(Dependent dependent) {
        this.dependent = dependent;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
