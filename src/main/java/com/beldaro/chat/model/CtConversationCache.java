/*
 * Caches conversations in memory keyed by conversation name. Adding, looking up and removing all
 * ignore null or empty keys. Reads return a copied list, so callers can change it without touching
 * the cache.
 */
package com.beldaro.chat.model;

import com.beldaro.chat.BeldaRoConversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CtConversationCache
{
    /**
     * ConcurrentHashMap allows adds, removes and reads from different threads without external
     * locking.
     */
    private Map<String, BeldaRoConversation> conversations = new ConcurrentHashMap<>();

    public BeldaRoConversation getConversation(String chatId)
    {
        if ( chatId == null || chatId.equals("") )
            return null;
        return conversations.get(chatId);
    }

    public void addConversations(List<BeldaRoConversation> addConversationList)
    {
        if ( addConversationList == null )
            return;
        for (BeldaRoConversation conversation : addConversationList)
        {
            addConversation(conversation);
        }
    }

    /**
     * A conversation with a null or empty name is dropped silently. A second one with the same
     * name replaces the first.
     */
    public void addConversation(BeldaRoConversation conversation)
    {
        if ( conversation == null || conversation.getConversationName() == null || conversation.getConversationName().equals("") )
            return;
        String conversationId = conversation.getConversationName();
        conversations.put(conversationId, conversation);
    }

    /**
     * The lookup before removal only skips removing a key that is absent, which leaves the map as
     * it was either way.
     */
    public void removeConversation(String chatId)
    {
        if ( chatId == null ||chatId.equals(""))
            return;
        BeldaRoConversation c = conversations.get(chatId);
        if ( c == null )
            return;
        conversations.remove(chatId);
    }

    /**
     * Returns a new list, so adding or removing entries in it does not change the cache; its order
     * follows the map's iteration order, not insertion order.
     */
    public List<BeldaRoConversation> getAllConversation()
    {
        ArrayList<BeldaRoConversation> list = new ArrayList<>();

        list.addAll(conversations.values());

        return list;
    }

    public void clear()
    {
        conversations.clear();
    }

    public boolean isEmpty()
    {
        return conversations.isEmpty();
    }

}
