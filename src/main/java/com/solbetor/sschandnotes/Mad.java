/*
 * A data holder for the "Ad Settings" node: Firebase fills it through the no-argument constructor,
 * and MainActivity's getAdSetting reads it back. It carries ad on/off switches as strings, ad unit
 * ids, adsCount as text that the caller parses, reward fields, and two int timing values.
 */
package com.solbetor.sschandnotes;

public class Mad {

    /**
     * Text switches; ChapterView compares ads against "ON".
     */
    String ads;
    String bannerAd;
    /**
     * Stored as text; getAdSetting passes it to Integer.parseInt, so it must hold only digits,
     * such as "2".
     */
    String adsCount;
    String bannerIDchapter;
    String bannerIDpdf;
    String interstitialID;
    String rewardID;
    String reward;
    /**
     * Copied by getAdSetting into TrexGame.PLAY_TIME_MINUTES and BREAK_TIME_HOURS respectively,
     * with no range check.
     */
    int playingTimeM;
    int playingBreakH;


    /**
     * Required by DataSnapshot.getValue(Mad.class), which creates the object before filling its
     * properties.
     */
    public Mad() {
    }
    /**
     * Arguments follow the parameter order, in which rewardID and reward come after interstitialID
     * and before the two ints.
     */
    public Mad(String ads, String bannerAd, String adsCount, String bannerIDchapter, String bannerIDpdf, String interstitialID,String rewardID, String reward, int playingTimeM, int playingBreakH) {
        this.ads = ads;
        this.bannerAd = bannerAd;
        this.adsCount = adsCount;
        this.bannerIDchapter = bannerIDchapter;
        this.bannerIDpdf = bannerIDpdf;
        this.interstitialID = interstitialID;
        this.rewardID=rewardID;
        this.reward=reward;
        this.playingTimeM = playingTimeM;
        this.playingBreakH = playingBreakH;
    }

    public int getPlayingTimeM() {
        return playingTimeM;
    }

    public void setPlayingTimeM(int playingTimeM) {
        this.playingTimeM = playingTimeM;
    }

    public int getPlayingBreakH() {
        return playingBreakH;
    }

    public void setPlayingBreakH(int playingBreakH) {
        this.playingBreakH = playingBreakH;
    }

    /**
     * rewardID and reward are copied into TrexGame.rewardedID and TrexGame.rewarded.
     */
    public String getRewardID() {
        return rewardID;
    }

    public void setRewardID(String rewardID) {
        this.rewardID = rewardID;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getAds() {
        return ads;
    }

    public void setAds(String ads) {
        this.ads = ads;
    }

    public String getAdsCount() {
        return adsCount;
    }

    public void setAdsCount(String adsCount) {
        this.adsCount = adsCount;
    }

    public String getBannerIDchapter() {
        return bannerIDchapter;
    }

    public void setBannerIDchapter(String bannerIDchapter) {
        this.bannerIDchapter = bannerIDchapter;
    }

    public String getBannerIDpdf() {
        return bannerIDpdf;
    }

    public void setBannerIDpdf(String bannerIDpdf) {
        this.bannerIDpdf = bannerIDpdf;
    }

    public String getInterstitialID() {
        return interstitialID;
    }

    public void setInterstitialID(String interstitialID) {
        this.interstitialID = interstitialID;
    }

    public String getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(String bannerAd) {
        this.bannerAd = bannerAd;
    }



}
