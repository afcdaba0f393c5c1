/*
 * Holds, for each parent group, an ordered list of the latest record per event code, shared
 * process-wide through a holder-class singleton. Keys are FatherEventType names, with a
 * package-name suffix appended only for GAME_DOWNLOAD and GAME_INSTALL so each package keeps its
 * own chain. Types whose group is DEFAULT are never stored or found. BasicEventUtil reads with
 * getEventList and getPrevEventData, writes with setCurrentEventData, and drops a whole group with
 * removeEventList when a first step restarts it. Writes and removals are synchronized on the
 * instance; reads are not.
 */
package com.uc108.mobile.basicexperience;

import android.text.TextUtils;

import com.uc108.preciselogsdk.PreciseDataBean;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventDataManager {


    /**
     * Group key to record list; setCurrentEventData keeps one entry per event code in each list.
     */
    private Map<String, LinkedList<PreciseDataBean>> keyEventMap;

    /**
     * KeyEventHolder is loaded, and INSTANCE created, on the first call here.
     */
    public static EventDataManager getInstance(){
        return KeyEventHolder.INSTANCE;
    }

    public EventDataManager(){
        keyEventMap = new ConcurrentHashMap<String, LinkedList<PreciseDataBean>>();
    }



    public PreciseDataBean getPrevEventData(EventType currentEventType){
       return getPrevEventData(currentEventType,"");
    }
    /**
     * Returns the entry whose event equals currentEventType.getEvent(), else the list's last
     * entry. For example, with SMS_LOGIN holding 20601 and 20602, a lookup for 20603 returns the
     * 20602 entry. It returns null for a null type, a DEFAULT group, a missing or empty list, or a
     * caught exception.
     */
    public PreciseDataBean getPrevEventData(EventType currentEventType,String suffix){
        if(null==currentEventType){
            return null;
        }
        try{
            FatherEventType fatherEventData = currentEventType.getFatherEventData();
            if(null==fatherEventData){
                return null;
            }
            if(fatherEventData==FatherEventType.DEFAULT){
                return null;
            }
            String key = fatherEventData.name();

            // For example, GAME_DOWNLOAD with a package name gives the key "GAME_DOWNLOAD"
            // followed by that name; an empty or null suffix leaves the plain name.
            if((fatherEventData == FatherEventType.GAME_DOWNLOAD || fatherEventData == FatherEventType.GAME_INSTALL ) && !TextUtils.isEmpty(suffix)){
                key = key + suffix;
            }
            List<PreciseDataBean> preciseDataBeanList = keyEventMap.get(key);
            if(null==preciseDataBeanList || preciseDataBeanList.size()==0){
                return null;
            }
            for (PreciseDataBean preciseDataBean:preciseDataBeanList) {
                if(null==preciseDataBean){
                    continue;
                }
                if(String.valueOf(currentEventType.getEvent()).equals(preciseDataBean.event)) {
                    return preciseDataBean;
                }
            }
            //无相同事件时取最后一个
            return preciseDataBeanList.get(preciseDataBeanList.size()-1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }






    /**
     * Returns the stored list itself as held in the map, so changes made through it alter the
     * manager's state.
     */
    public LinkedList<PreciseDataBean> getEventList(EventType currentEventType,String suffix){
        if(null==currentEventType){
            return null;
        }
        try{
            FatherEventType fatherEventData = currentEventType.getFatherEventData();
            if(null==fatherEventData){
                return null;
            }
            if(fatherEventData==FatherEventType.DEFAULT){
                return null;
            }
            String key = fatherEventData.name();

            if((fatherEventData == FatherEventType.GAME_DOWNLOAD || fatherEventData == FatherEventType.GAME_INSTALL ) && !TextUtils.isEmpty(suffix)){
                key = key + suffix;
            }
            return keyEventMap.get(key);
        }catch (Exception e){
            return null;
        }
    }





    public synchronized void setCurrentEventData(EventType currentEventType,PreciseDataBean preciseDataBeanSrc){
       setCurrentEventData(currentEventType,preciseDataBeanSrc,"");
    }


    /**
     * Ignores a null type or bean and DEFAULT groups. Otherwise it creates the list with this
     * bean, or updates an existing list.
     */
    public synchronized void setCurrentEventData(EventType currentEventType,PreciseDataBean preciseDataBeanSrc,String suffix){
        if(null==currentEventType || null == preciseDataBeanSrc){
            return;
        }
        try{
            FatherEventType fatherEventData = currentEventType.getFatherEventData();
            if(null==fatherEventData){
                return;
            }
            if(fatherEventData==FatherEventType.DEFAULT){
                return;
            }
            String key = fatherEventData.name();
            if( (fatherEventData == FatherEventType.GAME_DOWNLOAD || fatherEventData == FatherEventType.GAME_INSTALL) && !TextUtils.isEmpty(suffix)){
                key = key + suffix;
            }
            LinkedList<PreciseDataBean> preciseDataBeanList = keyEventMap.get(key);
            if(null==preciseDataBeanList || preciseDataBeanList.size()==0){
                preciseDataBeanList = new LinkedList<PreciseDataBean>();
                preciseDataBeanList.add(preciseDataBeanSrc);

                keyEventMap.put(key,preciseDataBeanList);
            }else{
                boolean isMatch = false;
                // Counts the positions before the first entry with the same event code, so that
                // entry can be swapped in place.
                int match = 0;
                for (PreciseDataBean preciseDataBean:preciseDataBeanList) {
                    if(null==preciseDataBean){
                        continue;
                    }
                    if(preciseDataBean.event.equals(preciseDataBeanSrc.event)){
                        isMatch = true;
                        break;
                    }
                    match++;
                }
                if(isMatch){
                    // Removing and re-inserting at the same index keeps the list order, so the
                    // last-entry fallback in getPrevEventData is unaffected by updates.
                    preciseDataBeanList.remove(match);
                    preciseDataBeanList.add(match,preciseDataBeanSrc);
                }else{
                    preciseDataBeanList.add(preciseDataBeanSrc);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    public synchronized void removeEventList(EventType fatherEventType){
        removeEventList(fatherEventType,"");
    }

    public synchronized void removeEventList(EventType fatherEventType,String suffix){
        if(null==fatherEventType){
            return;
        }
        try{
            FatherEventType fatherEventData = fatherEventType.getFatherEventData();
            if(null==fatherEventData){
                return;
            }
            if(fatherEventData==FatherEventType.DEFAULT){
                return;
            }
            String key = fatherEventData.name();
            if( (fatherEventData == FatherEventType.GAME_DOWNLOAD || fatherEventData == FatherEventType.GAME_INSTALL) && !TextUtils.isEmpty(suffix)){
                key = key + suffix;
            }
            // Drops the group's whole chain, so the next lookup finds nothing and a new session
            // starts.
            keyEventMap.remove(key);
        }catch (Exception e){
            e.printStackTrace();
        }

    }





    private static class KeyEventHolder{
        public static final EventDataManager INSTANCE = new EventDataManager();
    }

}
