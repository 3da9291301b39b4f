/*
 * Describes the search-page cards as a plain bean: a list of card entries. Each entry has an id, a
 * title, a type, day and night images, extra info both as one string and as a list, a position and
 * a leaderboard type. Every field has a matching getter and setter, and no method does more than
 * read or assign.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * Keep stops code shrinking from removing or renaming this class, so its field names stay as
 * written for code that reads them by name.
 */
@Keep
public class NovelSearchCardConfig implements Serializable {
    private List<CardConfig> cardList;

    public List<CardConfig> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardConfig> cardList) {
        this.cardList = cardList;
    }

    @Keep
    public static class CardConfig {
        private String cardId;
        private String cardTitle;
        private String cardType;
        private String dayImage;
        private String nightImage;
        private String extraInfo;
        /**
         * The list sits beside the single extraInfo string; the bean does nothing to keep the two
         * in step.
         */
        private List<String> extraInfoList;
        /**
         * Position and leaderboard type are stored exactly as given; nothing here checks their
         * range.
         */
        private int position;
        private int leaderboardType;

        public String getCardId() {
            return cardId;
        }

        public String getCardTitle() {
            return cardTitle;
        }

        public String getCardType() {
            return cardType;
        }

        public String getDayImage() {
            return dayImage;
        }

        public String getNightImage() {
            return nightImage;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public List<String> getExtraInfoList() {
            return extraInfoList;
        }

        public int getPosition() {
            return position;
        }

        public int getLeaderboardType() {
            return leaderboardType;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setCardTitle(String cardTitle) {
            this.cardTitle = cardTitle;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setDayImage(String dayImage) {
            this.dayImage = dayImage;
        }

        public void setNightImage(String nightImage) {
            this.nightImage = nightImage;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public void setExtraInfoList(List<String> extraInfoList) {
            this.extraInfoList = extraInfoList;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setLeaderboardType(int leaderboardType) {
            this.leaderboardType = leaderboardType;
        }
    }
}
