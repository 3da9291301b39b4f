/*
 * Loads the search page's recommendation cards. refreshCardConfig reads the card configuration,
 * either from memory or from the JSON stored in BookshelfSp. It sends every configured card to the
 * server, filters the returned details, stores them and passes them to notifyCardsUpdated. Every
 * failed or empty response instead falls back to getCardDetails, which returns the in-memory list
 * or the stored one. isLoading stops a second request while one is pending, and notifyCardsUpdated
 * keeps the last non-null list in cardDetailCache and posts a CardDetailSaver to the main thread.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NovelSearchCardManager {

    /**
     * Set just before the request is sent and cleared in both callbacks; the early returns in
     * refreshCardConfig never set it.
     */
    public volatile boolean isLoading;
    public volatile CardObserver observer;
    public volatile NovelSearchCardConfig cardConfig;
    /**
     * Starts true and is cleared at the start of every refreshCardConfig call, including calls
     * that return early or are skipped because a request is pending.
     */
    public volatile boolean needRefresh = true;
    /**
     * Last non-null list passed to notifyCardsUpdated; once set, getCardDetails returns it without
     * reading storage.
     */
    public volatile List<NovelSearchCardDetail> cardDetailCache;

    public static volatile NovelSearchCardManager instance;

    /**
     * Double-checked locking; the volatile field lets threads that skip the lock see a fully built
     * instance.
     */
    public static NovelSearchCardManager getInstance() {
        if (instance == null) {
            synchronized (NovelSearchCardManager.class) {
                if (instance == null) {
                    instance = new NovelSearchCardManager();
                }
            }
        }
        return instance;
    }

    public interface CardObserver {
        void onCardsUpdate(List<NovelSearchCardDetail> cards);
    }

    public List<NovelSearchCardDetail> getCardDetails() {
        if(cardDetailCache != null){
            return cardDetailCache;
        }
        // Falls back to the list saved by the last successful response; when nothing has been
        // stored the parsed result may be null, so callers can receive null.
        String cardDetailListCache = BookshelfSp.SP.getString("key_novel_search_card_detail_list", "");
        List<NovelSearchCardDetail> cacheList =
                new Gson().fromJson(cardDetailListCache, new TypeToken<List<NovelSearchCardDetail>>(){}.getType());
        return cacheList;
    }

    public void refreshCardConfig() {
        needRefresh = false;
        if (isLoading) {
            return;
        }
        // The configuration is read from storage only while cardConfig is null; after that the
        // in-memory copy is reused even if storage changes.
        if (cardConfig == null) {
            String novelSearchCardConfigsCache = BookshelfSp.SP.getString("key_novel_search_card_configs", "");
            if (!TextUtils.isEmpty(novelSearchCardConfigsCache)) {
                cardConfig = new Gson().fromJson(novelSearchCardConfigsCache, NovelSearchCardConfig.class);
            }
        }
        // With no configured card, no request is made and no notification is sent, so the receiver
        // keeps whatever it last had.
        if (cardConfig == null || GeneralUtils.isListNullOrEmpty(cardConfig.getCardList())) {
            return;
        }
        // The body is the common parameters from NovelUtils.buildCommonJson plus a cardList array
        // with the fields of each configured card.
        JSONObject requestJson = NovelUtils.buildCommonJson();
        JSONArray cardJsonArray = new JSONArray();
        JSONObject cardJsonObject;
        for (NovelSearchCardConfig.CardConfig card :
                cardConfig.getCardList()) {
            cardJsonObject = new JSONObject();
            try {
                cardJsonObject.put("cardId", card.getCardId());
                cardJsonObject.put("cardType", card.getCardType());
                cardJsonObject.put("cardTitle", card.getCardTitle());
                cardJsonObject.put("dayImage", card.getDayImage());
                cardJsonObject.put("nightImage", card.getNightImage());
                cardJsonObject.put("leaderboardType", card.getLeaderboardType());
                cardJsonObject.put("position", card.getPosition());
                cardJsonObject.put("extraInfo", card.getExtraInfo());
                cardJsonObject.put("extraInfoList", new JSONArray(card.getExtraInfoList()));
            } catch (JSONException e) {
                e.printStackTrace();
                // A card whose fields cannot be written is left out of the request rather than
                // sent half-filled.
                cardJsonObject = null;
            }
            if (cardJsonObject != null) {
                cardJsonArray.put(cardJsonObject);
            }
        }
        // If cardList cannot be added, the request still goes out with only the common fields.
        try {
            requestJson.put("cardList", cardJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isLoading = true;
        NetRequester.NetRequest request = NetRequester.newRequest();
        String body = requestJson.toString();
        BaseNetResult<JSONObject> callback = new BaseNetResult<JSONObject>() {
                    // Runs on a background thread per its binding. A null body, a non-zero or
                    // missing code (read as -1), no data object, an empty cardDetailList or an
                    // empty parse each deliver the fallback list instead.
                    @Override
                    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
                    public void onSuccess(JSONObject jsonObject) {
                        isLoading = false;
                        if (jsonObject == null) {
                            notifyCardsUpdated(getCardDetails());
                            return;
                        }
                        int errorCode = JsonUtils.getIntOrMinusOne(jsonObject, "code");
                        if (errorCode != 0) {
                            notifyCardsUpdated(getCardDetails());
                            return;
                        }
                        JSONObject jo = JsonUtils.getJSONObjectSafe("data", jsonObject);
                        if (jo == null) {
                            notifyCardsUpdated(getCardDetails());
                            return;
                        }
                        JSONArray cardDetailList = JsonUtils.getJSONArray("cardDetailList", jo);
                        if (cardDetailList == null || cardDetailList.length() <= 0) {
                            notifyCardsUpdated(getCardDetails());
                            return;
                        }
                        List<NovelSearchCardDetail> cards =
                                new Gson().fromJson(cardDetailList.toString(), new NovelSearchCardListType(this).getType());
                        if (GeneralUtils.isListNullOrEmpty(cards)) {
                            notifyCardsUpdated(getCardDetails());
                            return;
                        }
                        // Null entries are dropped, "label" cards need a non-empty labelVOList and
                        // every other type needs a non-empty bookList. For example, [null, a label
                        // card with no labels, a card with 3 books] keeps only the third.
                        List<NovelSearchCardDetail> filteredCards = new ArrayList<NovelSearchCardDetail>();
                        NovelSearchCardDetail filteredCard;
                        for (int i = 0; i < cards.size(); i++) {
                            filteredCard = cards.get(i);
                            if (filteredCard == null) {
                                //丢弃格式不对的脏数据
                                continue;
                            }
                            if (TextUtils.equals(filteredCard.cardType, "label")) {
                                if (GeneralUtils.isListNullOrEmpty(filteredCard.labelVOList)) {
                                    // label卡片，空数据时丢弃
                                    continue;
                                }
                                filteredCards.add(filteredCard);
                            } else {
                                if (GeneralUtils.isListNullOrEmpty(filteredCard.bookList)) {
                                    // 榜单卡片，空数据时丢弃
                                    continue;
                                }
                                filteredCards.add(filteredCard);
                            }
                        }
                        // If every card is filtered out, an empty list is still stored and
                        // delivered, and it replaces the cache because it is not null.
                        BookshelfSp.SP.putString("key_novel_search_card_detail_list", JsonUtils.toJsonString(filteredCards));
                        notifyCardsUpdated(filteredCards);
                    }

                    // A network error re-delivers the previous cards, just as a bad response does.
                    @Override
                    public void onError(int errorCode, String msg) {
                        isLoading = false;
                        notifyCardsUpdated(getCardDetails());
                    }
                };
        request.requestType = 200;
        request.url = "https://books.example/book/search/card/config.do";
        request.body = body;
        request.callback.callback = callback;
        request.execute();
    }

    /**
     * A null list leaves cardDetailCache unchanged but is still posted, so the receiver must
     * accept null.
     */
    public void notifyCardsUpdated(List<NovelSearchCardDetail> cards) {
        if(cards != null){
            cardDetailCache = cards;
        }
        ThreadManager.getInstance().postToMainThread(new CardDetailSaver(NovelSearchCardManager.this, cards));
    }
}
