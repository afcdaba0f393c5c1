package com.cymevo.m.hallhomemodule.util;

import com.uc108.mobile.basecontent.utils.EventUtil;

import java.util.HashMap;

/**
 * Statistics events of the home page cards. Every event carries the card id; the card position,
 * the page the card is on (fromStr) and the game abbreviation are added where the caller has them.
 */
public class CardEventUtils {
    private static final String EVENT_CARD_CLICK = "homepage_card_click";
    private static final String EVENT_CARD_MORE_CLICK = "homepage_card_more_click";
    private static final String EVENT_CARD_GAMEICON_CLICK = "homepage_card_gameicon_click";
    private static final String EVENT_CARD_GAMEPLAY_CLICK = "homepage_card_gameplay_click";

    public static void onCardClickEvent(String cardId) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("cardId", String.valueOf(cardId));
        EventUtil.onEventCustom(EVENT_CARD_CLICK, attributes);
    }

    public static void onCardClickEvent(String cardId, int position, String fromStr) {
        EventUtil.onEventCustom(EVENT_CARD_CLICK, getCardAttributes(cardId, position, fromStr));
    }

    public static void onCardMoreClickEvent(String cardId, int position, String fromStr) {
        EventUtil.onEventCustom(EVENT_CARD_MORE_CLICK, getCardAttributes(cardId, position, fromStr));
    }

    public static void onCardGameIconClickEvent(String cardId, int position, String gameAbbreviation, String fromStr) {
        HashMap<String, String> attributes = getCardAttributes(cardId, position, fromStr);
        attributes.put("game", String.valueOf(gameAbbreviation));
        EventUtil.onEventCustom(EVENT_CARD_GAMEICON_CLICK, attributes);
    }

    public static void onCardGamePlayClickEvent(String cardId, int position, String gameAbbreviation, String fromStr) {
        HashMap<String, String> attributes = getCardAttributes(cardId, position, fromStr);
        attributes.put("game", String.valueOf(gameAbbreviation));
        EventUtil.onEventCustom(EVENT_CARD_GAMEPLAY_CLICK, attributes);
    }

    private static HashMap<String, String> getCardAttributes(String cardId, int position, String fromStr) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("cardId", String.valueOf(cardId));
        attributes.put("position", String.valueOf(position));
        attributes.put("from", String.valueOf(fromStr));
        return attributes;
    }
}
